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
		if (direction == IWindowListener.Direction.Unkown_Value){
			LivePreviewFragment.setDirectionHighlight(fragment, fragment.currentDirection, true);
			fragment.currentDirection = IWindowListener.Direction.Unkown_Value;
		} else if (direction != fragment.currentDirection){
			// The event is sent before the highlight moves, so the old arrow is cleared and the
			// new one lit.
			fragment.windowManager.notifyPTZEvent(fragment.currentChannel, direction);
			LivePreviewFragment.setDirectionHighlight(fragment, fragment.currentDirection, true);
			fragment.currentDirection = direction;
			LivePreviewFragment.setDirectionHighlight(fragment, direction, false);
		}
	}

}
