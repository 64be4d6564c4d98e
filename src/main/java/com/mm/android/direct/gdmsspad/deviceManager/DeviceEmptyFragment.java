package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.common.baseClass.BaseFragment;

/**
 * The blank right panel shown while no device is selected. It is a BaseFragment because the
 * device manager forwards messages to whatever panel is on the right.
 */
public class DeviceEmptyFragment extends BaseFragment {

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A bare View fills the panel; no layout is inflated.
		return new View(getActivity());
	}

	@Override
	public void handleMessege(Message message) {
	}
}
