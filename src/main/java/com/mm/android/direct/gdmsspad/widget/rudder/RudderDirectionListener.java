/*
 * Callback for Rudder drags, carrying a button state and a Direction.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

import com.mm.uc.IWindowListener.Direction;

public interface RudderDirectionListener {
    void onDirectionChanged(int buttonState, Direction direction);
}
