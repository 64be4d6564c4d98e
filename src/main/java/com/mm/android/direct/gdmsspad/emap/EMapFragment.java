/*
 * Shows the maps stored in MapDao as a grid and drives the title bar's add and edit buttons.
 * Outside edit mode, taps open EMapManagerActivity for a result, and any return with this request
 * code reloads the list. Long presses and the edit button switch the adapter's edit mode, whose
 * flag toggleEditMode reads. In edit mode the adapter reports a chosen map through onItemSelected,
 * which asks for confirmation before EMapDeleteConfirmListener deletes it. The grid has two
 * columns when the display is not wider than it is tall, and four otherwise.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.emap.adapter.EmapGridAdapter;
import com.mm.android.direct.gdmsspad.emap.adapter.EmapListener;
import com.mm.android.direct.gdmsspad.widget.ExpendListView.BaseGridView;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.stats.FlurryAnalytics;
import com.mm.device.MapDao;
import com.mm.device.MapEntity;

import java.util.ArrayList;

public class EMapFragment extends BaseFragment implements View.OnClickListener, EmapListener {

    /**
     * Static handle to the live fragment, set in initState, set again in onResume if it was
     * cleared, and nulled in onDestroy.
     */
    public static EMapFragment instance = null;

    private ImageView addButton;

    private ImageView editButton;

    private BaseGridView gridView;

    private View listContainer;

    private boolean isPortrait;

    /**
     * onActivityResult reloads only when the returned request code equals this value, whatever the
     * result code.
     */
    private int requestCode = 101;

    /**
     * Package-private so the listeners in this package can read its edit-mode flag and refresh it.
     */
    EmapGridAdapter adapter;

    /**
     * loadEmapList clears and refills this same instance rather than replacing it, since it was
     * handed to the adapter and is read by position in EMapItemClickListener.
     */
    ArrayList<MapEntity> emapList = new ArrayList<MapEntity>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.emap_fragment_layout, container, false);
        // initState must run first, because initViews checks emapList for emptiness and reads
        // isPortrait for the column count.
        this.initState();
        this.initViews(view);
        this.setOnBackKeyLister(new EMapBackKeyListener(EMapFragment.this));
        return view;
    }

    private void initState() {
        this.updateOrientation();
        EMapFragment.instance = this;
        this.loadEmapList();
    }

    private void initViews(final View rootView) {
        // Runs first because the emptiness check below uses editButton; the buttons are found in
        // the host activity's title layout, not in rootView.
        this.initTitleBar();
        this.gridView = (BaseGridView) rootView.findViewById(R.id.emap_list);
        this.listContainer = rootView.findViewById(R.id.emap_list_ly);
        this.adapter = new EmapGridAdapter(this.getActivity(), this.emapList);
        this.adapter.setSelectionListener(this);
        this.gridView.setAdapter(this.adapter);
        this.updateGridColumns();
        this.gridView.setOnItemClickListener(new EMapItemClickListener(EMapFragment.this));
        this.gridView.setOnItemLongClickListener(new EMapItemLongClickListener(EMapFragment.this));

        // With no maps, the grid container and the edit button are hidden; onEmptyStateChanged
        // keeps them in step after that.
        if (this.emapList.isEmpty()) {
            this.listContainer.setVisibility(View.GONE);
            this.editButton.setVisibility(View.GONE);
        } else {
            this.listContainer.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.VISIBLE);
        }

        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    final void loadEmapList() {
        if (!emapList.isEmpty()) {
            emapList.clear();
        }
        final ArrayList<MapEntity> list = (ArrayList<MapEntity>) MapDao.getInstance().queryAll();
        emapList.addAll(list);
    }

    @Override
    protected View onCreateChildView(final LayoutInflater inflate, final ViewGroup container, final Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void handleMessege(final Message msg) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so any return from the editor refreshes the grid.
        if (requestCode == this.requestCode) {
            this.loadEmapList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.title_right:
            // Both buttons hide the main menu first; add opens the editor with no map, and edit
            // flips edit mode.
            MainActivity.getInstance().hideMenu();
            this.openEmapEditor(null);
            FlurryAnalytics.logEvent(this.getActivity(), "map_nav_add_n");
            break;

        case R.id.title_right_ex:
            MainActivity.getInstance().hideMenu();
            this.toggleEditMode();
            FlurryAnalytics.logEvent(this.getActivity(), "map_softkey_edit_n");
            break;

        default:
            break;
        }
    }

    /**
     * A null map opens the editor in MODE_INIT. Otherwise the editor opens in MODE_VIEW with id,
     * name taken from getPath, path from getDesc and desc from getDesc2. The add extra is true in
     * both cases.
     */
    final void openEmapEditor(final MapEntity emap) {
        final Intent intent = new Intent();
        intent.setClass(this.getActivity(), EMapManagerActivity.class);
        intent.putExtra("add", true);
        if (emap != null) {
            intent.putExtra("id", emap.getId());
            intent.putExtra("name", emap.getPath());
            intent.putExtra("path", emap.getDesc());
            intent.putExtra("desc", emap.getDesc2());
            intent.putExtra("type", EMapManagerActivity.MODE_VIEW);
        } else {
            intent.putExtra("type", EMapManagerActivity.MODE_INIT);
        }
        this.startActivityForResult(intent, this.requestCode);
        this.getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    private void updateOrientation() {
        final Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        // A square display counts as portrait.
        this.isPortrait = display.getWidth() <= display.getHeight();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Orientation is recomputed before the column count that depends on it.
        this.updateOrientation();
        this.updateGridColumns();
        super.onConfigurationChanged(newConfig);
    }

    private void initTitleBar() {
        final View titleLayout = this.getActivity().findViewById(R.id.title_layout);
        addButton = (ImageView) titleLayout.findViewById(R.id.title_right);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.emap_title_add);
        editButton = (ImageView) titleLayout.findViewById(R.id.title_right_ex);
        editButton.setVisibility(View.VISIBLE);
        editButton.setImageResource(R.drawable.common_title_edit);
        final TextView titleText = (TextView) titleLayout.findViewById(R.id.title_center);
        titleText.setText(R.string.fun_E_MAP);
    }

    private void updateGridColumns() {
        if (this.isPortrait) {
            this.gridView.setNumColumns(2);
        } else {
            this.gridView.setNumColumns(4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EMapFragment.instance != null) {
            EMapFragment.instance = null;
        }
    }

    /**
     * Reads the adapter flag before changing anything. Entering edit mode hides the add button and
     * shows the OK icon, leaving restores both, and the flag is flipped last.
     */
    final void toggleEditMode() {
        final boolean isEdit = this.adapter.isEditMode();
        if (isEdit) {
            this.addButton.setVisibility(View.VISIBLE);
            this.editButton.setImageResource(R.drawable.common_title_edit);
        } else {
            this.addButton.setVisibility(View.GONE);
            this.editButton.setImageResource(R.drawable.emap_title_ok);
        }
        this.adapter.setEditMode(!isEdit);
    }

    @Override
    public void onItemSelected(final MapEntity emap) {
        // Nothing is deleted here; EMapDeleteConfirmListener deletes the map only if the dialog is
        // confirmed.
        this.showConfirmAndCancelDialog(this.getActivity(), R.string.common_msg_del_confirm,
                new EMapDeleteConfirmListener(this, emap));
    }

    @Override
    public void onEmptyStateChanged(final boolean empty) {
        if (empty) {
            this.listContainer.setVisibility(View.GONE);
            this.editButton.setVisibility(View.GONE);
            // When the last map goes during editing, edit mode is ended the same way
            // toggleEditMode ends it, since the edit button that would end it has just been
            // hidden.
            if ((this.adapter != null) && this.adapter.isEditMode()) {
                this.addButton.setVisibility(View.VISIBLE);
                this.editButton.setImageResource(R.drawable.common_title_edit);
                this.adapter.setEditMode(false);
            }
        } else {
            this.listContainer.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EMapFragment.instance == null) {
            EMapFragment.instance = this;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the back handler set in onCreateView.
        this.setOnBackKeyLister(null);
    }
}
