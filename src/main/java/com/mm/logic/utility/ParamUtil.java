package com.mm.logic.utility;

/**
 * Stream type helpers. A device's preview setting is 0 main, 1 extra; a live camera's stream type
 * is 2 main, 3 extra; a playback camera's and a record query's is 1 main, 2 extra.
 */
public class ParamUtil {

	/** The stream type held in a device's parameter text (DeviceInfo.getParams). */
	public static int parseParam(String param) {
		// Surrounding spaces are allowed; non-numeric text or null throws.
		return Integer.parseInt(param.trim());
	}

	/** The camera stream type for a device's preview setting. */
	public static int toStreamType(int previewSetting) {
		// Any value other than 1 means main.
		return previewSetting == 1 ? 3 : 2;
	}

	/** The playback stream type matching a live camera's stream type. */
	public static int toPlaybackStreamType(int streamType) {
		// 3 gives 2, and anything else gives 1.
		return streamType == 3 ? 2 : 1;
	}

	/** The live stream type matching a playback camera's stream type. */
	public static int toPreviewStreamType(int streamType) {
		return streamType == 2 ? 3 : 2;
	}

	/** The other stream: extra for main, main for extra. */
	public static int getAlternateStreamType(int streamType) {
		// Uses the 1/2 numbering; any value other than 1 gives 1.
		return streamType == 1 ? 2 : 1;
	}
}
