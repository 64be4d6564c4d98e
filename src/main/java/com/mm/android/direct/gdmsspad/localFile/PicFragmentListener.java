/*
 * Forwards EditModeListener calls to a LocalFilePicFragment's setEditMode, passing the flag
 * unchanged.
 */
package com.mm.android.direct.gdmsspad.localFile;

class PicFragmentListener implements EditModeListener {
    final LocalFilePicFragment fragment;

    PicFragmentListener(LocalFilePicFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void setEditMode(boolean flag) {
    	fragment.setEditMode(flag);
    }
}
