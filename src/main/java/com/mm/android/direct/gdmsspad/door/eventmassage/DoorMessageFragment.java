/*
 * Shows the stored door push event messages in a list and lets the user mark one read, delete one,
 * or delete them all. The list is loaded once from PushMessageManager in onCreateView and handed
 * to MessageAdapter. Every later refresh reloads storage into that same list object, so the
 * adapter keeps seeing current data. New pushes arrive through the DoorPushHandler listener
 * registered in onCreate and removed in onDestroy, and each refresh also switches between the list
 * and the empty layout.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.c2dm.DoorPushHandler;
import com.mm.buss.c2dm.PushMessageListener;
import com.mm.common.baseClass.BaseFragment;

import java.util.List;

public class DoorMessageFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PushMessageListener {

	private View emptyView;

	private ListView listView;

	private MessageAdapter adapter;

	/**
	 * Shared with MessageAdapter and read by DeleteItemListener; refreshMessages only refills it
	 * in place, so assigning a new list after initViews would leave the adapter showing the old
	 * one.
	 */
	List<EventMessage> messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// register push event message listener
		DoorPushHandler.getInstance().registerListener(this);
	}

	@Override
	public void onDestroy() {
		DoorPushHandler.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_list, container, false);
		// Messages must be loaded before initViews, because the adapter is built around this list
		// and setEmptyState reads it right after.
		loadMessages();
		initViews(view);
		setEmptyState(messages.isEmpty());
		return view;
	}

	/**
	 * Sets up the hosting activity's title bar, since the inflated layout's own title is hidden:
	 * its right image becomes the delete-all button routed to onClick.
	 */
	private void initViews(View view) {
		// hide title layout
		view.findViewById(R.id.title_layout).setVisibility(View.GONE);
		// initialize title view
		View title = getActivity().findViewById(R.id.title);
		((ImageView) title.findViewById(R.id.title_right_image))
				.setVisibility(View.VISIBLE);
		((ImageView) title.findViewById(R.id.title_right_image))
				.setImageResource(R.drawable.devicemanager_body_delete_n);
		((ImageView) title.findViewById(R.id.title_right_image))
				.setOnClickListener(this);

		title.findViewById(R.id.door_tag).setVisibility(View.GONE);
		title.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
		((TextView) title.findViewById(R.id.title_center))
				.setText(R.string.fun_event_list);

		listView = (ListView) view.findViewById(R.id.list);
		adapter = new MessageAdapter(this, getActivity(), messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		emptyView = view.findViewById(R.id.empty_layout);
	}

	private void setEmptyState(boolean isEmpty) {
		if (isEmpty) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void loadMessages() {
		messages = PushMessageManager.getInstance()
				.loadMessages(getActivity());
	}

	@Override
	public void handleMessege(Message msg) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made while the fragment was hidden show up.
		refreshMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_image:
			confirmDeleteAll();
			break;
		default:
			break;
		}

	}

	private void confirmDeleteAll() {
		// A null or empty list gets a toast instead of a dialog, so the delete-all dialog opens
		// only when there is something to remove.
		if (messages == null || messages.size() == 0) {
			showToast(R.string.push_no_data);
		} else {
			// Not cancelable, so the dialog closes only through one of its two buttons.
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.common_msg_title)
					.setMessage(R.string.common_msg_del_allpush_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.common_confirm,
							new DeleteAllListener(this))
					.setNegativeButton(R.string.common_cancel,
							new CancelDeleteAllListener(this)).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventMessage msg = messages.get(position);
		// Tapping a call event never marks it read; only other event types change state here.
		if ("call".equals(msg.eventType)) {
			return;
		}
		// Only unread items are updated: the in-memory flag and the stored trailing flag are both
		// set before the reload, and tapping an item already read does nothing.
		if (!msg.read) {
			msg.read = true;
			PushMessageManager.getInstance().markAsRead(getActivity(), msg.id);
			refreshMessages();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.common_msg_title)
				.setMessage(R.string.common_msg_del_confirm)
				.setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DeleteItemListener(this, position))
				.setNegativeButton(R.string.common_cancel,
						new CancelDeleteListener(this)).show();
		// Returning true consumes the long press, so the list does not also treat it as a normal
		// click.
		return true;
	}

	/**
	 * Clears and refills the existing list instead of replacing it, which keeps the adapter's
	 * reference valid; the adapter and views from initViews must already exist.
	 */
	final void refreshMessages() {
		messages.clear();
		messages.addAll(PushMessageManager.getInstance().loadMessages(
				getActivity()));
		adapter.notifyDataSetChanged();
		setEmptyState(messages.isEmpty());
	}

	@Override
	public void onPushReceived() {
		// The adapter check skips pushes that arrive before onCreateView; the refresh is posted
		// through runOnUiThread because it updates views.
		if (isVisible() && adapter!=null) {
			getActivity().runOnUiThread(new RefreshRunnable(this));
		}
	}

}
