/*
 * Builds one static SqlSessionFactory from a classpath config file and gives each thread a single
 * reused SqlSession through a ThreadLocal until closeSession closes and clears it.
 * initSqlSessionFactory has to run first, because openSession dereferences the factory. It can
 * also start a background thread that logs the connection pool state at a fixed interval.
 */
package javautil.mybatis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.log4j.Logger;

public class MybatisUtils {
	
	private static Logger logger = Logger.getLogger(MybatisUtils.class);
	private static final ThreadLocal<SqlSession> localSqlSession = new ThreadLocal<SqlSession>();
	private static SqlSessionFactory sqlSessionFactory;

	public static void initSqlSessionFactory(String configFile, Properties props, long logPoolStateInterval) throws IOException{
		InputStream inputStream = Resources.getResourceAsStream(configFile);
		sqlSessionFactory = new SqlSessionFactoryBuilder().build(inputStream, props);
		
		if(logPoolStateInterval > 0 && logger.isInfoEnabled()){
			// The interval is given in seconds and passed on in milliseconds, so 30 becomes 30000;
			// nothing is logged when info logging is off.
			logPoolState(logger, logPoolStateInterval * 1000);
		}
	}

	public static SqlSession openSession() {
		SqlSession sqlSession = localSqlSession.get();
		if (sqlSession == null) {
			// Opened lazily, once per thread; later calls on the same thread return this same
			// session.
			sqlSession = sqlSessionFactory.openSession();
			localSqlSession.set(sqlSession);
		}
		return sqlSession;
	}
	
	public static void closeSession(){
		SqlSession sqlSession = localSqlSession.get();
		if(sqlSession != null){
			sqlSession.close();
			// Cleared after closing so the next openSession on this thread opens a new session
			// instead of returning the closed one.
			localSqlSession.set(null);
		}
	}

	public static SqlSessionFactory getSqlSessionFactory() {
		return sqlSessionFactory;
	}
	
	private static void logPoolState(final Logger logger, final long time){
		final DataSource ds = sqlSessionFactory.getConfiguration().getEnvironment().getDataSource();
		// Only a pooled data source exposes pool state, so for any other data source no thread is
		// started.
		if(!(ds instanceof PooledDataSource)){
			return;
		}
		final PooledDataSource pooledDs = (PooledDataSource) ds;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while(true){
					try {
						logger.info(pooledDs.getPoolState());
						Thread.sleep(time);
					} catch (InterruptedException e) {
						return;
					} catch (Throwable t) {
						logger.error("", t);
					}
				}
			}
		});
		// Daemon, so this endless loop does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}
}
