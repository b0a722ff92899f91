/*
 * Checks PackageUtil.getResources, which maps slash-separated resource paths to their URLs. A
 * package can be given in dotted form or as a slash path with a trailing slash, and both give the
 * same map. The first constructor argument turns on descent into sub-packages. The second is a
 * comma list of extensions, with or without a leading dot. Resources are found in class-path
 * folders as well as inside jars.
 */
package javautil;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.Map;

import org.junit.Test;

public class PackageUtilTest {

	@Test
	public void listsFolderResources() throws Exception {
		Map<String, URL> files = new PackageUtil(false, "class").getResources("javautil.mybatis");
		assertTrue(files.containsKey("javautil/mybatis/Dialect.class"));
		assertNotNull(files.get("javautil/mybatis/Dialect.class"));
		// Without recursion only the package's own folder is listed, so a class of the parent
		// package is absent.
		assertFalse(files.containsKey("javautil/Pair.class"));
		assertEquals(files, new PackageUtil(false, "class").getResources("javautil/mybatis/"));
	}

	@Test
	public void subPackagesOnlyWhenRecursive() throws Exception {
		assertFalse(new PackageUtil(false, "class").getResources("javautil").containsKey("javautil/mybatis/Dialect.class"));
		Map<String, URL> files = new PackageUtil(true, ".class").getResources("javautil");
		assertTrue(files.containsKey("javautil/mybatis/Dialect.class"));
		assertTrue(files.containsKey("javautil/Pair.class"));
	}

	@Test
	public void filtersByExtension() throws Exception {
		Map<String, URL> files = new PackageUtil(true, "xml, properties").getResources("javautil");
		assertTrue(files.containsKey("javautil/mybatis/ItemMapper.xml"));
		assertFalse(files.containsKey("javautil/Pair.class"));
		// An extension list that matches no file gives an empty map rather than null, and the
		// default constructor still lists class files.
		assertTrue(new PackageUtil(true, "jso").getResources("javautil").isEmpty());
		assertTrue(new PackageUtil().getResources("javautil").containsKey("javautil/Pair.class"));
	}

	@Test
	public void listsJarResources() throws Exception {
		Map<String, URL> files = new PackageUtil(false, "class").getResources("org.apache.commons.lang3.tuple");
		assertTrue(files.containsKey("org/apache/commons/lang3/tuple/Pair.class"));
		// These entries come from the commons-lang3 jar, so their URLs use the jar protocol, while
		// their keys have the same form as folder resources.
		assertEquals("jar", files.get("org/apache/commons/lang3/tuple/Pair.class").getProtocol());
		assertEquals(files, new PackageUtil(false, "class").getResources("org/apache/commons/lang3/tuple/"));

		assertFalse(new PackageUtil(false, "class").getResources("org.apache.commons.lang3").containsKey("org/apache/commons/lang3/tuple/Pair.class"));
		assertTrue(new PackageUtil(true, "class").getResources("org.apache.commons.lang3").containsKey("org/apache/commons/lang3/tuple/Pair.class"));
	}
}
