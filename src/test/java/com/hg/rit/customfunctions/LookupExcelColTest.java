/*
 * Tests a four-parameter lookup that scans one column of a named sheet for a text value. Each test
 * builds a workbook, saves it under a temporary folder and passes path, sheet, column letter and
 * value, expecting the zero-based index of the last matching row, or -1 when none match.
 */
package com.hg.rit.customfunctions;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LookupExcelColTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void returnsLastMatchingRow() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Data");
		String[] values = { "apple", "pear", "apple", "plum", "apple" };
		for (int i = 0; i < values.length; i++) {
			// Column B is cell index 1, and apple sits in rows 0, 2 and 4, so the expected 4 is
			// the last match, not the first.
			sheet.createRow(i).createCell(1).setCellValue(values[i]);
		}
		File book = Books.save(workbook, folder.newFile("book.xlsx"));
		assertEquals(4, new LookupExcelCol().create(4, Books.params(book, "Data", "B", "apple")).evaluate(null));
	}

	@Test
	public void scansAOneRowSheetAndGivesMinusOneWhenNothingMatches() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		workbook.createSheet("Data").createRow(0).createCell(0).setCellValue("apple");
		File book = Books.save(workbook, folder.newFile("book.xlsx"));
		assertEquals(0, new LookupExcelCol().create(4, Books.params(book, "Data", "A", "apple")).evaluate(null));
		// The lone row 0 must still be scanned, which gives 0 for apple and -1 for plum.
		assertEquals(-1, new LookupExcelCol().create(4, Books.params(book, "Data", "A", "plum")).evaluate(null));
	}

}
