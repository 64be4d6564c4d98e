/*
 * Routes a click on the init result screen to the device-type screen that matches the hosting
 * activity, and passes along the result fragment's own arguments. The new fragment takes the
 * result fragment's place through replaceFragment.
 */
package com.mm.android.direct.gdmsspad.init;

import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;

class AddDeviceClickListener implements View.OnClickListener {
    final InitResultFragment fragment;

    AddDeviceClickListener(InitResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // MainActivity and AddDeviceActivity hosts get the general device-type screen, and
        // DoorActivity gets its own one. Any other host gets the door add-device screen, including
        // a null activity from a detached fragment, because null fails every instanceof test.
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

    }
}
