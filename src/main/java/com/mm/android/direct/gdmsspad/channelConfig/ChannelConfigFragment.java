/*
 * Edits the video encode settings of one channel, for its main or extra stream, using the
 * configuration and capability lists already loaded into EncodeConfigHolder. loadConfig reads the
 * arguments and holder state and draws the extra stream first. applyStreamConfig fills every row
 * from the chosen stream's CFG_VIDEOENC_OPT and ListConfig and records the selected index of each
 * option list. Option rows open a CommonSpinnerFragment tagged with a flag from 15 to 19, and
 * handleMessege routes each pick by that flag. Codec, resolution and frame rate changes go to the
 * holder asynchronously and are redrawn in onEncodeResult; bit-rate type, quality, bit rate and
 * the two switches are written to the holder directly.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.buss.encode.EncodeCaps;
import com.mm.buss.encode.EncodeConfigCallback;
import com.mm.buss.encode.EncodeConfigHolder;
import com.mm.buss.encode.ResolutionTable;
import com.mm.common.baseClass.BaseFragment;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.data.ListConfig;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ErrorMessages;
import com.mm.widgets.edittext.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelConfigFragment extends BaseFragment implements View.OnClickListener, EncodeConfigCallback {

    private CommonTitle titleBar;
    /**
     * Looked up from the deviceId argument; loadConfig fills the screen only when it is found.
     */
    DeviceInfo device ;
    int channelNum;
    private String channelName;
    private View mainButton;
    private View extraButton;

    ClearEditText nameEdit;
    private View encodeLayout;
    private TextView encodeText;
    private ImageView videoSwitch;
    private ImageView audioSwitch;
    private View resolutionLayout;
    private TextView resolutionText;
    private View framerateLayout;
    private TextView framerateText;
    private View bitRateTypeLayout;
    private TextView bitRateTypeText;
    private View qualityLayout;
    private TextView qualityText;
    private ClearEditText bitRateEdit;
    /**
     * Current configuration and capabilities. They are first taken from the holder in loadConfig,
     * then replaced on every visible onEncodeResult.
     */
    CFG_ENCODE_INFO encodeInfo;
    private DualConfigSet encodeCaps;

    /**
     * Option lists shown in the spinners. Each index field below is the position of the current
     * value in its list, and it is what handleMessege compares a pick against.
     */
    private List<String> encodeTypes = new ArrayList<String>();
    private List<String> resolutions = new ArrayList<String>();
    private List<String> frameRates = new ArrayList<String>();
    private List<String> bitRateTypes = new ArrayList<String>();
    private List<String> imageQualities = new ArrayList<String>();

    private int encodeIndex;
    private int resolutionIndex;
    private int frameRateIndex;
    private int bitRateTypeIndex;
    private int qualityIndex;
    /**
     * Which stream the screen shows. Besides this initializer it is set only by applyStreamConfig,
     * and it is passed to every holder setter.
     */
    boolean mainStream = true;
    /**
     * Set when a spinner opens and cleared only in onHiddenChanged, so no further spinner opens
     * until this fragment is reported visible again.
     */
    private boolean spinnerShowing = false;

    /**
     * Needs initViews to have run first, since applyStreamConfig and the title bar write to views
     * found there. Both string arrays are read before the first draw because applyStreamConfig
     * indexes into imageQualities and bitRateTypes.
     */
    private void loadConfig(){
        Bundle args = getArguments();
        if (args != null){
            int deviceId = args.getInt("deviceId");
            channelNum = args.getInt("channelNum");
            channelName = args.getString("channelName");
            encodeInfo = EncodeConfigHolder.getInstance().getCurrentInfo();
            encodeCaps = EncodeConfigHolder.getInstance().getEncodeCaps();
            device = DeviceDao.getInstance().getDeviceById(deviceId);
            if (device != null){
                bitRateTypes = Arrays.asList(getResources().getStringArray(R.array.remote_chn_bit_rate_type));
                imageQualities = Arrays.asList(getResources().getStringArray(R.array.remote_img_quality));
                applyStreamConfig(false);
                titleBar.setTitleText(channelName);
            }
        }
    }

    /**
     * Works in the parent fragment's child fragment manager. Whatever sits in right_fragment is
     * hidden, the spinner is added to spinner_fragment, and the back-stack entry lets back undo
     * both.
     */
    private void showSpinner(Fragment spinner){
        FragmentManager manager = getParentFragment().getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentById(R.id.right_fragment);
        transaction.hide(oldFragment);
        transaction.add(R.id.spinner_fragment, spinner);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void initViews(View view){
        nameEdit = (ClearEditText)view.findViewById(R.id.devicemanager_name_edittext);
        mainButton = view.findViewById(R.id.devicemanager_main_btn);
        extraButton = view.findViewById(R.id.devicemanager_extra_btn);
        encodeLayout = view.findViewById(R.id.devicemanager_encode_layout);
        encodeText = (TextView)view.findViewById(R.id.devicemanager_encode_text);
        videoSwitch = (ImageView) view.findViewById(R.id.devicemanager_video_switch);
        audioSwitch = (ImageView)view.findViewById(R.id.devicemanager_audio_switch);
        resolutionLayout=view.findViewById(R.id.devicemanager_resolution_layout);
        resolutionText =(TextView)view.findViewById(R.id.devicemanager_resolution_text);
        framerateLayout = view.findViewById(R.id.devicemanager_framerate_layout);
        framerateText=(TextView)view.findViewById(R.id.devicemanager_framerate_text);
        bitRateTypeLayout =view.findViewById(R.id.devicemanager_bitratetype_layout);
        bitRateTypeText = (TextView)view.findViewById(R.id.devicemanager_bitratetype_text);
        qualityLayout = view.findViewById(R.id.devicemanager_quality_layout);
        qualityText = (TextView)view.findViewById(R.id.devicemanager_quality_text);
        bitRateEdit = (ClearEditText)view.findViewById(R.id.devicemanager_biterate_edittext);
        mainButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        encodeLayout.setOnClickListener(this);
        videoSwitch.setOnClickListener(this);
        audioSwitch.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);
        framerateLayout.setOnClickListener(this);
        bitRateTypeLayout.setOnClickListener(this);
        qualityLayout.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        encodeLayout.setOnClickListener(this);
        initTitleBar(view);
    }

    /**
     * Builds one SelectItem per option, tagged with its position, and marks the item at
     * selectedItem; the callbackFlag travels in the spinner's arguments. Example: three options
     * with selectedItem 1 give items 0 to 2 with only item 1 selected, while an out-of-range
     * selectedItem marks none.
     */
    private void showOptionSpinner(List<String> options,int selectedItem, String title,final int callbackFlag){
        if (spinnerShowing)return;
        spinnerShowing = true;
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (int i = 0; i < options.size(); i++){
            SelectItem item = new SelectItem(options.get(i),i);
            if (i == selectedItem){
                item.selected = true;
            }
            items.add(item);
        }
        CommonSpinnerFragment spinner = CommonSpinnerFragment.newInstance(new SelectListAdapter(items,false,getActivity()));
        Bundle args = CommonSpinnerFragment.buildArguments(title, false, callbackFlag);
        spinner.setArguments(args);
        showSpinner(spinner);
    }

    /**
     * Redraws every row for one stream and records the matching index for each option list. Only
     * element 0 of the stream arrays and of the capability sets is used.
     */
    private void applyStreamConfig(boolean isMain){
        nameEdit.setText(channelName);
        CFG_VIDEOENC_OPT encodeOpt;
        ListConfig config;
        if (isMain){
            encodeOpt = encodeInfo.stuMainStream[0];
            config = encodeCaps.primaryConfigs[0];
            mainButton.setSelected(true);
            extraButton.setSelected(false);
            mainStream = true;
        }else{
            encodeOpt = encodeInfo.stuExtraStream[0];
            config = encodeCaps.secondaryConfigs[0];
            mainButton.setSelected(false);
            extraButton.setSelected(true);
            mainStream = false;
        }
        encodeTypes = config.names;
        String codec = "";
        int encodeTypeIndex = 0;
        // The device's compression value indexes EncodeCaps.codecNames. The codec is shown only if
        // that name is among the stream's capability names, and encodeIndex then points at it.
        if (encodeTypes.contains(EncodeCaps.codecNames[encodeOpt.stuVideoFormat.emCompression])){
            encodeTypeIndex = encodeTypes.indexOf(EncodeCaps.codecNames[encodeOpt.stuVideoFormat.emCompression]);
            codec = encodeTypes.get(encodeTypeIndex);
            encodeIndex = encodeTypeIndex;
        }
        // When no codec matched, or it is plain H.264, a reported profile is looked up instead.
        // emProfile is one-based, so emProfile 1 reads h264ProfileNames[0]. If neither matches,
        // the codec text is empty and encodeIndex keeps its previous value.
        if (codec.equals("") || codec.equals("H.264")){
            if (encodeOpt.stuVideoFormat.abProfile
                    && encodeTypes.contains(EncodeCaps.h264ProfileNames[encodeOpt.stuVideoFormat.emProfile - 1])){
                encodeTypeIndex = encodeTypes.indexOf(EncodeCaps.h264ProfileNames[encodeOpt.stuVideoFormat.emProfile - 1]);
                codec = encodeTypes.get(encodeTypeIndex);
                encodeIndex = encodeTypeIndex;
            }
        }

        encodeText.setText(codec);
        videoSwitch.setSelected(encodeOpt.bVideoEnable);
        // With video off, the audio switch is cleared and disabled.
        if (!encodeOpt.bVideoEnable){
            audioSwitch.setSelected(false);
            audioSwitch.setEnabled(false);
        }else{
            audioSwitch.setSelected(encodeOpt.bAudioEnable);
            audioSwitch.setEnabled(true);
        }
        resolutions = config.values;
        // Width and height are turned into a resolution name and searched in the capability
        // values. With no match, resolutionIndex keeps its previous value while the text still
        // shows the computed name.
        String resolution = ResolutionTable.nameOfResolution(encodeOpt.stuVideoFormat.nWidth, encodeOpt.stuVideoFormat.nHeight);
        for (int i=0; i<resolutions.size(); i++){
            if (resolutions.get(i).equals(resolution)){
                resolutionIndex = i;
                break;
            }
        }
        resolutionText.setText(resolution);

        // Frame rates are the strings 1 up to the limit in config.type, so index i means rate i +
        // 1. Example: a limit of 25 and a device value of 30 clamp to 25, giving frameRateIndex
        // 24.
        frameRates.clear();
        int frameRatelimit = config.type;
        for (int i=1;i<=frameRatelimit; i ++){
            frameRates.add(String.valueOf(i));
        }
        int fRate = (int)encodeOpt.stuVideoFormat.nFrameRate;
        if (fRate > frameRatelimit){
            fRate = frameRatelimit;
        }
        frameRateIndex = fRate -1;
        framerateText.setText(String.valueOf(fRate));

        // emBitRateControl is used directly as the index into the bit-rate type names.
        int bitRateTypeIdx = encodeOpt.stuVideoFormat.emBitRateControl;
        bitRateTypeIndex = bitRateTypeIdx;
        // MJPEG offers only the first bit-rate type and hides the quality row. For any codec, a
        // device type index of 0 also hides quality.
        if (codec.equals("MJPEG")){
            setQualityVisible(false);
            bitRateTypes = Arrays.asList(getResources().getStringArray(R.array.remote_chn_bit_rate_type)[0]);
            bitRateTypeIndex = 0;
        }else{
            setQualityVisible(true);
            bitRateTypes = Arrays.asList(getResources().getStringArray(R.array.remote_chn_bit_rate_type));
        }
        if (bitRateTypeIdx == 0){
            setQualityVisible(false);
        }
        bitRateTypeText.setText(bitRateTypes.get(bitRateTypeIndex));

        // emImageQuality is one-based, and the zero-based index is clamped into the list. Example:
        // 0 gives -1 and becomes 0, and a value beyond the list picks its last entry.
        int qualityIdx = encodeOpt.stuVideoFormat.emImageQuality - 1;
        if (qualityIdx > imageQualities.size() - 1){
            qualityIdx = imageQualities.size() - 1;
        }
        if (qualityIdx < 0){
            qualityIdx = 0;
        }
        qualityIndex = qualityIdx;
        qualityText.setText(imageQualities.get(qualityIdx));

        // The shown bit rate is clamped to the capability range, with config.count as minimum and
        // config.index as maximum, the same bounds validateBitRate checks. Example: with a range
        // of 32 to 6144, a device value of 8192 shows as 6144.
        int rate = encodeOpt.stuVideoFormat.nBitRate;
        if (rate < config.count){
            rate = config.count;
        }
        if (rate > config.index) {
            rate = config.index;
        }
        bitRateEdit.setText(String.valueOf(rate));
    }

    /**
     * Checks the bit-rate field for the given stream and, when it passes, stores it in the holder
     * for the current mainStream. An empty or non-numeric field shows a toast and refocuses the
     * field. A missing configuration fails without a message. A hidden bit-rate-type row passes
     * without storing anything.
     */
    boolean validateBitRate(Boolean isMain){
        if (bitRateEdit.getText().toString() == null || bitRateEdit.getText().toString().trim().length() <= 0){
            showToast(getString(R.string.remote_chn_bit_rate_not_null));
            bitRateEdit.requestFocus();
            return false;
        }else if (encodeCaps == null || encodeInfo == null){
            return false;
        }else{
            ListConfig config;
            if (isMain)
                config = encodeCaps.primaryConfigs[0];
            else
                config = encodeCaps.secondaryConfigs[0];
            if (bitRateTypeLayout.getVisibility()==View.GONE){
                return true;
            }

            int bitRate = 0;
            try{
                // Integer.valueOf throws on text such as 12a or on values beyond int range, and
                // the catch below turns that into the 20001 message.
                bitRate = Integer.valueOf(bitRateEdit.getText().toString().trim());
                int minValue = config.count;
                int maxValue = config.index;
                String tips = getString(R.string.remote_chn_bit_rate_range) + " " + minValue + "~" + maxValue;
                if (bitRate > maxValue || bitRate < minValue){
                    showToast(tips);
                    bitRateEdit.requestFocus();
                    return false;
                }
                EncodeConfigHolder.getInstance().setBitRate(mainStream,bitRate);
                return true;
            }catch(Exception e){
                showToast(ErrorMessages.getErrorMessage(20001, getActivity()));
                bitRateEdit.requestFocus();
                return false;
            }

        }
    }

    /**
     * Rejects an empty name, a name UIUtility.isValidName refuses, or one longer than 64 bytes in
     * UTF-8, focusing the name field each time. The limit counts bytes, not characters: 22
     * characters of three UTF-8 bytes each make 66 bytes and fail.
     */
    boolean validateName(String name){
        if (name == null || name.length() <= 0) {
            showToast(getString(R.string.remote_chn_chn_name_null));
            nameEdit.requestFocus();
            return false;
        } else if (!UIUtility.isValidName(name)) {
            showToast(getString(R.string.common_name_invalid));
            nameEdit.requestFocus();
            return false;
        } else {
            try {
                if (name.getBytes("utf-8").length > 64) {
                    showToast(getString(R.string.remote_chn_chn_name_too_long));
                    nameEdit.requestFocus();
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                showToast(getString(R.string.common_msg_unknow_error));
                nameEdit.requestFocus();
                return false;
            }
            return true;
        }
    }

    // Validates the current stream's bit rate, then shows the other stream
    private void save(){
        // There is nothing to validate or switch to before a configuration is loaded.
        if (encodeInfo == null) return;
        String name = nameEdit.getText().toString().trim();
        // Stored before validation because applyStreamConfig refills the name field from
        // channelName, so the edited name carries over to the other stream.
        channelName = name;
        boolean bitRateOk = validateBitRate(mainStream);
        if (!bitRateOk) return;
        applyStreamConfig(!mainStream);
    }

    /**
     * The right-hand save icon is handled by ChannelConfigClickListener and back by
     * ConfigBackListener, each holding this fragment.
     */
    private void initTitleBar(View view){
        titleBar = (CommonTitle) view.findViewById(R.id.common_title);
        titleBar.setLeftListener(new ConfigBackListener(this));
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightIcon(R.drawable.common_title_save);
        titleBar.setRightListener(new ChannelConfigClickListener(this));
    }

    private void setQualityVisible(boolean visible){
        if (!visible){
            qualityLayout.setVisibility(View.GONE);
        }else{
            qualityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a progress dialog that stays up until onEncodeResult closes it.
     */
    private void setEncodeType(int position){
        showProgressDialog(getString(R.string.common_msg_wait), false);
        // position indexes the codec capability names, and the holder is given the name, not the
        // index.
        String value = encodeTypes.get(position);
        EncodeConfigHolder.getInstance().setVideoCodec(device,channelNum,mainStream, value);
    }

    /**
     * Flips the switch locally and writes the new state to the holder without waiting for the
     * device. Turning video off also clears and disables the audio switch on screen.
     */
    private void toggleVideo(View videoSwitch){
        if (encodeInfo == null)return;
        boolean selected = !videoSwitch.isSelected();
        videoSwitch.setSelected(selected);
        if (!selected){
            audioSwitch.setSelected(false);
            audioSwitch.setEnabled(false);
        }else{
            audioSwitch.setEnabled(true);
        }
        EncodeConfigHolder.getInstance().setVideoEnable(mainStream, selected);
    }

    /**
     * Like setEncodeType, this waits for onEncodeResult, which closes the dialog and redraws from
     * the configuration the holder returns.
     */
    private void setResolution(int position){
        showProgressDialog(getString(R.string.common_msg_wait), false);
        String resolution = resolutions.get(position);
        EncodeConfigHolder.getInstance().setResolution(device,channelNum,mainStream,resolution);
    }

    private void toggleAudio(View audioSwitch){
        if (encodeInfo == null)return;
        boolean selected = !audioSwitch.isSelected();
        audioSwitch.setSelected(selected);
        EncodeConfigHolder.getInstance().setAudioEnable(mainStream,selected);
    }

    private void setFrameRate(int frameRateIdx){
        showProgressDialog(getString(R.string.common_msg_wait), false);
        // frameRates holds 1 up to the limit, so index 4 sends rate 5.
        int rate = Integer.valueOf(frameRates.get(frameRateIdx));
        EncodeConfigHolder.getInstance().setFrameRate(device,channelNum,mainStream,rate);
    }

    /**
     * Applied locally and in the holder with no device round trip. Type 0 hides the quality row,
     * as in applyStreamConfig.
     */
    private void setBitRateType(int position){
         bitRateTypeIndex = position;
         EncodeConfigHolder.getInstance().setRateControl(mainStream,position);
        bitRateTypeText.setText(bitRateTypes.get(position));
        if (position == 0){
            setQualityVisible(false);
        }else{
            setQualityVisible(true);
        }
    }

    private void setImageQuality(int position){
        // position is zero-based into imageQualities and is handed to the holder unchanged.
        qualityIndex = position;
        EncodeConfigHolder.getInstance().setImageQuality(mainStream,position);
        qualityText.setText(imageQualities.get(position));
    }

    @Override
    public void onEncodeResult(int result, CFG_ENCODE_INFO info,DualConfigSet config, IndexHolder indexes) {
        // While hidden, a result only closes the wait dialog, and the returned configuration is
        // not stored.
        if (!isVisible())
            hindProgressDialog();
        else{
            // The stored configuration is replaced even on failure, but the current stream is
            // redrawn only when result is 0.
            this.encodeInfo = info;
            this.encodeCaps = config;
            if (result == 0){
                applyStreamConfig(mainStream);
            }else{
                showToast(ErrorMessages.getErrorMessage(20003, getActivity()));
            }
            hindProgressDialog();
        }
    }

    @Override
    public void onEncodeError(int result) {
        if (!isVisible()){
            hindProgressDialog();
        }else{
            // A result of 0 counts as a successful save. The trimmed name in the field is stored
            // locally, written to ChannelManager so the channel list shows it, and put in the
            // title.
            if (result == 0){
                String name = nameEdit.getText().toString().trim();
                this.channelName = name;
                ChannelManager.getInstance().updateChannelName(name, device.getId(), channelNum);
                titleBar.setTitleText(this.channelName);
                showToast(R.string.common_msg_save_cfg_success);
            }else{
                showToast(ErrorMessages.getErrorMessage(20004, getActivity()));
            }
            hindProgressDialog();
        }
    }

    @Override
    public void onEncodeWarning(int result) {

    }

    @Override
    public void handleMessege(Message msg) {
        // The what codes are the callback flags onClick passes to showOptionSpinner: 15 codec, 16
        // resolution, 17 frame rate, 18 bit-rate type, 19 quality. position is compared with the
        // stored index, so picking the current value sends nothing.
        Bundle args = msg.getData();
        if (args != null){
            int position = args.getInt("position");
            switch(msg.what){
                case 15:
                    if (position != encodeIndex)
                        setEncodeType(position);
                    break;
                case 16:
                    if (position != resolutionIndex)
                        setResolution(position);
                    break;
                case 17:
                    if (position != frameRateIndex)
                        setFrameRate(position);
                    break;
                case 18:
                    if (position != bitRateTypeIndex)
                        setBitRateType(position);
                    break;
                case 19:
                    if (position != qualityIndex)
                        setImageQuality(position);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        // Taps that UIUtility.isFastClick flags for this view id are ignored.
        if (UIUtility.isFastClick(id))return;
        switch(id){
            case R.id.devicemanager_main_btn:
            // Both stream buttons validate and keep the current stream's values before switching
            // to the other stream. The button of the stream already shown does nothing.
                if (!mainStream) save();
                break;
            case R.id.devicemanager_extra_btn:
                if (mainStream) save();
                break;
            case R.id.devicemanager_encode_layout:
                // Each option row strips the trailing colon from its label for the spinner title
                // and passes the current index so the spinner marks it.
                String encodeTypeTitle = UIUtility.stripTrailingColon(getString(R.string.remote_chn_encode_type));
                showOptionSpinner(encodeTypes, encodeIndex, encodeTypeTitle, 15);
                break;
            case R.id.devicemanager_video_switch:
                toggleVideo(v);
                break;
            case R.id.devicemanager_audio_switch:
                toggleAudio(v);
                break;
            case R.id.devicemanager_resolution_layout:
                String resolutionTitle = UIUtility.stripTrailingColon(getString(R.string.remote_chn_resolution));
                showOptionSpinner(resolutions, resolutionIndex, resolutionTitle, 16);
                break;
            case R.id.devicemanager_framerate_layout:
                String framerateTitle = UIUtility.stripTrailingColon(getString(R.string.remote_chn_frame_rate));
                showOptionSpinner(frameRates, frameRateIndex, framerateTitle, 17);
                break;
            case R.id.devicemanager_bitratetype_layout:
                String bitRateTypeTitle = UIUtility.stripTrailingColon(getString(R.string.remote_chn_bit_rate_type));
                showOptionSpinner(bitRateTypes, bitRateTypeIndex, bitRateTypeTitle, 18);
                break;
            case R.id.devicemanager_quality_layout:
                String qualityTitle = UIUtility.stripTrailingColon(getString(R.string.remote_chn_img_quality));
                showOptionSpinner(imageQualities, qualityIndex, qualityTitle, 19);
                break;
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_config_layout, container, false);
        // initViews must come before loadConfig, which writes into the views and title bar found
        // there.
        initViews(view);
        loadConfig();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Re-enables opening a spinner once this fragment is visible again. Being hidden
            // closes the soft keyboard.
            spinnerShowing = false;
        }
        if (hidden){
            hindSoftKeyboard();
        }
    }

    @Override
    public void onResume(){
        // Re-registers on each resume, since ChannelConfigChannelListFragment also sets itself as
        // the holder's listener.
        EncodeConfigHolder.getInstance().setListener(this);
        super.onResume();
    }


}
