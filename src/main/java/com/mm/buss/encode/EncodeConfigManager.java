/*
 * Reads encode settings and capabilities from a device through INetSDK and NetConfigManager, and
 * writes channel title and encode settings back. loadEncodeConfigs is the main path. It reads the
 * video standard, asks the device for capabilities matching the given settings, and fills a
 * DualConfigSet. primaryConfigs[0] describes the main stream and secondaryConfigs[0] the extra
 * stream: names hold codecs, values hold resolutions, type holds the frame-rate ceiling, and count
 * and index hold the bit-rate range. The settings object is adjusted in place along the way. Each
 * int-returning method gives 0 on success and an error code otherwise.
 */
package com.mm.buss.encode;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ENCODE_CFG_CAPS;
import com.company.NetSDK.NET_OUT_ENCODE_CFG_CAPS;
import com.company.NetSDK.NET_STREAM_CFG_CAPS;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.mm.buss.config.NetConfigManager;
import com.mm.data.CodeObjectPair;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.data.IntValue;
import com.mm.data.NamedIndex;
import com.mm.data.TypedValue;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

public class EncodeConfigManager {

    private static EncodeConfigManager instance;

    public static EncodeConfigManager getInstance() {
        if (instance == null) {
            instance = new EncodeConfigManager();
        }
        return instance;
    }

    /**
     * The device's encode-mode mask together with each stream's format caps decides which codec
     * names are offered for that stream.
     */
    private void applyCodecNames(int encodeMask, NET_OUT_ENCODE_CFG_CAPS caps, DualConfigSet encodeCaps) {
        encodeCaps.primaryConfigs[0].names = EncodeCaps.getCodecNames(encodeMask, caps.stuMainFormatCaps[0]);
        encodeCaps.secondaryConfigs[0].names = EncodeCaps.getCodecNames(encodeMask, caps.stuExtraFormatCaps[0]);
    }

    /**
     * Works out each stream's frame-rate ceiling into type, then lowers the configured frame rate
     * to it. The device's overall maximum wins when nonzero. Otherwise the per-resolution maximum
     * for the current width and height is used, or 25 when the size is not in ResolutionTable or
     * its entry is 0. Example: nFPSMax 0, unknown size and a configured 30 give type 25 and frame
     * rate 25.
     */
    private void applyFrameRates(NET_OUT_ENCODE_CFG_CAPS caps, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps) {
        if (caps.stuMainFormatCaps[0].nFPSMax != 0) {
            encodeCaps.primaryConfigs[0].type = caps.stuMainFormatCaps[0].nFPSMax;
        } else {
            int i = ResolutionTable.indexOfResolution(encodeInfo.stuMainStream[0].stuVideoFormat.nWidth, encodeInfo.stuMainStream[0].stuVideoFormat.nHeight);
            if (i < 0 || caps.stuMainFormatCaps[0].nResolutionFPSMax[i] == 0) {
                encodeCaps.primaryConfigs[0].type = 25;
            } else {
                encodeCaps.primaryConfigs[0].type = caps.stuMainFormatCaps[0].nResolutionFPSMax[i];
            }
        }
        // Only lowers the rate; a rate at or below the ceiling is left as it is.
        if (encodeInfo.stuMainStream[0].stuVideoFormat.nFrameRate > encodeCaps.primaryConfigs[0].type) {
            encodeInfo.stuMainStream[0].stuVideoFormat.nFrameRate = encodeCaps.primaryConfigs[0].type;
        }

        // Same rule for the extra stream, using its own caps and size.
        if (caps.stuExtraFormatCaps[0].nFPSMax != 0) {
            encodeCaps.secondaryConfigs[0].type = caps.stuExtraFormatCaps[0].nFPSMax;
        } else {
            int i = ResolutionTable.indexOfResolution(encodeInfo.stuExtraStream[0].stuVideoFormat.nWidth, encodeInfo.stuExtraStream[0].stuVideoFormat.nHeight);
            if (i < 0 || caps.stuExtraFormatCaps[0].nResolutionFPSMax[i] == 0) {
                encodeCaps.secondaryConfigs[0].type = 25;
            } else {
                encodeCaps.secondaryConfigs[0].type = caps.stuExtraFormatCaps[0].nResolutionFPSMax[i];
            }
        }
        if (encodeInfo.stuExtraStream[0].stuVideoFormat.nFrameRate > encodeCaps.secondaryConfigs[0].type) {
            encodeInfo.stuExtraStream[0].stuVideoFormat.nFrameRate = encodeCaps.secondaryConfigs[0].type;
        }
    }

    /**
     * Fills and sorts each stream's resolution list with ResolutionComparator. With hasCaps the
     * lists come from the device caps filtered by the stream's current compression; otherwise they
     * come from the codec masks.
     */
    private void applyResolutions(boolean hasCaps, int codecMainMask, int codecSubMask, IndexHolder videoStandard, CFG_ENCODE_INFO encodeInfo, NET_OUT_ENCODE_CFG_CAPS caps, DualConfigSet encodeCaps) {
        ResolutionComparator comparator = new ResolutionComparator();

        if (hasCaps) {
            int emCompression1 = encodeInfo.stuMainStream[0].stuVideoFormat.emCompression;
            NET_STREAM_CFG_CAPS netStreamCfgCaps = caps.stuMainFormatCaps[0];
            encodeCaps.primaryConfigs[0].values = EncodeCaps.getResolutionsFromCaps(emCompression1, netStreamCfgCaps);
            Collections.sort(encodeCaps.primaryConfigs[0].values, comparator);

            int emCompression2 = encodeInfo.stuExtraStream[0].stuVideoFormat.emCompression;
            NET_STREAM_CFG_CAPS extraCaps = caps.stuExtraFormatCaps[0];
            encodeCaps.secondaryConfigs[0].values = EncodeCaps.getResolutionsFromCaps(emCompression2, extraCaps);
            Collections.sort(encodeCaps.secondaryConfigs[0].values, comparator);
        } else {
            encodeCaps.primaryConfigs[0].values = EncodeCaps.getResolutionNames(codecMainMask);
            Collections.sort(encodeCaps.primaryConfigs[0].values, comparator);

            encodeCaps.secondaryConfigs[0].values = EncodeCaps.getResolutionNames(codecSubMask);
            Collections.sort(encodeCaps.secondaryConfigs[0].values, comparator);
        }
    }

    private boolean queryDevCaps(NET_OUT_ENCODE_CFG_CAPS outCaps, Long loginHandle, int channel, CFG_ENCODE_INFO encodeInfo) {
        boolean success = false;
        // Both buffers are 10240 long, the size PacketData is told to fill.
        char[] charArray = new char[10240];
        byte[] encNamesByte = new byte[10240];
        // the current encode config is packed and sent along to get the capabilities that match it
        if (INetSDK.PacketData("Encode", encodeInfo, charArray, 10240)) {
            // Each char is narrowed to its low 8 bits to form the byte buffer the capability
            // request carries.
            for (int i = 0; i < 10240; ++i) {
                encNamesByte[i] = (byte) charArray[i];
            }

            NET_IN_ENCODE_CFG_CAPS encodeCaps = new NET_IN_ENCODE_CFG_CAPS();
            encodeCaps.nChannelId = channel;
            encodeCaps.nStreamType = 0;
            encodeCaps.pchEncodeJson = encNamesByte;
            // Stays false when packing or the query fails, and the caller then reads GetLastError.
            success = INetSDK.GetDevCaps(loginHandle, 2, encodeCaps, outCaps, 5000);
        }

        return success;
    }

    /**
     * Sets each stream's bit-rate range, with the minimum in count and the maximum in index. When
     * the device reports 0 for both limits, estimateBitrates derives the pair from the frame rate
     * (cut to a whole number), twice that rate, the size and the compression. It writes into the
     * two-element array in the same min-then-max order.
     */
    private void applyBitrates(NET_OUT_ENCODE_CFG_CAPS caps, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps) {
        // Only both limits being 0 counts as missing; a single nonzero limit is used as given,
        // with the other left at 0.
        if (caps.stuMainFormatCaps[0].nMinBitRateOptions == 0 && caps.stuMainFormatCaps[0].nMaxBitRateOptions == 0) {
            int mainFrameRate = (int) encodeInfo.stuMainStream[0].stuVideoFormat.nFrameRate;
            int[] mainBitrates = new int[] { 0, 0 };
            EncodeCaps.estimateBitrates(mainFrameRate, mainFrameRate * 2, encodeInfo.stuMainStream[0].stuVideoFormat.nWidth, encodeInfo.stuMainStream[0].stuVideoFormat.nHeight, encodeInfo.stuMainStream[0].stuVideoFormat.emCompression, mainBitrates);
            encodeCaps.primaryConfigs[0].count = mainBitrates[0];
            encodeCaps.primaryConfigs[0].index = mainBitrates[1];
        } else {
            encodeCaps.primaryConfigs[0].count = caps.stuMainFormatCaps[0].nMinBitRateOptions;
            encodeCaps.primaryConfigs[0].index = caps.stuMainFormatCaps[0].nMaxBitRateOptions;
        }
        if (caps.stuExtraFormatCaps[0].nMinBitRateOptions == 0 && caps.stuExtraFormatCaps[0].nMaxBitRateOptions == 0) {
            int extraFrameRate = (int) encodeInfo.stuExtraStream[0].stuVideoFormat.nFrameRate;
            int[] extraBitrates = new int[] { 0, 0 };
            EncodeCaps.estimateBitrates(extraFrameRate, extraFrameRate * 2, encodeInfo.stuExtraStream[0].stuVideoFormat.nWidth, encodeInfo.stuExtraStream[0].stuVideoFormat.nHeight, encodeInfo.stuExtraStream[0].stuVideoFormat.emCompression, extraBitrates);
            encodeCaps.secondaryConfigs[0].count = extraBitrates[0];
            encodeCaps.secondaryConfigs[0].index = extraBitrates[1];
        } else {
            encodeCaps.secondaryConfigs[0].count = caps.stuExtraFormatCaps[0].nMinBitRateOptions;
            encodeCaps.secondaryConfigs[0].index = caps.stuExtraFormatCaps[0].nMaxBitRateOptions;
        }
    }

    /**
     * Asks NetConfigManager.getDevConfig for the channel's Encode config, with encodeInfo as the
     * data object. Returns 0 when that call succeeds and config.code when it fails.
     */
    public int setEncodeConfig(long loginId, int channel, CFG_ENCODE_INFO encodeInfo) {
        NamedIndex index = new NamedIndex();
        index.index = channel;
        index.name = "Encode";
        CodeObjectPair config = new CodeObjectPair();
        config.data = encodeInfo;
        return !NetConfigManager.getInstance().getDevConfig(loginId, index, config) ? config.code : 0;
    }

    /**
     * Any null holder gives -1 before the device is touched. The steps run in a fixed order. The
     * system attributes supply the video standard, then capabilities are queried for the current
     * settings. A zero encode-mode mask, or an empty resolution list for either stream, gives -1.
     * Only after that are frame rates and bit rates applied. Frame rates go first because the
     * bit-rate estimate reads the frame rate they may have lowered. SDK failures return
     * GetLastError.
     */
    public int loadEncodeConfigs(long loginId, int channel, IndexHolder videoStandard, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps) {
        int result;
        if (videoStandard != null && encodeInfo != null && encodeCaps != null) {
            SDKDEV_SYSTEM_ATTR_CFG[] systemAttrCfgs = new SDKDEV_SYSTEM_ATTR_CFG[] { new SDKDEV_SYSTEM_ATTR_CFG() };
            if (!INetSDK.GetDevConfig(loginId, 1, 0, systemAttrCfgs, null, 5000)) {
                result = INetSDK.GetLastError();
            } else {
                videoStandard.setIndex(systemAttrCfgs[0].byVideoStandard);
                NET_OUT_ENCODE_CFG_CAPS caps = new NET_OUT_ENCODE_CFG_CAPS();
                if (!queryDevCaps(caps, loginId, channel, encodeInfo)) {
                    result = INetSDK.GetLastError();
                } else {
                    int dwEncodeModeMask = caps.stuMainFormatCaps[0].dwEncodeModeMask;
                    if (dwEncodeModeMask == 0) {
                        result = -1;
                    } else {
                        applyCodecNames(dwEncodeModeMask, caps, encodeCaps);
                        applyResolutions(true, 0, 0, videoStandard, encodeInfo, caps, encodeCaps);
                        // Both streams need at least one resolution; otherwise the result is -1,
                        // even though codec names and lists are already written into encodeCaps.
                        if (encodeCaps.secondaryConfigs[0].values.size() != 0 && encodeCaps.primaryConfigs[0].values.size() != 0) {
                            applyFrameRates(caps, encodeInfo, encodeCaps);
                            applyBitrates(caps, encodeInfo, encodeCaps);
                            result = 0;
                        } else {
                            result = -1;
                        }
                    }
                }
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Returns 0 on success, -1 if encoding the title fails, and otherwise the code
     * NetConfigManager leaves in intValue.
     */
    public int setChannelTitle(long loginId, int channel, String newChannelTitle) {
        int result = 0;
        TypedValue typedValue = new TypedValue();
        typedValue.type = channel;
        typedValue.name = "ChannelTitle";
        AV_CFG_ChannelName channelName = new AV_CFG_ChannelName();

        try {
            // The title is written as UTF-8 into a 64-byte field; a longer title is cut to the
            // field size.
            byte[] titleBytes = newChannelTitle.getBytes("utf-8");
            byte[] titleTemp = new byte[64];
            // A shorter title leaves the remaining bytes of the 64 at zero.
            System.arraycopy(titleBytes, 0, titleTemp, 0, Math.min(titleBytes.length, titleTemp.length));
            channelName.szName = titleTemp;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -1;
        }

        typedValue.data = channelName;
        IntValue intValue = new IntValue();
        if (!NetConfigManager.getInstance().setDevConfig(loginId, typedValue, intValue)) {
            result = intValue.value;
        }

        return result;
    }

    /**
     * Sets each stream's I-frame interval to twice its frame rate, cut to a whole number (25 gives
     * 50, 12.5 gives 25), then writes the whole Encode config for the channel. The passed object
     * is changed in place. Returns -1 for null, GetLastError on a failed write, and 0 otherwise.
     */
    public int setIFrameInterval(long loginId, int channel, CFG_ENCODE_INFO encodeInfo) {
        int result = 0;

        if (encodeInfo == null) {
            return -1;
        } else {
            encodeInfo.stuMainStream[0].stuVideoFormat.nIFrameInterval = (int) (encodeInfo.stuMainStream[0].stuVideoFormat.nFrameRate * 2.0F);
            encodeInfo.stuExtraStream[0].stuVideoFormat.nIFrameInterval = (int) (encodeInfo.stuExtraStream[0].stuVideoFormat.nFrameRate * 2.0F);
            TypedValue typedValue = new TypedValue();
            typedValue.type = channel;
            typedValue.name = "Encode";
            typedValue.data = encodeInfo;
            IntValue intValue = new IntValue();
            if (!NetConfigManager.getInstance().setDevConfig(loginId, typedValue, intValue)) {
                result = INetSDK.GetLastError();
            }

            return result;
        }
    }
}
