/*
 * Reads one cell, given by sheet name, zero-based row number and column letters, from a
 * spreadsheet file and returns its content as text. create builds an instance from four argument
 * expressions, and evaluate evaluates them against the data, strips quotes from the path, sheet
 * and column, opens the workbook and converts the cell by its type. A missing cell yields
 * "NULL_CELL", a blank one "NO_VALUE" and an unhandled type "-1", while formula cells return their
 * formula text rather than the result. An unreadable format returns the Integer -2 and an I/O
 * failure the exception's stack trace array.
 */
package com.hg.rit.customfunctions;

import com.ghc.ghTester.expressions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ReadFromExcel extends Function { 
	
	
	/**
	 * Argument expressions in the order the framework passes them, evaluated anew on each evaluate
	 * call.
	 */
	private Function f_FilePath, f_SheetName, f_Row, f_Col;
	
	private File file; 
	private Cell cell; 
 
	private String cellContent;
	
	
	public ReadFromExcel() { 
		super(); 
	} 
	
	
	public ReadFromExcel(Function p_FilePath, Function p_SheetName, Function p_Row, Function p_Col) { 
		
		this.f_FilePath = p_FilePath;
		this.f_SheetName = p_SheetName;
		this.f_Row = p_Row;
		this.f_Col = p_Col;
		
	} 
	
	
	/**
	 * The asserts demand exactly four arguments, but only when assertions are enabled.
	 */
	public Function create(int size, Vector parms) { 
		
		assert size >= 4 : "Wrong number of parameters"; 
		assert size <= 4 : "Wrong number of parameters"; 
		return new ReadFromExcel( (Function)parms.get(0), (Function)parms.get(1), (Function) parms.get(2), (Function) parms.get(3)); 
		
	}
	
	
	public Object evaluate(Object data) { 
		
		String s_FilePath;
		String s_SheetName; 
		String s_Col;
		
		int colNum;
		int s_Row;
		
		try { 
			
			
			s_FilePath = f_FilePath.evaluateAsString(data); 
			// Remove quotes in string
			s_FilePath = removeLeadingAndTrailingQuotes(s_FilePath); 
			
			s_SheetName = f_SheetName.evaluateAsString(data); 
			// Remove quotes in string
			s_SheetName = removeLeadingAndTrailingQuotes(s_SheetName); 
			
			// The row argument is a zero-based index parsed without quote stripping, so it must be
			// plain digits; other text throws NumberFormatException, which neither catch clause
			// handles.
			s_Row = Integer.parseInt(f_Row.evaluateAsString(data));
			
			// Converting from Excel column header (Ex: "AA") to number
			s_Col = f_Col.evaluateAsString(data); 
			// Remove quotes in string
			s_Col = removeLeadingAndTrailingQuotes(s_Col); 
			colNum = CellReference.convertColStringToIndex(s_Col);
			 
			
			System.out.println(s_FilePath);  
			System.out.println(s_SheetName);
			System.out.println(s_Row);
			System.out.println(colNum);
			
			file = new File(s_FilePath); // "C:/MyExcelFile.xls"
			FileInputStream fileipStream = new FileInputStream(file);
			
			
			Workbook workbook = WorkbookFactory.create(fileipStream);
			Sheet sheet = workbook.getSheet(s_SheetName);
			// The row must already exist in the sheet, since a row that was never created comes
			// back as null.
			Row row = sheet.getRow(s_Row);
			// With no missing-cell policy, an absent cell is null and reaches the else branch,
			// while a blank cell keeps its blank type and reaches that case.
			cell = row.getCell(colNum);
				
			
			
			if(cell != null) 
			{ 
				switch(cell.getCellType()) 
				{ 
				
					case Cell.CELL_TYPE_BOOLEAN: 
						System.out.println(cell.getBooleanCellValue());
						cellContent = Boolean.toString(cell.getBooleanCellValue());
						break; 
					case Cell.CELL_TYPE_NUMERIC:
						 if (DateUtil.isCellDateFormatted(cell))
			                    {
			                        System.out.println(cell.getDateCellValue());
			                        cellContent = cell.getDateCellValue().toString();
			                    }
			                    else
			                    {
			                    	System.out.println(cell.getNumericCellValue());
			    					// Numbers come back in Double.toString form, so 7 reads as
			    					// "7.0" and 0.00001 as "1.0E-5".
			    					cellContent = Double.toString(cell.getNumericCellValue());
			                    }
			                   break;
				            
				        case Cell.CELL_TYPE_STRING:
				            System.out.println(cell.getRichStringCellValue().getString());
				            cellContent = cell.getStringCellValue();
				            break;
				        
				    case Cell.CELL_TYPE_FORMULA:
	                    System.out.println(cell.getCellFormula());
	                    cellContent = cell.getCellFormula();
	               break;  
					
					case Cell.CELL_TYPE_BLANK: 
							System.out.println("EMPTY_CELL");
							cellContent = "NO_VALUE";
							break; 
							
					default: 
							System.out.println("NOT AN EXPECTED CELL DATA TYPE");
							// Unhandled types such as error cells give the text "-1", distinct
							// from the Integer -2 returned on a format failure.
							cellContent = "-1";
							break; 
				} 
			}
				
			else {
					System.out.println("EMPTY_CELL");
					cellContent = "NULL_CELL";
					
				}
			
			fileipStream.close(); 
			workbook.close();
			
			// Every branch above sets cellContent, so the success path returns a String; only the
			// catch clauses return other types.
			return cellContent;
	
		} catch (IOException e) { 
			e.printStackTrace(); 
			return e.getStackTrace(); 
		} catch (InvalidFormatException e) {
			e.printStackTrace();
			return -2;
		} 
		
		
	} 
 
	
	
	static String removeLeadingAndTrailingQuotes(String text) { 
		
		
		if (text.startsWith("\"")){ 
			text = text.substring(1, text.length()); 
		} 
		
		if (text.endsWith("\"")){ 
			text = text.substring(0, text.length() - 1); 
		} 
	
		return text; 
	} 
	
}
