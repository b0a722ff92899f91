/*
 * MyBatis plugin on StatementHandler.prepare that changes only SELECT statements. It may append an
 * ORDER BY built from map parameters, and when the RowBounds offset is above zero on a db2 or
 * oracle database id, it rewrites the SQL to fetch just the page in the database. The final SQL is
 * written back into delegate.boundSql.sql through a MetaObject before the call proceeds, since the
 * handler fields are not public.
 */
package javautil.mybatis;

import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.executor.statement.BaseStatementHandler;
import org.apache.ibatis.executor.statement.RoutingStatementHandler;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.RowBounds;

/**
 * SQL执行拦截器
 * 
 */
@Intercepts({ @Signature(type = StatementHandler.class, method = "prepare", args = { Connection.class }) })
public class PagingOrderInterceptor implements Interceptor {
	
	/**
	 * (non-Javadoc)
	 * <p>Function：sql拦截执行方法</p>
	 * @see org.apache.ibatis.plugin.Interceptor#intercept(org.apache.ibatis.plugin.Invocation)
	 */
	@Override
	public Object intercept(final Invocation invocation) throws Throwable {
		RoutingStatementHandler routingStatementHandler = (RoutingStatementHandler) invocation.getTarget();
		MetaObject metaStatementHandler = SystemMetaObject.forObject(routingStatementHandler);
		BaseStatementHandler statementHandler = (BaseStatementHandler) metaStatementHandler.getValue("delegate");//获取执行语句辅助类
		MappedStatement mappedStatement = (MappedStatement) metaStatementHandler.getValue("delegate.mappedStatement");//获取语句的描述信息
		
		if(!mappedStatement.getSqlCommandType().equals(SqlCommandType.SELECT)) { //只拦截select操作
			return invocation.proceed();
		}

		RowBounds rowBounds = (RowBounds) metaStatementHandler.getValue("delegate.rowBounds");//获取分页信息
		BoundSql boundSql = statementHandler.getBoundSql();//获取原始语句
		String sql = boundSql.getSql();
		Object param = statementHandler.getParameterHandler().getParameterObject();
		
		//给查询结果加上order by排序
		if(param != null && param instanceof Map){
			Map paramMap = (Map)param;
			// Sorting is added only when autoaddorderby__ is exactly "Y"; a missing sortorder__
			// becomes an empty string.
			if(paramMap.containsKey("autoaddorderby__") && "Y".equals(paramMap.get("autoaddorderby__"))){
				String sortname = paramMap.containsKey("sortname__") ? (String)paramMap.get("sortname__") : null;
				String sortorder = paramMap.containsKey("sortorder__") ? (String)paramMap.get("sortorder__") : "";
				// Whitespace is collapsed before the search, so "select a from t ORDER   BY a"
				// counts as already ordered and nothing is appended.
				if(StringUtils.isNotBlank(sortname) && sql.toLowerCase().replaceAll("\\s+", " ").indexOf(" order by ") == -1){
					//排序字段只能是列名，排序方式只能是 asc 或 desc，其他文本不拼进 SQL
					if(!sortname.matches("\\s*[\\w.]+(\\s*,\\s*[\\w.]+)*\\s*") || (sortorder != null && !sortorder.matches("(?i)\\s*(asc|desc)?\\s*"))){
						throw new IllegalArgumentException("非法的排序参数: " + sortname + " " + sortorder);
					}
					// For example, sortname "t.name" and sortorder "desc" give " order by t.name
					// desc".
					String orderby = new StringBuilder(" order by ").append(sortname).append(" ").append(sortorder!=null ? sortorder : "").toString();
					sql = sql + orderby;
				}
			}
		}
		
		//数据库方言
		if(rowBounds != null && rowBounds.getOffset() > 0){
			Dialect dialect = null; 
			Configuration configuration = mappedStatement.getConfiguration();
			String dbid = configuration.getDatabaseId();
			
			if("db2".equals(dbid)){
				dialect = new DB2Dialect();
			}else if("oracle".equals(dbid)){
				dialect = new OracleDialect();
			}else{
				// Other database ids get no paging rewrite, only the possible ORDER BY change.
				metaStatementHandler.setValue("delegate.boundSql.sql", sql);
				return invocation.proceed();
			}
			
			sql = dialect.getLimitString(sql, rowBounds.getOffset(), rowBounds.getLimit());
	        metaStatementHandler.setValue("delegate.boundSql.sql", sql);
	        metaStatementHandler.setValue("delegate.rowBounds", RowBounds.DEFAULT);
	        // Both handlers are reset to the default bounds, because otherwise MyBatis would skip
	        // offset rows again from the already-paged result, leaving rows 21 to 30 empty after
	        // skipping 20.
	        metaStatementHandler.setValue("delegate.resultSetHandler.rowBounds", RowBounds.DEFAULT);//结果集处理不再跳过offset行
	        
	        return invocation.proceed();
		}
		
        // Written back even without paging so an appended ORDER BY takes effect.
        metaStatementHandler.setValue("delegate.boundSql.sql", sql);
		return invocation.proceed();
	}

	/**
	 * (non-Javadoc)
	 * <p>Function：包装目标对象</p>
	 * @see org.apache.ibatis.plugin.Interceptor#plugin(java.lang.Object)
	 */
	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies the target only when its type matches the @Intercepts signature,
		// here StatementHandler.
		return Plugin.wrap(target, this);
	}

	/**
	 * (non-Javadoc)
	 * <p>Function：设置属性</p>
	 * @see org.apache.ibatis.plugin.Interceptor#setProperties(java.util.Properties)
	 */
	@Override
	public void setProperties(Properties properties) {
	}
}
