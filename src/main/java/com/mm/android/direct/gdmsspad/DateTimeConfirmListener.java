/*
 * Runs when the user confirms the error dialog that appears after the time popup closes. It reads
 * the full timestamp stored in the end-time view's tag and shows it without seconds. It then
 * restores the normal text styling, clears the pending error id and stores the full value as the
 * activity's end time.
 */
package com.mm.android.direct.gdmsspad;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.DateUtils;
import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

import java.util.Date;

class DateTimeConfirmListener implements DialogCallback {

	final DeviceListDismissListener outer;

	DateTimeConfirmListener(DeviceListDismissListener outer) {
		this.outer = outer;
	}

	@Override
	public void onAction(CommonAlertDialog dialog, int which) {
		// The tag must hold a string in the yyyy-MM-dd HH:mm:ss pattern; a time part such as
		// 12:30:45 is displayed as 12:30.
		String time = (String)outer.activity.endTimeText.getTag();
		Date calendar = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
		String timeText = DateUtils.formatDate(calendar, "yyyy-MM-dd HH:mm");
		outer.activity.endTimeText.setText(timeText);
		outer.activity.endTimeText.setHint(time);
		outer.activity.endTimeText.setTextColor(outer.activity.getResources().getColor(R.color.common_list_text18_black));
		// Clearing all paint flags removes any decoration that was set earlier, such as a
		// strike-through; anti-aliasing is then switched back on because the flag reset also
		// turned it off.
		outer.activity.endTimeText.getPaint().setFlags(0);
		outer.activity.endTimeText.getPaint().setAntiAlias(true);
		outer.activity.errorMessageId = 0;
		// The end time is read back from the hint, which was just set to the full string with
		// seconds.
		outer.activity.endTime = outer.activity.endTimeText.getHint().toString().trim();
	}
}
