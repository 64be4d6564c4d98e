/*
 * Receives the checked channel ids from a list fragment running in mode 4.
 */
package com.mm.android.direct.gdmsspad.list;

import java.util.ArrayList;

public interface ChannelSelectionListener {
	public void onChannelsChosen(ArrayList<Integer> selected);
}
