/*
 * Serves as a text field's ActionMode.Callback: the platform starts no action mode when
 * onCreateActionMode returns false, so the other callbacks here have nothing to do.
 */
package com.mm.widgets.edittext;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the copy and paste menu from opening over a password field.
 */
final class PasswordActionModeCallback implements ActionMode.Callback {
    final ClearEditText editText;

    PasswordActionModeCallback(ClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false cancels the mode before any menu is shown.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
