/*
 * Tests a five-parameter writer that puts a value into the cell at sheet, zero-based row and
 * column letter, then saves the book to the same file and returns 0. The test reopens the file to
 * check that the cell now holds a string and keeps its style.
 */
package com.hg.rit.customfunctions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriteToExcelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTextIntoCellKeepingItsFormat() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		Cell cell = workbook.createSheet("Data").createRow(1).createCell(2);
		cell.setCellValue(1.5);
		CellStyle style = workbook.createCellStyle();
		// This 0.00 format is what the later check reads back to show the cell's style survived
		// the write.
		style.setDataFormat(workbook.createDataFormat().getFormat("0.00"));
		cell.setCellStyle(style);
		File book = Books.save(workbook, folder.newFile("book.xlsx"));

		assertEquals(0, new WriteToExcel().create(5, Books.params(book, "Data", "1", "C", "42")).evaluate(null));

		Workbook saved = WorkbookFactory.create(book);
		Cell written = saved.getSheet("Data").getRow(1).getCell(2);
		// The cell held the number 1.5 before, so a string type here shows the value was written
		// as text.
		assertEquals(Cell.CELL_TYPE_STRING, written.getCellType());
		assertEquals("42", written.getStringCellValue());
		assertEquals("0.00", written.getCellStyle().getDataFormatString());
		saved.close();
	}

}
