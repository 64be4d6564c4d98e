/*
 * Builds and sends the device account initialisation request for InitPwdFragment. It copies the
 * discovered device's init status, reset way and MAC into a NetSDK request, adds the new password,
 * the fixed user name "admin" and an optional contact, and calls InitDevAccount. The result goes
 * to the fragment's handler: message 11 on success, or message 12 with an error code as its
 * object.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;

final class AccountInitTask implements Runnable {
	final String contact;
	final InitPwdFragment fragment;
	final String password;

	AccountInitTask(InitPwdFragment initPwdFragment,
			String newPassword, String contactInfo) {
		this.fragment = initPwdFragment;
		this.password = newPassword;
		this.contact = contactInfo;
	}

	@Override
	public void run() {
		// Without device info from discovery, no request is built and message 12 carries -404
		// instead of an SDK error.
		if (fragment.deviceNetInfo != null) {
			NET_IN_INIT_DEVICE_ACCOUNT param = new NET_IN_INIT_DEVICE_ACCOUNT();
			param.byInitStatus = fragment.deviceNetInfo.byInitStatus;
			param.byPwdResetWay = fragment.deviceNetInfo.byPwdResetWay;
			System.arraycopy(fragment.deviceNetInfo.szMac, 0, param.szMac, 0,
					fragment.deviceNetInfo.szMac.length);
			System.arraycopy(password.getBytes(), 0, param.szPwd, 0,
					password.getBytes().length);
			System.arraycopy("admin".getBytes(), 0, param.szUserName, 0,
					"admin".getBytes().length);
			// An empty contact leaves both the mail and phone fields untouched. emailMode 1
			// selects mail; any other value selects the phone field.
			if (contact.length() != 0) {
				if (fragment.emailMode == 1) {
					System.arraycopy(contact.getBytes(), 0, param.szMail, 0,
							contact.getBytes().length);
				} else {
					System.arraycopy(contact.getBytes(), 0, param.szCellPhone,
							0, contact.getBytes().length);
				}
			}

			NET_OUT_INIT_DEVICE_ACCOUNT result = new NET_OUT_INIT_DEVICE_ACCOUNT();

			if (INetSDK.InitDevAccount(param, result, 5000, null)) {
				fragment.mHandler.obtainMessage(11).sendToTarget();
			} else {
				// The SDK's last error is boxed into the message object so the handler can show
				// why the call failed.
				Message msg = fragment.mHandler.obtainMessage(12,
						INetSDK.GetLastError());
				fragment.mHandler.sendMessage(msg);
			}
		} else {
			Message msg = fragment.mHandler.obtainMessage(12, -404);
			fragment.mHandler.sendMessage(msg);
		}

	}
}
