/*
 * Tests a reader that takes path, sheet, zero-based row and column letter and returns the cell as
 * text. Workbooks are built in memory, saved to temporary files and read back through the host's
 * parameter form. The tests cover a text cell, numeric, boolean, formula, blank and absent cells
 * in both .xls and .xlsx, and the results for a missing file and a non-workbook file.
 */
package com.hg.rit.customfunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadFromExcelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The row is all digits, so Books.params hands it over unquoted, while the sheet and column
	 * stay quoted literals.
	 */
	private Object read(File book, String row, String col) {
		return new ReadFromExcel().create(4, Books.params(book, "Data", row, col)).evaluate(null);
	}

	@Test
	public void readsTextCell() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		workbook.createSheet("Data").createRow(2).createCell(1).setCellValue("hello");
		assertEquals("hello", read(Books.save(workbook, folder.newFile("book.xlsx")), "2", "B"));
	}

	@Test
	public void readsEachCellTypeAsTextInXlsAndXlsx() throws Exception {
		for (Workbook workbook : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			Row row = workbook.createSheet("Data").createRow(0);
			row.createCell(0).setCellValue(7);
			row.createCell(1).setCellValue(true);
			row.createCell(2).setCellFormula("A1*2");
			row.createCell(3);
			File book = Books.save(workbook, folder.newFile(workbook instanceof HSSFWorkbook ? "types.xls" : "types.xlsx"));
			assertEquals("7.0", read(book, "0", "A"));
			assertEquals("true", read(book, "0", "B"));
			// A formula cell is expected as its formula text rather than its computed value.
			assertEquals("A1*2", read(book, "0", "C"));
			assertEquals("NO_VALUE", read(book, "0", "D"));
			// Column E was never created, so its marker must differ from the blank cell D.
			assertEquals("NULL_CELL", read(book, "0", "E"));
		}
	}

	@Test
	public void missingFileAndNonWorkbookAreReported() throws Exception {
		// A missing file is expected to yield a stack trace array, while unreadable content gives
		// -2.
		assertTrue(read(new File(folder.getRoot(), "none.xlsx"), "0", "A") instanceof StackTraceElement[]);
		File text = folder.newFile("notes.xlsx");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a workbook".getBytes("UTF-8"));
		out.close();
		assertEquals(-2, read(text, "0", "A"));
	}

}
