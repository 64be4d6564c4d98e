/*
 * Callback that ClearEditText forwards every focus change to, before updating its icon.
 */
package com.mm.widgets.edittext;

import android.view.View;

public interface OnFocusChangedListener {
    void onFocusChanged(View view, boolean hasFocus);
}
