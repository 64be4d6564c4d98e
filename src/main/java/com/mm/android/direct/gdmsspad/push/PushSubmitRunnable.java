/*
 * Worker-thread body started by PushSubmitListener that subscribes a device to push. It obtains a
 * registration id, records in shared preferences that registration is done, logs in and subscribes
 * with the selected key map. On success it replaces the device's stored push items with one record
 * per checked leaf node, then either leaves the screen with event 41 or sets pendingNavigate. A
 * successful login is released at the end.
 */
package com.mm.android.direct.gdmsspad.push;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PushSubmitRunnable implements Runnable {
	final PushSubmitListener outer;
	final HashMap selectedMap;
	PushSubmitRunnable(PushSubmitListener outer, HashMap selectedMap) {
		this.outer = outer;
		this.selectedMap = selectedMap;
	}
	
	@Override
	public void run() {
		// The registration is forced until the "push_update" preference written below marks it as
		// done.
		boolean pushUpdate = !this.outer.fragment.pushUpdate;
		this.outer.fragment.registrationId = PushRegisterManager.getInstance().register(
				this.outer.fragment.activity, pushUpdate);
		// A null id ends the submit here, before any login is made.
		if (this.outer.fragment.registrationId == null) {
			this.outer.fragment.showToast(R.string.push_subscribe_failed);
			this.outer.fragment.hindProgressDialog();
		}
		else {
			Log.d("C2DM", "registration id received");
			SharedPreferences prefs = this.outer.fragment.activity.getSharedPreferences(
					"com.google.android.c2dm", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("push_update", true);
			editor.commit();
			LoginHandle handle = this.outer.fragment.ensureLogin();
			// A zero handle means login failed; only the dialog is hidden, with no subscribe and
			// no release.
			if (handle.handle == 0L) {
				this.outer.fragment.hindProgressDialog();
			}
			else {
				if (PushRegisterManager.getInstance()
						.subscribe(handle.handle, this.outer.fragment.registrationId,
								500654080L, this.selectedMap,
								this.outer.fragment.device.getUid(), PushRegisterManager.getInstance().getPushToken())) {
					// The device's old stored items are deleted before the new ones are inserted,
					// so the store holds exactly the nodes checked now.
					ArrayList<Integer> devices = new ArrayList<Integer>();
					devices.add(Integer.valueOf(this.outer.fragment.deviceId));
					PushRegisterManager.getInstance().unbindDevices(this.outer.fragment.activity,
							devices);
					// delete current push items
					PushItemDao.getInstance().deleteByDeviceId(this.outer.fragment.deviceId);
					// put current push items
					Iterator itor = this.outer.fragment.pushTypes.iterator();
					while (itor.hasNext()) {
						PushTreeNode level1Node = (PushTreeNode) itor.next();
						// Only two node kinds are stored. A level-two node with children
						// contributes each of its checked children. A childless level-two node is
						// stored if it is itself checked. Level-one nodes are never stored.
						for (PushTreeNode level2Node : level1Node.getChildren()) {
							if (level2Node.hasChildren()) {
								for (PushTreeNode level3Node : level2Node.getChildren()) {
									if (level3Node.isChecked()) {
										// Each record expires at the current time plus the same
										// offset passed to subscribe, computed again for each
										// record.
										long expired = System.currentTimeMillis()
												+ 500654080L;
										PushItem item = new PushItem(level3Node.getCode(),
												this.outer.fragment.deviceId,
												this.outer.fragment.device.getUid(),
												level3Node.getText(),
												this.outer.fragment
														.changeDisplayType(this.outer.fragment.selectedPushType),
												expired);
										PushItemDao.getInstance().insert(item);
									}
								}
							}
							else if (level2Node.isChecked()) {
								long expired = System.currentTimeMillis()
										+ 500654080L;
								PushItem item = new PushItem(level2Node.getCode(),
										this.outer.fragment.deviceId,
										this.outer.fragment.device.getUid(),
										level2Node.getText(),
										this.outer.fragment
												.changeDisplayType(this.outer.fragment.selectedPushType),
										expired);
								PushItemDao.getInstance().insert(item);
							}
						}
					}

					// Nothing is shown once the fragment is destroyed. If it is alive but not
					// resumed, pendingNavigate records that navigation was skipped.
					if (!this.outer.fragment.destroyed) {
						this.outer.fragment.showToast(R.string.push_push_success);
						if (this.outer.fragment.isResumed()) {
							this.outer.fragment.getFragmentManager().popBackStack();
							Bundle bundle = new Bundle();
							bundle.putInt("deviceId", this.outer.fragment.deviceId);
							this.outer.fragment.sendToActivity(41, bundle, R.id.main_fragment);
							this.outer.fragment.pendingNavigate = false;
						}
						else {
							this.outer.fragment.pendingNavigate = true;
						}
					}
				}
				else if (!this.outer.fragment.destroyed) {
					this.outer.fragment.showToast(R.string.push_push_failed);
				}
				LoginManager.instance().release(String.valueOf(this.outer.fragment.deviceId));
				this.outer.fragment.hindProgressDialog();
			}
		}
	}
}
