/*
 * An EditText with a clear icon in its right compound-drawable slot; releasing a touch over the
 * icon empties the field. The icon is shown only while the field has focus and holds text.
 * onFocusChange and onTextChanged both decide the icon's visibility and pass it to
 * setClearIconVisible, which changes the drawables only when the request differs from
 * clearIconShown. The view is its own focus listener, so outside code receives focus changes
 * through setOnFocusChangeEXListener. Fields with input type 129 also lose long click and get a
 * custom selection action-mode callback.
 */
package com.mm.widgets.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.direct.VideoViewHD.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener {
    /**
     * Last focus state reported to onFocusChange; onTextChanged only touches the icon while this
     * is true.
     */
    private boolean hasFocus;
    private OnFocusChangedListener focusChangeListener;
    private Drawable clearIconDrawable;
    /**
     * Starts true so that the setClearIconVisible(false) call in initView passes the change check
     * and actually strips the icon.
     */
    private boolean clearIconShown = true;

    public ClearEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initView();
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right-hand drawable, so an icon set in the layout
        // is used; otherwise the bundled delete icon is loaded.
        this.clearIconDrawable = this.getCompoundDrawables()[2];
        if(this.clearIconDrawable == null) {
            this.clearIconDrawable = this.getResources().getDrawable(R.drawable.clear_edittext_delete_n);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size; without this the icon would have empty bounds.
        this.clearIconDrawable.setBounds(0, 0, this.clearIconDrawable.getIntrinsicWidth(), this.clearIconDrawable.getIntrinsicHeight());
        this.setClearIconVisible(false);
        this.setOnFocusChangeListener(this);
        // password input: no long click, no copy/paste selection menu
        if(this.getInputType() == 129) {
            this.setLongClickable(false);
            this.setImeOptions(0x10000000);
            this.setCustomSelectionActionModeCallback(new PasswordActionModeCallback(this));
        }

    }

    private void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = null;
        // Repeated requests for the same state return at once, so frequent text changes do not
        // keep resetting the drawables.
        if(this.clearIconShown != visible) {
            this.clearIconShown = visible;
            // Clears any error, whose indicator would otherwise share the right-hand slot with the
            // icon.
            this.setError(null);
            this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]);
            if(visible) {
                rightDrawable = this.clearIconDrawable;
            }

            this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], rightDrawable, this.getCompoundDrawables()[3]);
        }

    }

    /**
     * Forwards the event to the outside listener first, then shows the icon only when focused with
     * non-empty text; losing focus always hides it.
     */
    @Override
    public void onFocusChange(View view, boolean focused) {
        boolean visible = false;
        if(this.focusChangeListener != null) {
            this.focusChangeListener.onFocusChanged(view, focused);
        }

        this.hasFocus = focused;
        if(focused) {
            if(this.getText().length() > 0) {
                visible = true;
            }

            this.setClearIconVisible(visible);
        }
        else {
            this.setClearIconVisible(false);
        }

    }

    /**
     * Typing into an empty focused field shows the icon, and deleting the last character hides it.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if(this.hasFocus) {
            boolean visible = text.length() > 0 ? true : false;
            this.setClearIconVisible(visible);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the band between the right padding and the end of the right drawable.
        // Example: width 300, paddingRight 10 and totalPaddingRight 50 make a release at x between
        // 250 and 290 clear the text.
        if(event.getAction() == 1 && this.getCompoundDrawables()[2] != null) {
            // touch released on the clear icon area
            boolean onClearIcon = event.getX() > ((float)(this.getWidth() - this.getTotalPaddingRight())) && event.getX() < ((float)(this.getWidth() - this.getPaddingRight())) ? true : false;
            if(onClearIcon) {
                // Emptying the text runs onTextChanged, which hides the icon while the field is
                // focused; the event still goes on to super afterwards.
                this.setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Use this instead of setOnFocusChangeListener: that call would replace the view's own
     * listener and stop the icon from following focus.
     */
    public void setOnFocusChangeEXListener(OnFocusChangedListener listener) {
        this.focusChangeListener = listener;
    }
}
