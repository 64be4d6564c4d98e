/*
 * Turns numeric error codes into localized message strings from the app's resources.
 * getErrorMessage maps connection, login, permission and configuration codes to string IDs, and
 * uses the connection-failed text for any code it does not know. getTalkErrorMessage does the same
 * for talk errors, with a talk-failed default.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;

public class ErrorMessages 
{
	public static String getErrorMessage(int errorCode, Context context)
	{
		// Without a context no resource can be read, so an empty string is returned instead.
		if(context == null)
			return "";
		
		int resourceID = -1;
		// Several codes share one message, either through stacked case labels or through separate
		// cases that pick the same string ID.
		switch(errorCode)
		{
		case 20001:
			resourceID = R.string.common_msg_unknow_error;
			break;
		case 20002:
			resourceID = R.string.common_msg_dev_not_supported;
			break;
		case 20003:
			resourceID = R.string.common_msg_get_cfg_failed;
			break;
		case 20004:
			resourceID = R.string.common_msg_save_cfg_failed;
			break;
		case 20005:
			resourceID = R.string.remote_no_alarm_out;
			break;
		case -2147483540:
			resourceID = R.string.common_connect_failed;
			break;
		case -2147483545:
			resourceID = R.string.login_user_logined;
			break;
		case -2147483548:
			resourceID = R.string.common_msg_pwd_modify_login_error;
			break;
		case -2147483547:
			resourceID = R.string.common_msg_pwd_modify_login_error;
			break;
		case -2147483538:
			resourceID = R.string.login_out_of_max_con;
			break;
			
		case -2147483544:
			resourceID = R.string.login_user_locked;
			break;
			
		case -2147483543:
			resourceID = R.string.login_user_in_black_list;
			break;
			
		case -2147483542:
			resourceID = R.string.login_system_busy;
			break;
		case -2147483546:
		case -2147483541:
			resourceID = R.string.login_timeout;
			break;
			
		case -2147483531:
			resourceID = R.string.common_msg_pwd_modify_login_error;
			break;
			
		case -2147483624:
			resourceID = R.string.pb_no_record;
			break;
			
		case -2147483623:
		case -2147483269:
			resourceID = R.string.common_msg_no_permission;	
			break;
			
			
			
			
		// An unmapped code is logged twice, once raw and once masked to its low 16 bits, before
		// the fallback below applies.
		default:
			resourceID = -1;
			LogHelper.d("errorcode", ""+errorCode, null);
			LogHelper.d("errorcode", ""+((errorCode) & 0x0000FFFF), null);
			break;
			
		}
		
		if(resourceID == -1){
			resourceID = R.string.common_connect_failed;
		}
		
		String result = context.getString(resourceID);
		
		return result;
		
	}
	
	public static String getTalkErrorMessage(int errorCode, Context context){
		int resourceID = R.string.preview_talk_failed;
		// Only codes 2 and 3 have their own text; every other value keeps the generic talk-failed
		// string.
		switch(errorCode){
		case 2:
			resourceID = R.string.preview_talk_not_supportd;
			break;
		case 3:
			resourceID = R.string.preview_talk_format_not_support;
			break;
		default:
			break;	
		}
		
		String result = context.getString(resourceID);
		return result;
	}
}
