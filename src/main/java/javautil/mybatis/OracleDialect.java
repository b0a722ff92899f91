package javautil.mybatis;

/**
 * Dialect that handles the syntax variations of Oracle.
 * 
 */
public class OracleDialect extends Dialect {
	
	/**
	 * (non-Javadoc)
	 * <p>Function：分页拦截sql调用</p>
	 * @see javautil.mybatis.Dialect#getLimitString(java.lang.String, int, int)
	 */
    @Override
	public String getLimitString( String sql, int offset, int limit ) {
        // rownum 只能在内层编号并截取前 offset + limit 行，外层再去掉前 offset 行
        StringBuilder pagingSelect = new StringBuilder( sql.length() + 150 );
        pagingSelect.append("select * from ( select rowdata__.*, rownum rownum__ from ( ");
        pagingSelect.append( sql );
        pagingSelect.append( " ) rowdata__ where rownum <= " );
        pagingSelect.append( offset + limit );
        pagingSelect.append( " ) where rownum__ > " );
        pagingSelect.append( offset );
        return pagingSelect.toString();
    }
}
