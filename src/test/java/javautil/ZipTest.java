/*
 * Checks Zip in both directions. A Zip on a file with true, or on an output stream, writes entries
 * from folders, files, byte arrays and streams. A Zip on a file with false, or on an input stream,
 * unzips everything into a folder or walks the entries one by one. Tests also refuse entries that
 * would land outside the target folder and calls made against the direction the Zip was opened in.
 */
package javautil;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void zipsFolderAndUnzipsIt() throws Exception {
		File dir = tmp.newFolder("src");
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "a.txt").toPath(), "A".getBytes());
		Files.write(new File(dir, "sub/b.txt").toPath(), "B".getBytes());
		// The out folder does not exist yet, so creating the Zip must also create that folder.
		File zipFile = new File(tmp.getRoot(), "out/x.zip");
		Zip zip = new Zip(zipFile, true);
		// Folder contents are stored relative to the folder, so a.txt and sub/b.txt sit at the top
		// of the archive.
		zip.makeZip(dir);
		zip.makeZip("C".getBytes(), "c.txt");
		zip.makeZip(new ByteArrayInputStream("D".getBytes()), "d/d.txt");
		zip.close();

		File out = new File(tmp.getRoot(), "unzipped");
		Zip unzip = new Zip(zipFile, false);
		String[] files = unzip.unZip(out);
		unzip.close();
		// unZip returns the absolute path of each file it wrote, one per entry.
		assertEquals(4, files.length);
		assertEquals("A", read(new File(out, "a.txt")));
		assertEquals("B", read(new File(out, "sub/b.txt")));
		assertEquals("C", read(new File(out, "c.txt")));
		assertEquals("D", read(new File(out, "d/d.txt")));
		assertTrue(Arrays.asList(files).contains(new File(out, "sub/b.txt").getAbsolutePath()));

		// 单个文件以文件名为条目名
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Zip single = new Zip(bos);
		single.makeZip(new File(dir, "sub/b.txt"));
		single.close();
		Zip in = new Zip(new ByteArrayInputStream(bos.toByteArray()));
		assertEquals("b.txt", in.nextEntry());
		in.close();
	}

	@Test
	public void walksEntriesOneByOne() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Zip zip = new Zip(bos);
		zip.makeZip("one".getBytes(), "1.txt");
		zip.makeZip("two".getBytes(), "2.txt");
		zip.close();

		Zip in = new Zip(new ByteArrayInputStream(bos.toByteArray()));
		HashSet<String> seen = new HashSet<String>();
		String name;
		// nextEntry gives null after the last entry, and unZip to a stream copies only the current
		// entry.
		while ((name = in.nextEntry()) != null) {
			ByteArrayOutputStream entry = new ByteArrayOutputStream();
			in.unZip(entry);
			seen.add(name + "=" + entry.toString("UTF-8"));
		}
		in.close();
		assertEquals(new HashSet<String>(Arrays.asList("1.txt=one", "2.txt=two")), seen);
	}

	@Test
	public void refusesEntryOutsideTarget() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Zip zip = new Zip(bos);
		// This entry name climbs one level above the folder it is unzipped into.
		zip.makeZip("x".getBytes(), "../x");
		zip.close();
		File out = tmp.newFolder("out");
		try {
			new Zip(new ByteArrayInputStream(bos.toByteArray())).unZip(out);
			fail();
		} catch (IOException e) {
			// The refusal must come before anything is written outside the target folder.
			assertFalse(new File(tmp.getRoot(), "x").exists());
		}
	}

	@Test
	public void refusesMissingSourceAndWrongDirection() throws Exception {
		try {
			// Opening a missing file for reading fails when the Zip is built.
			new Zip(new File(tmp.getRoot(), "none.zip"), false);
			fail();
		} catch (IOException e) {
		}
		Zip zip = new Zip(new ByteArrayOutputStream());
		try {
			zip.makeZip(new File(tmp.getRoot(), "none"));
			fail();
		} catch (IOException e) {
		}
		// A Zip opened for writing cannot unzip, and one opened for reading cannot add entries;
		// both throw IOException.
		try {
			zip.unZip(tmp.getRoot());
			fail();
		} catch (IOException e) {
		}
		try {
			new Zip(new ByteArrayInputStream(new byte[0])).makeZip("x".getBytes(), "x");
			fail();
		} catch (IOException e) {
		}
	}
}
