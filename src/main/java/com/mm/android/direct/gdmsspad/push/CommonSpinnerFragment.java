/*
 * Presents a SelectListAdapter as a titled list, with one or many selectable rows, on top of the
 * calling screen. The adapter comes through newInstance rather than the arguments, so it must be
 * set before the view is built. After a restore, the adapter is rebuilt from the state that
 * onSaveInstanceState writes. The title, multi-select flag, event id and the two back switches are
 * read from the arguments when the view is created.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;

import java.util.ArrayList;

public class CommonSpinnerFragment extends BaseFragment implements
		BaseFragment.onKeyDownLister {

	public static CommonSpinnerFragment instance = null;
	private ListView listView;
	SelectListAdapter adapter;
	int eventId;
	boolean multiSelect;
	private boolean keyBackEnabled;
	boolean backEnabled;
	/**
	 * Taken from the adapter's selected positions when the view is created.
	 */
	ArrayList<Integer> selectedIndexes;
	private String title;

	/**
	 * Uses the same keys as the private builder in CommonPushSelectFragment; leaving out "isBack"
	 * and "isKeyBack" keeps both at their default of true.
	 */
	public static Bundle buildArguments(String title, boolean multiSelect,
			int eventId) {
		final Bundle args = new Bundle();
		args.putBoolean("isMutSelect", multiSelect);
		args.putInt("eventId", eventId);
		args.putString("title", title);
		return args;
	}

	public static CommonSpinnerFragment newInstance(SelectListAdapter adapter) {
		CommonSpinnerFragment fragment = new CommonSpinnerFragment();
		fragment.adapter = adapter;
		return fragment;
	}

	private void initList(View convertView) {
		listView = (ListView) convertView.findViewById(R.id.common_list);
		View v = new View(getActivity());
		listView.addHeaderView(v);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommonSpinnerItemClickListener(this));
		initTitle(convertView);
	}

	private void loadArguments() {
		// Needs adapter to be non-null already, set either by newInstance or by the restore in
		// onCreate.
		selectedIndexes = adapter.getSelectedPositions();
		title = getArguments().getString("title");
		multiSelect = getArguments().getBoolean("isMutSelect");
		eventId = getArguments().getInt("eventId");
		backEnabled = getArguments().getBoolean("isBack", true);
		keyBackEnabled = getArguments().getBoolean("isKeyBack", true);
	}

	/**
	 * Themes 1 and 3 hide the header divider, and themes 2 and 3 replace the parent background
	 * with the popup list background; other values only reach setTheme.
	 */
	private void initTitle(View convertView) {
		View topLay = convertView.findViewById(R.id.parent);
		int theme = getArguments().getInt("titleTheme", 0);
		CommonTitle title = (CommonTitle) convertView
				.findViewById(R.id.common_title);
		title.setTheme(theme);
		int leftVisable = getArguments().getInt("leftVisable", 0);
		title.setLeftVisibility(leftVisable);
		title.setLeftIcon(R.drawable.common_title_back);
		title.setLeftListener(new CommonSpinnerSaveListener(this));
		title.setRightVisibility(View.INVISIBLE);
		title.setRightExVisibility(View.INVISIBLE);
		title.setTitleText(this.title);
		switch (theme) {
		case 0:

			break;
		case 1:
			listView.setHeaderDividersEnabled(false);

			break;
		case 2:
			topLay.setBackgroundDrawable(null);
			listView.setBackgroundResource(R.drawable.common_popup_list_bg);
			break;
		case 3:
			listView.setHeaderDividersEnabled(false);
			topLay.setBackgroundDrawable(null);
			listView.setBackgroundResource(R.drawable.common_popup_list_bg);
			break;

		default:
			break;
		}
	}

	public void closeFragment() {
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.remove(this);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * When "isKeyBack" is false, the fragment stays open and the press is reported as unhandled.
	 */
	@Override
	public boolean onBackPressed() {
		if (keyBackEnabled) {
			closeFragment();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			adapter = new SelectListAdapter(savedInstanceState,
					getActivity());
		}
		instance = this;
	}

	/**
	 * onCreateView is overridden directly and inflates the layout, so this hook returns null.
	 */
	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View convertView = inflater.inflate(
				R.layout.common_sectitle_list_layout, container, false);
		loadArguments();
		initList(convertView);
		setOnBackKeyLister(this);
		return convertView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance != null) {
			instance = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setOnBackKeyLister(null);
	}

	/**
	 * Messages are ignored here.
	 */
	@Override
	public void handleMessege(Message msg) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (instance == null) {
			instance = this;
		}
		hindSoftKeyboard();
	}

	/**
	 * Saves the adapter's state so onCreate can rebuild it, because the adapter is not carried in
	 * the arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		adapter.saveState(savedInstanceState);
	}
}
