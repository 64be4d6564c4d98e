/*
 * Builds a dialog from common_alert_dialog_layout with a title, a message, a list and two text
 * buttons, configured through chained setters that each return the dialog. Each setter makes its
 * view visible and loads its text from a string resource id. The button setters store a
 * DialogButtonListener in package-private fields and attach CancelClickListener or
 * ConfirmClickListener, which read those fields on click and then dismiss the dialog.
 */
package com.mm.android.direct.gdmsspad.widget.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

public class CommonAlertDialog extends Dialog {

	private View contentLayout;
	private TextView titleView, messageView;
	private ListView listView;
	/**
	 * Package-private so the click helpers can report the clicked button's view id.
	 */
	TextView confirmButton, cancelButton;

	public CommonAlertDialog(Context context, int style) {
		super(context, style);
		initViews();
	}

	private void initViews() {
		View view = View.inflate(getContext(), R.layout.common_alert_dialog_layout, null);
		contentLayout = view.findViewById(R.id.content_layout);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		messageView = (TextView) view.findViewById(R.id.dialog_msg);
		confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
		cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
		listView = (ListView) view.findViewById(R.id.dialog_list);
		// The content is set in the constructor, so every setter can run before show().
		setContentView(view);
		
	}

	public CommonAlertDialog setTitleText(int title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(this.getContext().getString(title));
		return this;
	}
	
	public CommonAlertDialog setCancelButton(int text, DialogButtonListener listener) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(this.getContext().getString(text));
		this.cancelListener = listener;
		cancelButton.setOnClickListener(new CancelClickListener(this));
		return this;
	}
	
	DialogButtonListener confirmListener, cancelListener;

	/**
	 * Controls whether the back key dismisses the dialog; button clicks dismiss it regardless.
	 */
	public CommonAlertDialog allowCancel(boolean canCancel){
		super.setCancelable(canCancel);
		return this;
	}
	
	public CommonAlertDialog setMessageText(int text) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(this.getContext().getString(text));
		return this;
	}
	
	public CommonAlertDialog setConfirmButton(int text, DialogButtonListener listener) {
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(this.getContext().getString(text));
		this.confirmListener = listener;
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		return this;
	}
}
