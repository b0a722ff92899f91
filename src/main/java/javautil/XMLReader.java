package javautil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML读取函数, 为简化参数而设计
 */
public class XMLReader extends DefaultHandler {
	/** 当前SAX解析器, 为空时使用默认设置 */
	private static String saxParserFactory;
	// 节点值--节点名:[值1, 值2...值n]
	private HashMap<String, ArrayList<String>> value = null;
	// 属性--节点名:[属性1, 属性2...属性n]
	private HashMap<String, ArrayList<HashMap<String, String>>> attr = null;
	/**
	 * Text is collected only since the last start or end tag. In <a>x<b>y</b>z</a>, b gets "y" and
	 * a gets "z", and the "x" before the child is dropped.
	 */
	private StringBuffer currentValue = new StringBuffer();

	/**
	 * When true, lookups must use the full path key built in curXPath rather than the bare element
	 * name.
	 */
	private boolean useXPath;// 是否使用XPath方式
	/**
	 * Starts as "/", and each start tag appends "/" plus its name, so path keys begin with "//".
	 * For example, <root><a/></root> yields "//root" and "//root/a".
	 */
	private StringBuffer curXPath = new StringBuffer();

	/**
	 * Takes a SAXParserFactory implementation class name. It is static, so it applies to every
	 * reader created afterwards; null returns to the default lookup.
	 */
	public static void setSAXParserFactory(String saxParserFactory) {
		XMLReader.saxParserFactory = saxParserFactory;
	}
	/**
	 * 获取当前SAX解析器工厂
	 * 
	 * @return 如果已经调用setSAXParserFactory()方法则返回自定义解析器，否则返回系统默认解析器
	 */
	private static synchronized SAXParserFactory getSAXParserFactory() {
		SAXParserFactory spf;
		// The class name sits in the JVM-wide system property only around newInstance(). The old
		// value is then restored, or removed if there was none, even when newInstance() fails, so
		// later lookups elsewhere see the previous setting.
		if (saxParserFactory != null) {
			String oldSaxParserFactory = System
					.getProperty("javax.xml.parsers.SAXParserFactory");
			System.setProperty("javax.xml.parsers.SAXParserFactory",
					saxParserFactory);
			try {
				spf = SAXParserFactory.newInstance();
			} finally {
				if (oldSaxParserFactory != null) {
					System.setProperty("javax.xml.parsers.SAXParserFactory",
							oldSaxParserFactory);
				} else {
					System.getProperties()
							.remove("javax.xml.parsers.SAXParserFactory");
				}
			}
		} else {
			spf = SAXParserFactory.newInstance();
		}
		// 禁止加载外部实体, 解析器不支持时忽略
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
		}
		return spf;
	}

	/**
	 * 实例化对象
	 * 
	 * @param useXPath
	 *            是否使用XPath作为索引
	 */
	private XMLReader(boolean useXPath) {
		this.useXPath = useXPath;
		curXPath.append("/");
	}

	/**
	 * XML读取, 将所有结果保存到内存里面
	 * 
	 * @param xmlFile
	 *            XML文件
	 * @param useXPath
	 *            是否使用XPath作为索引
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(File xmlFile, boolean useXPath) throws SAXException,
			IOException, ParserConfigurationException {
		this(useXPath);
		// 获取解析工厂
		SAXParserFactory spf = getSAXParserFactory();
		// 获得一个解析器
		SAXParser saxParser = spf.newSAXParser();
		saxParser.parse(xmlFile, this);
	}
	/**
	 * XML读取, XPath=false
	 * 
	 * @param xmlFile
	 *            XML文件
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(File xmlFile) throws SAXException, IOException,
			ParserConfigurationException {
		this(xmlFile, false);
	}

	/**
	 * XML读取, 将所有结果保存到内存里面
	 * 
	 * @param xmlString
	 *            XML字符串
	 * @param useXPath
	 *            是否使用XPath作为索引
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(String xmlString, boolean useXPath) throws SAXException,
			IOException, ParserConfigurationException {
		this(useXPath);
		// 获取解析工厂
		SAXParserFactory spf = getSAXParserFactory();
		// 获得一个解析器
		SAXParser saxParser = spf.newSAXParser();
		// The string is already characters, so any encoding named in the XML declaration is not
		// used to decode it.
		saxParser.parse(new InputSource(new StringReader(xmlString)), this);
	}

	/**
	 * XML读取, XPath=false
	 * 
	 * @param xmlString
	 *            XML字符串
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(String xmlString) throws SAXException, IOException,
			ParserConfigurationException {
		this(xmlString, false);
	}

	/**
	 * XML读取, 将所有结果保存到内存里面
	 * 
	 * @param xmlStream
	 *            XML字符串流
	 * @param useXPath
	 *            是否使用XPath作为索引
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(InputStream xmlStream, boolean useXPath)
			throws SAXException, IOException, ParserConfigurationException {
		this(useXPath);
		// 获取解析工厂
		SAXParserFactory spf = getSAXParserFactory();
		// 获得一个解析器
		SAXParser saxParser = spf.newSAXParser();
		saxParser.parse(xmlStream, this);
	}

	/**
	 * XML读取, XPath=false
	 * 
	 * @param xmlStream
	 *            XML字符串流
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(InputStream xmlStream) throws SAXException, IOException,
			ParserConfigurationException {
		this(xmlStream, false);
	}

	/**
	 * XML读取, 将所有结果保存到内存里面
	 * 
	 * @param xmlByte
	 *            XML字符串字节流
	 * @param useXPath
	 *            是否使用XPath作为索引
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(byte[] xmlByte, boolean useXPath) throws SAXException,
			IOException, ParserConfigurationException {
		// The bytes go through the stream path, so the parser works out the encoding from the
		// document itself.
		this(new ByteArrayInputStream(xmlByte), useXPath);
	}

	/**
	 * XML读取, XPath=false
	 * 
	 * @param xmlByte
	 *            XML字符串字节流
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public XMLReader(byte[] xmlByte) throws SAXException, IOException,
			ParserConfigurationException {
		this(xmlByte, false);
	}

	public static void main(String[] args) {
		try {
			File file = new File("d:/temp/1.xml");
			long t = System.nanoTime();
			XMLReader xr = new XMLReader(file, false);
			System.out.println("time1:" + (System.nanoTime() - t));
			System.out.println(xr.getLong("crid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// Both maps are created only when parsing starts. Every public constructor parses before
		// returning, so the getters always find them.
		value = new HashMap<String, ArrayList<String>>();
		attr = new HashMap<String, ArrayList<HashMap<String, String>>>();
	}

	@Override
	public void endDocument() throws SAXException {
		// Each value list is shrunk because the whole document stays in memory for the life of the
		// reader. The attribute lists are left as they are.
		Iterator<ArrayList<String>> ite = value.values().iterator();
		while (ite.hasNext()) {
			ArrayList<String> tag = ite.next();
			tag.trimToSize();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentValue.setLength(0);
		// When the parser leaves localName empty, which it may do without namespace processing,
		// qName with any prefix becomes the key. Lookups then have to use the name as written in
		// the document.
		String key = localName.trim().equals("") ? qName : localName;
		if (useXPath) {
			curXPath.append("/" + key);
			key = curXPath.toString();
		}
		ArrayList<HashMap<String, String>> tag = this.attr.get(key);
		if (tag == null) {
			tag = new ArrayList<HashMap<String, String>>();
			this.attr.put(key, tag);
		}
		HashMap<String, String> attrs = new HashMap<String, String>();
		// Attribute names follow the same rule: the local name if present, otherwise the qualified
		// name.
		for (int i = 0; i < attributes.getLength(); i++) {
			String lName = attributes.getLocalName(i).trim();
			String attrKey = lName.equals("") ? attributes.getQName(i) : lName;
			attrs.put(attrKey, attributes.getValue(i));
		}
		// One map is added per start tag, even when it has no attributes. So size() counts every
		// occurrence, and attribute indexes match occurrence order.
		tag.add(attrs);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		currentValue.append(ch, start, length);
	}

	/**
	 * Values are stored at the end tag, while attributes were stored at the start tag. When
	 * same-named elements nest, index i can therefore point to different elements in the two
	 * lists. For <a x="1"><a>2</a></a>, attribute index 0 is the outer a, but value index 0 is the
	 * inner a ("2").
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The name must be derived exactly as in startElement, so keyLen matches the length
		// appended there.
		String key = localName.trim().equals("") ? qName : localName;
		int keyLen = key.length();
		if (useXPath) {
			key = curXPath.toString();
		}
		ArrayList<String> tag = value.get(key);
		if (tag == null) {
			tag = new ArrayList<String>();
			value.put(key, tag);
		}
		tag.add(currentValue.toString());
		currentValue.setLength(0);
		if (useXPath) {
			// Removes "/" plus this element's name from the path. Closing a in "//root/a" (8
			// chars) removes 1 + 1 = 2 chars and leaves "//root".
			curXPath.setLength(curXPath.length() - (keyLen + 1));
		}
	}

	/**
	 * 统计同名的标签共有多少个, 相当于XPath: count(nodeName)
	 * 
	 * @param nodeName
	 *            结点名称
	 * @return
	 */
	public int size(String nodeName) {
		// Counts from the attribute lists, which get one entry per start tag. An unknown name
		// gives 0 rather than an exception.
		int len = 0;
		ArrayList<HashMap<String, String>> tag = attr.get(nodeName);
		if (tag != null) {
			len = tag.size();
		}
		return len;
	}

	/**
	 * 返回节点值
	 * 
	 * @param nodeName
	 * @param i
	 * @return
	 */
	private String getValue(String nodeName, int i) {
		ArrayList<String> tag = value.get(nodeName);
		if (tag == null) {
			// An unknown name or out-of-range index throws an unchecked RuntimeException, not
			// SAXException, even when a default was passed. The default only covers an empty
			// value.
			throw new RuntimeException("不存在“" + nodeName + "”标签");
		}
		String sValue;
		try {
			sValue = tag.get(i);
		} catch (java.lang.IndexOutOfBoundsException e) {
			throw new RuntimeException("标签“" + nodeName + "”越界:" + i);
		}
		// Values are trimmed, so whitespace-only text reads as "" and the typed getters return
		// their default. This includes the indentation after a parent's last child.
		return sValue.trim();
	}

	/**
	 * 返回属性值
	 * 
	 * @param nodeName
	 * @param i
	 * @return
	 */
	private String getAttr(String nodeName, String attrName, int i) {
		ArrayList<HashMap<String, String>> tag = attr.get(nodeName);
		if (tag == null) {
			throw new RuntimeException("不存在“" + nodeName + "”标签");
		}
		HashMap<String, String> attrs;
		try {
			attrs = tag.get(i);
		} catch (java.lang.IndexOutOfBoundsException e) {
			throw new RuntimeException("标签“" + nodeName + "”越界:" + i);
		}
		String sValue = attrs.get(attrName);
		if (sValue == null) {
			// A missing attribute throws even if a default was passed. The default applies only to
			// an attribute that is present but empty or blank.
			throw new RuntimeException("标签“" + nodeName + ":" + i + "“不存在属性”"
					+ attrName + "“");
		}
		return sValue.trim();
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @param defaultValue
	 *            如果值等于""，则返回此默认值，不校验格式
	 * @return
	 * @throws SAXException
	 */
	public BigDecimal getBigDecimal(String nodeName, int i,
			BigDecimal defaultValue) throws SAXException {
		String s = getValue(nodeName, i);
		// Text that is not a number throws NumberFormatException rather than SAXException.
		return s.equals("") ? defaultValue : new BigDecimal(s);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @return
	 * @throws SAXException
	 */
	public BigDecimal getBigDecimal(String nodeName, int i) throws SAXException {
		return getBigDecimal(nodeName, i, null);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @return
	 * @throws SAXException
	 */
	public BigDecimal getBigDecimal(String nodeName) throws SAXException {
		return getBigDecimal(nodeName, 0);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param pattern
	 *            日期格式
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @param defaultValue
	 *            如果值为空，则返回此默认值
	 * @return
	 * @throws SAXException
	 */
	public Date getDate(String nodeName, String pattern, int i,
			Date defaultValue) throws SAXException {
		String s = getValue(nodeName, i);
		// parse() only needs a leading part of the text to match, so trailing characters are
		// ignored. The lenient default also rolls out-of-range fields over instead of rejecting
		// them.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return s.equals("") ? defaultValue : sdf.parse(s);
		} catch (ParseException e) {
			// The message carries only the pattern, not the node name or the text that failed.
			throw new SAXException("日期数值不符合指定格式: " + pattern);
		}
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param pattern
	 *            日期格式
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @return
	 * @throws SAXException
	 */
	public Date getDate(String nodeName, String pattern, int i)
			throws SAXException {
		return getDate(nodeName, pattern, i, null);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param pattern
	 *            日期格式
	 * @return
	 * @throws SAXException
	 */
	public Date getDate(String nodeName, String pattern) throws SAXException {
		return getDate(nodeName, pattern, 0);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @param defaultValue
	 *            如果值为空，则返回此默认值
	 * @return
	 * @throws SAXException
	 */
	public Double getDouble(String nodeName, int i, Double defaultValue)
			throws SAXException {
		String s = getValue(nodeName, i);
		return s.equals("") ? defaultValue : new Double(s);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @return
	 * @throws SAXException
	 */
	public Double getDouble(String nodeName, int i) throws SAXException {
		return getDouble(nodeName, i, null);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @return
	 * @throws SAXException
	 */
	public Double getDouble(String nodeName) throws SAXException {
		return getDouble(nodeName, 0);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @param defaultValue
	 *            如果值为空，则返回此默认值
	 * @return
	 * @throws SAXException
	 */
	public Integer getInt(String nodeName, int i, Integer defaultValue)
			throws SAXException {
		String s = getValue(nodeName, i);
		// Text outside the int range, such as "2147483648", also throws NumberFormatException.
		return s.equals("") ? defaultValue : new Integer(s);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @return
	 * @throws SAXException
	 */
	public Integer getInt(String nodeName, int i) throws SAXException {
		return getInt(nodeName, i, null);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @return
	 * @throws SAXException
	 */
	public Integer getInt(String nodeName) throws SAXException {
		return getInt(nodeName, 0);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @param defaultValue
	 *            如果值为空，则返回此默认值
	 * @return
	 * @throws SAXException
	 */
	public Long getLong(String nodeName, int i, Long defaultValue)
			throws SAXException {
		String s = getValue(nodeName, i);
		return s.equals("") ? defaultValue : new Long(s);
	}

	/**
	 * 获取指定节点位置的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @return
	 * @throws SAXException
	 */
	public Long getLong(String nodeName, int i) throws SAXException {
		return getLong(nodeName, i, null);
	}

	/**
	 * 获取指定节点位置上的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @return
	 * @throws SAXException
	 */
	public Long getLong(String nodeName) throws SAXException {
		return getLong(nodeName, 0);
	}

	/**
	 * 获取指定节点位置上的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @param defaultValue
	 *            如果值为空，则返回此默认值
	 * @return
	 * @throws SAXException
	 */
	public String getString(String nodeName, int i, String defaultValue)
			throws SAXException {
		String s = getValue(nodeName, i);
		return s.equals("") ? defaultValue : s;
	}

	/**
	 * 获取指定节点位置上的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @param i
	 *            此节点在所有与之同名的节点中的位置
	 * @return
	 * @throws SAXException
	 */
	public String getString(String nodeName, int i) throws SAXException {
		// The default here is "", so an empty node yields "" rather than the null used by the
		// numeric and date overloads.
		return getString(nodeName, i, "");
	}

	/**
	 * 获取指定节点位置上的值
	 * 
	 * @param nodeName
	 *            节点名称
	 * @throws SAXException
	 * @return
	 */
	public String getString(String nodeName) throws SAXException {
		return getString(nodeName, 0);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param i
	 *            标签的索引位置
	 * @param defaultValue
	 *            如果属性值为空，则用此默认值
	 * @return
	 * @throws SAXException
	 */
	public String getAttrString(String nodeName, String attrName, int i,
			String defaultValue) throws SAXException {
		String s = getAttr(nodeName, attrName, i);
		return s.equals("") ? defaultValue : s;
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public String getAttrString(String nodeName, String attrName, int i)
			throws SAXException {
		return getAttrString(nodeName, attrName, i, "");
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param defaultValue
	 *            如果属性值为空，则用此默认值
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Double getAttrDouble(String nodeName, String attrName, int i,
			Double defaultValue) throws SAXException {
		String s = getAttr(nodeName, attrName, i);
		return s.equals("") ? defaultValue : new Double(s);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Double getAttrDouble(String nodeName, String attrName, int i)
			throws SAXException {
		return getAttrDouble(nodeName, attrName, i, null);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param defaultValue
	 *            如果属性值为空，则用此默认值
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Long getAttrLong(String nodeName, String attrName, int i,
			Long defaultValue) throws SAXException {
		String s = getAttr(nodeName, attrName, i);
		return s.equals("") ? defaultValue : new Long(s);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Long getAttrLong(String nodeName, String attrName, int i)
			throws SAXException {
		return getAttrLong(nodeName, attrName, i, null);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param defaultValue
	 *            如果属性值为空，则用此默认值
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Integer getAttrInt(String nodeName, String attrName, int i,
			Integer defaultValue) throws SAXException {
		String s = getAttr(nodeName, attrName, i);
		return s.equals("") ? defaultValue : new Integer(s);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Integer getAttrInt(String nodeName, String attrName, int i)
			throws SAXException {
		return getAttrInt(nodeName, attrName, i, null);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param defaultValue
	 *            如果属性值为空，则用此默认值
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public BigDecimal getAttrBigDecimal(String nodeName, String attrName, int i,
			BigDecimal defaultValue) throws SAXException {
		String s = getAttr(nodeName, attrName, i);
		return s.equals("") ? defaultValue : new BigDecimal(s);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public BigDecimal getAttrBigDecimal(String nodeName, String attrName, int i)
			throws SAXException {
		return getAttrBigDecimal(nodeName, attrName, i, null);
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param pattern
	 *            日期格式
	 * @param i
	 *            标签的索引位置
	 * @param defaultValue
	 *            如果属性值为空，则使用此默认值
	 * @return
	 * @throws SAXException
	 */
	public Date getAttrDate(String nodeName, String attrName, String pattern,
			int i, Date defaultValue) throws SAXException {
		String s = getAttr(nodeName, attrName, i);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return s.equals("") ? defaultValue : sdf.parse(s);
		} catch (ParseException e) {
			throw new SAXException("日期数值不符合指定格式: " + pattern);
		}
	}

	/**
	 * 读取指定标签的属性值
	 * 
	 * @param nodeName
	 *            标签名称
	 * @param attrName
	 *            属性名称
	 * @param pattern
	 *            日期格式
	 * @param i
	 *            标签的索引位置
	 * @return
	 * @throws SAXException
	 */
	public Date getAttrDate(String nodeName, String attrName, String pattern,
			int i) throws SAXException {
		return getAttrDate(nodeName, attrName, pattern, i, null);
	}
}
