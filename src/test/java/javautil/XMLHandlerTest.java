/*
 * Checks XMLHandler, which builds, edits, writes and reads DOM documents. One test builds a tree,
 * writes it to a string and parses it back to confirm each edit. Another checks the output
 * encoding across bytes, streams, writers and files. Others read values, attributes and children
 * by tag name, check the ResultException texts for bad names and indexes, and check the parser and
 * transformer factory choices.
 */
package javautil;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.FactoryConfigurationError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class XMLHandlerTest {

	/**
	 * The root has three direct item children and one more nested in line, so document-wide
	 * lookups see four items and child lookups see three. The second item carries spaces to trim
	 * and the third is empty.
	 */
	private static final String XML = "<order id=\"7\" amount=\"1.50\" day=\"2024-03-05\">"
			+ "<item>a</item><item> 42 </item><item/><total>12.75</total><day>2024-03-05</day>"
			+ "<line no=\"1\"><item>deep</item></line></order>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buildsWritesAndReadsBack() throws Exception {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, 5);
		XMLHandler xh = new XMLHandler();
		// A null parent makes the new element the document root.
		Element root = xh.addElement(null, "order", null);
		xh.setAttr(root, "id", 7);
		xh.setAttr(root, "day", c.getTime(), "yyyy-MM-dd");
		// A null value is expected back as an empty attribute, as the read-back below checks.
		xh.setAttr(root, "none", null);
		xh.setAttr(root, "gone", "x");
		xh.removeAttr(root, "gone");
		Element name = xh.addElement(root, "name", "old");
		xh.replaceElement(name, "新");
		xh.replaceElement(xh.addElement(root, "note", null), "n");
		xh.removeElement(xh.addElement(root, "tmp", "x"));
		// The boolean decides whether the imported element itself is kept: with false only a and b
		// arrive, so more is absent below, while with true c itself is added.
		xh.importElement(root, new XMLHandler("<more><a>1</a><b>2</b></more>").getDocument().getDocumentElement(), false);
		xh.importElement(null, new XMLHandler("<c>3</c>").getDocument().getDocumentElement(), true);

		// Writing to a string and parsing it again checks the edits as serialized, not only in
		// memory.
		XMLHandler back = new XMLHandler(xh.toString("UTF-8"));
		Element r = back.getDocument().getDocumentElement();
		assertEquals("7", back.getAttr(r, "id"));
		assertEquals(c.getTime(), back.getAttrDate(r, "day", "yyyy-MM-dd"));
		assertEquals("", back.getAttr(r, "none"));
		assertFalse(r.hasAttribute("gone"));
		assertEquals("新", back.getValue(null, "name"));
		assertEquals("n", back.getValue(null, "note"));
		// size counts every tmp element in the document, so 0 confirms the removal.
		assertEquals(0, back.size("tmp"));
		assertEquals("1", back.getValue(null, "a"));
		assertEquals("2", back.getValue(null, "b"));
		assertEquals("3", back.getValue(null, "c"));
		assertNull(back.getValue(null, "more"));

		// 根节点为空时导入的节点成为根节点
		XMLHandler empty = new XMLHandler();
		empty.importElement(null, r, false);
		assertEquals("order", empty.getDocument().getDocumentElement().getNodeName());
	}

	@Test
	public void writesInChosenEncoding() throws Exception {
		XMLHandler xh = new XMLHandler();
		xh.addElement(null, "r", "中文");
		String gbk = new String(xh.toByteArray("GBK"), "GBK");
		// The XML declaration must name the chosen encoding, and the bytes must decode in it.
		assertTrue(gbk.contains("encoding=\"GBK\"") && gbk.contains("<r>中文</r>"));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		xh.serialize("UTF-8", bos);
		assertEquals("中文", new XMLHandler(bos.toByteArray()).getValue("r", 0));
		StringWriter sw = new StringWriter();
		xh.serialize("UTF-8", sw);
		// Writing to a Writer must give the same text as toString with the same encoding.
		assertEquals(xh.toString("UTF-8"), sw.toString());
		File f = tmp.newFile("out.xml");
		xh.serialize("GBK", f);
		// The file holds GBK bytes, so both readers must decode it by the encoding its declaration
		// names.
		assertEquals("中文", new XMLHandler(f).getValue("r", 0));
		assertEquals("中文", new XMLHandler(new FileInputStream(f)).getValue("r", 0));
	}

	@Test
	public void readsValuesAttributesAndChildren() throws Exception {
		XMLHandler xh = new XMLHandler(XML);
		Element root = xh.getDocument().getDocumentElement();
		assertEquals("a", xh.getValue("item", 0));
		// getValue with a tag and an index counts matches across the whole document in order, so
		// index 3 is the item inside line.
		assertEquals("deep", xh.getValue("item", 3));
		assertEquals(4, xh.size("item"));
		// size with a parent counts only direct children of the root, leaving out the nested item.
		assertEquals(3, xh.size(null, "item"));
		assertEquals(0, xh.size(null, "none"));
		// Values are trimmed, so " 42 " reads as "42", and an empty element reads as an empty
		// string, not null.
		assertEquals("42", xh.getValue(null, "item", 1));
		assertEquals("", xh.getValue(null, "item", 2));
		assertEquals(new BigDecimal("12.75"), xh.getValueBigDecimal(root, "total"));
		XMLHandler n = new XMLHandler("<r><n> 42 </n></r>");
		assertEquals(Integer.valueOf(42), n.getValueInt(null, "n"));
		assertEquals(Long.valueOf(42), n.getValueLong(null, "n"));
		// Typed getters return null for a missing tag, where the indexed getValue forms throw.
		assertNull(xh.getValueInt(null, "none"));
		Date day = xh.getValueDate(null, "day", "yyyy-MM-dd");
		assertEquals(day, xh.getAttrDate(root, "day", "yyyy-MM-dd"));
		assertEquals(Integer.valueOf(7), xh.getAttrInt(root, "id"));
		assertEquals(Long.valueOf(7), xh.getAttrLong(root, "id"));
		assertEquals(new BigDecimal("1.50"), xh.getAttrBigDecimal(root, "amount"));
		assertNull(xh.getAttrInt(root, "missing"));
		// Reads attribute no of the first line child of the root.
		assertEquals("1", xh.getAttr(null, "line", "no", 0));
		Element line = xh.getChildElement(null, "line");
		assertEquals("deep", xh.getValue(line, "item"));
		assertEquals(1, xh.getChildElements(line, "item").size());
		assertEquals(0, xh.getChildElements(line, "none").size());
		assertNull(xh.getChildElement(line, "none"));
		assertEquals("deep", xh.getValue(xh.getElement(line, "item", 0)));
	}

	@Test
	public void refusesBadNamesAndIndexes() throws Exception {
		final XMLHandler xh = new XMLHandler(XML);
		// Each expected text is the exact ResultException message. Unknown names and indexes past
		// the last match are refused rather than returned as null, in both the document-wide and
		// the child forms.
		assertRefused("缺少标签名", () -> xh.getElements(null, ""));
		assertRefused("none---无效的标签名", () -> xh.getValue("none", 0));
		assertRefused("item:4---标签越界", () -> xh.getValue("item", 4));
		assertRefused("none---无效的标签名", () -> xh.getValue(null, "none", 0));
		assertRefused("item:3---标签越界", () -> xh.getValue(null, "item", 3));
		assertRefused("XML中不存在第”3“个”item“", () -> xh.getChildElement(null, "item", 3));
	}

	/**
	 * Passes only when the call throws a ResultException with exactly this message; any other
	 * exception propagates and fails the test.
	 */
	private static void assertRefused(String message, Runnable call) {
		try {
			call.run();
			fail(message);
		} catch (ResultException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void parserChoiceLeavesSystemPropertyAndSkipsExternalEntities() throws Exception {
		String dbf = "javax.xml.parsers.DocumentBuilderFactory", tf = "javax.xml.transform.TransformerFactory";
		try {
			// An unknown factory class must make construction fail with FactoryConfigurationError,
			// and the DocumentBuilderFactory system property must still be unset afterwards.
			XMLHandler.setDocumentBuilderFactory("no.such.Factory");
			try {
				new XMLHandler();
				fail();
			} catch (FactoryConfigurationError e) {
			}
			assertNull(System.getProperty(dbf));
			XMLHandler.setDocumentBuilderFactory("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
			XMLHandler.setTransformerFactory("com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
			// The property is set beforehand so the test can check that choosing a transformer
			// factory and serializing leave the existing value as it was.
			System.setProperty(tf, "before");
			XMLHandler xh = new XMLHandler("<r>1</r>");
			assertTrue(xh.toString("UTF-8").contains("<r>1</r>"));
			assertNull(System.getProperty(dbf));
			assertEquals("before", System.getProperty(tf));

			File secret = tmp.newFile("secret.txt");
			Files.write(secret.toPath(), "secret".getBytes());
			// The document declares an external entity naming a local file; that file's text must
			// not appear in the parsed content.
			XMLHandler ent = new XMLHandler("<!DOCTYPE r [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><r>&e;</r>");
			assertFalse(ent.getDocument().getDocumentElement().getTextContent().contains("secret"));
		} finally {
			// Resetting both choices and clearing the properties returns later tests to the
			// default factories.
			XMLHandler.setDocumentBuilderFactory(null);
			XMLHandler.setTransformerFactory(null);
			System.clearProperty(dbf);
			System.clearProperty(tf);
		}
	}
}
