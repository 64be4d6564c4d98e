/*
 * Handles the title-bar action on the init result screen according to the integer "result"
 * argument. Results 3 and 11 open the next device-type screen, chosen by the host activity and
 * given the same arguments. Result 12 goes back one screen. Any other value, or absent arguments,
 * does nothing.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;
import com.mm.controller.title.TitleClickListener;

class ResultActionListener implements TitleClickListener {
    final InitResultFragment fragment;

    ResultActionListener(InitResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view) {
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when "result" is missing, which lands in default. Cases 3
            // and 11 fall through into default's break, so they never reach the pop in case 12
            // even though it is written below.
            switch (arguments.getInt("result")) {
                case 3:
                case 11:
                    // MainActivity and AddDeviceActivity get the general device-type screen,
                    // DoorActivity gets its own, and any other host gets the door add-device
                    // screen.
                    if (!(this.fragment.getActivity() instanceof MainActivity) && !(this.fragment.getActivity() instanceof AddDeviceActivity)) {
                        if (this.fragment.getActivity() instanceof DoorActivity) {
                            DoorDeviceTypeFragment doorDeviceTypeFragment = new DoorDeviceTypeFragment();
                            doorDeviceTypeFragment.setArguments(this.fragment.getArguments());
                            this.fragment.replaceFragment(doorDeviceTypeFragment);
                        } else {
                            DoorAddDeviceTypeFragment doorAddDeviceTypeFragment = new DoorAddDeviceTypeFragment();
                            doorAddDeviceTypeFragment.setArguments(this.fragment.getArguments());
                            this.fragment.replaceFragment(doorAddDeviceTypeFragment);
                        }
                    } else {
                        AddDeviceTypeFragment addDeviceTypeFragment = new AddDeviceTypeFragment();
                        addDeviceTypeFragment.setArguments(this.fragment.getArguments());
                        this.fragment.replaceFragment(addDeviceTypeFragment);
                    }
                default:
                    break;
                case 12:
                    this.fragment.getFragmentManager().popBackStack();
            }
        }

    }
}
