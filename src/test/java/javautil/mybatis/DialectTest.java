/*
 * Pins each dialect's exact paging SQL for offset 20 and limit 10: rows up to rownum 30 are
 * numbered inside, and rows above 20 are kept outside, where DB2 adds the rowpage__ alias.
 */
package javautil.mybatis;

import static org.junit.Assert.*;

import org.junit.Test;

public class DialectTest {

	@Test
	public void db2LimitString() {
		assertEquals("select * from ( select rowdata__.*, rownum rownum__ from ( select * from t ) rowdata__ where rownum <= 30 ) rowpage__ where rownum__ > 20",
				new DB2Dialect().getLimitString("select * from t", 20, 10));
	}

	@Test
	public void oracleLimitString() {
		assertEquals("select * from ( select rowdata__.*, rownum rownum__ from ( select * from t ) rowdata__ where rownum <= 30 ) where rownum__ > 20",
				new OracleDialect().getLimitString("select * from t", 20, 10));
	}
}
