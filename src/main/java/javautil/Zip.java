/*
 * Zip reads or writes ZIP archives. Each constructor fills only one of the two streams, so an
 * instance only writes (zos) or only reads (zis). The makeZip overloads add one entry per byte
 * array or stream, or one entry per file in a directory tree, and makeZip(File) first sets
 * beginPoint, which the recursive pkZip uses to turn file paths into entry names. Reading works in
 * one of two ways: unZip(File) extracts every file entry under a directory, or the caller
 * alternates nextEntry() and unZip(OutputStream) to handle one entry at a time. close() must run
 * at the end.
 */
package javautil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zip {
	/**
	 * Size of the copy buffer, 102400 bytes, used for every read or write pass in makeZip and
	 * unZip.
	 */
	private final static int BYTESPERPROC = 1024 * 100;

	private ZipOutputStream zos = null;
	private ZipInputStream zis = null;
	/**
	 * Number of leading characters cut from each file path to form its entry name; it is valid
	 * only during the makeZip(File) call that set it.
	 */
	private int beginPoint;

	/**
	 * 初始化生成文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param out
	 *            是否是输出流
	 * @throws FileNotFoundException
	 */
	public Zip(File filePath, boolean out) throws FileNotFoundException {
		// Missing parent directories are created first, because opening a FileOutputStream under a
		// directory that does not exist fails.
		if (out) { // 创建父目录
			File parentFile = filePath.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				if (!parentFile.mkdirs()) {
					throw new FileNotFoundException("建立目录:" + parentFile.getPath()
							+ "失败!");
				}
			}
			this.zos = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(filePath)));
		} else {
			// Read mode needs an existing regular file, so a directory or a missing path fails
			// before any stream is opened.
			if (!filePath.isFile()) {
				throw new FileNotFoundException("找不到指定文件!");
			}
			this.zis = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(filePath)));
		}
	}

	/**
	 * 初始化生成文件
	 * 
	 * @param out
	 *            传入的输出流
	 */
	public Zip(OutputStream out) {
		this.zos = new ZipOutputStream(out);
	}

	/**
	 * 初始化读取文件
	 * 
	 * @param in
	 *            传入的输入流
	 */
	public Zip(InputStream in) {
		this.zis = new ZipInputStream(in);
	}

	public static void main(String[] args) {
		try {
			FileInputStream fis = new FileInputStream("d:/1.zip");
			Zip zip = new Zip(fis);
			String fileName;
			while ((fileName = zip.nextEntry()) != null) {
				System.out.println("fileName: " + fileName);
				File file = new File("d:/temp/" + fileName);
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				zip.unZip(fos);
				fos.close();
			}
			zip.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * 将输入流中的内容，压缩写入zip文件，zipEntryName为指定名称。
	 * 
	 * @param in
	 *            传入的文件输入流，而且必须有读信息的权限
	 * @throws IOException
	 *             在输入流非法、不存在、写入过程中文件系统错误、zipEntryName在zip中已存在均抛此异常
	 ***************************************************************************/
	public void makeZip(InputStream in, String zipEntryName) throws IOException {
		if (zos == null) {
			throw new IOException("没有指定输出目标");
		}
		byte[] b = new byte[BYTESPERPROC];
		int len;
		ZipEntry ze = new ZipEntry(zipEntryName);
		zos.putNextEntry(ze);
		// The loop stops only when read returns -1, and a read of 0 bytes just writes nothing. The
		// caller's stream is left open; pkZip closes the streams it opens itself.
		while ((len = in.read(b)) >= 0) {
			zos.write(b, 0, len);
		}
		zos.closeEntry();
	}

	/***************************************************************************
	 * 将输入流中的内容，压缩写入zip文件，zipEntryName为指定名称。
	 * 
	 * @param in
	 *            传入的文件输入信息的字节数据
	 * @throws IOException
	 *             在输入流非法、不存在、写入过程中文件系统错误、zipEntryName在zip中已存在均抛此异常
	 ***************************************************************************/
	public void makeZip(byte[] in, String zipEntryName) throws IOException {
		if (zos == null) {
			throw new IOException("没有指定输出目标");
		}
		ZipEntry ze = new ZipEntry(zipEntryName);
		zos.putNextEntry(ze);
		zos.write(in);
		zos.closeEntry();
	}

	/***************************************************************************
	 * 将文件或路径的全部内容压缩，所有文名相对此路径，并将这些数据写入压缩流或压缩文件，；
	 * 
	 * @param in
	 *            需要压缩的文件或路径
	 * @throws IOException
	 ***************************************************************************/
	public void makeZip(File in) throws IOException {
		if (zos == null) {
			throw new IOException("没有指定输出目标");
		}
		if (in.isFile()) {
			// 没有父路径的相对文件名从头开始截取
			beginPoint = in.getParent() == null ? 0 : in.getParent().length() + 1;
		} else if (in.isDirectory()) {
			// Example: for directory "d/src" (length 5), beginPoint is 6, so the file
			// "d/src/a/b.txt" becomes the entry "a/b.txt". For the single file "d/x.txt", the
			// parent "d" gives 2, so the entry is "x.txt".
			beginPoint = in.getPath().length() + 1;
		} else {
			throw new IOException("文件或目录不存在: " + in.getPath());
		}
		pkZip(in);
	}

	/***************************************************************************
	 * 遍历文件或路径并将之进行压缩，所有文名相对此路径，并将这些数据写入压缩流或压缩文件；
	 * 
	 * @param in
	 *            需要压缩的文件或目录
	 * @throws IOException
	 ***************************************************************************/
	private void pkZip(File in) throws IOException {
		if (!in.isFile()) {
			// 先得到文件或目录的下一级
			File[] files = in.listFiles();
			// listFiles returns null when the path is not a readable directory. An empty directory
			// returns an empty array, which adds no entry.
			if (files == null) {
				throw new IOException("无法读取目录: " + in.getPath());
			}
			for (int i = 0; i < files.length; i++) {
				// 递归
				pkZip(files[i]);
			}
			return;
		}
		// 文件名要除去被处理相对路径
		String fileName = in.getPath();
		// Every path reached by the recursion starts with the root path given to makeZip(File), so
		// cutting beginPoint characters leaves a relative name.
		String zipEntryName = fileName.substring(beginPoint);
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				in));
		try {
			this.makeZip(bis, zipEntryName);
		} finally {
			bis.close();
		}
	}

	/**
	 * 将下一个ZIP文档内容写入输出流
	 * 
	 * @param out
	 * @throws IOException
	 */
	public void unZip(OutputStream out) throws IOException {
		byte[] b = new byte[BYTESPERPROC];
		int len;
		// ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly
		// one entry. nextEntry must have been called first. The output stream is not closed here.
		while ((len = zis.read(b)) >= 0) {
			out.write(b, 0, len);
		}
	}

	/***************************************************************************
	 * 将输入zip流中的内容，解压并写入指定目录。
	 * 
	 * @param out
	 *            传入的文件路径
	 * @return 返回解压后的文件列表
	 * @throws IOException
	 *             在输入流非法、不存在、写入过程中文件系统错误、zipEntryName在zip中已存在均抛此异常
	 ***************************************************************************/
	public String[] unZip(File out) throws IOException {
		if (zis == null) {
			throw new IOException("没有指定输入目标");
		}
		if (!out.exists()) {
			out.mkdirs();
		} else if (!out.isDirectory()) {
			throw new IOException("解压缩的目标必须是一个路径!");
		}
		byte[] b = new byte[BYTESPERPROC];
		int len;
		ZipEntry ze;
		ArrayList<String> filePath = new ArrayList<String>();
		// The separator is appended so that the prefix test matches whole directory names; for
		// example, "/out2/x" does not pass as being inside "/out".
		String outPath = out.getCanonicalPath() + File.separator;
		while ((ze = zis.getNextEntry()) != null) {
			// Directory entries are skipped; the directories a file needs are created from that
			// file's own parent path.
			if (ze.isDirectory()) {
				continue;
			}
			File file = new File(out, ze.getName());
			// 防止压缩条目名称指向目标目录之外
			if (!file.getCanonicalPath().startsWith(outPath)) {
				throw new IOException("压缩条目路径非法: " + ze.getName());
			}
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				while ((len = zis.read(b)) >= 0) {
					bos.write(b, 0, len);
				}
			} finally {
				bos.close();
			}
			// Only paths of written files are collected, in archive order, and then copied into
			// the returned array.
			filePath.add(file.getAbsolutePath());
		}
		String s[] = new String[filePath.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = filePath.get(i);
		}
		return s;
	}

	/**
	 * 把指针转到下一个文件名，如果没有返回null
	 * 
	 * @return
	 * @throws IOException
	 */
	public String nextEntry() throws IOException {
		ZipEntry ze;
		while ((ze = zis.getNextEntry()) != null) {
			// Directory entries are passed over, so the name returned always belongs to a file
			// entry, or is null once the archive has no more entries.
			if (ze.isDirectory()) {
				continue;
			}
			return ze.getName();
		}
		return null;
	}

	/**
	 * 关闭流
	 */
	public void close() {
		// Closing the output writes the archive's trailing directory, so the file is incomplete
		// until this runs; an error there is thrown, errors closing the input are dropped.
		try {
			if (zos != null) {
				zos.close();
			}
			if (zis != null) {
				zis.close();
			}
		} catch (IOException e) {
			if (zos != null) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
