/*
 * Back key handler for EMapFragment: while the adapter is in edit mode it leaves edit mode and
 * returns true to consume the key, otherwise it returns false for default handling.
 */
package com.mm.android.direct.gdmsspad.emap;

import com.mm.common.baseClass.BaseFragment;

class EMapBackKeyListener implements BaseFragment.onKeyDownLister {

    EMapBackKeyListener(final EMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (this.fragment.adapter.isEditMode()) {
            this.fragment.toggleEditMode();
            result = true;
        }
        return result;
    }

    final EMapFragment fragment;

}
