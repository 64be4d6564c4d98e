package com.mm.buss.facepush;

/**
 * What the push settings page picks for: event type 0 is the display-type list, 1 the events of
 * the row at position.
 */
public class EventSelection {
	private int eventType;
	private int position;

	public EventSelection(int eventType, int position) {
		select(eventType, position);
	}

	/**
	 * Type and position are always set together, so they never come from two different picks.
	 */
	public void select(int eventType, int position) {
		this.eventType = eventType;
		this.position = position;
	}

	public int getEventType() {
		return eventType;
	}

	public int getPosition() {
		return position;
	}
}
