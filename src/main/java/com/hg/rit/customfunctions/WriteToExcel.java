/*
 * Writes a text value into one existing cell of a spreadsheet file and saves the whole workbook
 * back to the same path. create builds an instance from five argument expressions, and evaluate
 * evaluates them, strips surrounding quotes from all but the row number, loads the workbook, sets
 * the cell and then overwrites the file. Success returns 0, an unreadable format -2 and an I/O
 * failure the exception's stack trace array.
 */
package com.hg.rit.customfunctions;

import com.ghc.ghTester.expressions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class WriteToExcel extends Function { 
	
	
	private Function f_FilePath, f_SheetName, f_Row, f_Col, f_ValueToWrite;
	
	private File file; 
	private Cell cell; 
 
	
	
	public WriteToExcel() { 
		super(); 
	} 
	
	
	public WriteToExcel(Function p_FilePath, Function p_SheetName, Function p_Row, Function p_Col, Function p_ValueToWrite) { 
		
		this.f_FilePath = p_FilePath;
		this.f_SheetName = p_SheetName;
		this.f_Row = p_Row;
		this.f_Col = p_Col;
		this.f_ValueToWrite = p_ValueToWrite;
		
	} 
	
	
	/**
	 * Exactly five arguments are expected, in the order path, sheet, row, column, value; the
	 * asserts only run when assertions are enabled.
	 */
	public Function create(int size, Vector parms) { 
		
		assert size >= 5 : "Wrong number of parameters"; 
		assert size <= 5 : "Wrong number of parameters"; 
		return new WriteToExcel( (Function)parms.get(0), (Function)parms.get(1), (Function) parms.get(2), (Function) parms.get(3), (Function) parms.get(4)); 
		
	}
	
	
	public Object evaluate(Object data) { 
		
		String s_FilePath;
		String s_SheetName; 
		String s_Col, s_ValueToWrite;


		int colNum;
		int s_Row;
		
		try { 
			
			
			s_FilePath = f_FilePath.evaluateAsString(data); 
			// Remove quotes in string
			s_FilePath = removeLeadingAndTrailingQuotes(s_FilePath); 
			
			s_SheetName = f_SheetName.evaluateAsString(data); 
			// Remove quotes in string
			s_SheetName = removeLeadingAndTrailingQuotes(s_SheetName); 
			
			// Parsed as a zero-based row index without quote stripping, so the text must be plain
			// digits.
			s_Row = Integer.parseInt(f_Row.evaluateAsString(data));
			
			// Converting from Excel column header (Ex: "AA") to number
			s_Col = f_Col.evaluateAsString(data); 
			// Remove quotes in string
			s_Col = removeLeadingAndTrailingQuotes(s_Col); 
			colNum = CellReference.convertColStringToIndex(s_Col);
			
			s_ValueToWrite = f_ValueToWrite.evaluateAsString(data); 
			// Remove quotes in string
			s_ValueToWrite = removeLeadingAndTrailingQuotes(s_ValueToWrite); 
			 
			
			System.out.println(s_FilePath);  
			System.out.println(s_SheetName);
			System.out.println(s_Row);
			System.out.println(colNum);
			System.out.println(s_ValueToWrite);
			
			file = new File(s_FilePath); // "C:/MyExcelFile.xls"
			FileInputStream fileipStream = new FileInputStream(file);
			
			
			Workbook workbook = WorkbookFactory.create(fileipStream);
			Sheet sheet = workbook.getSheet(s_SheetName);
			// Both the row and the cell must already exist; nothing here creates them, and getCell
			// without a policy returns null for an absent cell.
			Row row = sheet.getRow(s_Row);
			cell = row.getCell(colNum);
				
			
			// A new style copied from the cell's current one is created on each call, so the cell
			// keeps its look while each write adds one more style to the workbook.
			CellStyle cs = workbook.createCellStyle();
			cs.cloneStyleFrom(cell.getCellStyle());
			
			// The value is always stored as a string cell, so "42" becomes text, not a number, and
			// any formula in the cell is replaced.
			cell.setCellValue(s_ValueToWrite);
			cell.setCellStyle(cs);
			
			// The input stream is closed before the same path is reopened for output, so the file
			// is never open for reading and writing at once; the workbook was already loaded by
			// WorkbookFactory.create.
			fileipStream.close(); 
			
			FileOutputStream fileopStream = new FileOutputStream(new File(s_FilePath)); 
			// Every sheet is written back, not just the changed cell, replacing the original
			// file's content.
			workbook.write(fileopStream);
			fileopStream.close();
			workbook.close();
			
			return 0;
	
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
