/*
 * Title back handler for the smart-config flow that picks a destination from the fragment's
 * current step and the type of the hosting activity. Step 1 pops the back stack. Steps 2 and 3
 * show a device-type fragment through showFragment. Any other step does nothing.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;
import com.mm.controller.title.TitleClickListener;

class SmartConfigTitleListener implements TitleClickListener {

    final SmartConfigFragment fragment;

    SmartConfigTitleListener(SmartConfigFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        FragmentManager fragmentManager = this.fragment.getFragmentManager();
        switch(this.fragment.currentStep) {
            case 1:
                fragmentManager.popBackStack();
                break;
            case 2:
            case 3:
                // MainActivity and AddDeviceActivity hosts get AddDeviceTypeFragment, a
                // DoorActivity host gets DoorDeviceTypeFragment, and any other host gets
                // DoorAddDeviceTypeFragment; for example, step 3 inside DoorActivity shows
                // DoorDeviceTypeFragment.
                if(!(this.fragment.getActivity() instanceof MainActivity) && !(this.fragment.getActivity() instanceof AddDeviceActivity)) {
                    if(this.fragment.getActivity() instanceof DoorActivity) {
                        DoorDeviceTypeFragment doorDeviceTypeFragment = new DoorDeviceTypeFragment();
                        // Each branch hands the smart-config fragment's own arguments to the new
                        // type fragment, so the values this flow began with carry over.
                        doorDeviceTypeFragment.setArguments(this.fragment.getArguments());
                        this.fragment.showFragment(doorDeviceTypeFragment);
                    } else {
                        DoorAddDeviceTypeFragment addDoorDeviceTypeFragment = new DoorAddDeviceTypeFragment();
                        addDoorDeviceTypeFragment.setArguments(this.fragment.getArguments());
                        this.fragment.showFragment(addDoorDeviceTypeFragment);
                    }
                } else {
                    AddDeviceTypeFragment addDeviceTypeFragment = new AddDeviceTypeFragment();
                    addDeviceTypeFragment.setArguments(this.fragment.getArguments());
                    this.fragment.showFragment(addDeviceTypeFragment);
                }
        }
    }

}
