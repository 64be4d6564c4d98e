/*
 * Lists the favorite views returned by GroupManager.getGroups(1) and shows an empty-state layout
 * when there are none. It follows the group list's flow: renaming goes through DialogActivity,
 * started from the parent fragment with code 106. Results come back via FavoriteManagerFragment to
 * onViewResult, and deletion is confirmed first, with the view's id handed to
 * ViewDeleteConfirmListener.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

public class FavoriteViewFragment extends BaseFragment {

    private ListView listView;
    private View emptyView;
    Activity activity;

    List<WindowLayout> views;
    ViewListAdapter adapter = null;

    WindowLayout currentView;

    private void initData() {
        activity = getActivity();
        views = GroupManager.getInstance().getGroups(1);
    }

    void confirmDelete(final int position) {
        // The id is taken from the adapter when this is called, before the confirm dialog is
        // shown.
        int vid = adapter.getGroup(position).getId();
        showConfirmAndCancelDialog(getActivity(), R.string.common_msg_del_confirm, new ViewDeleteConfirmListener(this,
                vid));
    }

    private void initViews(View v) {
        initTitle(v);
        emptyView = v.findViewById(R.id.favorite_group_empty_layout);
        listView = (ListView) v.findViewById(R.id.fav_list);
        adapter = new ViewListAdapter(this, activity, views);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ViewItemClickListener(this));
        listView.setOnItemLongClickListener(new ViewItemLongClickListener(this));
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
        // The held list is emptied and refilled in place with the getGroups(1) entries, then
        // passed to the adapter.
        this.views.clear();
        List<WindowLayout> list = GroupManager.getInstance().getGroups(1);
        this.views.addAll(list);
        adapter.setGroups(this.views);
    }

    void openEditDialog(int position) {
        String name = views.get(position).getName();
        Intent intent = new Intent();
        // DialogActivity gets type 2 and the current name under "viewname", the extra that
        // FavoriteManagerFragment reads back.
        intent.putExtra("type", 2);
        intent.putExtra("viewname", name);
        intent.setClass(activity, DialogActivity.class);
        getParentFragment().startActivityForResult(intent, 106);
    }

    private void initTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title_layout);
        title.setTheme(1);
        title.setLeftVisibility(View.INVISIBLE);

        // The add icon and its listener are set up, but the icon stays invisible.
        title.setRightVisibility(View.INVISIBLE);
        title.setRightIcon(R.drawable.common_title_add);
        title.setRightListener(new ViewAddClickListener(this));

        title.setRightExVisibility(View.INVISIBLE);
        title.setTitleText(getResources().getString(R.string.view_favorite_title));
    }

    @Override
    public void handleMessege(Message msg) {
    }

    public void onViewResult(int requestCode, String name) {
        // 103 creates and stores a new view built with 1 and the returned name. 106 renames
        // currentView, which in this class only the 103 branch assigns. The list is refreshed in
        // every case.
        if (requestCode == 103) {
            currentView = new WindowLayout(name, 1);
            GroupManager.getInstance().addGroup(currentView);
        } else if (requestCode == 106) {
            currentView.setName(name);
            GroupManager.getInstance().updateGroup(currentView);
        }
        refreshList();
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
        View v = inflater.inflate(R.layout.favorite_channel_fragment_layout, container, false);
        // initData runs before initViews so the adapter gets the loaded list. setEmptyState comes
        // last because it needs listView and emptyView.
        initData();
        initViews(v);
        this.setEmptyState(views.isEmpty());
        return v;
    }
}
