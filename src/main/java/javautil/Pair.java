/*
 * Holds two public, mutable values of independent types and gives them value semantics: equals
 * compares both slots, treating null as equal only to null, and hashCode combines the slots the
 * same way. Pairs can therefore serve as map keys, as long as neither slot changes while the pair
 * is stored.
 */
package javautil;

import java.io.Serializable;

/**
 * 用于存放一个匹配对
 * 
 * @MobilePackProcess
 * 
 */
public class Pair<firstT, secondT> implements Serializable
{
	public firstT first;
	public secondT second;

	public Pair() {
		first = null;
		second = null;
	}

	public Pair(firstT first, secondT second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public String toString() {
		return first + ":" + second;
	}

	/**
	 * 分别比较first和second是否相等
	 * 
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj) {
		// Only the runtime class is checked, so pairs with different type arguments but equal
		// values compare equal.
		if (!(obj instanceof Pair))
			return false;
		Pair<?, ?> o = (Pair<?, ?>) obj;
		boolean resultFirst = first != null ? first.equals(o.first) : o.first == null;
		boolean resultSecond = second != null ? second.equals(o.second) : o.second == null;
		if (resultFirst && resultSecond)
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// Example: a null first and a second hashing to 5 give 1*31+0=31, then 31*31+5=966.
		hash = hash * 31 + (first == null ? 0 : (first.hashCode()));
		hash = hash * 31 + (second == null ? 0 : (second.hashCode()));
		return hash;
	}

	public static void main(String[] args) {
		Pair<Long, String> p1 = new Pair<Long, String>(1L, "bbb");
		Pair<Long, String> p2 = new Pair<Long, String>(1L, "bbb");
		System.out.println("equals: " + p1.equals(p2));
	}

	public firstT getFirst() {
		return first;
	}

	public secondT getSecond() {
		return second;
	}

	public void setFirst(firstT first) {
		this.first = first;
	}

	public void setSecond(secondT second) {
		this.second = second;
	}

}
