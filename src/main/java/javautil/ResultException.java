/*
 * Adds an optional error code to a runtime exception, and can find one at the root of a cause
 * chain.
 */
package javautil;

/**
 * 函数的返回类异常
 * 
 * @MobilePackProcess
 * 
 */
public class ResultException extends RuntimeException {
	private String code; // 错误代码

	public ResultException(String message) {
		super(message);
	}

	public ResultException(String code, String message) {
		this(message);
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * 有些错误信息通过exception封装，获取其中的最里面的错误信息
	 * 
	 * @param t
	 * @return
	 */
	public static ResultException findResultException(Throwable t) {
		Throwable causeT = t.getCause();
		while (causeT != null) {
			t = causeT;
			causeT = t.getCause();
		}
		// The loop leaves t at the deepest cause, so a ResultException wrapped inside another
		// ResultException yields null.
		if (t instanceof ResultException) {
			return (ResultException) t;
		}
		return null;
	}
}
