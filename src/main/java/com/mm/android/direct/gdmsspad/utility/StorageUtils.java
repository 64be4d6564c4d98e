/*
 * Checks external storage: whether it is mounted, and whether its free space is above 30 MB.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils 
{
	/**
	 * 判断外部存储是否可用
	 * @return
	 */
	public static boolean isExternalStorageMounted()
	{
		boolean state = false;				
		String externalStorageState = Environment.getExternalStorageState();
		if(externalStorageState.equals(Environment.MEDIA_MOUNTED))		
			state = true;
		
		return state;
	}
	/**
	 * 检测当前是否有30MB的剩余空间
	 * @return
	 */
	public static boolean hasEnoughSpace()
	{
		final int rsvSpace = 30*1024*1024;
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// 以byte为单位
		long blockSize = sf.getBlockSize();
		long availBlock = sf.getAvailableBlocks();
		// Both factors are long, so the product of blocks and block size does not overflow int.
		// The result must be strictly above 31,457,280 bytes (30*1024*1024).
		long avail = availBlock*blockSize;
		
		boolean ret = avail>rsvSpace;
		return ret;		
	}
	
}
