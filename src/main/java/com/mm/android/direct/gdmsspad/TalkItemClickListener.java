/*
 * Tapping a device in the talk list returns that device's id as the talkId extra with RESULT_OK
 * and finishes the activity. If the tapped device's id equals the activity's current talkId, it
 * only shows the already-open message and the screen stays open.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;

class TalkItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceTalkActivity activity;

	TalkItemClickListener(DeviceTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
        int talkId = activity.devices.get(position).getId();
        if (talkId == activity.talkId) {
            activity.showMessage(R.string.preview_talk_already_opend);
        } else {
            intent.putExtra("talkId", talkId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
	}

}
