/*
 * Opens push settings for a tapped device: after a fast-click guard it takes the device id from
 * the fragment's item list, shows a wait dialog and queries the device on a background thread,
 * which hides the dialog when done.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final PushListFragment fragment;

    DeviceItemClickListener(PushListFragment pushlistfragment) {
        super();
        fragment = pushlistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // A repeated quick tap on the same view is dropped, so only one query thread starts.
        if(UIUtility.isFastClick(arg1.getId())) {
            return;
        }
    	int deviceId = fragment.items.get(position).getId();
        fragment.showProgressDialog(fragment.getString(R.string.common_msg_wait), false);
        (new DeviceStateQueryThread(this, deviceId)).start();
    }
}
