/*
 * Shows a popup-sized activity that lists channel groups and devices as a tree. Depending on the
 * 'type' intent extra, it also shows a playback start and end time picker and a record-type
 * choice. onCreate must run loadDevices before initViews, because loading sets the type, the
 * allowed range and the saved times that the views read. Each time lives in two forms: the
 * TextView text shows minute precision, while the hint holds the full seconds string that parsing
 * and validation read back. Picker edits flow through setTimeFromPicker into validateTimeRange,
 * which leaves errorMessageId at 0 for a valid span or sets a string resource id otherwise.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.DateUtils;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseActivity;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;
import com.mm.logic.utility.UIUtility;
import com.mm.widgets.scrollview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Section headers, groups and devices as filled by loadDevices; channels are never added here.
	 */
	ArrayList<ListElement> rootItems = new ArrayList<ListElement>();

	/**
	 * Filled with the same rows, in the same order, as rootItems by loadDevices.
	 */
	ArrayList<ListElement> treeItems = new ArrayList<ListElement>();

	/**
	 * Every row in display order: each group or device row is followed by its open channels, then
	 * its closed ones.
	 */
	ArrayList<ListElement> visibleItems = new ArrayList<ListElement>();

	ListViewForScrollView treeList;
	
	DeviceListAdapter treeAdapter;
	
	ListElement selectedItem;

	TextView startTimeText, endTimeText;
	private View startTimeEdit, endTimeEdit, playbackTimeLayout;
	private ImageView normalCheckbox, alarmCheckbox, motionCheckbox;
	private DatePicker datePicker;
	private TimePicker timePicker;
	PopupWindow timePopup;
	/**
	 * 0 means the chosen span is valid; otherwise it holds the string resource id that describes
	 * why it is not.
	 */
	int errorMessageId = 0;
	/**
	 * Full 'yyyy-MM-dd HH:mm:ss' strings, loaded from the 'dss_config' preferences and, for
	 * 'playback_single', saved back there on destroy.
	 */
	String startTime, endTime;
	String type;
	ArrayList<Integer> openChannels;
	/**
	 * Longest allowed span in seconds, checked in validateTimeRange; loadDevices replaces this
	 * default for 'picture' and 'playback_single'.
	 */
	private int maxRange = 10;
	/**
	 * Minutes added to a newly chosen start time to derive the matching end time.
	 */
	private int stepMinutes = 10;
	private int invalidTimeMessage;

	/**
	 * Caps the window height at the screen height minus the status bar: with an 800 px screen, a
	 * 50 px bar and a 900 px popup height, the height becomes 750. The width is always the popup
	 * width dimension.
	 */
	private void adjustWindowSize() {
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		int top = UIUtility.getStatusBarHeight(this);
		int popupHeight = getResources().getDimensionPixelOffset(R.dimen.popup_body_height);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		params.height = (screenHeight - top > popupHeight) ? popupHeight : (screenHeight - top);
		params.width = getResources().getDimensionPixelOffset(R.dimen.popup_body_width);
		getWindow().setAttributes(params);
	}

	/**
	 * Opens a date and time picker popup below the row that holds the clicked TextView, preset
	 * from that view's hint; any non-TextView is ignored. Both picker listeners get the view and
	 * its id so that changes can be written back through setTimeFromPicker.
	 */
	private void showTimePicker(View view) {
		if ( !(view instanceof TextView))
			return;
		
		int id = view.getId();
		String dateString = ((TextView) view).getHint().toString().trim();
		Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd HH:mm:ss");
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.playback_timepicker_layout, null);
		datePicker = (DatePicker) layout.findViewById(R.id.playback_date);
		timePicker = (TimePicker) layout.findViewById(R.id.playback_time);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(date.getHours());
		timePicker.setCurrentMinute(date.getMinutes());
		timePopup = new PopupWindow(layout, treeList.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup can dismiss it.
		timePopup.setBackgroundDrawable(new BitmapDrawable());
		timePopup.setFocusable(true);
		timePopup.setOutsideTouchable(true);
		timePopup.setOnDismissListener(new DeviceListDismissListener(this));
		datePicker.init(date.getYear() + 1900, date.getMonth(), date.getDate(), new DateChangeListener(this, view, id));
		timePicker.setOnTimeChangedListener(new TimeChangeListener(this, view, id));
		
		if (!timePopup.isShowing()) {
			// Tags the end field with the last accepted end time before the popup opens.
			endTimeText.setTag(endTime);
			timePopup.showAsDropDown((View) view.getParent().getParent());
		}
	}

	/**
	 * Rebuilds the chosen moment from both pickers; java.util.Date takes the year offset by 1900
	 * and a zero-based month. A start time gets second 0 and an end time second 59, so a span
	 * covers whole minutes.
	 */
	void setTimeFromPicker(TextView view, int id) {
		
		Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
		date.setHours(timePicker.getCurrentHour());
		date.setMinutes(timePicker.getCurrentMinute());
		if (id == R.id.playback_starttime_text) {
			date.setSeconds(0);
		} else {
			date.setSeconds(59);
		}
		
		String shortDate = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
		String longDate = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
		view.setText(shortDate);
		view.setHint(longDate);

		// Choosing a start moves the end to start plus stepMinutes at second 59 and accepts both
		// without validation: 08:00:00 gives 08:10:59 for 'picture', a 659 s span that equals its
		// maxRange, and 09:00:59 for 'playback_single', well inside 86400 s.
		if (id == R.id.playback_starttime_text) {
			Date addedDate = DateUtils.addToDate(date, Calendar.MINUTE, stepMinutes);
			addedDate.setSeconds(59);
			String addShortDate = DateUtils.formatDate(addedDate, "yyyy-MM-dd HH:mm");
			String addLongDate = DateUtils.formatDate(addedDate, "yyyy-MM-dd HH:mm:ss");
			endTimeText.setText(addShortDate);
			endTimeText.setHint(addLongDate);
			errorMessageId = 0;
			startTime = startTimeText.getHint().toString().trim();
			endTime = endTimeText.getHint().toString().trim();
		} else {
			// Choosing an end validates it against the start read back from the start field's
			// hint.
			Date start = DateUtils.parseDate(startTimeText.getHint().toString().trim(), "yyyy-MM-dd HH:mm:ss");
			Date end = date;
			validateTimeRange(start, end);
		}

	};

	void onDeviceSelected(final ListElement selected) {
	}

	/**
	 * Marks the end field red and struck through and sets errorMessageId when the end is not after
	 * the start, or when the span in seconds exceeds maxRange. Otherwise it restores normal
	 * styling, clears the error and stores the end time. It returns early if the time views were
	 * never found, which is the case for types without the time layout.
	 */
	private void validateTimeRange(Date start, Date end) {

		if (startTimeText == null || endTimeText == null) {
			return;
		}
		
		// if the start time is after or equals to the end time
		if (start.compareTo(end) >= 0) {
			endTimeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			endTimeText.getPaint().setAntiAlias(true);
			endTimeText.setTextColor(Color.RED);
			errorMessageId = R.string.pb_time_restrict;
		}
		// if the span is longer than the allowed range
		else if ((end.getTime() - start.getTime()) / 1000 > maxRange) {
			endTimeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			endTimeText.getPaint().setAntiAlias(true);
			endTimeText.setTextColor(Color.RED);
			errorMessageId = invalidTimeMessage;
		}

		else {
			endTimeText.setTextColor(getResources().getColor(R.color.common_list_text18_black));
			endTimeText.getPaint().setFlags(0);
			endTimeText.getPaint().setAntiAlias(true);
			errorMessageId = 0;
			// Only a valid end is copied into endTime, so a rejected choice leaves the last
			// accepted value in place.
			endTime = endTimeText.getHint().toString().trim();
		}
	}

	/**
	 * Empties and nulls the row lists and drops the selection; the adapter is told after rootItems
	 * is cleared so it does not keep stale rows. The lists are null afterwards, so loadDevices
	 * must not run again after this.
	 */
	final void clearData() {
		if (rootItems != null) {
			rootItems.clear();
			rootItems = null;
            if (treeAdapter != null)
                treeAdapter.notifyDataSetChanged();
		}
		if (visibleItems != null) {
			visibleItems.clear();
			visibleItems = null;
		}
		if (treeItems != null) {
			treeItems.clear();
			treeItems = null;
		}
		if (selectedItem != null) {
			selectedItem = null;
		}
		System.gc();
	}
	
	private void toggleCheckbox(View v) {
		UIUtility.setViewsSelected(!v.isSelected(), v);
	}

	/**
	 * Reads the type and open-channel extras and the saved times, then sets the range rules for
	 * the type. It then rebuilds the three row lists: a group section header, each group that has
	 * at least one setting, a device section header, then each device. Under each group or device,
	 * channels with a preview number other than -1 go into visibleItems first and the rest follow.
	 */
	private void loadDevices() {
		type = getIntent().getStringExtra("type");
		openChannels = getIntent().getIntegerArrayListExtra("openChannels");
		
		// preload the defaults
		SharedPreferences preferences = getSharedPreferences("dss_config", MODE_PRIVATE);
		startTime = preferences.getString("startTime", null);
		endTime = preferences.getString("endTime", null);
		
		// Other types keep the defaults of 10 s and 10 minutes; 'playback_single' allows one day,
		// 86400 s, with 60-minute steps.
		if ("picture".equals(type)) {
			// Ten whole minutes; the end rounds up to second 59.
			maxRange = 600 + 59;
			stepMinutes = 10;
			invalidTimeMessage = R.string.pb_picture_time_invalid;
		} else if ("playback_single".equals(type)) {
			maxRange = 24 * 60 * 60;
			stepMinutes = 60;
			invalidTimeMessage = R.string.pb_time_invalid;
		}
		
		// Clearing first keeps a repeated load from duplicating rows.
		rootItems.clear();
		visibleItems.clear();
		treeItems.clear();
		
		// add the groups
		ListElement groupItem = new ListElement(
			-4,		// id
			-1,		// parent id
			getString(R.string.group_title),	// title
			false,	// isChecked
			true,	// hasExpanded
			-4,		// type
			null,	// parentTitle
			0, 		// level
			false,	// secondLevel
			1, 		// status
			0,		// hasClicked
			-1
		);
		// Each section header goes into all three lists. Both headers use -4 in the id and type
		// slots, while groups use -3, devices -2 and group channels -5 as type.
		rootItems.add(groupItem);
		visibleItems.add(groupItem);
		treeItems.add(groupItem);
		
		List<WindowLayout> groups = GroupManager.getInstance()
			.getGroups(0);
		
		for (WindowLayout viewGroup : groups) {
			
			List<NumericSettings> numericSettings = ChannelManager2.getInstance()
				.getGroupChannels(viewGroup.getId());
			
			// skip group if it has no visible channel
			if (numericSettings.size() <= 0)
				continue;
			
			ListElement listItem = new ListElement(
    			viewGroup.getId(),	// id
    			-1,					// parent id
    			viewGroup.getName(),
    			false,				// is checked
    			true,				// has expanded
    			-3,					// type
    			null,				// parent title
    			0,					// level
    			false,				// is second level
    			1,					// status
    			0,
    			-1
    		);
    		rootItems.add(listItem);
    		treeItems.add(listItem);
    		visibleItems.add(listItem);
    		
    		ArrayList<ListElement> closedItems = new ArrayList<ListElement>();
    		for (NumericSettings setting : numericSettings) {
    			// A group's channels are looked up by each setting's mode value; a setting whose
    			// channel is missing is skipped.
    			Channel channel = ChannelManager.getInstance().getChannel(setting.getMode());
    			if (channel == null)
    				continue;
    		
    			// Group channels keep the group's name as parent title and the group id as the
    			// last argument, which device channels leave at -1.
    			ListElement channelItem = new ListElement(
    				channel.getId(),		// id
    				channel.getDeviceId(), 	// parent id
    				channel.getName(), 		// title
    				true,				// is checked
    				false,				// has expanded
    				-5,					// type
    				viewGroup.getName(),
    				1,					// level
    				false,				// is second level
    				1,					// status
    				0,
    				viewGroup.getId()
    			);
    			// A preview number other than -1 is stored on the row, and the channel is listed
    			// before the closed ones collected for this group.
    			int previewNum = channel.getPreviewNum();
    			if (previewNum != -1) {
    				channelItem.setPreviewNum(previewNum);
    				visibleItems.add(channelItem);
    			} 
    			else {
    				closedItems.add(channelItem);
    			}
    		}
    		visibleItems.addAll(closedItems);
		}

		// add the devices
		ListElement listItem = new ListElement(
    		-4,		// id
    		-1, 	// parent id
    		getString(R.string.common_dev_list), 	// title
    		false,	// is checked
    		true,	// has expanded
    		-4,		// type
    		null,	// parent title
    		0, 		// level
    		false,	// is second level
    		1, 		// status
    		0,
    		-1
		);
		rootItems.add(listItem);
		visibleItems.add(listItem);
		treeItems.add(listItem);
	
		for (DeviceInfo device : DeviceListCodec.getInstance().getDevices(
				0, this)) {

			listItem = new ListElement(device.getId(), // id
					-1, // parent id
					device.getName(), // title
					false, // is checked
					true, // has expanded
					-2, // type
					null,
					0, // level
					false, // is second level
					1, // status
					0,
					-1
			);
			rootItems.add(listItem);
			visibleItems.add(listItem);
			treeItems.add(listItem);

			List<Channel> channels = ChannelManager.getInstance().getDeviceChannels(
					device.getId());
			ArrayList<ListElement> closedItems = new ArrayList<ListElement>();
			for (Channel channel : channels) {
				// For device channels, the type slot carries the device id and the parent title
				// carries the device name.
				ListElement channelItem = new ListElement(channel.getId(), channel.getDeviceId(), channel.getName(),
					true, false, device.getId(), device.getName(), 1, false, 1, 0, -1
				);
				int previewNum = channel.getPreviewNum();
				if (previewNum != -1) {
					channelItem.setPreviewNum(previewNum);
					visibleItems.add(channelItem);
				} else {
					closedItems.add(channelItem);
				}
			}
			visibleItems.addAll(closedItems);
		}
	}

    /**
     * The type-dependent sections are set up before the list, and the adapter is created only now,
     * after loadDevices has filled the rows.
     */
    private void initViews() {
        initTimeViews();
        initTypeViews();
        scrollToTop();

        findViewById(R.id.title).setVisibility(View.VISIBLE);

        treeList = (ListViewForScrollView) findViewById(R.id.list_tree);
        treeAdapter = new DeviceListAdapter(this, this);

        treeList.setAdapter(treeAdapter);
        treeList.setOnItemClickListener(new DeviceItemClickListener(this));
        treeList.setOnItemLongClickListener(new DeviceLongClickListener(this));
    }

    /**
     * Shows the time section only for 'playback_single' and 'picture'; for other types it hides it
     * and leaves the time fields null. It fills both fields from one of three sources, with the
     * text at minute precision and the hint with seconds.
     */
    private void initTimeViews() {
        playbackTimeLayout = findViewById(R.id.playback_time_layout);
        playbackTimeLayout.setVisibility(View.VISIBLE);
        // if type is not playback single or picture, hide the time selection layout
        if (!"playback_single".equals(type) && !"picture".equals(type)) {
            playbackTimeLayout.setVisibility(View.GONE);
            return;
        }
        startTimeEdit = findViewById(R.id.playback_starttime_edittext);
        endTimeEdit = findViewById(R.id.playback_finishtime_edittext);
        // time text view
        startTimeText = (TextView) findViewById(R.id.playback_starttime_text);
        endTimeText = (TextView) findViewById(R.id.playback_finishtime_text);
        String finalTime, firstTime;
        // 'picture' always starts from the last ten minutes and ignores saved times: now at second
        // 59 back to ten minutes earlier at second 0, exactly 659 s.
        if ("picture".equals(type)) {
            // find the current time
            Date now = new Date();
            now.setSeconds(59);
            finalTime = DateUtils.formatDate(now, "yyyy-MM-dd HH:mm");
            endTime = DateUtils.formatDate(now, "yyyy-MM-dd HH:mm:ss");

            // set the first time to the former 10 minutes
            Date start = DateUtils.addToDate(now, Calendar.MINUTE, -10);
            start.setSeconds(0);
            firstTime = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm:ss");
        } else if (startTime != null && endTime != null) {
            Date start = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
            Date finish = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");

            firstTime = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm");
            finalTime = DateUtils.formatDate(finish, "yyyy-MM-dd HH:mm");
        } else {
            // find the current time
            Date now = new Date();
            now.setSeconds(59);
            finalTime = DateUtils.formatDate(now, "yyyy-MM-dd HH:mm");
            endTime = DateUtils.formatDate(now, "yyyy-MM-dd HH:mm:ss");

            // set the first time to the beginning of today
            Date start = new Date();
            start.setHours(0);
            start.setMinutes(0);
            start.setSeconds(0);

            firstTime = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm:ss");
        }

        startTimeText.setText(firstTime);
        startTimeText.setHint(startTime);
        endTimeText.setText(finalTime);
        endTimeText.setHint(endTime);

        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
    }

    /**
     * The record-type checkboxes are found only for 'playback_single'; for other types they stay
     * null.
     */
    private void initTypeViews() {
        View timeTypeLayout = findViewById(R.id.playback_type_layout);
        timeTypeLayout.setVisibility(View.VISIBLE);

        if (!"playback_single".equals(type)) {
            timeTypeLayout.setVisibility(View.GONE);
            return;
        }

        normalCheckbox = (ImageView) findViewById(R.id.normal_checkbox);
        alarmCheckbox = (ImageView) findViewById(R.id.alarm_checkbox);
        motionCheckbox = (ImageView) findViewById(R.id.motion_checkbox);

        normalCheckbox.setOnClickListener(this);
        alarmCheckbox.setOnClickListener(this);
        motionCheckbox.setOnClickListener(this);
    }
    
    private void scrollToTop() {
        ((ScrollView)findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
    }

    /**
     * Returns 0, 1 or 2 for the normal, alarm or motion checkbox, and -1 when none is selected;
     * onClick keeps at most one selected. It needs the checkboxes found by initTypeViews, so it
     * applies only to 'playback_single'.
     */
    final int getCheckedType() {
		int type = -1;
		if (normalCheckbox.isSelected()) {
			type = 0;
		} else if (alarmCheckbox.isSelected()) {
			type = 1;
		} else if (motionCheckbox.isSelected()) {
			type = 2;
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playback_starttime_edittext:
			showTimePicker(startTimeText);
			break;
		case R.id.playback_finishtime_edittext:
			showTimePicker(endTimeText);
			break;
		// Each checkbox click deselects the other two and then flips itself, so a second click on
		// the selected box leaves none selected.
		case R.id.normal_checkbox:
			UIUtility.setViewsSelected(false, alarmCheckbox, motionCheckbox);
			toggleCheckbox(normalCheckbox);
			break;
		case R.id.alarm_checkbox:
			UIUtility.setViewsSelected(false, normalCheckbox, motionCheckbox);
			toggleCheckbox(alarmCheckbox);
			break;
		case R.id.motion_checkbox:
			UIUtility.setViewsSelected(false, normalCheckbox, alarmCheckbox);
			toggleCheckbox(motionCheckbox);
			break;
		}
	}

	/**
	 * Refits the window to the new screen size. For 'emap' it then reports cancellation, drops the
	 * row data and closes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustWindowSize();
		if ("emap".equals(type)) {
			setResult(Activity.RESULT_CANCELED);
			clearData();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_channel_list);

		adjustWindowSize();

		loadDevices();
		initViews();
	}

	/**
	 * Saves the current accepted times only for 'playback_single', since 'picture' ignores saved
	 * times anyway. It then releases the database helper and the row data before the superclass
	 * teardown.
	 */
	@Override
	protected void onDestroy() {	
		if ("playback_single".equals(type)) {
			SharedPreferences preferences = getSharedPreferences("dss_config", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("startTime", startTime);
			editor.putString("endTime", endTime);
			editor.commit();	
		}
		DatabaseHelper.getInstance().release();
		clearData();
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
