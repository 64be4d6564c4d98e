/*
 * Saves a channel's encode settings when the title bar is clicked. It reads the trimmed name from
 * the owning fragment and checks it and the main-stream bit rate. Only if both pass does it show a
 * wait dialog and pass the device, channel, name and encode info to the shared EncodeConfigHolder.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;
import com.mm.buss.encode.EncodeConfigHolder;

class ChannelConfigClickListener implements OnTitleClickListener
{
	final ChannelConfigFragment fragment;

	ChannelConfigClickListener(final ChannelConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTitleClick(final View v) {
		final String name = fragment.nameEdit.getText().toString().trim();

		// && short-circuits, so the name is not checked when the bit rate fails.
		if (fragment.validateBitRate(fragment.mainStream) && fragment.validateName(name))
		{
			fragment.showProgressDialog(fragment.getString(R.string.common_msg_wait), false);

			EncodeConfigHolder.getInstance().setEncodeConfig(fragment.device, fragment.channelNum, name, fragment.encodeInfo);
		}
	}

}
