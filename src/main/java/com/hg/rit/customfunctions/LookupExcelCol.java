/*
 * Searches one column of a named sheet in a spreadsheet file for a value and returns the
 * zero-based index of the row holding it. The framework calls create with four argument
 * expressions to build an instance, then calls evaluate. evaluate evaluates each argument against
 * the supplied data, strips surrounding quotes, opens the workbook and walks its rows in order.
 * Each non-empty cell in the column is turned into text by its type and compared by exact string
 * equality with the lookup value; a later match replaces an earlier one, so the last matching row
 * wins. The result is -1 when nothing matches, -2 when the format cannot be read or an unhandled
 * cell type appears before any match, and the exception's stack trace array on an I/O failure.
 */
package com.hg.rit.customfunctions;

import com.ghc.ghTester.expressions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Spreadsheet lookup function taking a file path, sheet name, column letters and a value. It
 * returns the zero-based row index of the matching cell in that column, or -1 when none matches.
 */
public class LookupExcelCol extends Function { 
	
	
	/**
	 * Argument expressions kept from create and evaluated again on every evaluate call, so their
	 * values can differ for each data object.
	 */
	private Function f_FilePath, f_SheetName, f_Col, f_ValueToCheck;
	
	private File file; 
	private Cell cell; 
 
	private String cellContent;
	/**
	 * Shared across calls, so evaluate resets it to -1 before scanning; otherwise a previous
	 * lookup's row would carry over into the next.
	 */
	private int matchedRow;
	
	
	public LookupExcelCol() { 
		super(); 
	} 
	
	
	public LookupExcelCol(Function p_FilePath, Function p_SheetName, Function p_Col, Function p_ValueToCheck) { 
		
		this.f_FilePath = p_FilePath;
		this.f_SheetName = p_SheetName;
		this.f_Col = p_Col;
		this.f_ValueToCheck = p_ValueToCheck;
		
	} 
	
	
	/**
	 * The arguments must be Function instances in the order path, sheet, column, value; the
	 * asserts demand exactly four but are only checked when assertions are enabled.
	 */
	public Function create(int size, Vector parms) { 
		
		assert size >= 4 : "Wrong number of parameters"; 
		assert size <= 4 : "Wrong number of parameters"; 
		return new LookupExcelCol( (Function)parms.get(0), (Function)parms.get(1), (Function) parms.get(2), (Function) parms.get(3)); 
		
	}
	
	
	public Object evaluate(Object data) { 
		
		String s_FilePath;
		String s_SheetName; 
		String s_Col, s_ValueToCheck;
		
		int colNum;
		

		
		try { 
			
			
			
			s_FilePath = f_FilePath.evaluateAsString(data); 
			// Remove quotes in string
			s_FilePath = removeLeadingAndTrailingQuotes(s_FilePath); 
			
			s_SheetName = f_SheetName.evaluateAsString(data); 
			// Remove quotes in string
			s_SheetName = removeLeadingAndTrailingQuotes(s_SheetName); 
			
			
			// Converting from Excel column header (Ex: "AA") to number
			s_Col = f_Col.evaluateAsString(data); 
			// Remove quotes in string
			s_Col = removeLeadingAndTrailingQuotes(s_Col); 
			// Column letters become a zero-based index, for example "A" gives 0 and "AA" gives 26.
			colNum = CellReference.convertColStringToIndex(s_Col);
			
			
			s_ValueToCheck = f_ValueToCheck.evaluateAsString(data); 
			// Remove quotes in string
			s_ValueToCheck = removeLeadingAndTrailingQuotes(s_ValueToCheck); 
			
	 
			// rowNum holds the row index of the last non-empty cell seen; starting at -1 lets the
			// loop run even when the sheet's last row is 0.
			int rowNum = -1; 
			matchedRow = -1;
			
			System.out.println(s_FilePath);  
			System.out.println(s_SheetName);
			System.out.println(colNum);
			System.out.println(s_ValueToCheck);
			
			file = new File(s_FilePath); // "C:/MyExcelFile.xls"
			FileInputStream fileipStream = new FileInputStream(file);
			
			
			Workbook workbook = WorkbookFactory.create(fileipStream);
			// The sheet name must match an existing sheet exactly, because the code below uses the
			// sheet without a null check.
			Sheet sheet = workbook.getSheet(s_SheetName);
			
			int lastRowNum = sheet.getLastRowNum();
			System.out.println("LastRowNum: " + lastRowNum);
			
			Iterator<Row> r_itr = sheet.rowIterator();
			
			// The scan ends when the iterator runs out or once a cell on the last row has been
			// read; rows with no cell in the column leave rowNum unchanged, so they never stop the
			// loop early.
			while(r_itr.hasNext() && rowNum < lastRowNum) 
			{ 
	
				Row row = r_itr.next();
				
				// Blank and missing cells both come back as null under this policy and are
				// skipped, leaving rowNum and matchedRow untouched.
				cell = row.getCell(colNum, Row.RETURN_BLANK_AS_NULL);
				
				if (cell != null) 
				{ 
					switch(cell.getCellType()) 
					{ 
					
						case Cell.CELL_TYPE_BOOLEAN: 
							System.out.println(cell.getBooleanCellValue());
							cellContent = Boolean.toString(cell.getBooleanCellValue());
							
							// Booleans compare as "true" or "false", so the lookup value must use
							// that lower-case spelling.
							if (checkIfCellValEqsLookupVal(cellContent, s_ValueToCheck)) {
								matchedRow = cell.getRowIndex();
								System.out.println("BOOLEAN: " + matchedRow);
								
							}
							
							break; 
							
						case Cell.CELL_TYPE_NUMERIC:
							 if (DateUtil.isCellDateFormatted(cell))
				                    {
				                        System.out.println(cell.getDateCellValue());
				                        // Date cells compare against Date.toString output in the
				                        // JVM's default time zone, not the format shown in the
				                        // sheet.
				                        cellContent = cell.getDateCellValue().toString();
				                        
				                        if (checkIfCellValEqsLookupVal(cellContent, s_ValueToCheck)) {
				                        	matchedRow = cell.getRowIndex();
											System.out.println("DATE: " + matchedRow);
				                        }
				                        
				                    }
				                    else
				                    {
				                    	System.out.println(cell.getNumericCellValue());
				    					// Plain numbers compare as Double.toString text: a cell
				    					// holding 5 yields "5.0", so a lookup value of "5" does
				    					// not match.
				    					cellContent = Double.toString(cell.getNumericCellValue());
				    					
				    					if (checkIfCellValEqsLookupVal(cellContent, s_ValueToCheck)) {
				    						matchedRow = cell.getRowIndex();
											System.out.println("NUMBER: " + matchedRow);
											
				    					}
				    					
				                    }
				                   break;
					            
				        case Cell.CELL_TYPE_STRING:
					            System.out.println(cell.getRichStringCellValue().getString());
					            cellContent = cell.getStringCellValue();
					            
					            if (checkIfCellValEqsLookupVal(cellContent, s_ValueToCheck)) {
					            	matchedRow = cell.getRowIndex();
									System.out.println("STRING: " + matchedRow);
									
			    				}
					            
					            break;
					    
					    case Cell.CELL_TYPE_FORMULA:
					    		System.out.println(cell.getCellFormula());
					    		// Formula cells are matched on their formula text, such as
					    		// "SUM(A1:A3)", not on the computed result.
					    		cellContent = cell.getCellFormula();
					    		
					    		if (checkIfCellValEqsLookupVal(cellContent, s_ValueToCheck)) {
					    			matchedRow = cell.getRowIndex();
									System.out.println("FORMULA: " + matchedRow);
									
			    				}
					    		
					    		break;
						
						case Cell.CELL_TYPE_BLANK: 
								System.out.println("EMPTY_CELL");
								cellContent = "NO_VALUE";
								break; 
								
						default: 
							System.out.println("NOT AN EXPECTED CELL DATA TYPE");
							// Until a row matches, -2 is returned, which is also what an unreadable
							// workbook format returns.
							if (matchedRow < 0) {
								matchedRow = -2;
							}
							break;
							
						}
						
						// Updated for every non-null cell whatever its type, which is what lets
						// the loop condition stop after the last row.
						rowNum = cell.getRowIndex();
						System.out.println("Current Row Num: " +rowNum);
						
					}
				
			}
			
			fileipStream.close(); 
			workbook.close();
			
			return matchedRow;
	
		} catch (IOException e) { 
			e.printStackTrace(); 
			// An I/O failure, such as a missing file, returns a StackTraceElement array instead of
			// an integer, so callers cannot assume a numeric result.
			return e.getStackTrace(); 
		} catch (InvalidFormatException e) {
			e.printStackTrace();
			return -2;
		} 
		
		
	} 
 
	
	
	/**
	 * Strips at most one double quote from each end: a quoted abc becomes abc, abc with only a
	 * leading quote becomes abc, and a lone quote character becomes the empty string.
	 */
	static String removeLeadingAndTrailingQuotes(String text) { 
		
		
		if (text.startsWith("\"")){ 
			text = text.substring(1, text.length()); 
		} 
		
		if (text.endsWith("\"")){ 
			text = text.substring(0, text.length() - 1); 
		} 
	
		return text; 
	} 
	
	
	boolean checkIfCellValEqsLookupVal(String incVal, String checkVal) { 
		
		
		// Exact, case-sensitive comparison with no trimming, so "Abc" and "abc " both fail to
		// match "abc".
		if (checkVal.equals(incVal)) {
			System.out.println("True");
			return true;
		}
		
		else {
			System.out.println("False");
			return false;
		}
		
	}

	
}
