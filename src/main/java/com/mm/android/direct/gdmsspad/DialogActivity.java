/*
 * Shows a small dialog-style activity whose text, fields and button wiring depend on the integer
 * "type" extra read in onCreate. Types 1 to 7 prefill a name field from an intent extra. Type 5
 * renames an alarm output: the confirm listener calls confirm, which runs validateName and then
 * saveNameIfAvailable against AlarmOutManager. Type 8 hides the name field and shows a password
 * field for a push message. Dismissals hide the soft keyboard first and close the dialog 200 ms
 * later through the handler, and the activity finishes itself whenever it stops.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.mm.device.AlarmOutManager;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.baseClass.BaseFragmentActivity;
import com.mm.widgets.edittext.ClearEditText;

public class DialogActivity extends BaseFragmentActivity implements OnClickListener
{
    private TextView dialogText;
    private Button confirmButton;
    private Button cancelButton;
    private Button singleButton;
    private View twoButtonLayout;
    /**
     * Fetched in onCreate before any listener is attached, so confirm and onClick can use it to
     * hide the keyboard for the tapped view's window.
     */
    InputMethodManager inputMethodManager;
    ClearEditText nameEdit;
    /**
     * Text of the name field right after prefilling; validateName accepts an unchanged name
     * without asking AlarmOutManager. Types 6 to 8 never set it, so it stays null there.
     */
    String originalName;
    Handler handler = new Handler();
    /**
     * Value of the "type" extra, 0 when absent; 0 matches no branch in onCreate, so no button gets
     * a listener.
     */
    private int type;
    
    /**
     * Must run after setContentView, because findViewById only searches the layout that is already
     * set.
     */
    private void initViews()
    {
        dialogText = (TextView) findViewById(R.id.dialog_text);
        nameEdit = (ClearEditText) findViewById(R.id.groupname_edit);
        confirmButton = (Button) findViewById(R.id.group_confirm);
        cancelButton = (Button) findViewById(R.id.group_cancel);
        singleButton = (Button) findViewById(R.id.single_bt);
        twoButtonLayout = findViewById(R.id.two_bt_layout);
    }
    
    /**
     * On a valid name, hides the keyboard and posts DismissWithCodeRunnable after 200 ms. On an
     * invalid name, validateName has already shown a toast and the dialog stays open for another
     * try.
     */
    void confirm(View v, int deviceId, int channelId)
    {
        // Trimming makes an input of only spaces empty, so it gets the "name null" toast rather
        // than the validity check.
        String newName = nameEdit.getText().toString().trim();
        if (validateName(newName, deviceId, channelId))
        {
            // 有这个校验才会跳转
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handler.postDelayed(new DismissWithCodeRunnable(this), 200);
            return;
        }
    }
    
    /**
     * Checks run in order: empty, invalid characters, unchanged or available, otherwise taken.
     * Example: originalName "Out1" and input "Out1" returns true with no rename. Input "Out2" that
     * is free is renamed and returns true. Input "Out2" that is taken shows the "name exist" toast
     * and returns false.
     */
    private boolean validateName(String newName, int deviceId, int channelId)
    {
        boolean result = false;
        if (newName == null || newName.length() == 0)
        {
            UIUtility.showToast(this, R.string.remote_chn_chn_name_null);
        }
        else if (!UIUtility.isValidName(newName))
        {
            UIUtility.showToast(this, R.string.common_name_invalid);
        }
        else if (newName.equals(originalName) || saveNameIfAvailable(newName, deviceId, channelId))
        {
            result = true;
        }
        else
        {
            UIUtility.showToast(this, R.string.common_name_exist);
        }
        return result;
    }
    
    /**
     * Renames only when the manager reports the name free for this device, and returns that
     * availability so validateName can choose the toast. The rename call takes the name first,
     * then the device and the channel.
     */
    private boolean saveNameIfAvailable(String chnName, int deviceId, int channel)
    {
        boolean available = AlarmOutManager.getInstance().isNameAvailable(deviceId, chnName);
        if (available)
        {
            AlarmOutManager.getInstance().renameAlarmOut(chnName, deviceId, channel);
        }
        return available;
    }
    
    /**
     * Acts only on the group_cancel id; for type 5 this activity is the cancel button's listener.
     * Other ids fall through and do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.group_cancel:
        {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handler.postDelayed(new FinishRunnable(this), 200);
            return;
        }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_name);
        type = getIntent().getIntExtra("type", 0);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        if (type == 1 || type == 2)
        {
            // 修改视图名称
            dialogText.setText(R.string.common_name_input);
            String viewname = getIntent().getStringExtra("viewname");
            nameEdit.setText(viewname);
            // Read back from the field so that the value confirm compares against matches the text
            // the user sees.
            originalName = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(viewname))
            {
                // Puts the cursor after the prefilled text; skipped when there is no name, since
                // there is nothing to move past.
                nameEdit.setSelection(viewname.length());
            }
            confirmButton.setOnClickListener(new NameConfirmClickListener(this));
            cancelButton.setOnClickListener(new DelayedFinishClickListener(this));
        }
        else if (type == 3 || type == 4)
        {
            // 编辑组名
            dialogText.setText(R.string.common_name_input);
            String groupname = getIntent().getStringExtra("groupname");
            nameEdit.setText(groupname);
            originalName = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(groupname))
            {
                nameEdit.setSelection(groupname.length());
            }
            confirmButton.setOnClickListener(new GroupNameClickListener(this));
            cancelButton.setOnClickListener(new DelayedCancelClickListener(this));
        }
        else if (type == 5)
        {
            // 更改报警输出名称
            dialogText.setText(R.string.common_name_input);
            int deviceId = getIntent().getIntExtra("deviceId", 0);
            
            int channelId = getIntent().getIntExtra("channelId", 0);
            String name = getIntent().getStringExtra("alarmoutName");
            originalName = name;
            nameEdit.setText(name);
            originalName = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(name))
            {
                nameEdit.setSelection(name.length());
            }
            confirmButton.setOnClickListener(new DialogItemClickListener(this, deviceId, channelId));
            // Cancel is routed to this activity's own onClick, which matches the group_cancel id.
            cancelButton.setOnClickListener(this);
        }
        else if (type == 6 || type == 7)
        {
            dialogText.setText(R.string.common_name_input);
            String name = getIntent().getStringExtra("viewname");
            nameEdit.setText(name);
            if (!TextUtils.isEmpty(name))
            {
                nameEdit.setSelection(name.length());
            }
            // Types 6 and 7 show one button and hide the two-button row; the confirm and cancel
            // listeners are still attached to the hidden buttons.
            singleButton.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
            singleButton.setOnClickListener(new GroupNameSubmitListener(this, name));
            confirmButton.setOnClickListener(new ViewNameSubmitListener(this, name));
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
        else if (type == 8)
        {
            setFinishOnTouchOutside(false);// 点击外部对话框不消失
            
            nameEdit.setVisibility(View.GONE);
            // 收到推送消息后，输入账户密码
            dialogText.setText(R.string.RC_account_enter_password);
            ClearEditText passwordEdit = (ClearEditText) findViewById(R.id.enter_password_edit);
            passwordEdit.setVisibility(View.VISIBLE);
            passwordEdit.setHint(getString(R.string.RC_account_enter_password));
            // MainActivity passes the stored password together with the push msg and pushType, and
            // waits for a result under request code 115.
            String password = getIntent().getStringExtra("password");
            String msg = getIntent().getStringExtra("msg");
            int pushType = getIntent().getIntExtra("pushType", 0);
            confirmButton.setOnClickListener(new PasswordCheckListener(this, passwordEdit, password, msg,
                    pushType));
            cancelButton.setOnClickListener(new NoInputPwdClickListener(this));
        }
    }
    
    /**
     * Leaving the screen closes the dialog. For the type 8 dialog, a finish without RESULT_OK
     * makes MainActivity's onActivityResult exit the app.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        finish();
    }
}
