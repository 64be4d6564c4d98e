/*
 * Receives true from LocalFileAdapter when its path list is empty, false otherwise.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

public interface EmptyStateListener {
	public void onEmptyStateChanged(boolean isEmpty);
}
