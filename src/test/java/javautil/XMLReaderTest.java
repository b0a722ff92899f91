/*
 * Checks XMLReader, which parses with SAX and serves values by tag name, or by a //root/... path
 * when built with true. Typed getters read element text or attributes by an index among same-named
 * tags, counted in document order. Empty text gives null or a given default. Unknown tags, indexes
 * out of range, missing attributes and badly formatted dates throw Exceptions with fixed messages.
 */
package javautil;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.xml.parsers.FactoryConfigurationError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLReaderTest {

	/**
	 * There are three a tags: the first has attributes n, d and an empty e, the second holds only
	 * spaces, and the third sits inside b, so index 2 is "deep".
	 */
	private static final String XML = "<root><crid>12</crid><a n=\"1\" d=\"2024-03-05\" e=\"\">x</a><a>  </a>"
			+ "<b><a>deep</a></b><amount>1.50</amount><day>2024-03-05</day><bad>05/03/2024</bad></root>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsByName() throws Exception {
		XMLReader xr = new XMLReader(XML);
		assertEquals(Long.valueOf(12), xr.getLong("crid"));
		assertEquals(Integer.valueOf(12), xr.getInt("crid"));
		assertEquals(Double.valueOf(1.5), xr.getDouble("amount"));
		assertEquals(new BigDecimal("1.50"), xr.getBigDecimal("amount"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), xr.getDate("day", "yyyy-MM-dd"));
		assertEquals(3, xr.size("a"));
		assertEquals(0, xr.size("none"));
		assertEquals("x", xr.getString("a"));
		assertEquals("deep", xr.getString("a", 2));
		assertEquals(Integer.valueOf(1), xr.getAttrInt("a", "n", 0));
		assertEquals(Long.valueOf(1), xr.getAttrLong("a", "n", 0));
		assertEquals(Double.valueOf(1), xr.getAttrDouble("a", "n", 0));
		assertEquals(BigDecimal.ONE, xr.getAttrBigDecimal("a", "n", 0));
		assertEquals(xr.getDate("day", "yyyy-MM-dd"), xr.getAttrDate("a", "d", "yyyy-MM-dd", 0));
		assertEquals("1", xr.getAttrString("a", "n", 0));
	}

	@Test
	public void defaultsForEmptyValues() throws Exception {
		XMLReader xr = new XMLReader(XML.getBytes("UTF-8"));
		// Whitespace-only text reads as an empty string; a default replaces it, and the numeric
		// and date getters give null.
		assertEquals("", xr.getString("a", 1));
		assertEquals("dflt", xr.getString("a", 1, "dflt"));
		assertNull(xr.getLong("a", 1));
		assertEquals(Integer.valueOf(5), xr.getInt("a", 1, 5));
		assertEquals(Long.valueOf(5), xr.getLong("a", 1, 5L));
		assertEquals(BigDecimal.TEN, xr.getBigDecimal("a", 1, BigDecimal.TEN));
		assertNull(xr.getDate("a", "yyyy", 1));
		// An empty attribute acts like empty text: "" as a string, the default for numbers and
		// null for dates.
		assertEquals("", xr.getAttrString("a", "e", 0));
		assertEquals(Integer.valueOf(3), xr.getAttrInt("a", "e", 0, 3));
		assertNull(xr.getAttrDate("a", "e", "yyyy", 0));
	}

	@Test
	public void readsByPath() throws Exception {
		File f = tmp.newFile("r.xml");
		Files.write(f.toPath(), XML.getBytes("UTF-8"));
		XMLReader xr = new XMLReader(f, true);
		// In path mode only the a tags directly under root match, giving 2, and a plain name like
		// a matches nothing.
		assertEquals(2, xr.size("//root/a"));
		assertEquals("deep", xr.getString("//root/b/a"));
		assertEquals("1", xr.getAttrString("//root/a", "n", 0));
		assertEquals(Long.valueOf(12), new XMLReader(new ByteArrayInputStream(XML.getBytes("UTF-8")), true).getLong("//root/crid"));
		assertEquals(0, xr.size("a"));
		assertEquals(Long.valueOf(12), new XMLReader(f).getLong("crid"));
	}

	@Test
	public void refusesUnknownNamesIndexesAttributesAndBadDates() throws Exception {
		final XMLReader xr = new XMLReader(new ByteArrayInputStream(XML.getBytes("UTF-8")));
		assertRefused("不存在“none”标签", () -> xr.getString("none"));
		assertRefused("标签“a”越界:3", () -> xr.getString("a", 3, "dflt"));
		// A default covers empty values only; a missing attribute still throws, as does an index
		// past the last tag.
		assertRefused("标签“a:1“不存在属性”n“", () -> xr.getAttrString("a", "n", 1, "dflt"));
		assertRefused("不存在“none”标签", () -> xr.getAttrString("none", "n", 0));
		assertRefused("标签“a”越界:3", () -> xr.getAttrString("a", "n", 3));
		assertRefused("日期数值不符合指定格式: yyyy-MM-dd", () -> xr.getDate("bad", "yyyy-MM-dd"));
		// Attribute n holds 1, which does not fit the pattern, so it raises the same date error as
		// element text.
		assertRefused("日期数值不符合指定格式: yyyy-MM-dd", () -> xr.getAttrDate("a", "n", "yyyy-MM-dd", 0));
	}

	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Every Exception is caught here, so the message alone decides whether the refusal is the
	 * expected one.
	 */
	private static void assertRefused(String message, Call call) {
		try {
			call.run();
			fail(message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void parserChoiceLeavesSystemPropertyAndSkipsExternalEntities() throws Exception {
		String spf = "javax.xml.parsers.SAXParserFactory";
		try {
			XMLReader.setSAXParserFactory("no.such.Factory");
			try {
				new XMLReader(XML);
				fail();
			} catch (FactoryConfigurationError e) {
			}
			assertNull(System.getProperty(spf));
			// The property is set before the factory is chosen, to show that parsing with that
			// factory leaves it unchanged.
			System.setProperty(spf, "before");
			XMLReader.setSAXParserFactory("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
			assertEquals("x", new XMLReader(XML).getString("a"));
			assertEquals("before", System.getProperty(spf));

			File secret = tmp.newFile("secret.txt");
			Files.write(secret.toPath(), "secret".getBytes());
			XMLReader ent = new XMLReader("<!DOCTYPE r [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><r>&e;</r>");
			// The external entity is not expanded, so r reads as empty.
			assertEquals("", ent.getString("r"));
		} finally {
			XMLReader.setSAXParserFactory(null);
			System.clearProperty(spf);
		}
	}
}
