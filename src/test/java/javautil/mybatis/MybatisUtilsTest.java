/*
 * Checks MybatisUtils on the in-memory H2 setup. openSession returns the same session to repeated
 * calls on one thread, a different one on another thread, and a fresh one after closeSession. A
 * positive pool-state interval makes it log the pool state.
 */
package javautil.mybatis;

import static org.junit.Assert.*;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.Logger;
import org.junit.Test;

public class MybatisUtilsTest {

	@Test
	public void oneSessionPerThreadUntilClosed() throws Exception {
		MybatisTestSupport.init("h2", 0);
		SqlSession session = MybatisUtils.openSession();
		assertSame(session, MybatisUtils.openSession());
		assertEquals(30, session.selectList("item.list").size());
		final SqlSession[] other = new SqlSession[1];
		Thread t = new Thread(() -> other[0] = MybatisUtils.openSession());
		t.start();
		t.join();
		assertNotSame(session, other[0]);
		MybatisUtils.closeSession();
		SqlSession next = MybatisUtils.openSession();
		assertNotSame(session, next);
		MybatisUtils.closeSession();
	}

	@Test
	public void logsPoolStateAtInterval() throws Exception {
		MybatisTestSupport log = new MybatisTestSupport();
		Logger.getLogger(MybatisUtils.class).addAppender(log);
		try {
			MybatisTestSupport.init("h2", 60);
			// Polls up to 50 times at 100 ms; with interval 60, exactly one message mentioning
			// activeConnections must have arrived by then.
			for (int i = 0; i < 50 && log.messages.isEmpty(); i++)
				Thread.sleep(100);
			assertTrue(log.messages.toString(), log.messages.size() == 1 && log.messages.get(0).contains("activeConnections"));
		} finally {
			Logger.getLogger(MybatisUtils.class).removeAppender(log);
		}
	}
}
