/*
 * Builds a themed alert dialog from one inflated layout, revealing the title, message, buttons or
 * list through chained setters. The button setters store a DialogCallback in package fields, which
 * the click-listener classes read before dismissing the dialog. setItems swaps the content area
 * for a list whose clicks report the row position.
 */
package com.mm.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

public class CommonAlertDialog extends Dialog {

    /**
     * Read by ConfirmClickListener, CancelClickListener and ItemClickListener; when a callback is
     * null, the click only dismisses.
     */
    DialogCallback confirmListener;
    DialogCallback cancelListener;
    DialogCallback itemListener;

    private TextView titleView;
    private TextView messageView;
    TextView confirmButton;
    private View contentLayout;
    TextView cancelButton;
    private ListView dialogList;

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    /**
     * Views are looked up once here; every setter relies on these ids existing in the layout.
     */
    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.common_alert_dialog_layout, null);
        contentLayout = rootView.findViewById(R.id.content_layout);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        messageView = (TextView) rootView.findViewById(R.id.dialog_msg);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm_btn);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_btn);
        dialogList = (ListView) rootView.findViewById(R.id.dialog_list);
        setContentView(rootView);
    }

    public CommonAlertDialog setTitleRes(int res) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getContext().getString(res));
        return this;
    }

    public CommonAlertDialog setCancelButton(int res, DialogCallback callback) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(getContext().getString(res));
        cancelListener = callback;
        cancelButton.setOnClickListener(new CancelClickListener(this));
        return this;
    }

    public CommonAlertDialog setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * false stops both the back key and outside touches from closing the dialog.
     */
    public CommonAlertDialog setDialogCancelable(boolean canCancelable) {
        super.setCancelable(canCancelable);
        return this;
    }

    /**
     * Hides the content layout and shows the list instead; each row click passes its position as
     * which.
     */
    public CommonAlertDialog setItems(String[] items, final DialogCallback callback) {
        contentLayout.setVisibility(View.GONE);
        dialogList.setVisibility(View.VISIBLE);

        itemListener = callback;
        ItemAdapter adapter = new ItemAdapter(this, getContext(), items);
        dialogList.setAdapter(adapter);
        dialogList.setOnItemClickListener(new ItemClickListener(this));
        return this;
    }

    public CommonAlertDialog setMessageRes(int resId) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(getContext().getString(resId));
        return this;
    }

    /**
     * Calling this again replaces both the label and the callback.
     */
    public CommonAlertDialog setConfirmButton(int res, DialogCallback callback) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getContext().getString(res));
        confirmListener = callback;
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        return this;
    }
}
