/*
 * Abstract base for a sticky-header grid of local files, with an edit mode for multi-selection and
 * an action bar. A subclass must hand over its LocalFileAdapter through setAdapter before
 * onCreate, which throws otherwise. onCreateView then binds the grid, the action bar and the title
 * icons found in the parent fragment's view. In normal mode a tap opens an item through
 * onItemOpened, and in edit mode it toggles selection; a long press asks the EditModeListener to
 * flip edit mode. Image loading pauses while the grid flings and resumes once it is idle.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mm.android.StickyGridHeadersGridView;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.localFile.adapter.EmptyStateListener;
import com.mm.android.direct.gdmsspad.localFile.adapter.LocalFileAdapter;
import com.mm.android.direct.gdmsspad.localFile.ui.ExportProgressPopup;
import com.mm.android.direct.gdmsspad.localFile.ui.FileActionBar;
import com.mm.android.direct.gdmsspad.localFile.ui.FileActionBarListener;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.convert.ConvertTask;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.BaseImageLoader;
import com.mm.common.stats.FlurryAnalytics;

import java.util.ArrayList;

public abstract class GridBaseFragment extends BaseFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        EmptyStateListener, FileActionBarListener {
    protected LocalFileAdapter mAdapter;
    protected ArrayList<String> mSelectedPaths;
    protected ArrayList<String> mAllPaths;

    protected StickyGridHeadersGridView mGridView;
    protected View mRootView;
    protected boolean mSelectMode = false;
    protected ConvertTask mTaskManager;
    protected ExportProgressPopup mActionPopup;
    protected FileActionBar mActionBar;

    protected ImageView mTitleLeftView;
    protected ImageView mTitleLeftExView;
    protected ImageView mTitleRightView;

    protected abstract void onItemOpened(int position);

    /**
     * Besides storing the adapter, this registers the fragment with it through setListener; it
     * must be called before onCreate.
     */
    protected void setAdapter(LocalFileAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails early without an adapter, because onCreateView, onResume and the click handlers
        // all use mAdapter without a null check.
        if (mAdapter == null) {
            throw new RuntimeException(
                    "GridLocalFragment should bind Adapter before onCreate");
        }
    }

    protected EditModeListener mListener;

    public void setListener(EditModeListener listener) {
        mListener = listener;
    }

    /**
     * Hides the menu only when the host activity is a MainActivity; other hosts and a detached
     * fragment are ignored.
     */
    final void refreshMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).hideMenu();
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onShare() {
        FlurryAnalytics.logEvent(getActivity(), "localfile_softkey_share_n");
    }

    @Override
    public void onExport() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.localfile_grid_fragment, null);
        initTitleViews();
        setOnBackKeyLister(new BackPressedListener(this));
        mActionPopup = new ExportProgressPopup(getActivity());
        mActionPopup.setCancelListener(new PanelCallback(this));

        mGridView = (StickyGridHeadersGridView) mRootView.findViewById(R.id.grid);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        mGridView.setOnScrollListener(this);
        mGridView.setHeadersIgnorePadding(true);
        // An adapter that starts empty hides the grid here; later changes arrive through
        // onEmptyStateChanged.
        if (mAdapter.getCount() == 0) {
            mGridView.setVisibility(View.GONE);
        }

        mActionBar = (FileActionBar) mRootView.findViewById(R.id.action_bar);
        mActionBar.setActivity(getActivity());
        mActionBar.setOnActionBarClickListener(this);
        // The action bar buttons start enabled only if the adapter already has a selection.
        mActionBar.setBtnState(mAdapter.hasSelection());
        return mRootView;
    }

    /**
     * The title icons live in the parent fragment, so its view must already exist when
     * onCreateView runs; the edit-exit and right icons get their click listeners here.
     */
    protected void initTitleViews() {
        mTitleLeftView = (ImageView) getParentFragment().getView().findViewById(R.id.title_left);
        mTitleLeftExView = (ImageView) getParentFragment().getView()
                .findViewById(R.id.title_left_ex);
        mTitleRightView = (ImageView) getParentFragment().getView().findViewById(R.id.title_right);

        mTitleLeftExView.setOnClickListener(new EditToggleClickListener(this));
        mTitleRightView.setOnClickListener(new SelectClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The back-key listener set in onCreateView is removed with the view.
        setOnBackKeyLister(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        if (isEmpty) {
            mGridView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the adapter's edit mode, not whether any item is selected; a missing adapter logs an
     * error and returns false.
     */
    public boolean hasSelection() {
        boolean res = false;
        if (mAdapter == null) {
            Log.e("GridLocalFragment", "adapter is null");
            return false;
        }
        res = mAdapter.isEditMode();
        return res;
    }

    /**
     * Selects or clears every item, and keeps the select-all icon and the action bar buttons in
     * step with the new state.
     */
    public void setSelectMode(boolean isSelected) {
        setSelectAllChecked(isSelected);
        mActionBar.setBtnState(isSelected);
        mAdapter.setAllSelected(isSelected);
        mAdapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean select) {
        
        // A request to enter edit mode is ignored when a non-null adapter is empty, while leaving
        // edit mode is always applied. For example, a count of 0 with select true changes nothing,
        // but select false restores the normal title icons.
        if (mAdapter == null || mAdapter.getCount() != 0 || !select) {
            if (mActionBar != null) {
                mActionBar.setVisibility(select ? View.VISIBLE : View.GONE);
                mActionBar.setBtnState(false);
                // Every switch disables the action buttons and clears the select-all check, so a
                // new edit session starts with nothing marked.
                setSelectAllChecked(false);
            }
            if (mAdapter != null) {
                mAdapter.setEditMode(select);
            }

            if (select) {
                mTitleLeftView.setVisibility(View.GONE);
                mTitleLeftExView.setVisibility(View.VISIBLE);
                mTitleRightView.setImageResource(R.drawable.localfile_softkey_selectall);
            } else {
                mTitleLeftView.setVisibility(View.VISIBLE);
                mTitleLeftExView.setVisibility(View.INVISIBLE);
                mTitleRightView.setImageResource(R.drawable.common_title_edit);
            }
        }
    }

    private void setSelectAllChecked(boolean isSelectAll) {
        mTitleRightView.setSelected(isSelectAll);
    }

    /**
     * Requires mTaskManager and mActionPopup to be set; it cancels the conversion, hides the
     * progress popup and leaves select mode.
     */
    protected void cancelEdit() {
        mTaskManager.cancelConvert();
        mActionPopup.dismiss();
        mSelectMode = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        // In edit mode a tap toggles the item and refreshes the action buttons and the select-all
        // check. Otherwise rapid repeat taps are filtered before the item is opened.
        if (mAdapter.isEditMode()) {
            mAdapter.toggleSelection(position);
            mActionBar.setBtnState(mAdapter.hasSelection());
            setSelectAllChecked(mAdapter.isAllSelected());
        } else {
            if (!UIUtility.isFastClick(v.getId())) {
                onItemOpened(position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
            long id) {
        if (mListener != null) {
            // The listener receives the opposite of the current edit mode; returning true consumes
            // the long press, so no click follows it.
            mListener.setEditMode(!hasSelection());
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid whenever the fragment returns to the foreground.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle and fling states act, resuming or pausing image loading; a touch scroll
        // leaves the loader as it is.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            BaseImageLoader.resume();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            BaseImageLoader.pause();
            break;
        default:
            break;
        }
    }
}
