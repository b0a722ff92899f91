/*
 * Base for database-specific rewrites that wrap a query for paging.
 */
package javautil.mybatis;

public abstract class Dialect {

	public abstract String getLimitString(String sql, int offset, int limit);
}
