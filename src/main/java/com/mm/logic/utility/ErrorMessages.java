/*
 * Maps a numeric login or device error code to a localized message from the app's string
 * resources. A null context gives an empty string. Known codes pick a resource id; a few codes
 * keep the starting login-timeout id; any other code is logged and falls back to the
 * connect-failed message.
 */
package com.mm.logic.utility;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;

public class ErrorMessages {

	public static String getErrorMessage(int errorcode, Context context) {
		String errorMessage = "";
		// Without a context no resource can be resolved, so the caller gets "" and not an
		// exception.
		if (context == null) {
			return errorMessage;
		}
		// Starting value used by the cases below that only break.
		int msgId = R.string.login_timeout;
		switch (errorcode) {
		case -2147483624:
			msgId = R.string.pb_no_record;
			break;
		case -2147483623:
			msgId = R.string.common_msg_no_permission;
			break;
		case -2147483548:
			msgId = R.string.common_msg_pwd_modify_login_error;
			break;
		case -2147483547:
			msgId = R.string.common_msg_pwd_modify_login_error;
			break;
		// These two codes fall through to break and keep the login-timeout id set above.
		case -2147483546:
		case -2147483541:
			break;
		case -2147483545:
			msgId = R.string.login_user_logined;
			break;
		case -2147483544:
			msgId = R.string.login_user_locked;
			break;
		case -2147483543:
			msgId = R.string.login_user_in_black_list;
			break;
		case -2147483542:
			msgId = R.string.login_system_busy;
			break;
		case -2147483540:
			msgId = R.string.common_connect_failed;
			break;
		case -2147483538:
			msgId = R.string.login_out_of_max_con;
			break;
		case -2147483531:
			msgId = R.string.common_msg_pwd_modify_login_error;
			break;
		case -2147483269:
			msgId = R.string.common_msg_no_permission;
			break;
		case 20001:
			msgId = R.string.common_msg_unknow_error;
			break;
		case 20002:
			msgId = R.string.common_msg_dev_not_supported;
			break;
		case 20003:
			msgId = R.string.common_msg_get_cfg_failed;
			break;
		case 20004:
			msgId = R.string.common_msg_save_cfg_failed;
			break;
		case 20005:
			msgId = R.string.remote_no_alarm_out;
			break;
		default:
			// Logs both the full code and its low 16 bits. For example, 20006 logs 20006 twice,
			// because it already fits in 16 bits.
			LogHelper.d("errorcode", "" + errorcode, null);
			LogHelper.d("errorcode", "" + (0xFFFF & errorcode), null);
			msgId = -1;
			break;
		}
		// -1 is the marker the default case sets; it maps to the connect-failed text.
		if (msgId == -1) {
			errorMessage = context.getString(R.string.common_connect_failed);
		} else {
			errorMessage = context.getString(msgId);
		}
		return errorMessage;
	}
}
