/*
 * Pushes one list of time slices into both the land and port control bars of the image fragment,
 * keeping the two bars identical.
 */
package com.mm.android.direct.gdmsspad.playback;

import java.util.ArrayList;

class TimeSliceUpdater implements Runnable {
    final PlaybackImageFragment fragment;
    final ArrayList sliceList;
    final ArrayList timeSlices;

    TimeSliceUpdater(PlaybackImageFragment fragment, ArrayList sliceList, ArrayList timeSlices) {
        this.fragment = fragment;
        this.sliceList = sliceList;
        this.timeSlices = timeSlices;
    }

    @Override
    public void run() {
        // Nothing is updated when sliceList is null. timeSlices is handed to the bars as given.
        if (sliceList != null) {
            fragment.landCtrlBar.setTimeSlices(timeSlices);
            fragment.portCtrlBar.setTimeSlices(timeSlices);
        }
    }
}
