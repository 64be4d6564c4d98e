/*
 * Lists the favorite groups returned by GroupManager.getGroups(0) and switches to an empty-state
 * layout when there are none. Renaming goes through DialogActivity, started from the parent
 * fragment, so results arrive in FavoriteManagerFragment.onActivityResult and come back through
 * onGroupResult. onGroupResult writes to GroupManager and refreshes the list. Deleting asks for
 * confirmation first and hands the group's id to the confirm listener.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.GroupManager;
import com.mm.device.WindowLayout;

import java.util.List;

public class FavoriteGroupFragment extends BaseFragment {

    private ListView listView;
    private View emptyView;
    Activity activity;
    Dialog dialog;

    List<WindowLayout> groups;
    GroupListAdapter adapter = null;

    WindowLayout currentGroup;

    private void initData() {
        activity = getActivity();
        groups = GroupManager.getInstance().getGroups(0);
    }

    /**
     * The id is read from the adapter when this is called, before the confirm dialog is shown.
     */
    void confirmDelete(final int position) {
        int groupId = adapter.getGroup(position).getId();
        showConfirmAndCancelDialog(getActivity(), R.string.common_msg_del_confirm, new GroupDeleteConfirmListener(this,
                groupId));
    }

    /**
     * Replaces the right pane and adds a back-stack entry, so popping the back stack restores the
     * pane's previous content.
     */
    void showFragment(Fragment fragment) {
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.replace(R.id.right_fragment, fragment);
        tran.addToBackStack(null);
        tran.commitAllowingStateLoss();
    }

    private void initViews(View v) {
        initTitle(v);
        emptyView = v.findViewById(R.id.favorite_group_empty_layout);
        listView = (ListView) v.findViewById(R.id.fav_list);
        adapter = new GroupListAdapter(this, activity, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupClickListener(this));
        listView.setOnItemLongClickListener(new GroupLongClickListener(this));
    }

    void setEmptyState(boolean empty) {
        if (empty) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshList() {
        // The held list is emptied and refilled in place rather than replaced. It is then passed
        // to the adapter, and the empty layout is updated from its new size.
        this.groups.clear();
        List<WindowLayout> list = GroupManager.getInstance().getGroups(0);
        this.groups.addAll(list);
        adapter.setGroups(this.groups);
        setEmptyState(this.groups.isEmpty());
    }

    void openEditDialog(int position) {
        String name = groups.get(position).getName();
        Intent intent = new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("groupname", name);
        intent.setClass(activity, DialogActivity.class);
        // Started from the parent fragment so the result reaches FavoriteManagerFragment, which
        // forwards it here when "groupname" is present.
        getParentFragment().startActivityForResult(intent, 105);
    }

    public void onGroupResult(int requestCode, String name) {
        // 104 creates and stores a new group built with 0 and the returned name. 105 renames
        // currentGroup, which in this class only the 104 branch assigns. Any other code only
        // refreshes.
        if (requestCode == 104) {
            currentGroup = new WindowLayout(name, 0);
            GroupManager.getInstance().addGroup(currentGroup);
        } else if (requestCode == 105) {
            currentGroup.setName(name);
            GroupManager.getInstance().updateGroup(currentGroup);
        }
        refreshList();
    }

    private void initTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title_layout);
        title.setTheme(1);
        title.setLeftVisibility(View.INVISIBLE);

        title.setRightVisibility(View.VISIBLE);
        title.setRightIcon(R.drawable.common_title_add);
        title.setRightListener(new AddFavoriteClickListener(this));

        title.setRightExVisibility(View.INVISIBLE);
        title.setTitleText(getResources().getString(R.string.group_title));
    }

    @Override
    public void handleMessege(Message msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        // Shares its layout with the channel and view lists, which also look up fav_list, the
        // title and the empty layout in it.
        View v = inflater.inflate(R.layout.favorite_channel_fragment_layout, container, false);
        initData();
        initViews(v);
        // The initial empty state is set once the views exist, since setEmptyState touches
        // listView and emptyView.
        this.setEmptyState(groups.isEmpty());
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the fragment is destroyed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
