/*
 * Turns rudder direction changes into PTZ start and stop commands. The current direction is kept
 * in the fragment so that each move can be stopped later.
 */
package com.mm.android.direct.gdmsspad.preview;

import com.mm.uc.IWindowListener;
import com.mm.android.direct.gdmsspad.widget.rudder.RudderDirectionListener;

class RudderDirectionHandler implements RudderDirectionListener{
	
	final LivePreviewFragment fragment;
	
	RudderDirectionHandler(LivePreviewFragment f){
		fragment = f;
	}
	
	@Override
	public void onDirectionChanged(int windowIdx, IWindowListener.Direction direction) {
		// Unkown_Value means release: the running direction is sent with the stop flag true, then
		// reset. If the same direction repeats, neither branch matches and nothing is sent.
		if (direction == IWindowListener.Direction.Unkown_Value){
			fragment.controlPtz(fragment.direction, true);
			fragment.direction = IWindowListener.Direction.Unkown_Value;
		} else if (direction != fragment.direction){
			// The event is sent before the camera turns: the old direction stops, the new one
			// starts.
			fragment.playWindow.notifyPTZEvent(fragment.selectedWindowIndex, direction);
			fragment.controlPtz(fragment.direction, true);
			fragment.direction = direction;
			fragment.controlPtz(direction, false);
		}
	}

}
