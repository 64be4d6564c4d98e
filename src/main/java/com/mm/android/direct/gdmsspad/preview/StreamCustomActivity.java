/*
 * Edits one stream's resolution, frame rate and bit rate for a device channel in a popup-sized
 * window. onCreate reads the device, channel and stream choice, plus the current encode info and
 * capability sets held by EncodeConfigHolder. loadStreamOptions then builds three option lists and
 * labels from them. Clicking a row opens a CommonSpinnerFragment, and the pick returns through
 * handleFragmentEvent. Resolution and frame-rate picks go to EncodeConfigHolder's setters, which
 * report back through this activity's EncodeConfigCallback methods. A bit-rate pick only edits the
 * in-memory video format.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.buss.encode.EncodeCaps;
import com.mm.buss.encode.EncodeConfigCallback;
import com.mm.buss.encode.EncodeConfigHolder;
import com.mm.buss.encode.ResolutionTable;
import com.mm.common.baseClass.BaseFragmentActivity;
import com.mm.common.baseClass.IEventHandler;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.data.ListConfig;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class StreamCustomActivity extends BaseFragmentActivity implements View.OnClickListener, EncodeConfigCallback, IEventHandler{
    
    private CommonTitle titleBar;
    private View resolutionLayout;
    private TextView resolutionName;
    private View frameRateLayout;
    private TextView frameRateName;
    private View bitrateLayout;
    private TextView bitrateName;
    
    /**
     * Channel passed to EncodeConfigHolder's setters. Defaults to 0 when the intent lacks it.
     */
    int channelNum;
    /**
     * Positions of the current values in resolutions, frameRates and bitrates, used to pre-mark a
     * spinner row.
     */
    private int resolutionIndex, frameRateIndex, bitrateIndex;
    private String selectedTitle;
    /**
     * True only when the intent's streamType is 2. It selects stuMainStream with primaryConfigs;
     * otherwise stuExtraStream with secondaryConfigs is used.
     */
    private boolean mainStream = true;
    DeviceInfo device;
    /**
     * Current encode settings, taken from EncodeConfigHolder at start and replaced by each
     * onEncodeResult. applyBitrate edits the object in place.
     */
    CFG_ENCODE_INFO encodeInfo;
    private DualConfigSet encodeConfigs;

    /**
     * Option lists shown in the spinners. loadStreamOptions replaces resolutions with the
     * capability list itself and bitrates with a new list, but refills frameRates in place.
     */
    private List<String> resolutions = new ArrayList<String>();
    private List<String> frameRates = new ArrayList<String>();
    private List<String> bitrates = new ArrayList<String>();
    
    /**
     * Only the first entry of each stream array is ever read or edited.
     */
    private CFG_VIDEO_FORMAT getVideoFormat(boolean isMainStream, CFG_ENCODE_INFO encodeInfo) {
        if(isMainStream) {
            return encodeInfo.stuMainStream[0].stuVideoFormat;
        }else {
            return encodeInfo.stuExtraStream[0].stuVideoFormat;
        }
    }
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        int streamType = intent.getIntExtra("streamType", -1);
        // Any other value, including the -1 default, selects the extra stream.
        mainStream = streamType == 2;
        int deviceId = intent.getIntExtra("deviceId", -1);
        device = DeviceDao.getInstance().getDeviceById(deviceId);
        channelNum = intent.getIntExtra("channelNum", 0);
        encodeInfo = EncodeConfigHolder.getInstance().getCurrentInfo();
        encodeConfigs = EncodeConfigHolder.getInstance().getEncodeCaps();
        if(device == null) {
            
        }
    }

    private void showSpinnerFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.spinner_fragment, fragment);
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Builds one SelectItem per option, with its position as the value, and marks the item at
     * selected. If selected is -1, no row is marked. onClick passes event codes 16, 17 and 20,
     * which are the codes handleFragmentEvent dispatches on.
     */
    private void showOptionSpinner(List<String> options, int selected, String title, int eventId) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (int i = 0; i < options.size(); i++) {
            SelectItem item = new SelectItem(options.get(i), i);
            if (i == selected) {
                item.selected = true;
            }
            items.add(item);
        }
        CommonSpinnerFragment fragment = CommonSpinnerFragment.newInstance(new SelectListAdapter(items, false,
                this));
        Bundle arguments = CommonSpinnerFragment.buildArguments(title, false, eventId);
        arguments.putInt("titleTheme", 3);
        fragment.setArguments(arguments);
        showSpinnerFragment(fragment);
    }
    
    private void initViews() {
        resolutionLayout = findViewById(R.id.stream_resolution_layout);
        frameRateLayout = findViewById(R.id.stream_feamrate_layout);
        bitrateLayout = findViewById(R.id.stream_bitrate_layout);
        
        resolutionName = (TextView) findViewById(R.id.stream_resolution_name);
        frameRateName = (TextView) findViewById(R.id.stream_feamrate_name);
        bitrateName = (TextView) findViewById(R.id.stream_bitrate_name);
        
        resolutionLayout.setOnClickListener(this);
        frameRateLayout.setOnClickListener(this);
        bitrateLayout.setOnClickListener(this);
        
        initTitleBar();
        
        // Must run after the three name views are found above, because it writes their text.
        loadStreamOptions();
    }
    
    private void initTitleBar() {
        titleBar = (CommonTitle)findViewById(R.id.common_title);
        titleBar.setTheme(3);
        titleBar.setTitleText(getString(R.string.preview_stream_define));
        titleBar.setLeftVisibility(0);
        titleBar.setLeftIcon(R.drawable.common_title_close);
        titleBar.setLeftListener(new TitleBackListener(this));
        titleBar.setRightVisibility(0);
        titleBar.setRightIcon(R.drawable.common_title_save);
        titleBar.setRightListener(new TitleSaveListener(this));
    }
    
    /**
     * Shows a non-cancelable wait dialog, then passes the new resolution by its name string.
     * onEncodeResult or onEncodeWarning hides the dialog.
     */
    private void applyResolution(int newIndex) {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        String newResolution = resolutions.get(newIndex);
        EncodeConfigHolder.getInstance().setResolution(device, channelNum, mainStream, newResolution);
    }
    
    /**
     * Sets RESULT_CANCELED and finishes. onEncodeWarning calls this after a successful save.
     */
    final void closeWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
    
    /**
     * Unlike resolution and frame rate, this changes only the in-memory encodeInfo and the label.
     * Nothing is passed to EncodeConfigHolder.
     */
    private void applyBitrate(int newIndex) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormat(mainStream, encodeInfo);
        videoFormat.nBitRate = Integer.valueOf(bitrates.get(newIndex));
        bitrateIndex = newIndex;
        bitrateName.setText(bitrates.get(bitrateIndex));
    }
    
    /**
     * Reads the chosen stream's first encode entry and capability set. listConfig supplies the
     * resolution names in values, the maximum frame rate in type, and the bit-rate minimum and
     * maximum in count and index.
     */
    private void loadStreamOptions() {
        CFG_ENCODE_INFO encodeInfo = this.encodeInfo;
        DualConfigSet encodeConfigs = this.encodeConfigs;
        ListConfig listConfig;
        CFG_VIDEO_FORMAT format;
        CFG_VIDEOENC_OPT enc;
        if(mainStream) {
            CFG_VIDEOENC_OPT[] stuMainStream = encodeInfo.stuMainStream;
            enc = stuMainStream[0];
            format = enc.stuVideoFormat;
            listConfig = encodeConfigs.primaryConfigs[0];
        }else {
            CFG_VIDEOENC_OPT[] stuExtraStream = encodeInfo.stuExtraStream;
            enc = stuExtraStream[0];
            format = enc.stuVideoFormat;
            listConfig = encodeConfigs.secondaryConfigs[0];
        }
        
        resolutions = listConfig.values;
        // If the current size has no match in the list, resolutionIndex keeps its previous value,
        // but the label still shows the name.
        String itemName = ResolutionTable.nameOfResolution(enc.stuVideoFormat.nWidth, enc.stuVideoFormat.nHeight);
        for(int i = 0; i < resolutions.size(); i++) {
            if(resolutions.get(i).equals(itemName)) {
                resolutionIndex = i;
                break;
            }
        }
        resolutionName.setText(itemName);
        
        frameRates.clear();
        int maxFrameRate = listConfig.type;
        // Frame rates run from 1 to the maximum, so index = rate - 1. For example, type 25 gives
        // 25 entries, and a current rate of 30 is clamped to 25, giving index 24.
        for(int i = 1; i <= maxFrameRate; i ++) {
            frameRates.add(String.valueOf(i));
        }

        int nFrameRate = (int) enc.stuVideoFormat.nFrameRate;
        if(nFrameRate > maxFrameRate) {
            nFrameRate = maxFrameRate;
        }
        // A current rate of 0 gives index -1, so no frame-rate row is pre-marked.
        frameRateIndex = nFrameRate - 1;
        frameRateName.setText(String.valueOf(nFrameRate));
        
        // clamp the current bit rate into the supported range
        int nBitRate = format.nBitRate;
        // For example, min 32, max 8192 and a current 10000 clamp to 8192. The option list is then
        // built around the clamped value.
        int min = listConfig.count;
        int max = listConfig.index;
        if(nBitRate < min) {
            nBitRate = min;
        }
        if(nBitRate > max) {
            nBitRate = max;
        }
        
        bitrates = EncodeCaps.getBitrateOptions(min, nBitRate, max);
        // indexOf gives -1 when the clamped value is not in the generated list, leaving no
        // bit-rate row marked.
        bitrateIndex = bitrates.indexOf(String.valueOf(nBitRate));
        bitrateName.setText(String.valueOf(nBitRate));
    }
    
    /**
     * newRate is a list position, not a rate. For example, position 14 maps to the entry "15".
     */
    private void applyFrameRate(int newRate) {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        int frameRate = Integer.valueOf(frameRates.get(newRate));
        EncodeConfigHolder.getInstance().setFrameRate(device, channelNum, mainStream, frameRate);
    }
    
    @Override
    public void onEncodeResult(int result, CFG_ENCODE_INFO info, DualConfigSet configs, IndexHolder indexes) {
        // Callbacks arriving while finishing are ignored. The new info and configs are stored even
        // on failure, but the lists are rebuilt only when result is 0. Any other result shows the
        // message for code 20003.
        if(!isFinishing()) {
            hideProgressDialog();
            this.encodeInfo = info;
            this.encodeConfigs = configs;
            if(result == 0) {
                loadStreamOptions();
            }else {
                showToast(ErrorMessages.getErrorMessage(20003, this));
            }
        }
    }
    
    @Override
    public void onEncodeError(int errCode) {
        
    }
    
    @Override
    public void onEncodeWarning(int result) {
        // A result of 0 shows the save-success toast and closes the activity. Any other value
        // shows the message for code 20004 and keeps the activity open.
        if(!isFinishing()) {
            hideProgressDialog();
            switch (result) {
            case 0:
                showToast(getString(R.string.common_msg_save_cfg_success));
                closeWithCancel();
                break;
            default:
                showToast(ErrorMessages.getErrorMessage(20004, this));
            }
        }
    }
    
    @Override
    public void handleFragmentEvent(int eventType, Bundle data, int reserved) {
        // position is the row chosen in the list that matches the event code.
        int position = data.getInt("position");
        switch (eventType) {
        case 16:
            applyResolution(position);
            break;
        case 17:
            applyFrameRate(position);
            break;
        case 20:
            applyBitrate(position);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens the spinner for its own list, with the current index pre-marked and the
        // row's event code.
        switch(v.getId()) {
        case R.id.stream_resolution_layout:
            selectedTitle = getString(R.string.preview_resolution);
            showOptionSpinner(resolutions, resolutionIndex, selectedTitle, 16);
            break;
        case R.id.stream_feamrate_layout:
            selectedTitle = getString(R.string.preview_feamrate);
            showOptionSpinner(frameRates, frameRateIndex, selectedTitle, 17);
            break;
        case R.id.stream_bitrate_layout:
            selectedTitle = getString(R.string.preview_bitrate);
            showOptionSpinner(bitrates, bitrateIndex, selectedTitle, 20);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_custom);
        // Sizes the window to the popup body dimensions before any views are set up.
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.height = getResources().getDimensionPixelOffset(
                R.dimen.popup_body_height);
        layoutparams.width = getResources().getDimensionPixelOffset(
                R.dimen.popup_body_width);
        getWindow().setAttributes(layoutparams);
        // Extras must be read before initViews, because loadStreamOptions uses encodeInfo,
        // encodeConfigs and mainStream.
        readIntentExtras();
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume re-attaches this activity as the holder's listener each time it
        // returns to the foreground.
        EncodeConfigHolder.getInstance().setListener(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop closes the editor whenever it leaves the foreground.
        finish();
    }
}
