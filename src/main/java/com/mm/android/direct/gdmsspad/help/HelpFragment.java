/*
 * Builds the help list from a raw XML resource, filtered by the ids that UIUtility returns, and
 * shows the selected entry's page in the right_fragment container. The starting row comes from the
 * "helpId" argument. HelpItemClickListener updates selectedIndex and calls showFragment.
 * showFragment then passes that row's title and HTML file to the new fragment and refreshes the
 * adapter so the selected row redraws.
 */
package com.mm.android.direct.gdmsspad.help;

import android.os.Bundle;
import android.os.Message;
import android.sax.Element;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.baseClass.BaseFragment;

import java.io.InputStream;
import java.util.ArrayList;

public class HelpFragment extends BaseFragment {

	/**
	 * Row of items currently shown; the adapter draws this row disabled.
	 */
	int selectedIndex = 0;
	ArrayList<HelpItem> items;
	
	HelpItemAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.help_fragment_layout, container, false);
		
		initFields();
		initViews(root);
		
		showFragment(new HelpWebViewFragment(), false);
		return root;
	}

	private void initFields() {
		// Defaults to 0; items.get in showFragment throws if the argument points past the end of
		// the filtered list.
		selectedIndex = getArguments().getInt("helpId", 0);
		items = loadItems();
		adapter = new HelpItemAdapter(this);
	}

	final void showFragment(Fragment fragment, boolean push2stack) {
		Bundle privacyBundle = new Bundle();
		// Reads selectedIndex at call time, so callers must update it before calling.
		privacyBundle.putInt("helpTitle", items.get(selectedIndex).titleResId);
		privacyBundle.putString("helpUrl", items.get(selectedIndex).htmlFile);
		fragment.setArguments(privacyBundle);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.right_fragment, fragment);
		ft.commitAllowingStateLoss();
		adapter.notifyDataSetChanged();
	}

	private void initViews(View root) {
		setupList();
		
		ListView listView = (ListView)root.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpItemClickListener(this));
	}

	private void setupList() {
		
	}
	
	private ArrayList<HelpItem> loadItems() {
		ArrayList<HelpItem> result = new ArrayList<HelpItem>();
		
		// A single item is reused for every item element: the child listeners fill it, and the end
		// listener stores a copy.
		HelpItem item = new HelpItem();
		String[] allowedIds = UIUtility.getItems(getActivity());
		
		RootElement root = new RootElement("items");
		Element itemElement = root.getChild("item");
		itemElement.setEndElementListener(new HelpItemEndListener(this, allowedIds, item, result));
		
		itemElement.getChild("title").setEndTextElementListener(new HelpTitleListener(this, item));
		itemElement.getChild("id").setEndTextElementListener(new HelpIdListener(this, item));
		itemElement.getChild("htmlFile").setEndTextElementListener(new HelpHtmlFileListener(this, item));
		
		try {
			InputStream inputStream = getResources().openRawResource(R.raw.help_listitems);
			Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			// Any parse or resource failure is rethrown unchecked, so view creation fails instead
			// of showing an empty list.
			throw new RuntimeException(e);
		}
		
		return result;
	}
	
	@Override
	public void handleMessege(Message msg) {
		
	}
}
