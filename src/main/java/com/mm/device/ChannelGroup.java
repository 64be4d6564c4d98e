/*
 * Holds a group name and a channel map keyed by integer, which a LinkedHashMap keeps in insertion
 * order.
 */
package com.mm.device;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelGroup {
	private String name;
	private Map<Integer, String> channelMap;

	{
		channelMap = new LinkedHashMap<Integer, String>();
	}

	public String getName() {
		return name;
	}

	public Map<Integer, String> getChannelMap() {
		return channelMap;
	}
}
