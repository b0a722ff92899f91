/*
 * Turns a select into a paged query for DB2 by nesting it in two subqueries: the inner one numbers
 * rows and keeps those up to offset plus limit, and the outer one drops the first offset rows. The
 * main method prints the rewritten text for a few sample statements.
 */
package javautil.mybatis;

/**
 * Dialect that handles the syntax variations of DB2.
 * 
 */
public class DB2Dialect extends Dialect {
	
	/**
	 * (non-Javadoc)
	 * <p>Function：分页拦截sql调用</p>
	 * @see javautil.mybatis.Dialect#getLimitString(java.lang.String, int, int)
	 */
    @Override
	public String getLimitString( String sql, int offset, int limit ) {
        StringBuilder pagingSelect = new StringBuilder( sql.length() + 100 );
        // rownum 在内层编号，外层再去掉前 offset 行
        pagingSelect.append("select * from ( select rowdata__.*, rownum rownum__ from ( ");
        pagingSelect.append( sql );
        pagingSelect.append( " ) rowdata__ where rownum <= " );
        // Upper bound of the page, for example offset 20 and limit 10 keep rows 1 to 30 here and
        // the outer filter then leaves rows 21 to 30.
        pagingSelect.append( offset + limit );
        pagingSelect.append( " ) rowpage__ where rownum__ > " );
        pagingSelect.append( offset );
        return pagingSelect.toString();
    }
	
    public static void main(String[] args) {
    	System.out.println(new DB2Dialect().getLimitString("/*foo*/ select * from sys_widget", 0, 20));
    	System.out.println(new DB2Dialect().getLimitString("/*foo*/ select distinct * from sys_widget", 0, 20));
    	System.out.println(new DB2Dialect().getLimitString("/*foo*/ select * from sys_widget foo order by foo.bar, foo.baz", 0, 20));
    	System.out.println(new DB2Dialect().getLimitString("/*foo*/ select distinct * from sys_widget foo order by foo.name, foo.id", 0, 20));
    }
}
