/*
 * Serializable setting with name and value string lists, both starting empty, plus type, index and
 * count integers.
 */
package com.mm.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListConfig implements Serializable {
	public List<String> names = new ArrayList<String>();
	public List<String> values = new ArrayList<String>();
	public int type;
	public int index;
	public int count;
}
