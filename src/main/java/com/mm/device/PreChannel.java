/*
 * Holds a split count and a list of channel ids for the prechannels table.
 */
package com.mm.device;

import java.util.ArrayList;
import java.util.List;

public class PreChannel {

	private int split;

	private List<Integer> channels = new ArrayList<Integer>();

	public int getSplit() {
		return split;
	}
	public void setSplit(int split) {
		this.split = split;
	}

	public void setChannels(List<Integer> channels) {
		this.channels = channels;
	}

	/**
	 * Joins channel ids with commas and no trailing separator, so [3, 5, 8] gives "3,5,8"; an
	 * empty list gives "".
	 */
	public String toMemoryString() {
		StringBuffer sb = new StringBuffer();
		int size = channels.size();
		for (int i = 0; i < size; i++) {
			sb.append(channels.get(i));
			if (i < size - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

}
