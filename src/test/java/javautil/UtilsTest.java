/*
 * Checks four Utils helpers. writeBinLog appends framed records and rolls the file over once it
 * exceeds ten million bytes. findCollBean returns the first list or array element whose named
 * property equals a value. convertToString prints dates, dropping the time at midnight.
 * collectionToString joins lists and arrays.
 */
package javautil;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeBinLogAppends() throws Exception {
		String log = new File(tmp.getRoot(), "bin.log").getPath();
		Utils.writeBinLog(log, "one".getBytes());
		Utils.writeBinLog(log, "two".getBytes());
		String sep = "\r\n======================================";
		// Each record is CRLF, the bytes, then CRLF and a line of equals signs, so two writes give
		// exactly this text.
		assertEquals("\r\none" + sep + "\r\ntwo" + sep, new String(Files.readAllBytes(new File(log).toPath())));
	}

	@Test
	public void writeBinLogRollsOverPastLimit() throws Exception {
		File log = new File(tmp.getRoot(), "bin.log");
		RandomAccessFile raf = new RandomAccessFile(log, "rw");
		raf.setLength(10000001);
		raf.close();
		Files.write(new File(log.getPath() + ".0").toPath(), "old".getBytes());

		// The log is one byte over the limit, so this write moves bin.log.0 to bin.log.1 and the
		// full log to bin.log.0, then starts a new bin.log holding the record.
		Utils.writeBinLog(log.getPath(), "new".getBytes());
		assertEquals(10000001, new File(log.getPath() + ".0").length());
		assertEquals("old", new String(Files.readAllBytes(new File(log.getPath() + ".1").toPath())));
		assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("\r\nnew"));

		// 刚好等于上限时不滚动
		raf = new RandomAccessFile(log, "rw");
		raf.setLength(10000000);
		raf.close();
		Utils.writeBinLog(log.getPath(), "x".getBytes());
		assertFalse(new File(log.getPath() + ".2").exists());
		// The log grows past the limit here, and a later write would roll it over.
		assertTrue(log.length() > 10000000);
	}

	@Test
	public void findCollBeanInListAndArray() throws Exception {
		Pair<String, Integer> a = new Pair<String, Integer>("a", 1);
		Pair<String, Integer> b = new Pair<String, Integer>("b", 2);
		Pair<String, Integer> b2 = new Pair<String, Integer>("b", 3);
		List<Pair<String, Integer>> list = Arrays.asList(a, b, b2);
		assertSame(b, Utils.findCollBean(list, "first", "b"));
		assertSame(b2, Utils.findCollBean(list.toArray(), "second", 3));
		assertNull(Utils.findCollBean(list, "first", "c"));
		// An earlier element whose property is null is passed over without error.
		assertSame(a, Utils.findCollBean(Arrays.asList(new Pair<String, Integer>(null, 0), a), "first", "a"));
	}

	@Test
	public void convertToStringKeepsTimeUnlessMidnight() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, 5);
		// At exact midnight only the date is printed; one second later the full date and time
		// appear.
		assertEquals("2024-03-05", Utils.convertToString(c.getTime()));
		c.set(Calendar.SECOND, 1);
		assertEquals("2024-03-05 00:00:01", Utils.convertToString(c.getTime()));
		assertEquals("12", Utils.convertToString(12));
		assertNull(Utils.convertToString(null));
	}

	@Test
	public void collectionToStringJoins() {
		assertEquals("a,b", Utils.collectionToString(Arrays.asList("a", "b"), ","));
		assertEquals("1-2", Utils.collectionToString(new Integer[] { 1, 2 }, "-"));
		// null joins to an empty string, while a value that is neither a collection nor an array
		// throws.
		assertEquals("", Utils.collectionToString(null, ","));
		try {
			Utils.collectionToString(1, ",");
			fail();
		} catch (RuntimeException e) {
		}
	}
}
