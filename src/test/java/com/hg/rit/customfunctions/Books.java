package com.hg.rit.customfunctions;

import com.ghc.ghTester.ExampleHost;
import com.ghc.ghTester.expressions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Workbook;

/** Test helpers: workbooks saved to disk, and parameters as the host hands them over. */
class Books {

	static File save(Workbook workbook, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		workbook.close();
		return file;
	}

	/** String literals keep their double quotes; a plain number is handed over as its digits. */
	static Vector<Function> params(File book, String... rest) {
		Vector<Function> params = new Vector<Function>();
		params.add(new ExampleHost.Text("\"" + book.getPath() + "\""));
		for (String text : rest) {
			params.add(new ExampleHost.Text(text.matches("\\d+") ? text : "\"" + text + "\""));
		}
		return params;
	}

}
