/*
 * Click handler for the channel panel that toggles the fragment's device list. A visible list is
 * hidden; otherwise the list is shown with the channel of the device in play window 0 marked as
 * selected.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

import com.mm.Api.DirectBaseCamera;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;

import java.util.ArrayList;

class ChannelPanelClickListener implements View.OnClickListener
{
    ChannelPanelClickListener(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        DoorActivity.getInstance().hideFunctionList();
        // Visibility decides the toggle, so a second click on the panel closes the list.
        if(fragment.listviewLayout.getVisibility() == View.VISIBLE)
        {
            fragment.hideDeviceList();
        } else
        {
            DoorActivity.getInstance().hideFunctionList();
            ArrayList<Integer> arraylist = new ArrayList<>();
            // Only window 0 is read; with no camera there, the list opens with nothing selected.
            DirectBaseCamera directbasecamera = (DirectBaseCamera)fragment.playWindow.getCamera(0);
            if(directbasecamera != null)
            {
                // The device ID is held as a string; a non-numeric value makes parseInt throw
                // NumberFormatException.
                int i = Integer.parseInt(directbasecamera.loginParam.deviceID);
                Channel channel = ChannelManager.getInstance().getChannel(i, 0);
                if(channel == null)
                {
                    // The device has no channel yet: create a default one and look it up again
                    ChannelManager.getInstance().addChannels(i, new String[] {
                        "channel1"
                    });
                    channel = ChannelManager.getInstance().getChannel(i, 0);
                }
                if(channel != null)
                    arraylist.add(Integer.valueOf(channel.getId()));
            }
            // Making the panel clickable lets it consume touches instead of letting them pass to
            // views beneath it.
            fragment.listviewLayout.setClickable(true);
            fragment.listviewLayout.setVisibility(View.VISIBLE);
            fragment.listviewLayout.bringToFront();
            // The panel is shown before the list gets its checked set.
            fragment.listView.onChannelsSelected(arraylist);
        }
    }

    final DoorPreviewFragment fragment;
}
