/*
 * Dialog that embeds a device and channel list for picking a favorite group's channels. It pushes
 * the preselected ids into the shared ChannelListController before adding the list as a child
 * fragment, and receives the result through onChannelsChosen. The result goes to the
 * FavTreeCallback first, then the dialog dismisses itself. onDismiss then reports the dismissal
 * and drops the callback.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.list.ChannelListController;
import com.mm.android.direct.gdmsspad.list.ChannelSelectionListener;
import com.mm.android.direct.gdmsspad.list.DeviceChannelListFragment;

import java.util.ArrayList;

public class FavTreeDialogFragment extends DialogFragment implements ChannelSelectionListener {

    private FragmentActivity activity;

    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    private FavTreeCallback listener = null;

    public FavTreeDialogFragment() {
    }

    /**
     * The activity and ids can be passed in directly. Recreation uses the no-argument constructor,
     * and onCreate then fills in the activity and any restored ids.
     */
    public FavTreeDialogFragment(FragmentActivity a, ArrayList<Integer> selectedIds) {
        this.activity = a;
        this.selectedIds = selectedIds;
    }

    public void setListener(FavTreeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onChannelsChosen(ArrayList<Integer> ids) {
        if (listener != null) {
            listener.onSelected(ids);
        }
        // Dismissing triggers onDismiss, so onDismissed always follows onSelected here.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        // Saved ids replace the constructor's ids only when a saved list exists.
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList("selectedIds") != null) {
            selectedIds = savedInstanceState.getIntegerArrayList("selectedIds");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedIds != null) {
            outState.putIntegerArrayList("selectedIds", selectedIds);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.favorite_device_tree_layout, container, false);
        // The preselected ids are handed to the shared controller before the list fragment is
        // created and attached.
        ChannelListController.getInstance(activity).applySelection(selectedIds);
        DeviceChannelListFragment fragment = new DeviceChannelListFragment();
        fragment.setMode(4);
        fragment.setListener(this);
        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        tran.replace(R.id.fav_tree, fragment);
        tran.commitAllowingStateLoss();
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
        // With the callback cleared, later results from this instance reach no listener.
        listener = null;
    }

}
