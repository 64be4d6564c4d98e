/*
 * Callback with one method that receives the new edit-mode flag.
 */
package com.mm.android.direct.gdmsspad.localFile;

public interface EditModeListener {
	public void setEditMode(boolean edit);
}
