/*
 * Holds the lists that describe one tree of list rows. These are the root rows, the top-level
 * rows, every row flattened in display order, and the children of each root.
 */
package com.mm.android.direct.gdmsspad.list;

import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

public class ChannelGroups {
	
	public ArrayList<ListElement> rootItems;
	public ArrayList<ListElement> topLevelItems;
	public ArrayList<ListElement> flatItems;
	/**
	 * The load methods of ChannelListController add one child list per root, so childItems.get(i)
	 * holds the children of rootItems.get(i).
	 */
	public ArrayList<ArrayList<ListElement>> childItems;
	
	public ChannelGroups() {
		rootItems = new ArrayList<ListElement>();
		topLevelItems = new ArrayList<ListElement>();
		flatItems = new ArrayList<ListElement>();
		childItems = new ArrayList<ArrayList<ListElement>>();
	}
	
	/**
	 * Empties the lists in place, so anyone holding these list objects sees them empty too.
	 */
	public void clearAll() {
		rootItems.clear();
		topLevelItems.clear();
		flatItems.clear();
		childItems.clear();
	}
	
}
