/*
 * Sorts File objects by pathname in descending order by swapping the two arguments of
 * File.compareTo.
 */
package com.mm.logic.utility;

import java.io.File;
import java.util.Comparator;

final class ReverseFileComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareReversed((File) lhs, (File) rhs);
	}

	public int compareReversed(final File lhsFile, final File rhsFile) {
		// For paths "a" and "b", compare(a, b) returns "b".compareTo("a") > 0.
		return rhsFile.compareTo(lhsFile);
	}
}
