package javautil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang3.StringUtils;

/**
 * <b>类/方法名称：</b>
 * <p>
 * javautil.PackageUtil
 * </p>
 * <b>类/方法作用：</b>
 * <p>
 * 包名搜索文件资源
 * </p>
 * <b>使用范例：</b>
 * 
 * <pre>
 * PackageUtil pu = new PackageUtil(true, &quot;java,jso&quot;);
 * Map&lt;String, URL&gt; map = pu.getResources(&quot;javautil&quot;);
 * </pre>
 * 
 * <b>功能描述：</b>
 * <p>
 * 包名搜索文件资源，可以扫描目录或是jar包, can load file from classpath file dir or jar
 * </p>
 * 
 */
public class PackageUtil {

	private boolean recursive = false; // can scan sub directory (是否搜索子目录)
	/**
	 * A null or empty array accepts every file.
	 */
	private String[] exts = null; // file extensions to accept, null accepts all (要过滤的文件后缀)

	public PackageUtil() {

	}

	/**
	 * @param recursive
	 *            是否搜索子目录
	 * @param exts
	 *            要过滤的文件后缀，逗号分隔
	 */
	public PackageUtil(boolean recursive, String exts) {
		this.recursive = recursive;
		// Blank items are skipped by filter, and a missing leading dot is added there.
		if (exts != null)
			this.exts = exts.split(",");
	}

	public Map<String, URL> getResources(String pkgName) throws IOException,
			URISyntaxException {
		Map<String, URL> files = new HashMap<String, URL>();
		if (pkgName.endsWith("/"))
			pkgName = pkgName.substring(0, pkgName.length() - 1);
		String pkgPath = pkgName.replace('.', '/');
		// Every classpath root containing this path is returned, so the results from several
		// directories and jars are merged. An entry with the same resource path overwrites the
		// earlier one.
		Enumeration<URL> dirs = Thread.currentThread().getContextClassLoader()
				.getResources(pkgPath);
		while (dirs.hasMoreElements()) {
			URL url = dirs.nextElement();
			String protocol = url.getProtocol();
			// URLs with any other protocol are ignored.
			if ("file".equals(protocol)) // directory (目录)
				listFiles(new File(url.toURI()), pkgPath, files);
			else if ("jar".equals(protocol)) // jar file (jar)
				listFiles(url, pkgPath, files);
		}
		return files;
	}

	private void listFiles(URL jarUrl, String pkgPath,
			Map<String, URL> files) throws IOException {
		JarURLConnection jarConn = (JarURLConnection) jarUrl.openConnection();
		JarFile jar = jarConn.getJarFile();
		Enumeration<JarEntry> entries = jar.entries();
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			String name = entry.getName();
			if (name.startsWith(pkgPath + "/") && !entry.isDirectory()) { // the file
																	// in pkg
																	// (在指定目录里面并且不是目录)
				// if allowed to scan sub directory (如果允许搜索子目录，或者是同级目录)
				if (recursive || (name.lastIndexOf('/') == pkgPath.length())) {
					String fileName = name.substring(name.lastIndexOf('/') + 1);
					if (filter(fileName))
						files.put(name, classLoader.getResource(name));
				}
			}
		}

	}

	private void listFiles(File dir, final String pkgPath,
			Map<String, URL> files) {
		if (!dir.exists() || !dir.isDirectory())
			return;
		File[] dirfiles = dir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				// Directories are kept only when recursive. The extension filter applies to plain
				// files alone.
				if (file.isDirectory())
					return recursive;
				String filename = file.getName();
				return filter(filename);
			}
		});
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		for (File file : dirfiles) {
			// Keys take the form "pkg/sub/name", the same as jar entry names, so both branches
			// give consistent map keys.
			String fileName = pkgPath + "/" + file.getName();
			if (file.isDirectory())
				listFiles(file, fileName, files);
			else
				files.put(fileName, classLoader.getResource(fileName));
		}
	}

	/**
	 * @param fileName
	 * @return 文件是否被选中
	 */
	private boolean filter(String fileName) {
		// Matching is by case-sensitive suffix. For example, "java,jso" accepts ".java" and
		// ".jso".
		if (exts != null && exts.length != 0) {
			for (String ext : exts) {
				if (!StringUtils.isBlank(ext)) {
					if (!ext.startsWith("."))
						ext = "." + ext;
					if (fileName.endsWith(ext))
						return true;
				}
			}
			return false;
		}
		return true;
	}

	/* just for test */
	public static void main(String[] args) {
		try {
			PackageUtil handler = new PackageUtil(true, "java");
			Map<String, URL> map = handler.getResources("javautil");
			for (Map.Entry<String, URL> entry : map.entrySet())
				System.out.println(entry.getKey() + ":"
						+ entry.getValue());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
