/*
 * Landscape control bar for image playback. It keeps FileControlBar's behavior and only supplies
 * its own layout, which is inflated into the bar when the base class calls initLayout.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.localFile.ui.FileControlBar;

public class PlaybackImageLandControlBar extends FileControlBar {

	public PlaybackImageLandControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayout() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.playback_image_ctrlbar_land, this);
	}

}
