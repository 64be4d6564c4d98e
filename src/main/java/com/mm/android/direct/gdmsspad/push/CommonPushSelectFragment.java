/*
 * Shows the push tree nodes passed in the "data" argument and lets the user choose among a node's
 * children on a stacked spinner screen. initList binds the nodes to a GroupListAdapter, and
 * showSpinner layers a CommonSpinnerFragment over the right-hand container. The chosen positions
 * come back through handleMessege as "indexList" and are written onto the children of
 * selectedItem.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.GroupListAdapter;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;

import java.util.ArrayList;

public class CommonPushSelectFragment extends BaseFragment implements
		BaseFragment.onKeyDownLister {

	/**
	 * Set in onCreate, set again in onResume if it was cleared, and nulled in onDestroy.
	 */
	public static CommonPushSelectFragment instance = null;
	private ListView listView;
	private GroupListAdapter adapter;
	private String title;

	ArrayList<PushTreeNode> items;
	/**
	 * handleMessege writes the selection onto this node's children, so it must be set before such
	 * a message arrives.
	 */
	PushTreeNode selectedItem;

	/**
	 * These keys match what CommonSpinnerFragment.loadArguments reads; "isBack" and "isKeyBack"
	 * are left out, so both default to true there.
	 */
	private Bundle buildArguments(String title, boolean multiSelect, int eventId) {
		final Bundle args = new Bundle();
		args.putBoolean("isMutSelect", multiSelect);
		args.putInt("eventId", eventId);
		args.putString("title", title);
		return args;
	}

	/**
	 * Keeps node order, so spinner row i maps to node i; an empty list gives an empty result.
	 */
	ArrayList<SelectItem> toListItems(ArrayList<PushTreeNode> nodes) {
		ArrayList<SelectItem> items = new ArrayList<SelectItem>();
		for (PushTreeNode node : nodes) {
			SelectItem item = new SelectItem(node.getTitle(), node.getCode());
			item.selected = node.isChecked();
			items.add(item);
		}
		return items;
	}

	/**
	 * Hides the current occupant instead of replacing it, and the back stack entry lets a pop show
	 * it again.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction tran = getFragmentManager().beginTransaction();
		Fragment ft = getFragmentManager().findFragmentById(R.id.right_fragment);
		tran.hide(ft);
		tran.add(R.id.right_fragment, fragment);
		tran.addToBackStack(null);
		tran.commitAllowingStateLoss();
	}

	/**
	 * The blank header takes ListView position 0, so adapter row n is clicked as position n + 1.
	 */
	private void initList(View convertView) {
		listView = (ListView) convertView.findViewById(R.id.common_list);
		View v = new View(getActivity());
		listView.addHeaderView(v);
		adapter = new GroupListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PushSelectItemClickListener(this));
		initTitle(convertView);
	}

	/**
	 * Clearing first leaves exactly the given indexes checked: with children A, B, C and indexes
	 * [2], only C is checked.
	 */
	private void updateSelection(ArrayList<PushTreeNode> items, ArrayList<Integer> indexes) {
		for (PushTreeNode node : items) {
			node.setChecked(false);
		}
		for (Integer index: indexes) {
			items.get(index).setChecked(true);
		}
		adapter.notifyDataSetChanged();
	}

	final void showSpinner(ArrayList<SelectItem> items,
			boolean multiSelect, String title, int eventId) {
		SelectListAdapter spinnerAdapter = new SelectListAdapter(items, multiSelect, getActivity());
		CommonSpinnerFragment csf = CommonSpinnerFragment
				.newInstance(spinnerAdapter);
		csf.setArguments(buildArguments(title, multiSelect, eventId));
		showFragment(csf);
	}

	private void loadArguments() {
		title = getArguments().getString("title");
		items = (ArrayList<PushTreeNode>)getArguments().getSerializable("data");
	}

	/**
	 * titleTheme defaults to 0, and leftVisable defaults to 0, which is the value of View.VISIBLE.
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
		title.setLeftListener(new PushSelectSaveListener(this));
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

	/**
	 * Does nothing once detached, when getFragmentManager returns null.
	 */
	public void closeFragment() {
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.remove(this);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onBackPressed() {
		closeFragment();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			adapter = new GroupListAdapter(savedInstanceState,
					getActivity());
		}
		instance = this;
	}

	@Override
	public View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View convertView = inflater.inflate(
				R.layout.common_sectitle_list_layout, container, false);
		// Must run before initList, which reads items and title.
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

	@Override
	public void handleMessege(Message msg) {
		Bundle bundle = msg.getData();
		if (bundle != null) {
			ArrayList<Integer> indexes = bundle.getIntegerArrayList("indexList");
			updateSelection(selectedItem.getChildren(), indexes);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// showFragment only hides this fragment, so when the spinner is popped it is shown again
		// and registers for back keys once more.
		if (!hidden) {
			setOnBackKeyLister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (instance == null) {
			instance = this;
		}
		hindSoftKeyboard();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
}
