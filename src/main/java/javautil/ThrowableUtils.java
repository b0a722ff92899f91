/*
 * Walks the cause chain to its innermost throwable and returns that one's message, or its toString
 * when the message is null.
 */
package javautil;

/**
 * <b>类/方法名称：</b>javautil.ThrowableUtils
 * 
 */
public class ThrowableUtils {

	/**
	 * 获取最里层的错误异常的信息
	 * 
	 * @param t
	 * @return
	 */
	public static String formatMsg(Throwable t) {
		Throwable causeT = t.getCause();
		while (causeT != null) {
			t = causeT;
			causeT = t.getCause();
		}
		String msg = t.getMessage();
		if (msg == null)
			msg = t.toString();
		return msg;
	}

	public static void main(String[] args) {
	}

}
