/*
 * Keeps app-wide encode state and turns user edits into device round trips. Load and capability
 * requests go through EncodeTaskLauncher with this object as the callback. onConfigResult and
 * onCapsResult then take deep copies of the returned settings as currentInfo and savedInfo and
 * forward them to the listener. Edits to frame rate, codec and resolution are written into
 * savedInfo and followed by a new capability query. The other setters change both copies at once
 * with no device call. Bare result codes are passed on as errors or warnings.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ObjectCloner;

public class EncodeConfigHolder implements EncodeCapsCallback, EncodeConfigResultCallback, EncodeCallback, EncodeResultCallback {

    private static EncodeConfigHolder instance;
    private EncodeConfigCallback listener;
    private IndexHolder videoStandard;
    private CFG_ENCODE_INFO currentInfo;
    /**
     * savedInfo is the copy that later edits and capability queries build on; after a failed
     * query, currentInfo is rebuilt from it.
     */
    private CFG_ENCODE_INFO savedInfo;
    private DualConfigSet encodeCaps;

    /**
     * Only element 0 of each stream array is read; true selects the main stream, false the extra
     * stream.
     */
    private CFG_VIDEO_FORMAT getVideoFormat(boolean isMainStream, CFG_ENCODE_INFO encodeInfo) {
        return isMainStream ? encodeInfo.stuMainStream[0].stuVideoFormat : encodeInfo.stuExtraStream[0].stuVideoFormat;
    }

    /**
     * Synchronized, so lazy creation yields one instance even when several threads make the first
     * call.
     */
    public static synchronized EncodeConfigHolder getInstance() {
        if (instance == null) {
            instance = new EncodeConfigHolder();
        }
        return instance;
    }

    private CFG_VIDEOENC_OPT getVideoEncOpt(boolean isMainStream, CFG_ENCODE_INFO encodeInfo) {
        return isMainStream ? encodeInfo.stuMainStream[0] : encodeInfo.stuExtraStream[0];
    }

    /**
     * A bare result code received here is reported to the listener as an error; no stored state
     * changes.
     */
    @Override
    public void onResult(int result) {
        if (listener != null) {
            listener.onEncodeError(result);
        }
    }

    @Override
    public void onConfigResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps, IndexHolder videoStandard) {
        // When no listener is set, nothing is stored either, so the held settings stay as they
        // were.
        if (listener != null) {
            if (result == 0) {
                // Two independent deep copies, so edits to currentInfo never reach savedInfo and
                // neither is tied to the task's object.
                currentInfo = ObjectCloner.deepCopy(encodeInfo);
                savedInfo = ObjectCloner.deepCopy(encodeInfo);
                this.encodeCaps = encodeCaps;
                this.videoStandard = videoStandard;
            } else {
                // On failure the capabilities and video standard from the last success are kept,
                // and currentInfo is reset from savedInfo.
                currentInfo = ObjectCloner.deepCopy(savedInfo);
            }

            listener.onEncodeResult(result, currentInfo, this.encodeCaps, this.videoStandard);
        }
    }

    public void setEncodeInfo(DeviceInfo deviceInfo, int channel, CFG_ENCODE_INFO encodeInfo) {
        EncodeTaskLauncher.getInstance().setEncodeInfo(deviceInfo, channel, encodeInfo, this);
    }

    public void loadConfig(DeviceInfo deviceInfo, int channel) {
        EncodeTaskLauncher.getInstance().queryEncodeConfig(deviceInfo, channel, this);
    }

    public void setEncodeConfig(DeviceInfo deviceInfo, int channel, String videoStandard, CFG_ENCODE_INFO encodeInfo) {
        EncodeTaskLauncher.getInstance().setEncodeConfig(deviceInfo, channel, encodeInfo, videoStandard, this);
    }

    public void setFrameRate(DeviceInfo deviceInfo, int channel, boolean isMainStream, int frameRate) {
        // savedInfo is edited directly, so a successful load must come first; the change reaches
        // currentInfo only when the new capability query reports back through onCapsResult.
        CFG_VIDEO_FORMAT videoFormat = getVideoFormat(isMainStream, savedInfo);
        videoFormat.nFrameRate = frameRate;
        EncodeTaskLauncher.getInstance().queryEncodeCaps(deviceInfo, channel, savedInfo, this);
    }

    /**
     * hasCaps here only chooses the stream: true edits the main stream, false the extra stream.
     */
    public void setVideoCodec(DeviceInfo deviceInfo, int channel, boolean hasCaps, String codec) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormat(hasCaps, savedInfo);

        // A plain codec name sets emCompression to its position in codecNames; for example, the
        // third name gives 2.
        for (int i = 0; i < EncodeCaps.codecNames.length; ++i) {
            if (EncodeCaps.codecNames[i].equals(codec)) {
                videoFormat.emCompression = i;
                break;
            }
        }

        // A name found among the H.264 profile names overrides the first loop: compression 7, the
        // profile flag set, and emProfile one above the list position, so the first profile gives
        // 1.
        for (int profileIdx = 0; profileIdx < EncodeCaps.h264ProfileNames.length; ++profileIdx) {
            if (EncodeCaps.h264ProfileNames[profileIdx].equals(codec)) {
                videoFormat.emCompression = 7;
                videoFormat.abProfile = true;
                videoFormat.emProfile = profileIdx + 1;
                break;
            }
        }

        // Runs even when no name matched, re-reading capabilities for unchanged settings.
        EncodeTaskLauncher.getInstance().queryEncodeCaps(deviceInfo, channel, savedInfo, this);
    }

    public void setListener(EncodeConfigCallback listener) {
        this.listener = listener;
    }

    /**
     * Updates both copies locally with no capability query or device call.
     */
    public void setBitRate(boolean isMainStream, int bitRate) {
        CFG_VIDEO_FORMAT currentFormat = getVideoFormat(isMainStream, currentInfo);
        CFG_VIDEO_FORMAT savedFormat = getVideoFormat(isMainStream, savedInfo);
        currentFormat.nBitRate = bitRate;
        savedFormat.nBitRate = bitRate;
    }

    /**
     * Turning video off also turns audio off on both copies; turning it on leaves audio as it was.
     */
    public void setVideoEnable(boolean hasCaps, boolean videoEnable) {
        CFG_VIDEOENC_OPT currentOpt = getVideoEncOpt(hasCaps, currentInfo);
        CFG_VIDEOENC_OPT currentOpt2 = getVideoEncOpt(hasCaps, savedInfo);
        currentOpt.bVideoEnable = videoEnable;
        currentOpt2.bVideoEnable = videoEnable;
        if (!videoEnable) {
            currentOpt.bAudioEnable = false;
            currentOpt2.bAudioEnable = false;
        }
    }

    /**
     * Returns the held object itself, so changes made through it alter currentInfo directly.
     */
    public CFG_ENCODE_INFO getCurrentInfo() {
        return currentInfo;
    }

    @Override
    public void onResult2(int result) {
        if (listener != null) {
            listener.onEncodeWarning(result);
        }
    }

    @Override
    public void onCapsResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps, IndexHolder videoStandard) {
        if (listener != null) {
            if (result == 0) {
                currentInfo = ObjectCloner.deepCopy(encodeInfo);
                savedInfo = ObjectCloner.deepCopy(encodeInfo);
                this.encodeCaps = encodeCaps;
                this.videoStandard = videoStandard;
            } else {
                currentInfo = ObjectCloner.deepCopy(savedInfo);
            }
            listener.onEncodeResult(result, currentInfo, this.encodeCaps, this.videoStandard);
        }
    }

    /**
     * The name is turned into width and height using the video standard from the last successful
     * load, then capabilities are queried for the new size, which can change the frame-rate
     * ceiling.
     */
    public void setResolution(DeviceInfo deviceInfo, int channel, boolean hasCaps, String resolutionName) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormat(hasCaps, savedInfo);
        int[] resolution = ResolutionTable.parseResolution(resolutionName, videoStandard.index);
        videoFormat.nWidth = resolution[0];
        videoFormat.nHeight = resolution[1];
        EncodeTaskLauncher.getInstance().queryEncodeCaps(deviceInfo, channel, savedInfo, this);
    }

    public void setRateControl(boolean hasCaps, int rateControl) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormat(hasCaps, currentInfo);
        CFG_VIDEO_FORMAT savedFormat = getVideoFormat(hasCaps, savedInfo);
        videoFormat.emBitRateControl = rateControl;
        savedFormat.emBitRateControl = rateControl;
    }

    public void setAudioEnable(boolean hasCaps, boolean audioEnable) {
        CFG_VIDEOENC_OPT currentOpt = getVideoEncOpt(hasCaps, currentInfo);
        CFG_VIDEOENC_OPT currentOpt2 = getVideoEncOpt(hasCaps, savedInfo);
        currentOpt.bAudioEnable = audioEnable;
        currentOpt2.bAudioEnable = audioEnable;
    }

    public DualConfigSet getEncodeCaps() {
        return encodeCaps;
    }

    /**
     * The stored value is one above the caller's: 0 becomes 1, 5 becomes 6.
     */
    public void setImageQuality(boolean hasCaps, int imageQuality) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormat(hasCaps, currentInfo);
        CFG_VIDEO_FORMAT videoFormat2 = getVideoFormat(hasCaps, savedInfo);
        videoFormat.emImageQuality = imageQuality + 1;
        videoFormat2.emImageQuality = imageQuality + 1;
    }
}
