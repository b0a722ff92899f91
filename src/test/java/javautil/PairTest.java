/*
 * Checks that Pair compares and hashes by both fields, so equal pairs also match as HashSet keys.
 * A null field matches only another null, and the no-argument constructor gives two nulls.
 */
package javautil;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class PairTest {

	@Test
	public void equalAndHashedFieldByField() {
		Pair<Long, String> p = new Pair<Long, String>(1L, "a");
		assertTrue(p.equals(new Pair<Long, String>(1L, "a")));
		assertEquals(p.hashCode(), new Pair<Long, String>(1L, "a").hashCode());
		assertFalse(p.equals(new Pair<Long, String>(1L, "b")));
		assertFalse(p.equals(new Pair<Long, String>(2L, "a")));
		assertFalse(p.equals(null));
		assertTrue(new HashSet<Object>(Arrays.asList(p)).contains(new Pair<Long, String>(1L, "a")));
	}

	@Test
	public void nullFieldEqualsOnlyNull() {
		Pair<Long, String> nulls = new Pair<Long, String>();
		assertTrue(nulls.equals(new Pair<Long, String>(null, null)));
		assertEquals(nulls.hashCode(), new Pair<Long, String>(null, null).hashCode());
		assertFalse(nulls.equals(new Pair<Long, String>(1L, null)));
		// A null second field against a non-null one must also be unequal when the first fields
		// match.
		assertFalse(new Pair<Long, String>(1L, null).equals(new Pair<Long, String>(1L, "a")));
	}
}
