/*
 * Checks the threaded export of a bean list into part workbooks of 10000 data rows each. It checks
 * the part count returned, the executor being shut down, per-part progress, the listed file names
 * and the cell contents.
 */
package com.melnorel.tools.excel;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.struts2.ServletActionContext;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

import com.opensymphony.xwork2.ActionContext;

public class ExportExcelTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The web host's part: an action context that holds the servlet context. */
	@BeforeClass
	public static void servletContext() {
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		// With a FileSystemResourceLoader, this context's getRealPath resolves under the temporary
		// folder, so files written there stay inside it.
		ServletActionContext.setServletContext(new MockServletContext("file:" + tmp.getRoot(), new FileSystemResourceLoader()));
	}

	/**
	 * Its getters supply the bound properties, and getNote returning null covers the empty-cell
	 * case.
	 */
	public static class Person {
		private final int age;

		public Person(int age) {
			this.age = age;
		}

		public String getName() {
			return "p" + age;
		}

		public int getAge() {
			return age;
		}

		public String getNote() {
			return null;
		}
	}

	@Test
	public void exportsPartFiles() throws Exception {
		List<Person> data = new ArrayList<Person>();
		for (int i = 0; i < 10001; i++) {
			data.add(new Person(i));
		}
		ModleObject info = new ModleObject();
		info.addKey("姓名", "name");
		info.addKey("年龄", "age");
		info.addKey(new KeyBind("备注", "note"));
		// 10001 rows at 10000 per part give two parts.
		assertEquals(2, ExportExcel.exportData(ExportExcel.savePath, "name", data, info));
		// The pool lives in a private static field, read by reflection so the test can wait for
		// the part files before checking them.
		Field exe = ExportExcel.class.getDeclaredField("exe");
		exe.setAccessible(true);
		assertTrue(((ExecutorService) exe.get(null)).isShutdown());
		assertTrue(((ExecutorService) exe.get(null)).awaitTermination(60, TimeUnit.SECONDS));

		assertEquals(Arrays.asList(1.0, 1.0), ExportExcel.getFileHash().get("name").getProgress());
		List<DerivationVO> files = ExportExcel.listFile("name", 2);
		assertEquals("2_name", files.get(1).getFileName());
		Sheet first = Workbook.getWorkbook(new File(files.get(0).getUrl())).getSheet(0);
		// The heading row plus 10000 people makes 10001 rows, so row 10000 holds person 9999.
		assertEquals(10001, first.getRows());
		assertEquals("年龄", first.getCell(1, 0).getContents());
		assertEquals("p0", first.getCell(0, 1).getContents());
		assertEquals("9999", first.getCell(1, 10000).getContents());
		// The null note becomes an empty cell.
		assertEquals("", first.getCell(2, 1).getContents());
		Sheet second = Workbook.getWorkbook(new File(files.get(1).getUrl())).getSheet(0);
		assertEquals(2, second.getRows());
		assertEquals("10000", second.getCell(1, 1).getContents());

		// Exactly 10000 rows still fit one part; the field is read again after this export before
		// waiting on it.
		assertEquals(1, ExportExcel.exportData(ExportExcel.savePath, "exact", data.subList(0, 10000), info));
		assertTrue(((ExecutorService) exe.get(null)).awaitTermination(60, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(1.0), ExportExcel.getFileHash().get("exact").getProgress());
		assertEquals(10001, Workbook.getWorkbook(new File(ExportExcel.listFile("exact", 1).get(0).getUrl())).getSheet(0).getRows());
	}
}
