/*
 * A centered, content-sized dialog built from a progress layout, with a message line that callers
 * can set.
 */
package com.mm.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

public class ProgressDialog2 extends Dialog {

    private TextView titleView;
    private TextView messageView;

    public ProgressDialog2(Context context) {
        super(context, R.style.myDialogActivity);
        initViews();
    }

    /**
     * The content view is set before the child lookups and the window sizing, so both apply to the
     * inflated layout.
     */
    private void initViews() {
        View contentView = View.inflate(getContext(), R.layout.common_progress_dialog_layout, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_massage);

        // Centers the window and wraps it to its content instead of the theme's default size.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this for chaining, and leaves the text unset if the layout has no message view.
     */
    public ProgressDialog2 setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }
}
