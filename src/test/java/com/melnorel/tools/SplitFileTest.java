/*
 * Checks the line-file tools against files in a temporary folder: splitting found mobile numbers
 * into numbered part files, merging and appending lines, and extracting pattern matches into a
 * file beside the source. Every output is read back as UTF-8 lines and compared in order.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplitFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String... lines) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	private static List<String> read(String name) throws IOException {
		return Files.readAllLines(new File(name).toPath());
	}

	@Test
	public void splitsFoundMobilesIntoFiles() throws IOException {
		// Four numbers should be found: 12012345678 is left out, and the x before 18912345678 does
		// not stop its match.
		File src = write("src.txt", "张三 13812345678 北京", "tel:15912345678;13012345678 12012345678", "", "x18912345678");
		String base = src.getPath().replace(".txt", "");
		// At two numbers per part, four numbers make exactly two files, named from the source path
		// without its .txt suffix.
		List<?> files = SplitFile.oneToManyFiles(src.getPath(), 2);
		assertEquals(Arrays.asList(base + "new-1.txt", base + "new-2.txt"), files);
		assertEquals(Arrays.asList("13812345678", "15912345678"), read(base + "new-1.txt"));
		assertEquals(Arrays.asList("13012345678", "18912345678"), read(base + "new-2.txt"));
		assertFalse(new File(base + "new-3.txt").exists());
		assertTrue(SplitFile.oneToManyFiles(write("none.txt", "no numbers").getPath(), 2).isEmpty());
		assertFalse(new File(tmp.getRoot(), "nonenew-1.txt").exists());
	}

	@Test
	public void mergesAndAppendsLines() throws IOException {
		File a = write("a.txt", "中文一行", "", "b", " 中文一行 ");
		File b = write("b.txt", "c", "b");
		String dest = new File(tmp.getRoot(), "all.txt").getPath();
		// The empty path is skipped, blank lines are dropped and lines are trimmed. A line already
		// seen, in either file, is dropped too.
		SplitFile.manyToOneFile(Arrays.asList(a.getPath(), "", b.getPath()), dest);
		assertEquals(Arrays.asList("中文一行", "b", "c"), read(dest));
		File old = write("old.txt", "旧");
		// Appends after the existing line, trimming and skipping blanks but keeping the repeated
		// line.
		SplitFile.readToWrite(a.getPath(), old.getPath());
		assertEquals(Arrays.asList("旧", "中文一行", "b", "中文一行"), read(old.getPath()));
	}

	@Test
	public void extractsByPatternBesideTheSource() throws IOException {
		File src = write("in.txt", "a 13812345678 xy@example.com", "13012345678,y.z@mail.com.cn");
		String dir = tmp.getRoot().getPath() + File.separator;
		String today = DateConverter.toDateString();
		// A blank pattern falls back to type 1's mobile rule; the output name is the rule's
		// prefix, the date string, then the source name.
		String mobiles = SplitFile.getPatternFromStr(" ", src.getPath(), 1L);
		assertEquals(dir + "mobile" + today + "in.txt", mobiles);
		assertEquals(Arrays.asList("13812345678", "13012345678"), read(mobiles));
		String emails = SplitFile.getPatternFromStr(null, src.getPath(), 2L);
		assertEquals(dir + "email" + today + "in.txt", emails);
		assertEquals(Arrays.asList("xy@example.com", "y.z@mail.com.cn"), read(emails));
		// A given pattern overrides the type and drops the prefix: [a-z]@ finds y@ and z@.
		String given = SplitFile.getPatternFromStr("[a-z]@", src.getPath(), 1L);
		assertEquals(dir + today + "in.txt", given);
		assertEquals(Arrays.asList("y@", "z@"), read(given));
	}
}
