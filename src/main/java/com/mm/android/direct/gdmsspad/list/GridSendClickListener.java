/*
 * Sends the ids of the checked grid items to the hosting activity, in both cases targeting the
 * main_fragment container. In mode 3 they go as "playviews" with code 1; otherwise they go as
 * "playchannels" with code 0.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

class GridSendClickListener implements View.OnClickListener {
	final BaseGridFragment fragment;
	
	GridSendClickListener(BaseGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        // Unlike the list version, the bundle is sent even when nothing is checked, and mode 4
        // gets no separate handling.
        if (fragment.mode == 3) {
        	ArrayList<ListElement> list = fragment.getCheckedChannels();
        	ArrayList<Integer> arrays = new ArrayList<Integer>();
	        int length = list.size();
	        for (int i = 0; i < length; i++) {
	            arrays.add(list.get(i).getId());
	        }
	        Bundle view = new Bundle();
	        view.putIntegerArrayList("playviews", arrays);
	        fragment.sendToActivity(1, view, R.id.main_fragment);
        } else {
            ArrayList<ListElement> list = fragment.getCheckedChannels();
        	ArrayList<Integer> arrays = new ArrayList<Integer>();
            int length = list.size();
            for (int i = 0; i < length; i++) {
                arrays.add(list.get(i).getId());
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("playchannels", arrays);
            fragment.sendToActivity(0, bundle, R.id.main_fragment);
        }
	}

}
