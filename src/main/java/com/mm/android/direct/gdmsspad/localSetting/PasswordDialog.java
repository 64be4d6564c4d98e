/*
 * Dialog with a title, up to two password fields and cancel and confirm buttons. Callers set the
 * title, hints and field visibility, then a ConfirmListener that runs on confirm. The dialog does
 * not close itself on confirm. Cancel clears both fields and dismisses, and the dialog's own
 * dismiss listener clears them again.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.widgets.edittext.ClearEditText;

public class PasswordDialog extends Dialog implements DialogInterface.OnDismissListener,
        View.OnClickListener {
    private TextView titleText;
    private ClearEditText firstEdit, secondEdit;
    private View cancelBtn, confirmBtn;

    private ConfirmListener confirmListener;

    public PasswordDialog(Context context, int style) {
        super(context, style);
        initViews();
    }

    /**
     * The views are built in the constructor, so the setters below take effect even before show().
     */
    private void initViews() {
        View contentView = View.inflate(getContext(),
                R.layout.localsetting_password_layout, null);
        titleText = (TextView) contentView.findViewById(R.id.dialog_title);
        firstEdit = (ClearEditText) contentView.findViewById(R.id.first_edit);
        secondEdit = (ClearEditText) contentView.findViewById(R.id.second_edit);

        cancelBtn = contentView.findViewById(R.id.cancel_btn);
        confirmBtn = contentView.findViewById(R.id.confirm_btn);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        setContentView(contentView);
        // The dialog registers itself as dismiss listener. A later setOnDismissListener call
        // replaces it, as PasswordProtectionFragment does.
        setOnDismissListener(this);
    }

    /**
     * Returns the first field's text with surrounding whitespace trimmed, or null if the field is
     * absent.
     */
    public String getFirstPassword() {
        return firstEdit == null ? null : firstEdit.getText().toString().trim();
    }

    public void setFirstVisibility(int visibility) {
        if (firstEdit != null) {
            firstEdit.setVisibility(visibility);
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setFirstHint(String hint) {
        if (firstEdit != null) {
            firstEdit.setHint(hint);
        }
    }

    public String getSecondPassword() {
        return secondEdit == null ? null : secondEdit.getText().toString()
                .trim();
    }

    public void setSecondVisibility(int visibility) {
        if (secondEdit != null) {
            secondEdit.setVisibility(visibility);
        }
    }

    public void setSecondHint(String hint) {
        if (secondEdit != null) {
            secondEdit.setHint(hint);
        }
    }

    /**
     * Empties both fields so a reopened dialog starts blank.
     */
    public void clearInputs() {
        if (firstEdit != null) {
            firstEdit.setText("");
        }
        if (secondEdit != null) {
            secondEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            clearInputs();
            dismiss();
            break;
        case R.id.confirm_btn:
            // Confirm only calls the listener; reading the fields and closing the dialog happen
            // only if the listener does them.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        clearInputs();
    }

    /**
     * Writes the title into the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
