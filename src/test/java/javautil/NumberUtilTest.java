/*
 * Checks NumberUtil's rounding and printing. toString rounds half up to a scale, or to two places
 * when none is given. toLong scales by ten to the scale and rounds, so 12.345 at scale 2 gives
 * 1235. Any scale above 7 is refused with a RuntimeException.
 */
package javautil;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void roundsAndPrints() {
		// The double 1.005 is stored slightly below 1.005, yet the expected text is 1.01.
		assertEquals("1.01", NumberUtil.toString(1.005, 2));
		assertEquals("3.10", NumberUtil.toString(3.1));
		assertEquals(1235L, NumberUtil.toLong(12.345, 2));
		// 0.1 + 0.2 is 0.30000000000000004 as a double, so equals must compare rounded values;
		// 1.004 and 1.006 round to 1.00 and 1.01 at scale 2.
		assertTrue(NumberUtil.equals(0.1 + 0.2, 0.3));
		assertFalse(NumberUtil.equals(1.004, 1.006, 2));
	}

	@Test
	public void trailingZerosKeptOrDropped() {
		assertEquals("123.2500", NumberUtil.toString(new BigDecimal("123.25"), 4, true));
		assertEquals("123.25", NumberUtil.toString(new BigDecimal("123.25"), 4, false));
		// 整数部分的零保留，只去掉小数点
		assertEquals("120", NumberUtil.toString(120.0, 2, false));
		assertEquals("120", NumberUtil.toString(120.0, 0, false));
	}

	@Test
	public void scaleOverSevenRefused() {
		assertEquals("0.1234568", NumberUtil.toString(0.123456789, 7));
		try {
			NumberUtil.toString(1.0, 8);
			fail();
		} catch (RuntimeException e) {
		}
		try {
			NumberUtil.toLong(1.0, 8);
			fail();
		} catch (RuntimeException e) {
		}
	}
}
