/*
 * Click handler that drops a new marker at the map's center point, but only once the map bitmap
 * has loaded and the device list is closed.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final EMapManagerActivity activity;

    LocateClickListener(EMapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.bitmapLoaded && !activity.deviceListOpen) {
            // Shifting left by half the marker width and up by its full height puts the marker's
            // bottom-center on the center point.
            activity.addChannelMarker(activity.centerPoint.x
                            - activity.markerWidth / 2, activity.centerPoint.y
                            - activity.markerHeight, -1, 0.0, 0.0,
                    activity.unboundIconHighlight, true);
        }
    }
}
