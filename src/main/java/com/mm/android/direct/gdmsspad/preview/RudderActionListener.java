/*
 * Forwards lens control gestures to the play manager for the fragment's selected window. A value
 * change goes out as a direct PTZ control call. A change of adjust type becomes a submitted PTZ
 * task that uses the fragment's current speed.
 */
package com.mm.android.direct.gdmsspad.preview;

import com.mm.android.direct.gdmsspad.widget.rudder.LensAdjustType;
import com.mm.android.direct.gdmsspad.widget.rudder.LensControlListener;

/**
 * Capture LensControlListener actions.
 */
class RudderActionListener implements LensControlListener{
	
	final LivePreviewFragment fragment;
	
	RudderActionListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onValueChanged(int value) {
		// The value is cast to byte, so values outside the byte range wrap; for example, 300
		// becomes 44.
		fragment.playManager.controlPtz(
				fragment.selectedWindowIndex, 10, (byte)0, (byte)value, false);
	}

	@Override
	public void onAdjustTypeChanged(LensAdjustType adjustType) {
		// PTZ command codes: 4 zoom+, 5 zoom-, 6 focus+, 7 focus-, 8 aperture+, 9 aperture-
		int command = 4;
		switch(adjustType){
		case ZOOM_DECREASE:
			command = 5;
			break;
		case FOCUS_DECREASE:
			command = 7;
			break;
		case FOCUS_INCREASE:
			command = 6;
			break;
		case APERTURE_INCREASE:
			command = 8;
			break;
		case APRETURE_DECREASE:
			command = 9;
			break;
		case ZOOM_INCREASE:
		default:
			command = 4;
			break;
		}
		fragment.playManager.submitPtzTask(
				fragment.selectedWindowIndex, command, (byte)0, (byte)fragment.ptzSpeed);
	}

}
