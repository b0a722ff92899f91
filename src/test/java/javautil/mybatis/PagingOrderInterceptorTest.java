/*
 * Checks the paging and ordering interceptor with real queries on the 30-row item table. With
 * databaseId oracle or db2, a non-zero offset becomes dialect SQL filtered by rownum, while other
 * databases and offset 0 are left to MyBatis. When autoaddorderby__ is Y, an order by built from
 * sortname__ and sortorder__ is added unless the statement already has one. Bad names or
 * directions are rejected.
 */
package javautil.mybatis;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PagingOrderInterceptorTest {

	/**
	 * Collects the item logger's messages, which include the SQL logged for each prepared
	 * statement.
	 */
	private final MybatisTestSupport sqlLog = new MybatisTestSupport();

	@Before
	public void captureSql() {
		Logger.getLogger("item").addAppender(sqlLog);
	}

	@After
	public void stopCapture() {
		Logger.getLogger("item").removeAppender(sqlLog);
	}

	/** 每次查询使用新的会话，避免一级缓存 */
	private static List<Object> select(String id, Map<String, Object> param, RowBounds rowBounds) {
		try {
			return MybatisUtils.openSession().selectList(id, param, rowBounds);
		} finally {
			MybatisUtils.closeSession();
		}
	}

	private static Map<String, Object> order(String sortname, String sortorder) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("autoaddorderby__", "Y");
		param.put("sortname__", sortname);
		param.put("sortorder__", sortorder);
		return param;
	}

	/**
	 * Scans from the newest message back to the last Preparing line, which holds the latest
	 * statement's SQL.
	 */
	private String lastSql() {
		for (int i = sqlLog.messages.size() - 1; i >= 0; i--)
			if (sqlLog.messages.get(i).contains("Preparing:"))
				return sqlLog.messages.get(i);
		return null;
	}

	@Test
	public void oraclePagesThroughDialect() throws Exception {
		MybatisTestSupport.init("oracle", 0);
		// Offset 10 and limit 5 give ids 11 to 15, and the logged SQL must carry the dialect's
		// rownum__ > 10 filter.
		assertEquals(Arrays.asList(11, 12, 13, 14, 15), select("item.listOrdered", null, new RowBounds(10, 5)));
		assertTrue(lastSql(), lastSql().contains("rownum__ > 10"));
		// The order by is added inside the paged query, so descending order skips 30 to 21 and
		// returns 20 down to 16.
		assertEquals(Arrays.asList(20, 19, 18, 17, 16), select("item.list", order("id", "desc"), new RowBounds(10, 5)));
		// Offset 27 with limit 5 runs past the 30 rows, so only the last three come back.
		assertEquals(Arrays.asList(28, 29, 30), select("item.listOrdered", null, new RowBounds(27, 5)));

		// offset 为 0 时交给 MyBatis 自己截取
		assertEquals(Arrays.asList(1, 2, 3), select("item.listOrdered", null, new RowBounds(0, 3)));
		// No rownum in the SQL shows the dialect was not used.
		assertFalse(lastSql(), lastSql().contains("rownum"));
	}

	@Test
	public void db2PagesThroughDialect() throws Exception {
		MybatisTestSupport.init("db2", 0);
		assertEquals(Arrays.asList(11, 12, 13, 14, 15), select("item.listOrdered", null, new RowBounds(10, 5)));
	}

	@Test
	public void otherDatabasePagesThroughMybatis() throws Exception {
		MybatisTestSupport.init("h2", 0);
		assertEquals(Arrays.asList(11, 12, 13, 14, 15), select("item.listOrdered", null, new RowBounds(10, 5)));
		assertFalse(lastSql(), lastSql().contains("rownum"));
	}

	@Test
	public void addsOrderByOnlyWhenAskedAndMissing() throws Exception {
		MybatisTestSupport.init("h2", 0);
		assertEquals(Integer.valueOf(30), select("item.list", order("id", "desc"), RowBounds.DEFAULT).get(0));
		assertTrue(lastSql(), lastSql().contains("select id from item order by id desc"));
		// A null sortorder__ leaves the direction empty, so the SQL ends in "order by id " and the
		// default ascending order puts 1 first.
		assertEquals(Integer.valueOf(1), select("item.list", order("id", null), RowBounds.DEFAULT).get(0));
		assertTrue(lastSql(), lastSql().contains("select id from item order by id "));

		// A blank sortname__ adds no order by at all.
		select("item.list", order(" ", "desc"), RowBounds.DEFAULT);
		assertFalse(lastSql(), lastSql().contains("order by"));
		Map<String, Object> notAsked = order("id", "desc");
		notAsked.put("autoaddorderby__", "N");
		select("item.list", notAsked, RowBounds.DEFAULT);
		assertFalse(lastSql(), lastSql().contains("order by"));
		// item.listOrdered already has its own order by, so none is added and desc never reaches
		// the SQL.
		assertEquals(Integer.valueOf(1), select("item.listOrdered", order("id", "desc"), RowBounds.DEFAULT).get(0));
		assertFalse(lastSql(), lastSql().contains("desc"));

		// 排序字段只能是列名，排序方式只能是 asc 或 desc
		for (Map<String, Object> bad : Arrays.asList(order("id desc", null), order("id", "down"))) {
			try {
				select("item.list", bad, RowBounds.DEFAULT);
				fail();
			} catch (PersistenceException e) {
				// The rejection surfaces as a PersistenceException whose cause is an
				// IllegalArgumentException.
				assertTrue(e.toString(), e.getCause() instanceof IllegalArgumentException);
			}
		}
	}
}
