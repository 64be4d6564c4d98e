/*
 * Action callback that closes the fragment's device list and then opens the door add-device screen
 * from the fragment, so its result returns to the fragment under request code 109.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.Intent;

import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceActivity;
import com.mm.android.direct.gdmsspad.list.ActionListener;

class AddDeviceListener
    implements ActionListener
{
    AddDeviceListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onAction()
    {
        fragment.hideDeviceList();
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), DoorAddDeviceActivity.class);
        fragment.startActivityForResult(intent, 109);
    }

    final DoorPreviewFragment fragment;
}
