/*
 * Downloads one face-detection picture from a device and turns it into a small thumbnail for a
 * list item's ImageView. doInBackground searches the channel for pictures in a three-second window
 * starting at startTime and downloads the last match to localPath. It then blocks on downloadLock
 * until invoke, the SDK download-progress callback, signals completion or ten seconds pass, and
 * saves a downsampled copy to thumbPath. onPostExecute passes the Integer result to applyResult,
 * which tells the listener and updates the view. Results are 0 for done, -1 when the thumbnail
 * already exists, -2 for a search, download or wait failure, and -3 when nothing is found.
 */
package com.mm.buss.facepush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_INFO;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_PARAM;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.task.BaseTask;
import com.mm.device.DeviceInfo;
import com.mm.logic.ToggleFlag;
import com.mm.logic.utility.FileNameUtility;
import com.mm.logic.utility.FileUtil;
import com.mm.logic.utility.FileUtil2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FacePictureDownloadTask extends BaseTask implements CB_fDownLoadPosCallBack {
    private int channel;
    /**
     * Handle from DownloadByRecordFile; it is passed to StopDownload once the wait ends.
     */
    private long downloadHandle;
    private DownloadResultListener listener;
    private String localPath;
    /**
     * Wait/notify monitor shared by doInBackground and invoke; its enabled state, set in invoke
     * and cleared after a successful wait, is what marks a finished download.
     */
    private ToggleFlag downloadLock = new ToggleFlag(false);
    /**
     * Reused for both decode passes, first for bounds only and then for the sampled decode;
     * inSampleSize starts at 1 (full size).
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * Kept so applyResult can put it into the view when the result is 0.
     */
    private Bitmap thumbnail;
    private ImageView imageView;
    private String picturePath;
    /**
     * Compared with the ImageView's tag in applyResult, so a view that now shows another item is
     * left alone.
     */
    private String tag;
    private String startTime;
    private String thumbPath;

    public FacePictureDownloadTask(ImageView imageView, DeviceInfo deviceInfo, int channel, String tag, String picturePath, String localPath, String thumbPath, String startTime, DownloadResultListener listener) {
        this.imageView = imageView;
        this.instance = deviceInfo;
        this.channel = channel;
        this.tag = tag;
        this.picturePath = picturePath;
        this.localPath = localPath;
        this.thumbPath = thumbPath;
        this.startTime = startTime;
        this.listener = listener;
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inSampleSize = 1;
        // Makes sure the picturePath directory exists and only logs the outcome; a failure does
        // not stop construction.
        LogHelper.d("DownFacePictureTask", FileUtil2.createDirectory(null, this.picturePath) ? "创建路径成功：" + this.picturePath : "创建路径失败", null);
    }

    @Override
    protected Integer doInBackground(LoginHandle loginHandle, String... params) {
        // Locking on the class lets only one task at a time run this body across all instances, so
        // the thumbnail check and the write to thumbPath cannot interleave between two tasks.
        synchronized (FacePictureDownloadTask.class) {
            // An existing thumbnail returns -1 at once, which applyResult treats as leaving the
            // view unchanged.
            if (new File(this.thumbPath).exists()) {
                LogHelper.d("DownFacePictureTask", "已有缩略图，不重复下载，任务结束", null);
                return Integer.valueOf(-1);
            }
            MEDIAFILE_FACE_DETECTION_PARAM mediafile_face_detection_param = new MEDIAFILE_FACE_DETECTION_PARAM();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date startDate = null;
            try {
                startDate = format.parse(this.startTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Search window: from the event time to three seconds later
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // 12:00:00 gives an end time of 12:00:03.
            calendar.add(Calendar.SECOND, 3);
            // The start is parsed again from the same string; the end comes from the Calendar
            // advanced by three seconds.
            NET_TIME stuStartTime = FileNameUtility.parseNetTime(this.startTime, "yyyy-MM-dd HH:mm:ss");
            NET_TIME stuEndTime = FileNameUtility.toNetTime(calendar);
            mediafile_face_detection_param.stuStartTime = stuStartTime;
            mediafile_face_detection_param.stuEndTime = stuEndTime;
            mediafile_face_detection_param.nChannelID = this.channel;
            mediafile_face_detection_param.emPicType = 2;
            mediafile_face_detection_param.bDetailEnable = false;
            // A zero find handle means the search could not start, and the task returns -2.
            long findHandle = INetSDK.FindFileEx(loginHandle.handle, 6, mediafile_face_detection_param, 5000);
            int nFindCount = 5;
            if (findHandle == 0) {
                // Masking with 65535 logs only the low 16 bits of the SDK error.
                LogHelper.d("DownFacePictureTask", "查询图片失败 " + (INetSDK.GetLastError() & 65535), null);
                return Integer.valueOf(-2);
            }
            // Room for at most five results; every slot is created up front so FindNextFileEx gets
            // a fully populated array.
            MEDIAFILE_FACE_DETECTION_INFO[] stuMFileInfo = new MEDIAFILE_FACE_DETECTION_INFO[nFindCount];
            for (int i = 0; i < stuMFileInfo.length; i++) {
                stuMFileInfo[i] = new MEDIAFILE_FACE_DETECTION_INFO();
            }
            // nFindCount now holds the number of entries returned, not the array size.
            nFindCount = INetSDK.FindNextFileEx(findHandle, 6, stuMFileInfo, 5000);
            LogHelper.d("DownFacePictureTask", "查询成功，查询到图片数量为" + nFindCount, null);
            LogHelper.d("DownFacePictureTask", "关闭查询句柄", null);
            // The find handle is closed right after the single fetch, before any download begins.
            INetSDK.FindCloseEx(findHandle);
            if (nFindCount > 0) {
                // Takes the last returned entry; with 3 results this is stuMFileInfo[2].
                MEDIAFILE_FACE_DETECTION_INFO fileInfo = stuMFileInfo[nFindCount - 1];
                NET_RECORDFILE_INFO netRecordInfo = new NET_RECORDFILE_INFO();
                netRecordInfo.ch = fileInfo.ch;
                netRecordInfo.nRecordFileType = (byte) 4;
                netRecordInfo.starttime = fileInfo.starttime;
                netRecordInfo.endtime = fileInfo.endtime;
                netRecordInfo.size = fileInfo.size;
                // nPicIndex is split into two bytes: for 0x0102, bImportantRecID gets 0x01 and the
                // narrowing cast below gives bHint 0x02.
                netRecordInfo.bImportantRecID = (byte) (fileInfo.nPicIndex >> 8);
                netRecordInfo.bHint = (byte) fileInfo.nPicIndex;
                // Copies the path byte by byte, widening each byte to a char; filename must be at
                // least as long as szFilePath.
                for (int i2 = 0; i2 < fileInfo.szFilePath.length; i2++) {
                    netRecordInfo.filename[i2] = (char) fileInfo.szFilePath[i2];
                }
                netRecordInfo.starttime = fileInfo.starttime;
                netRecordInfo.driveno = fileInfo.bDriveNo;
                netRecordInfo.startcluster = fileInfo.nCluster;
                LogHelper.d("DownFacePictureTask", "开始下载图片，路径为：" + this.localPath, null);
                // Passing this registers invoke as the progress callback for this download.
                this.downloadHandle = INetSDK.DownloadByRecordFile(loginHandle.handle, netRecordInfo, this.localPath, this);
                if (this.downloadHandle == 0) {
                    LogHelper.d("DownFacePictureTask", "Download picture failed:" + (INetSDK.GetLastError() & 65535), null);
                    File picture = new File(this.picturePath);
                    if (picture.exists()) {
                        picture.delete();
                    }
                    return Integer.valueOf(-2);
                }
                // Wait until the download callback reports completion or the timeout passes
                try {
                    // If invoke signals before this wait starts, the notify is missed, but the
                    // enabled check below still sees the completion once the wait times out.
                    synchronized (this.downloadLock) {
                        this.downloadLock.wait(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The download is stopped whether it finished or timed out, so the handle is
                // released on both paths.
                INetSDK.StopDownload(this.downloadHandle);
                if (this.downloadLock.enabled) {
                    LogHelper.d("DownFacePictureTask", "下载图片成功", null);
                    this.downloadLock.disable();
                    LogHelper.d("DownFacePictureTask", "生成缩略图", null);
                    try {
                        // With inJustDecodeBounds set, this decode only fills outWidth and
                        // outHeight and returns no bitmap.
                        this.decodeOptions.inJustDecodeBounds = true;
                        this.thumbnail = BitmapFactory.decodeFile(this.localPath, this.decodeOptions);
                        if (this.decodeOptions.outWidth > 64) {
                            // Integer division picks the sample factor: a 640-pixel-wide picture
                            // gives 10 and is decoded about 64 pixels wide, while widths up to 64
                            // keep factor 1.
                            this.decodeOptions.inSampleSize = this.decodeOptions.outWidth / 64;
                        }
                        this.decodeOptions.inJustDecodeBounds = false;
                        this.thumbnail = BitmapFactory.decodeFile(this.localPath, this.decodeOptions);
                        if (this.thumbnail != null) {
                            LogHelper.d("DownFacePictureTask", "生成缩略图成功", null);
                            // The sampled bitmap is stretched to exactly 64×64 without filtering
                            // and written to thumbPath.
                            this.thumbnail = Bitmap.createScaledBitmap(this.thumbnail, 64, 64, false);
                            FileUtil2.saveBitmap(this.thumbnail, this.thumbPath);
                        }
                        return Integer.valueOf(0);
                    } catch (OutOfMemoryError e2) {
                        // On OutOfMemoryError the decode is retried with a fixed factor of 10 and
                        // a 50×50 thumbnail, and the result is still 0.
                        this.decodeOptions.inSampleSize = 10;
                        this.thumbnail = BitmapFactory.decodeFile(this.localPath, this.decodeOptions);
                        if (this.thumbnail != null) {
                            this.thumbnail = Bitmap.createScaledBitmap(this.thumbnail, 50, 50, false);
                            FileUtil2.saveBitmap(this.thumbnail, this.thumbPath);
                        }
                        return Integer.valueOf(0);
                    }
                }
                // Reached when the wait ended without the completion flag: the picture file is
                // removed and -2 returned.
                LogHelper.d("DownFacePictureTask", "等待超时，删除残缺图片：", null);
                File picture2 = new File(this.picturePath);
                if (picture2.exists()) {
                    picture2.delete();
                }
                return Integer.valueOf(-2);
            }
            // No matching picture in the window gives -3.
            return Integer.valueOf(-3);
        }
    }

    /**
     * The listener always hears the result first. The view changes only while its tag still equals
     * this task's tag: 0 shows the thumbnail, -1 leaves it as it is, and -2 or -3 show the default
     * face drawable.
     */
    protected void applyResult(Integer result) {
        if (this.listener != null) {
            this.listener.onResult(result.intValue(), this.localPath, this.thumbPath);
        }
        if (this.imageView.getTag().equals(this.tag)) {
            if (result.intValue() == 0) {
                this.imageView.setImageBitmap(this.thumbnail);
            } else if (result.intValue() != -1) {
                this.imageView.setImageResource(R.drawable.eventlist_face);
            }
        }
    }

    @Override
    public void invoke(long lLoginID, int dwTotalSize, int dwDownLoadSize) {
        // A downloaded size of -1 is taken as the end of the download, and other progress reports
        // are ignored; enabling before notify, under the lock, lets the waiting thread see the
        // flag when it wakes.
        if (dwDownLoadSize == -1) {
            LogHelper.d("DownFacePictureTask", "下载图片完成，通知下载完成", null);
            synchronized (this.downloadLock) {
                this.downloadLock.enable();
                this.downloadLock.notify();
            }
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        applyResult((Integer) obj);
    }
}
