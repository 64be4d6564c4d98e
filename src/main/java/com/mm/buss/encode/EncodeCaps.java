/*
 * Static helpers that turn a device's stream capabilities into display lists of resolution, codec
 * and bitrate choices, and that estimate two bitrates from quality rank, frame rate, frame size
 * and compression type. Resolution lists come either from a bit mask indexed into resolutionNames
 * or from the sizes in NET_STREAM_CFG_CAPS, named through ResolutionTable. No state is kept
 * between calls: the only shared data are the constant name tables.
 */
package com.mm.buss.encode;

import com.company.NetSDK.NET_STREAM_CFG_CAPS;

import java.util.ArrayList;
import java.util.List;

public class EncodeCaps {
	
	private static double log2(double x) {
		return Math.log(x) / Math.log(2);
	}

	/**
	 * For non-negative values this rounds half up, e.g. 2.5 becomes 3.
	 */
	private static int rint(float fValue) {
		return (int) (fValue + 0.5);
	}
	
	// Rounds nMax to the nearest multiple of nValue; a zero step leaves nMax unchanged
	private static int round(int nMax, int nValue) {
		// Example: round(1000, 256) gives 1000/256 = 3.906, rounded to 4, so the result is 1024.
		return nValue == 0 ? nMax : nValue * rint((float)nMax / (float)nValue);
	}
	
	/**
	 * Index i is bit i of the mask in getResolutionNames, and the order matches the entries of
	 * ResolutionTable.
	 */
	public static final String[] resolutionNames = new String[] {
		"D1", "HD1", "BCIF", "CIF", "QCIF", "VGA", "QVGA", "SVCD", "QQVGA", "SVGA", "XVGA", "WXGA", "SXGA", "WSXGA", "UXGA", "WUXGA", "LFT", "720", "1080",
		"1.3M (1280*960)", "2.5M (1872*1408)", "5M (3744*1408)", "3M (2048*1536)", "5M (2432*2050)", "1.2M (1216*1024)", "1408*1024", "8M (3296*2472)", 
		"5M (2560*1920)", "960H", "960*720", "NHD", "QNHD", "QQNHD"
	};
	
	public static final String[] codecNames = new String[] {
		"MPEG4", "MS-MPEG4", "MPEG2", "MPEG1", "H.263", "MJPEG", "FCC-MPEG4", "H.264", "H.265", "SVAC"	
	};
	
	public static final String[] h264ProfileNames = new String[] {
		"H.264B", "H.264", "H.264E", "H.264H"	
	};
	
	/**
	 * Kept in ascending order, which getBitrateOptions relies on when it inserts the current
	 * value.
	 */
	private static final String[] bitrateValues = new String[] { "10", "20", "32", "48", "64",
		"80", "96", "128", "160", "192", "224", "256", "320", "384", "448", "512", "640",
		"768", "896", "1024", "1280", "1536", "1792", "2048", "4096", "6144", "8192", "10240",
		"12288", "14336", "16384"
	};
	
	public static List<String> getResolutionNames(int supportedMask) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < resolutionNames.length; i++) {
			// The bound stops indices 32 and up, whose shift would wrap around in Java and test
			// bit 0 again.
			if (i < Integer.SIZE && (supportedMask & (1 << i)) != 0)
				result.add(resolutionNames[i]);
		}
		return result;
	}

	/*
	 * Lists the preset bitrates within [min, max] and inserts curValue in order
	 * when it is not one of them.
	 */
	public static List<String> getBitrateOptions(int min, int curValue, int max) {
		List<String> bitrates = new ArrayList<String>();
		for (int i = 0; i < bitrateValues.length; i++) {
			if (Integer.valueOf(bitrateValues[i]) >= min
					&& Integer.valueOf(bitrateValues[i]) <= max) {
				bitrates.add(bitrateValues[i]);
			}
		}
		
		// When no preset lies in [min, max], the list is min, current and max in that order, even
		// if the current value is outside the range or equals one of them.
		if (bitrates.size() == 0) {
			bitrates.add(String.valueOf(min));
			bitrates.add(String.valueOf(curValue));
			bitrates.add(String.valueOf(max));
		} else {
			// Example: with min 100 and max 500 the presets are 128 to 448, so 100 is put in front
			// and 300 goes between 256 and 320. A value equal to a preset fails both strict tests
			// and is not added twice.
			if (curValue < Integer.valueOf(bitrates.get(0))) {
				bitrates.add(0, String.valueOf(curValue));
			} else if (curValue > Integer.valueOf(bitrates.get(bitrates.size() - 1))) {
				bitrates.add(String.valueOf(curValue));
			} else {
				for (int i = 0; i < bitrates.size() - 1; i++) {
					if (Integer.valueOf(bitrates.get(i)) < curValue
							&& Integer.valueOf(bitrates.get(i + 1)) > curValue) {
						bitrates.add(i + 1, String.valueOf(curValue));
						break;
					}
				}
			}
		}
		return bitrates;
	}
	
	/*
	 * Lists the names of the resolutions the capabilities report for the given stream type.
	 */
	public static List<String> getResolutionsFromCaps(int type, NET_STREAM_CFG_CAPS caps) {
		List<String> resolutions = new ArrayList<String>();

		if(type > 9){
			return resolutions;
		}
		
		// With individual resolutions the table for this stream type is read; otherwise one shared
		// list is used. Sizes with a zero width or height are skipped, and sizes not in the table
		// become "width*height" text.
		if (caps.abIndivResolution) {
			for (int i = 0; i < caps.nIndivResolutionNums[type]; i++) {
				short wid = caps.stuIndivResolutionTypes[type][i].snWidth;
				short hei = caps.stuIndivResolutionTypes[type][i].snHight;
				if (wid != 0 && hei != 0) {
					resolutions.add(ResolutionTable.nameOfResolution(wid, hei));
				}
			}
		} else {
			for (int i = 0; i < caps.nResolutionTypeNum; ++i) {
				short wid = caps.stuResolutionTypes[i].snWidth;
				short hei = caps.stuResolutionTypes[i].snHight;
				if (wid != 0 && hei != 0) {
					resolutions.add(ResolutionTable.nameOfResolution(wid, hei));
				}
			}
		}
		
		return resolutions;
	}
	
	/*
	 *  根据QuantityRank、FrameRate、Resolution、CompressionType，算出来两组基本码流
	 */
	public static void estimateBitrates(int quantityRank,
			int frameRate, int widthByPx, int heightByPx, int compressionType,
			int[] result) {		
		// Frame rates above 149 are replaced by 50. result must have room for at least two
		// entries.
		if (frameRate > 149) {
			frameRate = 50;
		}
		
		// 以CIF为基数算出的放大系数
		double enlarge = (double)(widthByPx*heightByPx)/(352*288)/frameRate;
		
		double fMax;
		if (compressionType == 5) { // JPEG
			fMax = ((frameRate + 5 - 3) * quantityRank * 7 * 3) * enlarge;
		} else {
			fMax = ((frameRate + 5 - 3) * quantityRank * 7) * enlarge;
		}
		
		// Continuing with rank 4: fMax = 27*4*7*0.16 = 120.96, log2 gives 6, so the step is 64/4 =
		// 16 and result[0] = round(120, 16) = 128. When fMax is below 4 the step is 0 and the
		// truncated value is kept.
		int basecount = (1 << (int) log2(fMax)) / 4;
		result[0] = round((int) fMax, basecount);
		
		// Same example: fMin = 27*4*40*0.16 = 691.2, the step is 512/4 = 128, and result[1] =
		// round(691, 128) = 640.
		double fMin = ((frameRate + 5 - 3) * quantityRank * 40) * enlarge;
		basecount = (1 << (int) log2(fMin)) / 4;
		result[1] = round((int) fMin, basecount);
	}
	
	// H.264 is listed as the profiles the device supports when it reports any
	public static List<String> getCodecNames(int codecMask, NET_STREAM_CFG_CAPS caps) {
		List<String> result = new ArrayList<String>();
		// Bit i of codecMask selects codecNames[i].
		for (int i = 0, length = codecNames.length; i < length; i++) {
			if ((codecMask & (1 << i)) != 0) {
				if(codecNames[i].equals("H.264") && caps.nH264ProfileRankNum > 0){
					for (int j = 0; j < h264ProfileNames.length; j++) {
						boolean contain = false;
						for(int k = 0; k < caps.nH264ProfileRankNum;k++){
							// Profile ranks are 1-based, so rank k selects h264ProfileNames[k-1].
							// Profiles are added in table order, each at most once, whatever order
							// the device reports them in.
							if(j == caps.bH264ProfileRank[k] - 1){
								contain = true;
								break;
							}
						}
						
						if(contain)
							result.add(h264ProfileNames[j]);
					}
				}else{
					result.add(codecNames[i]);
				}
			}
		}
		return result;
	}

}
