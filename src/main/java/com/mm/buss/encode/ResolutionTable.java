/*
 * Maps resolution names to pixel sizes and back. Each entry holds a name and two sizes, which
 * differ only for D1, HD1, BCIF, CIF, QCIF and 960H, where the second has a smaller height
 * (704x480 instead of 704x576 for D1). indexOfResolution finds an entry by either size, and
 * nameOfResolution builds on it to turn a size into a name or into "width*height" text.
 * parseResolution goes the other way, turning a name or such text back into numbers. EncodeCaps
 * uses the size-to-name lookup to fill its lists, and ResolutionComparator uses name-to-size
 * parsing to sort them.
 */
package com.mm.buss.encode;

import com.mm.data.NamePair;
import com.mm.data.Size;

public class ResolutionTable {
	/**
	 * The order is the same as EncodeCaps.resolutionNames, so index i names the same resolution in
	 * both.
	 */
	private static NamePair [] resolutionTable = new NamePair[] {
		new NamePair("D1", new Size(704, 576), new Size(704, 480)),
		new NamePair("HD1", new Size(352, 576), new Size(352, 480)),
		new NamePair("BCIF", new Size(704, 288), new Size(704, 240)),
		new NamePair("CIF", new Size(352, 288), new Size(352, 240)),
		new NamePair("QCIF", new Size(176, 144), new Size(176, 120)),
		new NamePair("VGA", new Size(640, 480), new Size(640, 480)),
		new NamePair("QVGA", new Size(320, 240), new Size(320, 240)),
		new NamePair("SVCD", new Size(480, 480), new Size(480, 480)),
		new NamePair("QQVGA", new Size(160, 128), new Size(160, 128)),
		new NamePair("SVGA", new Size(800, 592), new Size(800, 592)),
		new NamePair("XVGA", new Size(1024, 768), new Size(1024, 768)),
		new NamePair("WXGA", new Size(1280, 800), new Size(1280, 800)),
		new NamePair("SXGA", new Size(1280, 1024), new Size(1280, 1024)),
		new NamePair("WSXGA", new Size(1600, 1024), new Size(1600, 1024)),
		new NamePair("UXGA", new Size(1600, 1200), new Size(1600, 1200)),
		new NamePair("WUXGA", new Size(1920, 1200), new Size(1920, 1200)),
		new NamePair("LFT", new Size(240, 192), new Size(240, 192)),
		new NamePair("720", new Size(1280, 720), new Size(1280, 720)),
		new NamePair("1080", new Size(1920, 1080), new Size(1920, 1080)), 
		new NamePair("1.3M (1280*960)", new Size(1280,960), new Size(1280,960)),
		new NamePair("2.5M (1872*1408)", new Size(1872,1480), new Size(1872,1480)),
		new NamePair("5M (3744*1408)", new Size(3744,1408), new Size(3744,1408)),
		new NamePair("3M (2048*1536)", new Size(2048,1536), new Size(2048,1536)),
		new NamePair("5M (2432*2050)", new Size(2432,2050), new Size(2432,2050)),
		new NamePair("1.2M (1216*1024)", new Size(1216,1024), new Size(1216,1024)),
		new NamePair("1408*1024", new Size(1408,1024), new Size(1408,1024)),
		new NamePair("8M (3296*2472)", new Size(3296,2472), new Size(3296,2472)),
		new NamePair("5M (2560*1920)", new Size(2560,1920), new Size(2560,1920)),
		new NamePair("960H", new Size(960,576), new Size(960,480)),
		new NamePair("960*720", new Size(960,720), new Size(960,720)),
		new NamePair("NHD", new Size(640,360), new Size(640,360)),
		new NamePair("QNHD", new Size(320,180), new Size(320,180)),
		new NamePair("QQNHD", new Size(160,90), new Size(160,90)),
	};
	
	/**
	 * Linear scan in which the first entry whose first or second size matches wins. Returns -1
	 * when no entry matches.
	 */
	public static int indexOfResolution(int nWidth, int nHeight) {
		for (int i = 0; i < resolutionTable.length; i++) {
			if (resolutionTable[i].getFirst().matches(nWidth, nHeight) 
				|| resolutionTable[i].getSecond().matches(nWidth, nHeight)) {
				return i;
			}
		}
		
		return -1;
	}

	/*
	 * Returns {width, height} for a resolution name, taking the first size for type 0
	 * and the second for type 1; names not in the table are parsed as "width*height".
	 */
	public static int [] parseResolution(String resolution, int type) {
		// Stays {0, 0} when the name is not found or the type is neither 0 nor 1, which sends
		// control to the text parse below.
		int [] wh = new int [] {0,0};
		
		for (int i = 0; i < resolutionTable.length; i++) {
			if (resolution.equals(resolutionTable[i].getName())) {
				if (type == 0) {
					wh[0] = resolutionTable[i].getFirst().getWidth();
					wh[1] = resolutionTable[i].getFirst().getHeight();
				} else if (type == 1) {
					wh[0] = resolutionTable[i].getSecond().getWidth();
					wh[1] = resolutionTable[i].getSecond().getHeight();
				}
				break;
			}
		}
		
		if (wh[0] == 0 || wh[1] == 0) {
			// Example: "1920*1080" gives {1920, 1080}. A table name with an unknown type, such as
			// "D1", has no "*", so reading the second part throws.
			String [] arr = resolution.split("\\*");
			wh[0] = Integer.valueOf(arr[0]);
			wh[1] = Integer.valueOf(arr[1]);
		}
		
		return wh;
	}
	
	public static String nameOfResolution(int nWidth, int nHeight) {
		int nIndex = indexOfResolution(nWidth, nHeight);
		// A matched size gives the entry's name. Any other size gives "width*height", which
		// parseResolution can split back into numbers.
		return (nIndex != -1 && nIndex < resolutionTable.length) ? resolutionTable[indexOfResolution(nWidth, nHeight)].getName() : nWidth + "*" + nHeight;
	}
}
