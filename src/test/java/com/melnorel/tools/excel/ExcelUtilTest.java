/*
 * Checks the jxl-based Excel helpers: reading non-blank rows sheet by sheet, writing error
 * templates with red cells and joined messages, splitting downloads into sheets, and the byte and
 * list helpers. Workbooks are built in a temporary folder or parsed back from the written bytes.
 */
package com.melnorel.tools.excel;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Sheet i holds a blank row 0 and "s<i>" on row 1; sheet 3 is empty. */
	private String workbook(int sheets) throws Exception {
		File f = tmp.newFile();
		WritableWorkbook book = Workbook.createWorkbook(f);
		for (int i = 0; i < sheets; i++) {
			WritableSheet sheet = book.createSheet("p" + i, i);
			if (i != 3) {
				// Row 0 holds only a space, so a reader that skips blank rows keeps just row 1,
				// whose cells run from column 0 to 1.
				sheet.addCell(new Label(0, 0, " "));
				sheet.addCell(new Label(1, 1, "s" + i));
			}
		}
		book.write();
		book.close();
		return f.getPath();
	}

	private static String kept(List<List<ExcelReadVO>> sheets) {
		StringBuffer sb = new StringBuffer();
		for (List<ExcelReadVO> rows : sheets) {
			for (ExcelReadVO vo : rows) {
				// Each kept row renders as its last cell's text, @, its row index, / and its cell
				// count; s0@1/2 is row 1 with two cells.
				sb.append(vo.getCells()[vo.getCells().length - 1].getContents() + "@" + vo.getRow() + "/" + vo.getCells().length + " ");
			}
		}
		return sb.toString().trim();
	}

	/** Whether this JVM still holds the file at path open. */
	private static boolean open(String path) throws IOException {
		Path file = new File(path).toPath().toRealPath();
		// Linux lists each open descriptor of the process as a symbolic link under /proc/self/fd,
		// so this check works only there.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(file)) {
					return true;
				}
			} catch (IOException e) {
				// closed since it was listed
			}
		}
		return false;
	}

	private static Sheet read(byte[] bytes, int sheet) throws Exception {
		return Workbook.getWorkbook(new ByteArrayInputStream(bytes)).getSheet(sheet);
	}

	private static boolean red(Sheet sheet, int col, int row) {
		return sheet.getCell(col, row).getCellFormat().getFont().getColour() == Colour.RED;
	}

	@Test
	public void readsNonBlankRowsBySheetCountRule() throws Exception {
		String one = workbook(1);
		// Which sheets are read depends on the count: one or three sheets give every sheet and two
		// give no rows. Four give three lists, and five give rows only from sheets 2 and 4, sheet
		// 3 being empty.
		assertEquals("s0@1/2", kept(ExcelUtil.readExcel(one, true)));
		assertEquals("", kept(ExcelUtil.readExcel(workbook(2), true)));
		assertEquals("s0@1/2 s1@1/2 s2@1/2", kept(ExcelUtil.readExcel(workbook(3), true)));
		assertEquals(3, ExcelUtil.readExcel(workbook(4), true).size());
		assertEquals("s2@1/2 s4@1/2", kept(ExcelUtil.readExcel(workbook(5), true)));
		String three = workbook(3);
		assertEquals("s1@1/2 s2@1/2", kept(ExcelUtil.readExcelPage(three, 1)));
		// Both readers must close the workbook, or the file would still show as open here.
		assertFalse(open(one) || open(three));
		assertThrows(Exception.class, () -> ExcelUtil.readExcel(tmp.getRoot() + "/missing.xls", true));
	}

	private static List<ErrorInfo> errors(int... pageIds) {
		List<ErrorInfo> list = new ArrayList<ErrorInfo>();
		for (int pageId : pageIds) {
			ErrorInfo info = new ErrorInfo();
			info.setPageId(pageId);
			info.setDataList(new Cell[] { new Label(0, 0, "a" + pageId), new Label(1, 0, "b") });
			Map<Integer, String> column = new HashMap<Integer, String>();
			column.put(1, "B错;");
			column.put(0, "A错;");
			// Page 0 has errors in both columns, put in with column 1 first, yet the expected
			// message lists column 0's text first. The other pages have an error only in column 1.
			info.setColumn(pageId == 0 ? column : Collections.<Integer, String>singletonMap(1, "B错;"));
			list.add(info);
		}
		return list;
	}

	@Test
	public void writesRegisterErrorTemplates() throws Exception {
		// Five errors over pages 0 to 3 with page 0 twice, so sheet 0 gets two data rows and the
		// others one.
		byte[] bytes = ExcelUtil.writeErrorExcelForRegister(errors(0, 1, 2, 3, 0));
		String[] names = { "分配且使用信息错误提示模板", "IP地址再次分配信息错误提示模板", "IP地址自用信息错误提示模板", "预留错误提示模板" };
		int[] errorColumns = { 22, 3, 8, 2 };
		for (int page = 0; page < 4; page++) {
			Sheet sheet = read(bytes, page);
			assertEquals(names[page], sheet.getName());
			assertEquals("起始IP地址", sheet.getCell(0, 1).getContents());
			// Rows 0 and 1 are headings, so one error makes three rows and two make four.
			assertEquals(page == 0 ? 4 : 3, sheet.getRows());
			assertEquals("a" + page, sheet.getCell(0, 2).getContents());
			// Cells in columns with errors are red: column 1 on every page, column 0 only on page
			// 0.
			assertEquals(page == 0, red(sheet, 0, 2));
			assertTrue(red(sheet, 1, 2));
			// Each template keeps its messages in its own column (22, 3, 8 or 2), joined in column
			// order.
			assertEquals(page == 0 ? "A错;B错;" : "B错;", sheet.getCell(errorColumns[page], 2).getContents());
		}
		assertEquals("错误信息", read(bytes, 0).getCell(22, 0).getContents());
		assertEquals("已经分配且使用", read(bytes, 0).getCell(0, 0).getContents());
	}

	@Test
	public void writesIcpErrorTemplate() throws Exception {
		Sheet sheet = read(ExcelUtil.writeErrorExcel(errors(0, 1, 0), ExcelUtil.BATCH_ICP, ExcelUtil.ICP), 0);
		assertEquals("ICP报备信息错误提示模板", sheet.getName());
		assertEquals("网站信息", sheet.getCell(19, 0).getContents());
		assertEquals("错误提示", sheet.getCell(38, 0).getContents());
		assertEquals("主办单位名称", sheet.getCell(0, 1).getContents());
		// Of the three errors only the two for page 0 are written, below the two heading rows.
		assertEquals(4, sheet.getRows());
		assertEquals("A错;B错;", sheet.getCell(38, 3).getContents());
		sheet = read(ExcelUtil.writeErrorExcel(errors(0, 1), 1, new String[] { "甲", "错误信息" }), 0);
		assertEquals("甲", sheet.getCell(0, 1).getContents());
		// With headings passed in, the message goes under the last heading, column 1.
		assertEquals("A错;B错;", sheet.getCell(1, 2).getContents());
	}

	@Test
	public void downloadsSheetsOf8000Rows() throws Exception {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (int i = 0; i < 8001; i++) {
			rows.add(Arrays.<Object>asList(String.valueOf(i), i == 1 ? null : "v" + i));
		}
		byte[] bytes = ExcelUtil.downloadXLS(rows, "a;b", "s", new ByteArrayOutputStream()).toByteArray();
		Sheet first = read(bytes, 0);
		assertEquals("s", first.getName());
		assertEquals("b", first.getCell(1, 0).getContents());
		assertEquals("v0", first.getCell(1, 2).getContents());
		// A null value is written as 无. Data row i lands on sheet row i + 2, so the null of row 1
		// is on row 3.
		assertEquals("无", first.getCell(1, 3).getContents());
		Sheet second = read(bytes, 1);
		// Each sheet holds 8000 data rows, so the 8001st, v8000, starts a second sheet with the
		// headings repeated.
		assertEquals(3, second.getRows());
		assertEquals("a", second.getCell(0, 0).getContents());
		assertEquals("v8000", second.getCell(1, 2).getContents());

		ExcelModel model = ExcelUtil.createDownLoadExcel(rows.subList(0, 2), "a;b", "t");
		model.setHeader1(Arrays.asList("c", "d"));
		model.setHeaderType(Collections.singletonList(new Integer[] { 0, 0, 1, 0 }));
		Map<Integer, Map<Integer, String>> errorMap = new HashMap<Integer, Map<Integer, String>>();
		// Error key 1 means data row 1, which is sheet row 3; with column 1, only that cell turns
		// red.
		errorMap.put(1, Collections.singletonMap(1, "x"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelUtil.writeExcel(Arrays.asList(model, ExcelUtil.createDownLoadExcel(rows.subList(0, 1), "a;b", "u")), errorMap, out);
		assertEquals("u", read(out.toByteArray(), 1).getName());
		Sheet sheet = read(out.toByteArray(), 0);
		assertEquals("t", sheet.getName());
		assertEquals("d", sheet.getCell(1, 1).getContents());
		assertEquals(1, sheet.getMergedCells().length);
		assertTrue(red(sheet, 1, 3));
		assertFalse(red(sheet, 0, 3));
		assertFalse(red(sheet, 1, 2));
	}

	@Test
	public void readsFileBytesAndConcatsLists() throws Exception {
		assertNull(ExcelUtil.getBytesFromFile(null));
		assertNull(ExcelUtil.getBytesFromFile(new File(tmp.getRoot(), "missing")));
		File f = tmp.newFile();
		java.nio.file.Files.write(f.toPath(), new byte[2500]);
		assertEquals(2500, ExcelUtil.getBytesFromFile(f).length);
		List<Map<Integer, Cell[]>> list1 = new ArrayList<Map<Integer, Cell[]>>(Arrays.asList(new HashMap<Integer, Cell[]>()));
		List<Map<Integer, Cell[]>> list2 = new ArrayList<Map<Integer, Cell[]>>(Arrays.asList(new HashMap<Integer, Cell[]>(), new HashMap<Integer, Cell[]>()));
		// concatList appends the first list's items to the second list and returns that same list.
		assertSame(list2, ExcelUtil.concatList(list1, list2));
		assertEquals(3, list2.size());
		assertSame(list1.get(0), list2.get(2));
	}
}
