/*
 * Builds the three data trees behind the channel list and swaps the fragment that shows the
 * current tree in list or grid layout. The trees are devices with their channels, channel
 * collection groups, and saved views under one favourites root. One shared instance holds the
 * trees, and fragments read them through the get methods. Only applySelection fills the channel
 * and view trees, so it must run before fragments read them; getDeviceGroups rebuilds the device
 * tree on every call. The show methods record the data mode so that toggleLayout can show the same
 * data again in the other layout.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelListController{

	/**
	 * The fragment last shown by showFragment. It is hidden when another fragment is shown and
	 * becomes null after removeFragments.
	 */
	private Fragment currentFragment;
	/**
	 * Each of these six fragments is created on its first show and then reused, so switching tabs
	 * hides and shows fragments instead of recreating them. removeFragments drops them all.
	 */
	private Fragment deviceListFragment;
	private Fragment deviceGridFragment;
	private Fragment channelListFragment;
	private Fragment channelGridFragment;
	private Fragment viewListFragment;
	private Fragment viewGridFragment;
	private ListMode dataMode;
	private ListLayout layoutMode;
	private ChannelGroups deviceGroups;
	private ChannelGroups channelGroups;
	private ChannelGroups viewGroups;
	private FragmentActivity activity;
	/**
	 * Resolved once, when the class loads; thumbnails live in a hidden subfolder of this
	 * directory.
	 */
	private static final String snapshotDir = 
			Environment.getExternalStorageDirectory().getPath()+"/snapshot/";
	private static final String thumbnailDir = snapshotDir+".chnthumb/";
	/**
	 * The shared instance. release() sets it to null so that the next getInstance builds a fresh
	 * controller.
	 */
	private static ChannelListController instance;
	
	/**
	 * Channel ids passed in through applySelection; device-tree rows whose id is in this list
	 * start out checked.
	 */
	private ArrayList<Integer> selectedIds;
	
	private ChannelListController(FragmentActivity activity) {
		layoutMode = ListLayout.LISTVIEW;
		dataMode = ListMode.DEVICE;
		deviceGroups = new ChannelGroups();
		channelGroups = new ChannelGroups();
		viewGroups = new ChannelGroups();
		selectedIds = new ArrayList<Integer>();
		this.activity = activity;
		instance = this;
	}
	
	/**
	 * The activity is used only when no instance exists yet. Later calls return the existing
	 * controller unchanged, so a new activity has to be passed through setActivity.
	 */
	public synchronized static ChannelListController getInstance(FragmentActivity activity) {
		if (instance == null)
			instance = new ChannelListController(activity);
		return instance;
	}
	
	/**
	 * The first time, this adds the fragment to the list container; after that it shows the
	 * fragment that is already added. In both cases it hides the current fragment first.
	 * Committing with allowed state loss lets this run after the activity state is saved, but the
	 * change can be lost if the activity is restored.
	 */
	private void showFragment(Fragment fragment) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (!fragment.isAdded()) {
			if (currentFragment != null)
				ft.hide(currentFragment);
			ft.add(R.id.list_fragment, fragment);
		} else {
			ft.hide(currentFragment);
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
		this.currentFragment = fragment;
	}
	
	/**
	 * Flips between list and grid, then shows the current data mode again so that the fragment for
	 * the new layout replaces the old one.
	 */
	public void toggleLayout() {
		layoutMode = layoutMode == ListLayout.GRIDVIEW ? ListLayout.LISTVIEW : ListLayout.GRIDVIEW;
		switch (dataMode) {
		case DEVICE:
			showDeviceList();
			break;
		case GROUP:
			showChannelCollection();
			break;
		case VIEW:
			showViewCollection();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true when every element is shown; an empty list also gives true.
	 */
	protected boolean allChecked(ArrayList<ListElement> list) {
		for (ListElement element : list) {
			if (!element.isShow())
				return false;
		}
		return true;
	}
	
	/**
	 * Scans selectedIds in order. Each Integer is unboxed, so ids are compared by value.
	 */
	private boolean isSelected(int channelId) {
		for (Integer id : selectedIds) {
			if (id == channelId)
				return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds the device tree from scratch: one root row per device in list order, followed in
	 * flatItems by that device's channel rows. Door activities load devices with type 1 and other
	 * activities with type 0. The new lists replace the ones in deviceGroups, so references that
	 * fragments held earlier keep the old data.
	 */
	public void loadDeviceGroups() {
		ArrayList<ListElement> rootItems = new ArrayList<ListElement>();
		ArrayList<ListElement> topLevelItems = new ArrayList<ListElement>();
		ArrayList<ListElement> flatItems = new ArrayList<ListElement>();
		ArrayList<ArrayList<ListElement>> childItems = new ArrayList<ArrayList<ListElement>>();
		List<DeviceInfo> deviceList;
		if (activity instanceof DoorActivity) {
			deviceList = DeviceListCodec.getInstance().getDevices(1, activity);
		} else {
			deviceList = DeviceListCodec.getInstance().getDevices(0, activity);
		}
		for (int i = 0; i < deviceList.size(); i++) {
			ArrayList<ListElement> rootItem = new ArrayList<ListElement>();
			DeviceInfo device = deviceList.get(i);
			ListElement rootListElement = new ListElement(
					device.getId(), -1, device.getName(), false, true, -1, null, 
					0, false, 1,
					0, -1);
			rootListElement.setOrder(i);
			topLevelItems.add(rootListElement);
			rootItems.add(rootListElement);
			flatItems.add(rootListElement);
			List<Channel> channels = ChannelManager.getInstance().getChannelsByDevice(device.getId());
			// A device with no channels gets one default channel named "channel1" and its channels
			// are read again. This gives every root at least one child, so allChecked never
			// decides on an empty list here.
			if (channels.size() <= 0) {
				ChannelManager.getInstance().addChannels(device.getId(), new String[]{"channel1"});
				channels = ChannelManager.getInstance().getChannels(device.getId());
			}
			ArrayList<ListElement> nonPreviewable = new ArrayList<ListElement>();
			for (Channel channel : channels) {
				ListElement channelItem = new ListElement(
						channel.getId(), channel.getNum(), channel.getName(), true, 
						false, device.getId(), device.getName(), 1, false, 
						1, 0, -1
				);
				// Child rows share their root's order index i.
				channelItem.setOrder(i);
				// For example, channel id 5 on a device with uid abc maps to
				// snapshot/.chnthumb/abc_5.jpg under the storage path.
				channelItem.setFilePath(thumbnailDir+ channel.getDeviceUid() + "_" + channel.getId() + ".jpg");
				if (isSelected(channel.getId()))
					channelItem.setShow(true);
				// Channels with a preview number other than -1 come first, in their original
				// order; the others are appended after the loop.
				int number = channel.getPreviewNum();
				if (number != -1) {
					channelItem.setPreviewNum(number);
					rootItem.add(channelItem);
				} else
					nonPreviewable.add(channelItem);
			}
			rootItem.addAll(nonPreviewable);
			// The device row is checked only when every one of its channels is selected.
			if (allChecked(rootItem))
				rootListElement.setShow(true);
			childItems.add(rootItem);
			flatItems.addAll(rootItem);
		}
		deviceGroups.rootItems = rootItems;
		deviceGroups.flatItems = flatItems;
		deviceGroups.childItems = childItems;
		deviceGroups.topLevelItems = topLevelItems;
	}
	
	/**
	 * Reloads on every call, so callers always get device data that matches the current
	 * selectedIds.
	 */
	public ChannelGroups getDeviceGroups() {
		loadDeviceGroups();
		return deviceGroups;
	}
	
	/**
	 * Builds the channel collection tree from the type-0 groups that hold at least one entry. Each
	 * entry's getMode() value is looked up as a channel id, and ids with no channel are skipped.
	 * Child rows carry the group id and use the same preview-first order as the device tree. The
	 * fields of channelGroups are set inside the loop, so with no matching group they keep their
	 * previous lists, which are the cleared lists after applySelection.
	 */
	private void loadChannelGroups() {
		ArrayList<ListElement> rootItems = new ArrayList<ListElement>();
		ArrayList<ListElement> topLevelItems = new ArrayList<ListElement>();
		ArrayList<ListElement> flatItems = new ArrayList<ListElement>();
		ArrayList<ArrayList<ListElement>> childItems = new ArrayList<ArrayList<ListElement>>();
		List<WindowLayout> groupList = new ArrayList<WindowLayout>();
		List<WindowLayout> hybrid_groups = GroupManager.getInstance().getGroupsByType(0);
		for (WindowLayout windowLayout : hybrid_groups) {
			List<NumericSettings> channels = ChannelManager2.getInstance().getChannelsByGroup(windowLayout.getId());
			if (channels.size() > 0)
				groupList.add(windowLayout);
		}
		for (int i = 0; i < groupList.size(); i++) {
			ArrayList<ListElement> rootItem = new ArrayList<ListElement>();
			ArrayList<ListElement> nonPreviewable = new ArrayList<ListElement>();
			ListElement rootListElement;
			WindowLayout group = groupList.get(i);
		    rootListElement = new ListElement(
					group.getId(), -1, group.getName(), false, 
					true, -1, null, 0, false, 
					1, 0, -1);
		    rootListElement.setOrder(i);
			topLevelItems.add(rootListElement);
			rootItems.add(rootListElement);
			flatItems.add(rootListElement);
			List<NumericSettings> channelsInGroup = ChannelManager2.getInstance().getChannelsByGroup(group.getId());
			for (NumericSettings channelNumber : channelsInGroup) {
				Channel channel = ChannelManager.getInstance().getChannelById(channelNumber.getMode());
				if (channel != null) {
					ListElement channelItem = new ListElement(
							channel.getId(), channel.getNum(), channel.getName(), true, 
							false, group.getId(), group.getName(), 1, false, 
							1, 0, group.getId());
					channelItem.setOrder(i);
					channelItem.setFilePath(thumbnailDir+ channel.getDeviceUid() + "_" + channel.getId() + ".jpg");
					int number = channel.getPreviewNum();
					if (number != -1) {
						channelItem.setPreviewNum(number);
						rootItem.add(channelItem);
					} else
						nonPreviewable.add(channelItem);
				}
			}
			rootItem.addAll(nonPreviewable);
			childItems.add(rootItem);
			flatItems.addAll(rootItem);
			channelGroups.rootItems = rootItems;
			channelGroups.flatItems = flatItems;
			channelGroups.childItems = childItems;
			channelGroups.topLevelItems = topLevelItems;
		} 
	}
	
	/**
	 * Returns the tree built by the last applySelection without rebuilding it.
	 */
	public ChannelGroups getChannelGroups() {
		return channelGroups;
	}
	
	/**
	 * Builds a single root with id -3 and a title from resources, whose children are the type-1
	 * groups. Each child passes -3 in the slot where device children pass their device id, and its
	 * split value in the slot for a channel number.
	 */
	private void loadViewGroups() {
		ArrayList<ListElement> rootItems = new ArrayList<ListElement>();
		ArrayList<ListElement> topLevelItems = new ArrayList<ListElement>();
		ArrayList<ListElement> flatItems = new ArrayList<ListElement>();
		ArrayList<ArrayList<ListElement>> childItems = new ArrayList<ArrayList<ListElement>>();
		ListElement rootListElement = new ListElement(
				-3, -1, activity.getResources().getString(R.string.view_favorite_title), 
				false, true, -1, null, 0, 
				false, 1, 0, -1);
		rootListElement.setOrder(0);
		topLevelItems.add(rootListElement);
		rootItems.add(rootListElement);
		flatItems.add(rootListElement);
		ArrayList<ListElement> rootItem = new ArrayList<ListElement>();
		for (WindowLayout group : GroupManager.getInstance().getGroupsByType(1)) {
			ListElement channelItem = new ListElement(
					group.getId(), group.getSplit(), group.getName(), 
					true, false, -3, rootListElement.getName(), 
					1, false, 1,
					0, -1);
			channelItem.setOrder(0);
			rootItem.add(channelItem);
		}
		childItems.add(rootItem);
		flatItems.addAll(rootItem);
		viewGroups.rootItems = rootItems;
		viewGroups.flatItems = flatItems;
		viewGroups.childItems = childItems;
		viewGroups.topLevelItems = topLevelItems;
	}
	
	/**
	 * Cached in the same way as getChannelGroups; only applySelection refreshes it.
	 */
	public ChannelGroups getViewGroups() {
		return viewGroups;
	}
	
	/**
	 * A null selection empties the stored ids; otherwise the given list itself is kept, not a
	 * copy. All three trees are then cleared and rebuilt in order, so fragments that read them
	 * afterwards see the new selection.
	 */
	public void applySelection(ArrayList<Integer> selection) {
		if (selection == null)
			selectedIds.clear();
		else
			selectedIds = selection;
		clearGroups();
    	loadDeviceGroups();
    	loadChannelGroups();
    	loadViewGroups();
	}
    
	/**
	 * Records GROUP mode and shows the list or grid fragment for channel collections, depending on
	 * the current layout.
	 */
	public void showChannelCollection() {
		dataMode = ListMode.GROUP;
		if (layoutMode == ListLayout.LISTVIEW) {
			if (channelListFragment == null)
				channelListFragment = new ChannelCollectionFragment();
			showFragment(channelListFragment);
		} else {
			if (channelGridFragment == null)
				channelGridFragment = new ChannelCollectionGridFragment();
			showFragment(channelGridFragment);
		}
	}
	
	/**
	 * Records DEVICE mode and shows the device list or grid fragment, depending on the current
	 * layout.
	 */
	public void showDeviceList() {
		dataMode = ListMode.DEVICE;
		if (layoutMode == ListLayout.LISTVIEW) {
			if (deviceListFragment == null)
				deviceListFragment = new DeviceChannelListFragment();
			showFragment(deviceListFragment);
		} else {
			if (deviceGridFragment == null)
				deviceGridFragment = new DeviceChannelGridFragment();
			showFragment(deviceGridFragment);
		}
	}
	
	/**
	 * Records VIEW mode and shows the list or grid fragment for view collections, depending on the
	 * current layout.
	 */
	public void showViewCollection() {
		dataMode = ListMode.VIEW;
		if (layoutMode == ListLayout.LISTVIEW) {
			if (viewListFragment == null)
				viewListFragment = new ViewCollectionFragment();
			showFragment(viewListFragment);
		} else {
			if (viewGridFragment == null)
				viewGridFragment = new ViewCollectionGridFragment();
			showFragment(viewGridFragment);
		}
	}
	
	/**
	 * Empties the lists of all three trees in place, so any fragment holding those list objects
	 * sees them empty until the next load.
	 */
	public void clearGroups() {
		deviceGroups.clearAll();
		channelGroups.clearAll();
		viewGroups.clearAll();
	}
	
	
	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Does nothing until some fragment has been shown. After that, it removes every cached
	 * fragment in one transaction and forgets them, so the next show call creates new fragments.
	 */
	public void removeFragments() {
		if (currentFragment != null) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			if (deviceListFragment != null) {
				ft.remove(deviceListFragment);
				deviceListFragment = null;
			}
			if (deviceGridFragment != null) {
				ft.remove(deviceGridFragment);
				deviceGridFragment = null;
			}
			if (channelListFragment != null) {
				ft.remove(channelListFragment);
				channelListFragment = null;
			}
			if (channelGridFragment != null) {
				ft.remove(channelGridFragment);
				channelGridFragment = null;
			}
			if (viewListFragment != null) {
				ft.remove(viewListFragment);
				viewListFragment = null;
			}
			if (viewGridFragment != null) {
				ft.remove(viewGridFragment);
				viewGridFragment = null;
			}
			ft.commitAllowingStateLoss();
			currentFragment = null;
		}
	}
	
	/**
	 * Clears the data and drops the shared instance; the fragments and activity held by the old
	 * object are no longer reachable through getInstance.
	 */
	public void release() {
		clearGroups();
		instance = null;
	}
}
