/*
 * Binds a name to two PairItem values. All three are set in the constructor and are exposed
 * through getters only, with no setters.
 */
package com.mm.data;

public class NamePair {
	private PairItem first;
	private PairItem second;
	private String name;

	public NamePair(String name, PairItem first, PairItem second) {
		this.name = name;
		this.first = first;
		this.second = second;
	}

	public PairItem getFirst() {
		return first;
	}

	public PairItem getSecond() {
		return second;
	}

	public String getName() {
		return name;
	}
}
