/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

class Placeholder {
}
