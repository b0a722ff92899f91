package javautil;

import java.math.BigDecimal;

/**
 * 浮点类型进行运算的工具
 * 
 * @MobilePackProcess
 * 
 */
public class NumberUtil
{
	/**
	 * 最大浮点运算精度
	 */
	private static final int MAXSCALE = 8;

	/**
	 * 将数字转成字符串，可以去掉结尾的零
	 * 
	 * @param num
	 * @param scale
	 *            小数位置保留多少位
	 * @param isFill
	 *            不足scale的是否补齐0
	 * @return
	 */
	public static String toString(BigDecimal num, int scale, boolean isFill) {
		// The limit is 7, which stays below the 8 places used for pre-rounding in the double
		// overloads.
		if (scale > MAXSCALE - 1)
			throw new RuntimeException("数字精度不能超过" + (MAXSCALE - 1));

		num = num.setScale(scale, BigDecimal.ROUND_HALF_UP);
		String temp = num.toString();
		// 去掉结尾的0，通常用于显示数字，这样大字段的零就不用显示两个了
		// 123.2500 => 123.25
		if (!isFill && scale > 0)
			for (int i = 0; i <= scale; i++) {
				char c = temp.charAt(temp.length() - 1);
				if ((c == '0' || c == '.'))
					temp = temp.substring(0, temp.length() - 1);
				else
					break;
			}
		return temp;
	}

	/**
	 * 将数字转成字符串，可以去掉结尾的零
	 * 
	 * @param d
	 * @param scale
	 *            小数位置保留多少位
	 * @param isFill
	 *            不足scale的是否补齐0
	 * @return
	 */
	public static String toString(double d, int scale, boolean isFill) {
		// new BigDecimal(d) holds the exact binary value. Pre-rounding to 8 places first keeps
		// that binary tail out of the final rounding. For example, 1.005 is stored as 1.00499999…,
		// which becomes 1.00500000 and then rounds to "1.01" rather than "1.00".
		BigDecimal num = new BigDecimal(d).setScale(MAXSCALE, BigDecimal.ROUND_HALF_UP);
		return toString(num, scale, isFill);
	}

	/**
	 * 将数字转成字符串，不足scale的补齐0
	 * 
	 * @param d
	 * @param scale
	 *            小数位置保留多少位
	 * @return
	 */
	public static String toString(double d, int scale) {
		return toString(d, scale, true);
	}

	/**
	 * 将数字转成字符串，保留小数点后2位并补齐0
	 * 
	 * @param d
	 * @return
	 */
	public static String toString(double d) {
		return toString(d, 2);
	}

	/**
	 * 转成long型数字进行比较，主要用于double型数字相比较
	 * 
	 * @param d
	 * @param scale
	 *            小数位置保留多少位
	 * @return
	 */
	public static long toLong(double d, int scale) {
		if (scale > MAXSCALE - 1)
			throw new RuntimeException("数字精度不能超过" + (MAXSCALE - 1));
		// This uses the same two-step rounding as toString(double, int, boolean) so both methods
		// agree on halfway values.
		BigDecimal num = new BigDecimal(d).setScale(MAXSCALE, BigDecimal.ROUND_HALF_UP);
		num = num.setScale(scale, BigDecimal.ROUND_HALF_UP);
		// Shift the rounded value to a whole number. For example, 12.345 at scale 2 becomes 12.35
		// and then 1235.
		num = num.movePointRight(scale);
		return num.longValue();
	}

	/**
	 * 转成long型数字进行比较，主要用于double型数字相比较，保留小数点后2位
	 * 
	 * @param d
	 * @return
	 */
	public static long toLong(double d) {
		return toLong(d, 2);
	}

	/**
	 * 转成BigDecimal类型，然后希望相等位数比较也相等
	 * 
	 * @param d1
	 * @param d2
	 * @param scale
	 * @return
	 */
	public static boolean equals(double d1, double d2, int scale) {
		// Both values are compared after rounding, so at scale 2, 0.1+0.2 and 0.3 are equal.
		if (toLong(d1, scale) == toLong(d2, scale))
			return true;
		return false;
	}

	/**
	 * 转成BigDecimal类型，然后希望相等位数比较也相等，保留小数点后2位
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean equals(double d1, double d2) {
		return equals(d1, d2, 2);
	}

	public static void main(String[] args) {
		System.out.println(NumberUtil.toLong(102734063.925, 2));

	}
}
