/*
 * Sorting with this comparator puts the largest pixel area first, using each name's first size
 * from ResolutionTable.
 */
package com.mm.buss.encode;

import java.util.Comparator;

// Orders resolution names by pixel area, largest first
public class ResolutionComparator implements Comparator<Object> {

	@Override
	public int compare(Object str1, Object str2) {
		// Names must be table names or "width*height" text, or parsing throws.
		int firstRes[] = ResolutionTable.parseResolution((String)str1, 0);
		int secondRes[] = ResolutionTable.parseResolution((String)str2, 0);
		
		int a = firstRes[0] * firstRes[1];
		int b = secondRes[0] * secondRes[1];
		
		if (a > b) {
			return -1;
		}
		else if (a == b) {
			return 0;
		}
		else {
			return 1;
		}
	}

}
