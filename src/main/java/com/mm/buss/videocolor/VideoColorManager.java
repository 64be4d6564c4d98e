/*
 * Runs a single background task per request that either reads or writes the "VideoColor" config of
 * one channel. getColor passes no colour, which makes the task read into its own buffer. setColor
 * passes the colour to write. BaseTask handles the login, and onPostExecute routes the 0-or-error
 * result to the one callback that was given.
 */
package com.mm.buss.videocolor;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.config.DeviceConfigManager;
import com.mm.buss.task.BaseTask;
import com.mm.data.CodeObjectPair;
import com.mm.data.IntValue;
import com.mm.data.NamedIndex;
import com.mm.data.TypedValue;
import com.mm.device.DeviceInfo;

/**
 * Reads and writes the video colour (brightness, contrast, hue, saturation) of a device channel in
 * the background; the callbacks run on the UI thread.
 */
public class VideoColorManager {

    /** The device config that holds a channel's video colour. */
    private static final String COMMAND = "VideoColor";

    private static VideoColorManager instance;

    /**
     * The instance is created on the first call.
     */
    public static VideoColorManager getInstance() {
        if (instance == null) {
            instance = new VideoColorManager();
        }
        return instance;
    }

    public void getColor(DeviceInfo device, int channel, VideoColorLoadCallback callback) {
        // A null colour is what selects reading in ColorTask.
        new ColorTask(device, channel, null, callback, null).execute();
    }

    public void setColor(DeviceInfo device, int channel, AV_CFG_ChannelVideoColor color, VideoColorSetCallback callback) {
        new ColorTask(device, channel, color, null, callback).execute();
    }

    /** Writes the colour it is given, or reads it when it has none; the result is 0 or an error code. */
    private static class ColorTask extends BaseTask {
        private final int channel;
        private final AV_CFG_ChannelVideoColor color;
        /**
         * This buffer is handed to the load callback whatever the result. After a failure it still
         * holds the values it was created with.
         */
        private final AV_CFG_ChannelVideoColor read = new AV_CFG_ChannelVideoColor();
        private final VideoColorLoadCallback loadCallback;
        private final VideoColorSetCallback setCallback;

        ColorTask(DeviceInfo device, int channel, AV_CFG_ChannelVideoColor color, VideoColorLoadCallback loadCallback,
                VideoColorSetCallback setCallback) {
            this.instance = device;
            this.channel = channel;
            this.color = color;
            this.loadCallback = loadCallback;
            this.setCallback = setCallback;
        }

        @Override
        protected Integer doInBackground(LoginHandle loginHandle, String... params) {
            // The branch is chosen only by whether a colour was given; the callbacks play no part
            // in it.
            if (color == null) {
                NamedIndex name = new NamedIndex();
                name.name = COMMAND;
                name.index = channel;
                CodeObjectPair buffer = new CodeObjectPair();
                // getDevConfig fills read in place and puts its error in buffer.code.
                buffer.data = read;
                return DeviceConfigManager.getInstance().getDevConfig(loginHandle.handle, name, buffer) ? 0 : buffer.code;
            }
            TypedValue config = new TypedValue();
            config.name = COMMAND;
            // For a write, the channel number goes in the type field.
            config.type = channel;
            config.data = color;
            // setDevConfig reports a failure through error.value, which then becomes the task's
            // result.
            IntValue error = new IntValue();
            return DeviceConfigManager.getInstance().setDevConfig(loginHandle.handle, config, error) ? 0 : error.value;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Each public method supplies only one callback, so exactly one of these two branches
            // fires.
            if (loadCallback != null) {
                loadCallback.onResult((Integer) result, read);
            }
            if (setCallback != null) {
                setCallback.onColorSet((Integer) result);
            }
        }
    }
}
