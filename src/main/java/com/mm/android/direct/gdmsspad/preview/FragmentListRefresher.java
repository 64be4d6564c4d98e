/*
 * Runnable that, when run, starts preview of the list it was built with through the play manager.
 */
package com.mm.android.direct.gdmsspad.preview;

import java.util.ArrayList;

class FragmentListRefresher implements Runnable{
	
	final LivePreviewFragment fragment;
	final ArrayList list;
	FragmentListRefresher(LivePreviewFragment f, ArrayList l){
		fragment = f;
		list = l;
	}
	@Override
	public void run() {
		fragment.playManager.startPreviewList(list);
		
	}
}
