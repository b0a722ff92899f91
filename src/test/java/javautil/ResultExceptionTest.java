/*
 * Checks that findResultException follows the cause chain to its last link and returns it only
 * when that link is a ResultException. Checks that formatMsg reports the deepest cause's message,
 * or its class name when that message is null.
 */
package javautil;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResultExceptionTest {

	@Test
	public void findsResultExceptionAtRoot() {
		ResultException root = new ResultException("E01", "失败");
		ResultException found = ResultException.findResultException(new RuntimeException(new IllegalStateException(root)));
		assertSame(root, found);
		assertEquals("E01", found.getCode());
		assertSame(root, ResultException.findResultException(root));
		// A ResultException on top of a chain whose root is something else is not returned.
		assertNull(ResultException.findResultException(new ResultException("x").initCause(new RuntimeException())));
		assertNull(ResultException.findResultException(new RuntimeException()));
	}

	@Test
	public void formatMsgGivesRootMessageOrText() {
		assertEquals("inner", ThrowableUtils.formatMsg(new RuntimeException("outer", new IllegalStateException("inner"))));
		assertEquals("java.lang.IllegalStateException", ThrowableUtils.formatMsg(new RuntimeException("outer", new IllegalStateException())));
	}
}
