/*
 * Settings screen with a title bar and a single image checkbox bound to the FlurryPrefs enabled
 * flag. onCreate loads the stored flag before onCreateView builds the views, so the checkbox
 * starts selected to match; each click flips the flag, saves it and updates the selection.
 */
package com.mm.controller.userexperience;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.stats.FlurryPrefs;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.LevelStore;

public class UserExperienceFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadCheckedState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_experience_layout, container, false);
		initTitleBar(view);
		initCheckBox(view);
		return view;
	}

	private void initTitleBar(View view) {
		CommonTitle title = (CommonTitle) view.findViewById(R.id.title);
		title.setTheme(1);
		title.setLeftIcon(R.drawable.common_title_back);
		title.setLeftListener(new BackClickListener(this));
		// The back icon is shown only when LevelStore reports level 0; INVISIBLE still keeps its
		// space in the bar.
		if (LevelStore.getLevel() == 0) {
			title.setLeftVisibility(View.VISIBLE);
		} else {
			title.setLeftVisibility(View.INVISIBLE);
		}
		title.setTitleText(getString(R.string.user_experience));
	}

	@Override
	protected View onCreateChildView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return null;
	}

	@Override
	public void handleMessege(Message msg) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_experience_checkbox) {
			applyChecked(!checked);
		}
	}

	private void initCheckBox(View view) {
		checkBox = (ImageView) view.findViewById(R.id.user_experience_checkbox);
		checkBox.setOnClickListener(this);
		checkBox.setSelected(checked);
	}

	private void loadCheckedState() {
		checked = FlurryPrefs.isFlurryEnabled(getActivity());
	}
	
	/**
	 * Saves the preference first, then updates the view and the field, so the field and the
	 * checkbox selection always stay equal after a click.
	 */
	private void applyChecked(boolean checked) {
		FlurryPrefs.setFlurryEnabled(getActivity(), checked);
		checkBox.setSelected(checked);
		this.checked = checked;
	}
	
	/**
	 * Package-private so BackClickListener can close the host activity when the back icon is
	 * clicked.
	 */
	final void finishActivity() {
		getActivity().finish();
	}

	private boolean checked = false;
	private ImageView checkBox;
}
