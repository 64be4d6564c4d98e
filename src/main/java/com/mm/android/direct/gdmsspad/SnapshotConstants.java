/*
 * Snapshot folder under external storage and processor count, both computed once when the
 * interface initializes.
 */
package com.mm.android.direct.gdmsspad;

import android.os.Environment;

public interface SnapshotConstants {
	String snapshotDir = Environment.getExternalStorageDirectory().getPath() + "/snapshot/";
	int processorCount = Runtime.getRuntime().availableProcessors();
}
