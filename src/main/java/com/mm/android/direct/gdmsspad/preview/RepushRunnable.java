/*
 * Opens the main activity's push fragment, with isRepush set to true in its argument bundle.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.os.Bundle;

import com.mm.android.direct.gdmsspad.MainActivity;

class RepushRunnable implements Runnable{
	
	final RepushCallback callback;
	
	RepushRunnable(RepushCallback c){
		callback = c;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		// The receiving fragment must read this same key.
		bundle.putBoolean("isRepush", true);
		MainActivity.getInstance().showPushFragment(bundle);
	}

}
