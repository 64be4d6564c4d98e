/*
 * Background worker that deletes the stored push messages of the selected alarm type and removes
 * related picture folders. It then dismisses the progress dialog, sets the activity result and
 * posts the list refresh to the UI thread.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;

import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.PushMessageStore;
import com.mm.logic.utility.FileUtil2;

class DeleteAllThread extends Thread {
	final DeleteAllConfirmCallback owner;

	DeleteAllThread(DeleteAllConfirmCallback deleteallconfirmcallback) {
		super();
		owner = deleteallconfirmcallback;
	}

	public void run() {
		// The key comes from whichever AlarmType the fragment has selected at the moment the
		// thread runs.
		PushMessageStore.getInstance(owner.owner.fragment.activity).deleteByType(owner.owner.fragment.selectedAlarmType.getKey());
		String pkgName = owner.owner.fragment.activity.getPackageName();
		// The whole pushImage folder is removed only when all types are selected.
		if (owner.owner.fragment.selectedAlarmType.getKey().equals("all"))
			UIUtility.deletePath((new StringBuilder()).append("sdcard/").append(pkgName.substring(pkgName.lastIndexOf("."))).append("/pushImage/").toString());

		// 人脸推送删除图片
		if (owner.owner.fragment.selectedAlarmType.getKey().equals(
				"FaceDetection") || owner.owner.fragment.selectedAlarmType.getKey().equals("all"))
			FileUtil2.deleteDirectory(owner.owner.fragment.currentUser);

		owner.owner.fragment.dismissProgress();
		owner.owner.fragment.activity.setResult(Activity.RESULT_CANCELED, null);
		// List and empty-view updates go through runOnUiThread because this method runs on the
		// worker thread.
		owner.owner.fragment.activity.runOnUiThread(new DeleteAllFinishRunnable(this));
	}
}
