package javautil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML 解析工具类 基于由 javax.xml.parsers.DocumentBuilderFactory 系列类实现
 * 
 */
public class XMLHandler {
	/**
	 * These static settings are shared by all instances and apply to every factory created after
	 * they are set.
	 */
	private static String documentBuilderFactory;
	private static String transformerFactory;

	/**
	 * @param documentBuilderFactory
	 *            指定 DocumentBuilderFactory 来源
	 */
	public static void setDocumentBuilderFactory(String documentBuilderFactory) {
		XMLHandler.documentBuilderFactory = documentBuilderFactory;
	}

	/**
	 * 根据系统是否指定documentBuilderFactory 来源来创建 DocumentBuilderFactory
	 * 
	 * @return DocumentBuilderFactory
	 */
	private static synchronized DocumentBuilderFactory getDocumentBuilderFactory() {
		DocumentBuilderFactory dbf;
		if (documentBuilderFactory != null) {
			// 保存原有的系统属性，创建完成后恢复（创建失败也恢复）
			String oldDocumentBuilderFactory = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory", documentBuilderFactory);
			try {
				dbf = DocumentBuilderFactory.newInstance();
			} finally {
				if (oldDocumentBuilderFactory != null) {
					System.setProperty("javax.xml.parsers.DocumentBuilderFactory", oldDocumentBuilderFactory);
				} else {
					System.getProperties().remove("javax.xml.parsers.DocumentBuilderFactory");
				}
			}
		} else {
			dbf = DocumentBuilderFactory.newInstance();
		}
		// 禁止解析外部实体及外部DTD
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时保持其默认配置
		}
		return dbf;
	}

	public static void setTransformerFactory(String transformerFactory) {
		XMLHandler.transformerFactory = transformerFactory;
	}

	private static synchronized TransformerFactory getTransformerFactory() {
		TransformerFactory tf;
		if (transformerFactory != null) {
			String oldTransformerFactory = System.getProperty("javax.xml.transform.TransformerFactory");
			System.setProperty("javax.xml.transform.TransformerFactory", transformerFactory);
			try {
				tf = TransformerFactory.newInstance();
			} finally {
				if (oldTransformerFactory != null) {
					System.setProperty("javax.xml.transform.TransformerFactory", oldTransformerFactory);
				} else {
					System.getProperties().remove("javax.xml.transform.TransformerFactory");
				}
			}
		} else {
			tf = TransformerFactory.newInstance();
		}
		return tf;
	}

	private Document doc;
	/**
	 * Cache of direct element children per parent, grouped by tag name, with a null key standing
	 * for the root. An entry is filled on the first lookup and never refreshed, so children added
	 * or removed afterwards through this class are not seen by getValue, size or getChildElements
	 * for that parent.
	 */
	private Map<Element, Map<String, List<Element>>> elementMap = new HashMap<Element, Map<String, List<Element>>>();

	public XMLHandler() throws ParserConfigurationException {
		DocumentBuilderFactory factory = getDocumentBuilderFactory();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The new document is empty, so lookups with a null parent need a root to be added first.
		doc = builder.newDocument();
	}

	public XMLHandler(File xmlFile) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = getDocumentBuilderFactory();
		DocumentBuilder builder = factory.newDocumentBuilder();

		doc = builder.parse(xmlFile);

		// Merging adjacent text nodes lets getValue(Element), which reads only the first child,
		// get the whole text of an element.
		doc.normalize();
	}

	public XMLHandler(String xmlString) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = getDocumentBuilderFactory();
		DocumentBuilder builder = factory.newDocumentBuilder();

		doc = builder.parse(new InputSource(new StringReader(xmlString)));

		doc.normalize();
	}

	public XMLHandler(InputStream xmlStream) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = getDocumentBuilderFactory();
		DocumentBuilder builder = factory.newDocumentBuilder();

		doc = builder.parse(xmlStream);

		doc.normalize();
	}

	public XMLHandler(byte[] xmlByte) throws SAXException, IOException, ParserConfigurationException {
		this(new ByteArrayInputStream(xmlByte));
	}

	public static void main(String[] args) {
		try {
			File file = new File("d:/1.xml");
			long t = System.currentTimeMillis();
			XMLHandler xh = new XMLHandler(file);
			System.out.println("time1:" + (System.currentTimeMillis() - t));
			System.out.println(xh.getValue("crid", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建Element,并设置其文本值;
	 * 
	 * @param nodeName
	 *            Element名称
	 * @param value
	 *            Element的文本值
	 * @return 返回创建的Element
	 */
	private Element createElement(String nodeName, Object value) {

		Element element = doc.createElement(nodeName);
		if (value != null) {
			Text text = doc.createTextNode(value.toString());
			element.appendChild(text);
		}
		return element;
	}

	/**
	 * 将节点挂在给定的父节点上（点节为空默认为根节点）
	 * 
	 * @param parent
	 *            待挂在的父节点（点节为空默认为根节点）
	 * @param node
	 *            待挂在的节点
	 */
	private void appendChild(Element parent, Node node) {
		if (parent != null) {
			parent.appendChild(node);
		} else {
			// A document holds only one element child. A second call with a null parent after a
			// root exists is rejected by DOM.
			doc.appendChild(node);
		}
	}

	/**
	 * 在指定的父节点下添加子节点元素
	 * 
	 * @param parent
	 *            待挂在的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            Element名称
	 * @param value
	 *            Element的文本值
	 * @return 返回创建的Element
	 */
	public Element addElement(Element parent, String nodeName, Object value) {
		Element element = createElement(nodeName, value);

		appendChild(parent, element);

		return element;
	}
	
	/**
	 * 在父节点中删除指定的节点
	 * 
	 * @param node
	 *            待删除的节点
	 * @return 返回被删除的节点
	 */
	public Element removeElement(Element node) {
		// A null node is returned unchanged without touching the document.
		if (node != null) {
			Node parentNode = node.getParentNode();
			if (parentNode != null)
				parentNode.removeChild(node);
			else
				doc.removeChild(node);
		}
		return node;
	}
	/**
	 * 替换指定节点的值
	 * @param node
	 * @param value
	 */
	public void replaceElement(Element node,String value){
		// The value of the first child is overwritten, which replaces the text only when that
		// child is a text node. A null value is written as "".
		Node textNode=node.getFirstChild();
		value=value==null?"":value;
		if(textNode!=null){
			textNode.setNodeValue(value);
		}else{
			textNode=doc.createTextNode(value);
			node.appendChild(textNode);
		}
	}
	/**
	 * 输出XML文档内容
	 * 
	 * @param encode
	 *            编码格式
	 * @param out
	 *            输出流
	 * @throws IOException
	 * @throws TransformerException
	 */
	public void serialize(String encode, Writer out) throws IOException, TransformerException {
		TransformerFactory tFactory = getTransformerFactory();
		// A new Transformer is created per call with only the encoding set, so other output
		// properties keep their defaults.
		Transformer transformer = tFactory.newTransformer();
		transformer.setOutputProperty("encoding", encode);
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(out);
		transformer.transform(source, result);
	}

	/**
	 * 输出XML文档内容
	 * 
	 * @param encode
	 *            编码格式
	 * @param out
	 *            输出流
	 * @throws IOException
	 * @throws TransformerException
	 */
	public void serialize(String encode, OutputStream out) throws IOException, TransformerException {
		TransformerFactory tFactory = getTransformerFactory();
		Transformer transformer = tFactory.newTransformer();
		transformer.setOutputProperty("encoding", encode);
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(out);
		transformer.transform(source, result);
	}

	/**
	 * 输出XML文档内容
	 * 
	 * @param encode
	 *            编码格式
	 * @param file
	 *            输出文件
	 * @throws IOException
	 * @throws TransformerException
	 */
	public void serialize(String encode, File file) throws IOException, TransformerException {
		TransformerFactory tFactory = getTransformerFactory();
		Transformer transformer = tFactory.newTransformer();
		transformer.setOutputProperty("encoding", encode);
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(file);
		transformer.transform(source, result);
	}

	/**
	 * 输出XML文档内容到字符串
	 * 
	 * @param encode
	 *            编码格式
	 * @return XML文档内容字符串
	 * @throws IOException
	 * @throws TransformerException
	 */
	public String toString(String encode) throws IOException, TransformerException {
		StringWriter sw = new StringWriter();
		// With a Writer, characters are produced, so encode only sets the XML declaration.
		// toByteArray also uses it to encode the bytes.
		this.serialize(encode, sw);
		return sw.toString();
	}

	/**
	 * 输出XML文档内容到字节数组
	 * 
	 * @param encode
	 *            编码格式
	 * @return XML文档内容字节数组
	 * @throws IOException
	 * @throws TransformerException
	 */
	public byte[] toByteArray(String encode) throws IOException, TransformerException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		this.serialize(encode, bos);
		return bos.toByteArray();

	}

	/**
	 * 为节点设置属性值
	 * 
	 * @param node
	 *            待设置属性值的Node对象
	 * @param attrName
	 *            属性名称
	 * @param attrValue
	 *            属性值对象
	 */
	public void setAttr(Element node, String attrName, Object attrValue) {
		// A null value leaves the attribute present with an empty value rather than removing it.
		if (attrValue != null)
			node.setAttribute(attrName, attrValue.toString());
		else
			node.setAttribute(attrName, "");
	}
	/**
	 * 为节点设置Date属性值
	 * 
	 * @param node
	 *            待设置属性值的Node对象
	 * @param attrName
	 *            属性名称
	 * @param attrValue
	 *            属性值对象
	 * @param pattern 日期格式化模式
	 */
	public void setAttr(Element node, String attrName, Date attrValue,String pattern) {
		if (attrValue != null)
			node.setAttribute(attrName, DateFormatUtils.format(attrValue,pattern));
		else
			node.setAttribute(attrName, "");
	}

	/**
	 * 移除指定节点的属性
	 * 
	 * @param node
	 * @param attrName
	 */
	public void removeAttr(Element node, String attrName) {
		node.removeAttribute(attrName);
	}

	/**
	 * 将另一个XML中的内容加载到当前XML的父节点下
	 * 
	 * @param parent
	 *            待加载的合适父节点
	 * @param node
	 *            待加载的另一个XML的根节点
	 * @param curNode
	 *            是否包含node节点本身
	 * @return 返回父节点
	 */
	public Element importElement(Element parent, Element node, boolean curNode) {
		Node parentNode = parent;
		if (parentNode == null) {
			parentNode = doc.getDocumentElement();
		}

		// The document has no root yet, so the whole node becomes the root whatever curNode is.
		// The imported copy is then returned as the parent.
		if (parentNode == null) {
			// importNode makes a deep copy owned by this document. The source node is left
			// unchanged.
			parentNode = doc.appendChild(doc.importNode(node, true));
		} else {
			// Only element children are copied here. Text and comments directly under node are
			// dropped.
			if (!curNode) {
				NodeList nl = node.getChildNodes();
				for (int i = 0; i < nl.getLength(); i++) {
					Node newNode = nl.item(i);

					if (newNode.getNodeType() == Node.ELEMENT_NODE) {

						parentNode.appendChild(doc.importNode(newNode, true));
					}
				}

			} else {
				parentNode.appendChild(doc.importNode(node, true));
			}
		}

		return (Element) parentNode;

	}

	/**
	 * 返回XML文档
	 * 
	 * @return org.w3c.dom.Document
	 */
	public Document getDocument() {
		return this.doc;
	}

	/**
	 * 获取指定父节点下的第i个名字为nodeName的节点;
	 * 
	 * @param parent
	 *            待获取子节点的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            待获取节点名称
	 * @param i
	 *            节点位置
	 * @return 返回获取的节点对象
	 */
	public Element getElement(Element parent, String nodeName, int i) {
		NodeList nl = getElements(parent, nodeName);
		if (nl.getLength() == 0) {
			throw new ResultException(nodeName + "---无效的标签名");
		}
		// Counts follow document order over all descendants of parent.
		if (i >= nl.getLength()) {
			throw new ResultException(nodeName + ":" + i + "---标签越界");
		}

		return (Element) nl.item(i);
	}

	/**
	 * 获取指定父节点下的所有名字为nodeName的节点
	 * 
	 * @param parent
	 *            待获取子节点的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            待获取节点名称
	 * @return 返回获取的节点对象NodeList
	 */
	public NodeList getElements(Element parent, String nodeName) {
		if (nodeName == null || nodeName.length() == 0) {
			throw new ResultException("缺少标签名");
		}
		NodeList nl;
		if (parent != null) {
			// getElementsByTagName matches descendants at any depth, unlike the cached lookups,
			// which see direct children only. The same name can therefore give different counts
			// and positions here than in getValue(parent, name, i).
			nl = parent.getElementsByTagName(nodeName);
		} else {
			nl = doc.getElementsByTagName(nodeName);
		}

		return nl;
	}

	/**
	 * 获取节点的文本值
	 * 
	 * @param e
	 *            待获取值的节点
	 * @return 返回字符串
	 */
	public String getValue(Element e) {
		// Only the first child's value is read and trimmed. If another node comes before the text,
		// or the text is split across nodes, the text is not joined; an element first gives "".
		Node textNode = e.getFirstChild();
		if (textNode == null || textNode.getNodeValue() == null) {
			return "";
		}
		return textNode.getNodeValue().trim();
	}

	/**
	 * 获取指定父节点下的指定名称的子节点文本值
	 * 
	 * @param parent
	 *            待获取子节点文本值的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @return 返回字符串
	 * @throws SAXException
	 */
	public String getValue(Element parent, String nodeName) throws SAXException {
		// Returns null when there is no such direct child, but "" when the child exists with no
		// text. Only the first match is used.
		Map<String, List<Element>> map = this.elementMap.get(parent);
		if (map == null) {
			map = genChildElementMap(parent);
			this.elementMap.put(parent, map);
		}
		List<Element> list = map.get(nodeName);
		String value;
		if (list != null) {
			value = getValue(list.get(0));
		} else {
			value = null;
		}
		return value;
	}

	/**
	 * 获取指定父节点下的指定名称的子节点文本数字值
	 * 
	 * @param parent
	 *            待获取子节点文本值的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @return 返回Integer
	 * @throws SAXException
	 */
	public Integer getValueInt(Element parent, String nodeName) throws SAXException {
		String value = getValue(parent, nodeName);
		// A blank or missing value gives null. Non-numeric text throws NumberFormatException. For
		// example, " 42 " is trimmed in getValue and gives 42.
		return StringUtils.isNotBlank(value) ? new Integer(value) : null;
	}

	/**
	 * 获取指定父节点下的指定名称的子节点文本数字值
	 * 
	 * @param parent
	 *            待获取子节点文本值的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @return 返回Long
	 * @throws SAXException
	 */
	public Long getValueLong(Element parent, String nodeName) throws SAXException {
		String value = getValue(parent, nodeName);
		return StringUtils.isNotBlank(value) ? new Long(value) : null;
	}

	/**
	 * 获取指定父节点下的指定名称的子节点文本数字值
	 * 
	 * @param parent
	 *            待获取子节点文本值的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @return 返回BigDecimal
	 * @throws SAXException
	 */
	public BigDecimal getValueBigDecimal(Element parent, String nodeName) throws SAXException {
		String value = getValue(parent, nodeName);
		return StringUtils.isNotBlank(value) ? new BigDecimal(value) : null;
	}

	/**
	 * 获取指定父节点下的指定名称的子节点文本日期值
	 * 
	 * @param parent
	 *            待获取子节点文本值的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @param format
	 *            日期格式
	 * @return 返回日期
	 * @throws SAXException
	 * @throws ParseException
	 */
	public Date getValueDate(Element parent, String nodeName, String format) throws SAXException, ParseException {
		String value = getValue(parent, nodeName);
		// The value must match this single pattern exactly as DateUtils applies it, or
		// ParseException is thrown.
		return StringUtils.isNotBlank(value) ? DateUtils.parseDate(value, new String[] { format }) : null;
	}

	/**
	 * 获取指定父节点下的第i个指定名称的子节点文本值
	 * 
	 * @param parent
	 *            待获取子节点文本值的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @param i
	 *            指定子节点在父节点下的位置
	 * @return 返回字符串
	 */
	public String getValue(Element parent, String nodeName, int i) {
		Map<String, List<Element>> map = this.elementMap.get(parent);
		if (map == null) {
			map = genChildElementMap(parent);
			this.elementMap.put(parent, map);
		}

		List<Element> list = map.get(nodeName);
		if (list != null) {
			// i is a position among direct children with this name. For example, i=1 picks the
			// second such child.
			if (i < list.size()) {
				return getValue(list.get(i));
			} else {
				throw new ResultException(nodeName + ":" + i + "---标签越界");
			}
		} else {
			throw new ResultException(nodeName + "---无效的标签名");
		}

	}

	/**
	 * 获取文档中第i个指定名称的节点文本值
	 * 
	 * @param nodeName
	 *            指定节点名称
	 * @param i
	 *            指定节点在文档中的位置
	 * @return 返回字符串
	 */
	public String getValue(String nodeName, int i) {
		return getValue(getElement(null, nodeName, i));
	}

	/**
	 * 获取指定节点的属性值
	 * 
	 * @param node
	 *            待获取属性值的节点对象
	 * @param attrName
	 *            属性名称
	 * @return 返回字符串
	 */
	public String getAttr(Element node, String attrName) {
		if (node != null)
			return node.getAttribute(attrName).trim();
		else
			return null;
	}

	/**
	 * 获取指定父节点下的第i个指定名称的子节点中指定属性的值
	 * 
	 * @param parent
	 *            待获取子节点属性值节点的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @param attrName
	 *            待获取的属性名称
	 * @param i
	 *            指定子节点在父节点下的位置
	 * @return 返回字符串
	 */
	public String getAttr(Element parent, String nodeName, String attrName, int i) {

		return getAttr(getElement(parent, nodeName, i), attrName);
	}

	/**
	 * 获取指定节点的属性值Integer
	 * 
	 * @param node
	 * @param attrName
	 * @return 返回Integer
	 */
	public Integer getAttrInt(Element node, String attrName) {
		String value = getAttr(node, attrName);
		return StringUtils.isNotBlank(value) ? new Integer(value) : null;
	}

	/**
	 * 获取指定节点的属性值Long
	 * 
	 * @param node
	 * @param attrName
	 * @return 返回Long
	 */
	public Long getAttrLong(Element node, String attrName) {
		String value = getAttr(node, attrName);
		return StringUtils.isNotBlank(value) ? new Long(value) : null;
	}

	/**
	 * 获取指定节点的属性值BigDecimal
	 * 
	 * @param node
	 * @param attrName
	 * @return 返回BigDecimal
	 */
	public BigDecimal getAttrBigDecimal(Element node, String attrName) {
		String value = getAttr(node, attrName);
		return StringUtils.isNotBlank(value) ? new BigDecimal(value) : null;
	}

	/**
	 * 获取指定节点的属性值Date
	 * 
	 * @param node
	 * @param attrName
	 * @param format
	 * @return 返回Date
	 * @throws ParseException
	 */
	public Date getAttrDate(Element node, String attrName, String format) throws ParseException {
		String value = getAttr(node, attrName);
		return StringUtils.isNotBlank(value) ? DateUtils.parseDate(value, new String[] { format }) : null;
	}

	/**
	 * 获取指定节点的名称的节点个数
	 * 
	 * @param nodeName
	 *            标签名称
	 * @return 返回节点个数
	 */
	public int size(String nodeName) {
		// This counts descendants anywhere in the document, while size(parent, name) counts only
		// direct children, taken from the cache.
		NodeList nl = doc.getElementsByTagName(nodeName);
		return nl.getLength();
	}

	/**
	 * 获取指定父节点下指定名称的子节点个数
	 * 
	 * @param parent
	 *            父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            标签名称
	 * @return 返回节点个数
	 */
	public int size(Element parent, String nodeName) {
		Map<String, List<Element>> map = this.elementMap.get(parent);
		if (map == null) {
			map = genChildElementMap(parent);
			this.elementMap.put(parent, map);
		}

		List<Element> list = map.get(nodeName);
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	/**
	 * 获取指定父节点下的指定名称的子节点集合
	 * 
	 * @param parent
	 *            待获取子节点集合的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @return 返回子节点列表，不存在时为空列表
	 */
	public List<Element> getChildElements(Element parent, String nodeName) {
		Map<String, List<Element>> map = this.elementMap.get(parent);
		if (map == null) {
			map = genChildElementMap(parent);
			this.elementMap.put(parent, map);
		}
		List<Element> list = map.get(nodeName);
		if (list == null) {
			list = new ArrayList<Element>(0);
		}
		// When children exist, the cached list itself is returned. Changing it changes what later
		// lookups for this parent see.
		return list;
	}

	/**
	 * 生成子元素名称与子元素列表对应的Map
	 * 
	 * @param parent
	 * @return
	 */
	private Map<String, List<Element>> genChildElementMap(Element parent) {
		// A null parent is resolved here and not in the caller, so cache entries are kept under
		// the null key.
		if (parent == null) {
			parent = this.getDocument().getDocumentElement();
		}
		// Only direct children are collected, in document order. Text, comments and deeper
		// descendants are skipped. A null parent needs the document to already have a root
		// element.
		NodeList nl = parent.getChildNodes();
		Map<String, List<Element>> map = new HashMap<String, List<Element>>();
		int size = nl.getLength();
		for (int i = 0; i < size; i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = n.getNodeName();
				List<Element> list = map.get(nodeName);
				if (list == null) {
					list = new ArrayList<Element>(1);
					map.put(nodeName, list);
				}
				list.add((Element) n);
			}
		}
		return map;
	}

	/**
	 * 获取指定父节点下的指定名称的第一个子节点
	 * 
	 * @param parent
	 *            待获取子节点的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @return 返回子节点，不存在时返回null
	 */
	public Element getChildElement(Element parent, String nodeName) {
		List<Element> list = getChildElements(parent, nodeName);
		// Returns null rather than throwing when there is no match, unlike the indexed overload.
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;

	}

	/**
	 * 获取指定父节点下的第i个指定名称的子节点
	 * 
	 * @param parent
	 *            待获取子节点的父节点（点节为空默认为根节点）
	 * @param nodeName
	 *            指定子节点名称
	 * @param i
	 *            指定子节点在父节点下的位置
	 * @return 返回子节点
	 */
	public Element getChildElement(Element parent, String nodeName, int i) {
		List<Element> list = getChildElements(parent, nodeName);
		if (i < list.size()) {
			return list.get(i);
		} else {
			// A negative i is not caught here and fails in list.get instead.
			throw new ResultException("XML中不存在第”" + i + "“个”" + nodeName + "“");
		}
	}

}
