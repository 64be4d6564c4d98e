/*
 * Hosts the add-device flow. onCreate shows an AddDeviceTypeFragment in the right_fragment
 * container. After that, fragments report events through handleFragmentEvent, where known codes
 * finish the activity, show a toast or progress dialog, return a result, or freeze and unfreeze
 * the screen. Any other code is wrapped in a Message and forwarded to the fragment currently in
 * right_fragment.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.BaseFragmentActivity;
import com.mm.common.baseClass.IEventHandler;

public class AddDeviceActivity extends BaseFragmentActivity implements IEventHandler {

    /**
     * Overlay brought in front of the content while frozen. It is looked up in onCreate, so freeze
     * events must come after that.
     */
    private View     freezeView;

    /**
     * True between events 1006 and 1007. onKeyDown checks it to ignore the back key.
     */
    public boolean   frozen     = false;

    private void showDeviceTypeFragment() {
        Fragment fragment = new AddDeviceTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("titleTheme", 2);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.right_fragment, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void handleFragmentEvent(int eventType, Bundle data, int reserved) {

        switch (eventType) {
            case 8:
                this.finish();
                break;
            case 2:
                String toastText = data.getString("str");
                showToast(toastText);
                break;
            case 3:
                String text = data.getString("str");
                Boolean isCancel = (Boolean) data.getBoolean("cancelable", false);
                showProgressDialog(text, isCancel);
                break;
            case 4:
                hideProgressDialog();
                break;
            // Event 5 copies the whole event bundle into the result intent and returns code 110.
            // Event 27 returns code 111 with no data.
            case 5:
                Intent intent = new Intent();
                intent.putExtras(data);
                setResult(110, intent);
                finish();
                break;
            case 27:
                setResult(111, null);
                finish();
                break;
            case 1006:
                frozen = true;
                freezeView.setVisibility(View.VISIBLE);
                freezeView.bringToFront();
                // While frozen, touches outside the window don't finish the activity. Unfreezing
                // turns that back on.
                setFinishOnTouchOutside(false);
                break;
            case 1007:
                frozen = false;
                freezeView.setVisibility(View.GONE);
                setFinishOnTouchOutside(true);
                break;
            default:
                BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.right_fragment);

                Message msg = new Message();
                msg.what = eventType;
                msg.setData(data);
                currentFragment.handleMessege(msg);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manager_common_frame_layout);
        // Outside touches start disabled, and only event 1007 enables them.
        setFinishOnTouchOutside(false);
        freezeView = findViewById(R.id.freeze_view);
        showDeviceTypeFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key. Only back has an effect, and only when the activity
        // is not frozen.
        if (!frozen && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

}
