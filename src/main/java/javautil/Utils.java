/*
 * Static helpers that share no state: a size-rolled append-only log writer, a reflective property
 * lookup over collections, and two conversions of values or sequences to strings.
 */
package javautil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.text.StrBuilder;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * <b>类/方法名称：</b>javautil.Utils
 * 
 */
public class Utils {

	/**
	 * 追加写入二进制日志，文件超过大小时按序号滚动备份
	 * 
	 * @param logName
	 * @param data
	 */
	public static void writeBinLog(String logName, byte[] data) {
		FileOutputStream fos = null;
		// Any failure during rollover or writing is caught and discarded, so callers never receive
		// an exception.
		try {
			File f = new File(logName);
			// Rollover starts only once the file exceeds 10,000,000 bytes, so a single write can
			// grow it past that.
			if (f.exists() && f.length() > 10000000) {
				// The .100 backup is deleted first so .99 can take its name; at most .0 through
				// .100 are kept.
				File oldF = new File(logName + ".100");
				if (oldF.exists())
					oldF.delete();
				// Shifting from the highest index down means each rename target has already been
				// vacated.
				for (int i = 99; i >= 0; i--) {
					oldF = new File(logName + "." + i);
					if (oldF.exists())
						oldF.renameTo(new File(logName + "." + (i + 1)));
				}
				f.renameTo(new File(logName + ".0"));
			}
			// The stream opens in append mode, and after rollover it creates a fresh file; each
			// record is framed by a line break and a separator line.
			fos = new FileOutputStream(logName, true);
			fos.write("\r\n".getBytes());
			fos.write(data);
			fos.write("\r\n======================================".getBytes());
		} catch (Throwable e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * 从集合中找到符合条件的对象。根据对象中的propName属性名，比对其值是否与给定值相等
	 * 
	 * @param collObj
	 * @param propName
	 * @param value
	 * @return
	 * @throws IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Object findCollBean(Object collObj, String propName, Object value) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Elements are read by index through CollectionUtils; the first one whose property equals
		// value (null matching null) is returned, otherwise null.
		int size = CollectionUtils.size(collObj);
		for (int i = 0; i < size; i++) {
			Object o = CollectionUtils.get(collObj, i);
			if (ObjectUtils.equals(PropertyUtils.getProperty(o, propName), value)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * 将属性值统一转换成字符串，日期类型按照指定格式转换
	 * 
	 * @param value
	 * @return
	 */
	public static String convertToString(Object value) {
		if (value == null)
			return null;
		String outValue;
		if (value instanceof Date) {// 时间为零点时只保留日期部分
			Date date = (Date) value;
			outValue = DateFormatUtils.format(date, "yyyy-MM-dd HH:mm:ss");
			// Midnight times keep only the first 10 characters, the yyyy-MM-dd part.
			if (outValue.endsWith("00:00:00"))
				outValue = outValue.substring(0, 10);
		} else {
			outValue = ConvertUtils.convert(value);
		}
		return outValue;
	}

	/**
	 * 将集合或数组用分隔符连接成字符串
	 * 
	 * @param o
	 * @param separator
	 * @return
	 */
	public static String collectionToString(Object o, String separator) {
		if (o == null)
			return "";
		StrBuilder strBuilder = new StrBuilder();
		// Only Iterables and object arrays are joined; primitive arrays and other types throw,
		// while null yields an empty string.
		if (o instanceof Iterable)
			strBuilder.appendWithSeparators((Iterable<?>) o, separator);
		else if (o instanceof Object[])
			strBuilder.appendWithSeparators((Object[]) o, separator);
		else
			throw new RuntimeException("无效的对象类型");
		return strBuilder.toString();
	}

	public static void main(String[] args) {
		try {
			System.out.println(System.getProperty("java.version"));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
