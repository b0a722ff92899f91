package javautil.mybatis;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Loads the test MyBatis config through MybatisUtils on an H2 database in memory, in its Oracle
 * mode, holding the rows 1 to 30 of table item; and collects log4j messages.
 */
public class MybatisTestSupport extends AppenderSkeleton {

	static final String URL = "jdbc:h2:mem:javautil;MODE=Oracle;DB_CLOSE_DELAY=-1";

	public final List<String> messages = new CopyOnWriteArrayList<String>();

	static void init(String databaseId, long logPoolStateInterval) throws Exception {
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		Statement st = conn.createStatement();
		st.execute("create table if not exists item (id int primary key)");
		st.execute("merge into item key (id) select x from system_range(1, 30)");
		conn.close();
		Properties props = new Properties();
		props.setProperty("url", URL);
		props.setProperty("databaseId", databaseId);
		MybatisUtils.initSqlSessionFactory("javautil/mybatis/mybatis-config.xml", props, logPoolStateInterval);
	}

	@Override
	protected void append(LoggingEvent event) {
		messages.add(String.valueOf(event.getMessage()));
	}

	@Override
	public void close() {
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}
}
