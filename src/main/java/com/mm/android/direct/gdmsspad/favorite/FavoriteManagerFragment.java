/*
 * Hosts the favorites screen: two tab buttons and a right pane of child fragments, starting with
 * the group list. Dialogs that child fragments start through getParentFragment report back here.
 * onActivityResult forwards the returned name to whichever list fills the pane, matching codes 104
 * and 105 to FavoriteGroupFragment and 103 and 106 to FavoriteViewFragment.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;

public class FavoriteManagerFragment extends BaseFragment {

    View collectionButton;
    View viewButton;

    private void initHeader() {
    }

    /**
     * Uses the child manager without a back-stack entry, so showing another list replaces the pane
     * outright. For a list shown here, getFragmentManager returns this child manager.
     */
    void showFragment(Fragment fragment) {
        FragmentTransaction tran = this.getChildFragmentManager().beginTransaction();
        tran.replace(R.id.right_fragment, fragment);
        tran.commitAllowingStateLoss();
    }

    private void initViews(View v) {
        initTitle();
        // Both buttons reuse one item layout, so each is filled the same way: a label, an icon and
        // a hidden arrow.
        collectionButton = v.findViewById(R.id.favorite_devicecollection_btn);
        TextView name = (TextView) collectionButton.findViewById(R.id.device_item_desc);
        ImageView icon = (ImageView) collectionButton.findViewById(R.id.device_icon);
        View arrow = collectionButton.findViewById(R.id.device_arrow);
        arrow.setVisibility(View.GONE);

        viewButton = v.findViewById(R.id.favorite_viewcollection_btn);
        TextView viewName = (TextView) viewButton.findViewById(R.id.device_item_desc);
        ImageView viewIcon = (ImageView) viewButton.findViewById(R.id.device_icon);
        View viewArrow = viewButton.findViewById(R.id.device_arrow);
        viewArrow.setVisibility(View.GONE);

        name.setText(R.string.group_title);
        icon.setBackgroundResource(R.drawable.favorite_body_chnfav);

        viewName.setText(R.string.view_favorite_title);
        viewIcon.setBackgroundResource(R.drawable.favorite_body_viewfav);

        collectionButton.setOnClickListener(new ManagerGroupTabClickListener(this));
        viewButton.setOnClickListener(new ManagerViewTabClickListener(this));

        // The group tab starts selected, matching the group list that onCreateChildView shows.
        collectionButton.setSelected(true);
        viewButton.setSelected(false);
    }

    private void initTitle() {
        // The title bar is looked up in the host activity, not in this fragment's view, so the
        // activity must already contain it.
        View title = this.getActivity().findViewById(R.id.title_layout);
        ImageView right = (ImageView) title.findViewById(R.id.title_right);
        right.setVisibility(View.INVISIBLE);
        ImageView rightEx = (ImageView) title.findViewById(R.id.title_right_ex);
        rightEx.setVisibility(View.INVISIBLE);
        TextView mainTitle = (TextView) title.findViewById(R.id.title_center);
        mainTitle.setText(R.string.fun_favorite);
    }

    @Override
    public void handleMessege(Message msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 105 and 106 come from the lists' openEditDialog calls.
        switch (requestCode) {
            case 104:
            case 105:
                // A result is dropped when the pane holds the other list, data is null or the name
                // extra is missing. For example, 105 with "groupname" while the view list is shown
                // changes nothing.
                Fragment st = this.getChildFragmentManager().findFragmentById(R.id.right_fragment);
                if (st != null && st instanceof FavoriteGroupFragment) {
                    if (data != null) {
                        String groupName = data.getStringExtra("groupname");
                        if (groupName != null) {
                            ((FavoriteGroupFragment) st).onGroupResult(requestCode, groupName);
                        }
                    }
                }

                break;
            case 103:
            case 106:
                Fragment vt = this.getChildFragmentManager().findFragmentById(R.id.right_fragment);
                if (vt != null && vt instanceof FavoriteViewFragment) {
                    if (data != null) {
                        String viewName = data.getStringExtra("viewname");
                        if (viewName != null) {
                            ((FavoriteViewFragment) vt).onViewResult(requestCode, viewName);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View v = inflater.inflate(R.layout.favorite_manager_fragment_layout, container, false);
        initHeader();
        initViews(v);
        // Each view creation puts a new group list in the pane.
        showFragment(new FavoriteGroupFragment());
        return v;
    }
}
