/*
 * Forwards EditModeListener calls to a LocalFileVideoFragment's setEditMode, passing the flag
 * through unchanged.
 */
package com.mm.android.direct.gdmsspad.localFile;

class VideoFragmentListener implements EditModeListener {
    final LocalFileVideoFragment fragment;

    VideoFragmentListener(LocalFileVideoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void setEditMode(boolean flag) {
    	fragment.setEditMode(flag);
    }
}
