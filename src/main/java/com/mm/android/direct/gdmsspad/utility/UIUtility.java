/*
 * Shared UI helpers, kept as static methods and static state. Some values are cached lazily in
 * package-level fields: version and items are filled by SAX listeners while the raw version_config
 * resource is parsed, and toast is reused by ToastRunnable. One ProgressDialog lives between
 * showProgress and dismissProgress, and lastClickTime carries click timing from one call to the
 * next. The other helpers convert units and timestamps, set up app folders and settings, check
 * free space, validate names and delete files or directory trees.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.sax.RootElement;
import android.util.Xml;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.buss.config2.AppSettings;
import com.mm.logic.LevelStore;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtility {

	/**
	 * Caches filled by VersionEndListener, ItemsEndListener and ToastRunnable; null means not yet
	 * loaded or created.
	 */
	static String version = null;
	static String[] items = null;
	static Toast toast = null;
	/**
	 * Time of the previous isFastClick call in milliseconds; because it starts at 0, the first
	 * click counts as normal.
	 */
	private static long lastClickTime;
	// 全局唯一的进度对话框
	private static ProgressDialog progressDialog = null;

	public static int selectedPosition = -1;

	public static int cachedPosition = -1;

	public static boolean isActive = false;

	public static boolean isReady = false;

	/**
	 * @ClassName: UIUtility
	 * @Description: 将dp大小转换为pixel
	 * @param dpValue
	 *            输入dp值
	 * @return pixel值
	 */
	public static int dp2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 7 dp is 10.5,
		// which becomes 11.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 格式化时间戳
	 * 
	 * @param date
	 *            时间戳
	 * @param fromatStr
	 *            格式化字符串,如yyyyMMddHHmmss,yyyy/MM/dd HHmmss
	 * @return 10进制表示的时间
	 */
	public static String formatTimestamp(String date, String fromatStr) {
		// Locale.US fixes any locale-dependent parts of the pattern, such as month names, whatever
		// the device language.
		SimpleDateFormat format = new SimpleDateFormat(fromatStr, Locale.US);
		
		Date d = null;
		try {
			d = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// A time that does not match the format is returned as it is.
			return date;
		}
		
		
	
		// The parsed time is read back field by field and printed as fourteen zero-padded digits,
		// year first, so any accepted input format comes out as yyyyMMddHHmmss.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		month++; // 月份从0开始
		return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", year, month,
				day, hour, minute, second);

	}

	// 这个 短提示 只涉及到主线程。。
	public static void showToast(Activity act, int txId) {
		// Posting to the UI thread lets callers on any thread show a toast.
		act.runOnUiThread(new ToastRunnable(act, txId));
	}

	/**
	 * 设置app选项
	 * 
	 * @param actContext
	 *            {@link Context}
	 */
	public static void initAppConfig(Context actContext) {

		// Both paths end in '/', which createDirectoryPath needs in order to create their last
		// folder.
		String imgsFolder = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/snapshot/video/";
		String chImgsFolder = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/snapshot/.chnthumb/";
		// 检测默认存储区是否有视频文件夹与通道图片文件夹,没有则创建
		createDirectoryPath(null, imgsFolder);
		createDirectoryPath(null, chImgsFolder);

		// 导入默认配置
		ConfigLoader.loadConfig(actContext);

		// Values read from AppConfig are copied into AppSettings after the default configuration
		// has been loaded above.
		AppSettings.getInstance()
				.setDevices(AppConfig.getInstance().getChannels());
		AppSettings.getInstance().setBrandCode(
				AppConfig.getInstance().getVendorTag());
		AppSettings.getInstance().setPushEnabled(
				AppConfig.getInstance().getAutoLogin());
		AppSettings.getInstance().setEnabled(
				AppConfig.getInstance().getPushEnabled());
		AppSettings.getInstance().setMode(
				AppConfig.getInstance().getNotifyMode());

		// 设置局部内容
		AppSettings.getInstance().setChannelLabel(
				actContext.getString(R.string.remote_chn_num));
		AppSettings.getInstance().setGroupLabel(
				actContext.getString(R.string.default_favorite));
		AppSettings.getInstance().setApiKey(
				AppConfig.getInstance().getApiKey());
		AppSettings.getInstance().setProjectNumber(
				AppConfig.getInstance().getSenderId());

		LevelStore.setLevel(1);
	}

	/**
	 * @ClassName: UIUtility
	 * @Description: 创建progressDialog ，只能是全局唯一的
	 * @param context
	 * @param str
	 *            为空时，表示使用默认字符串，否则显示str
	 * @param cancelAble
	 *            是否可以取消
	 */
	public static void showProgress(Context context, String str,
			boolean cancelAble) {
		
		// The default text is fetched on every call, even when str is used; str must be non-null
		// because isEmpty is called on it.
		String defaultShowStr = context.getString(R.string.common_msg_connecting);
		//仅当用户没有传有效字符串时，才使用默认字符串
		if(str.isEmpty()){
			str = defaultShowStr;
		}
		
		// One dialog is shared until it is dismissed: later calls reuse it and only update its
		// text.
		if (progressDialog == null) {
		
			progressDialog = ProgressDialog.show(context,
					context.getString(R.string.common_msg_wait), str);
		} else {
			progressDialog.setMessage(str);
		}
		// Cancelability is set again on every call, so a reused dialog takes the latest caller's
		// setting.
		progressDialog.setCancelable(cancelAble);
		progressDialog.show();
	}

	/**
	 * Disabling dims the view to half opacity with a zero-length animation that keeps its end
	 * state; enabling clears that animation, which restores full opacity.
	 */
	public static void setViewEnabled(View view, boolean enable) {
		if (enable) {
			view.setEnabled(enable);
			view.clearAnimation();
		}
		else {
			AlphaAnimation mAnimation = new AlphaAnimation(1.0F, 0.5F);
			mAnimation.setDuration(0);
			mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			mAnimation.setFillEnabled(true);
			mAnimation.setFillAfter(true);
			view.startAnimation(mAnimation);
			view.setEnabled(enable);
		}
	}

	/**
	 * @ClassName: UIUtility
	 * @Description: 检测是否有足够存储空间(30MB)
	 * @return boolean true 表示有超过 30M的剩余存储空间 false表示没有足够的存储控件
	 */
	public static boolean hasEnoughSpace() {
		// Same check as StorageUtils.hasEnoughSpace: free bytes, computed in long, must be above
		// 30 MB.
		final int rsvSpace = 30 * 1024 * 1024;
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// 以byte为单位
		long blockSize = sf.getBlockSize();
		long availBlock = sf.getAvailableBlocks();
		long avail = availBlock * blockSize;

		boolean ret = avail > rsvSpace;
		return ret;
	}

	/**
	 * @ClassName: UIUtility
	 * @Description: 点击时检测是否快速点击,返回ture is fast
	 * @param eventId
	 * @return
	 */
	public static boolean isFastClick(int eventId) {
		boolean isFastClick = false;
		long curTime = System.currentTimeMillis();
		// A call less than 500 ms after the previous one counts as fast. The time is updated in
		// both branches, so a run of taps each under 500 ms apart stays fast throughout.
		if ((curTime - lastClickTime) < 500) {
			lastClickTime = curTime;
			isFastClick = true;
			LogHelper.d("fast", "快速点击", null);
		} else {
			LogHelper.d("fast", "正常点击", null);
			isFastClick = false;
			lastClickTime = curTime;
		}
		return isFastClick;
	}

	/**
	 * 创建指定路径的文件夹，逐级创建
	 * 
	 * @param parent
	 *            父目录，为null时从当前目录开始
	 * @param absSubPath
	 *            文件夹的路径
	 * @return 路径中不含"/"或第一级目录创建失败时返回false
	 */
	public static boolean createDirectoryPath(File parent, String absSubPath) {
		boolean ret = true;
		// Each call creates one level and recurses for the rest. For "/a/b/", the leading slash is
		// dropped, "a" is made, and then the method recurses with parent a and "b/" to make "a/b".
		// A segment is created only if a '/' follows it, and a path with no '/' returns false at
		// once.
		int begin = absSubPath.indexOf("/");
		if (begin == -1) {
			ret = false;
			return ret;
		}
		if (begin == 0) {
			begin++;
			absSubPath = absSubPath.substring(begin, absSubPath.length());
			begin = absSubPath.indexOf("/");
		}

		String subPath = absSubPath.substring(0, begin);
		File directory = null;
		if (parent == null) {
			directory = new File(subPath);
		} else {
			directory = new File(parent.getPath() + "/" + subPath);
		}
		if (!directory.exists()) {
			if (!directory.mkdir()) {
				ret = false;
				return ret;
			}
		}
		if (begin < absSubPath.length() - 1) {
			createDirectoryPath(directory, absSubPath.substring(
					begin + 1, absSubPath.length()));
		}

		return ret;
	}

	public static boolean isValidName(String name) {
		boolean ret = true;
		// A name is invalid if it holds any one of the listed ASCII or full-width punctuation
		// characters; an empty name passes.
		String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(name);
		ret = !m.find();
		return ret;
	}

	/**
	 * 获取程序版本号
	 * 
	 * @return
	 */
	public static String getVersion(Context actContext) {

		String ret = null;
		if (version != null) {
			ret = version;
		} else {
			// The raw version_config resource is parsed only while version is null, and
			// VersionEndListener stores the text of <version> under the <config> root. Parse
			// errors are rethrown unchecked. If the element is missing, version stays null and the
			// next call parses the resource again.
			RootElement root = new RootElement("config");
			root.getChild("version").setEndTextElementListener(
					new VersionEndListener());
			try {
				Xml.parse(actContext.getResources().openRawResource(
						R.raw.version_config), Xml.Encoding.UTF_8,
						root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ret = version;
		}

		return ret;
	}

	/**
	 * @ClassName: UIUtility
	 * @Description:关闭ProgressDialog
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			// The reference is cleared, so the next showProgress creates a dialog for its own
			// context.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * @ClassName: UIUtility
	 * @Description:删除文件或文件夹
	 * @param path
	 * @return
	 */
	public static boolean deletePath(String path) {
		// A path that does not exist gives false; files and directories go to their own delete
		// helpers.
		boolean bRet = false;
		File deletePath = new File(path);

		if (deletePath.exists()) {
			if (deletePath.isFile()) {
				bRet = deleteFile(path);
			} else {
				bRet = deleteDirectory(path);
			}
		}

		return bRet;
	}

	public static String stripTrailingColon(String eMail) {
		// Only one colon at the very end is removed: "a:" becomes "a", "a::" becomes "a:", and
		// "a:b" is unchanged.
		int pos = eMail.lastIndexOf(":");
		if (pos != -1 && pos == eMail.length() - 1) {
			return eMail.substring(0, eMail.length() - 1);
		} else {
			return eMail;
		}
	}

	public static String[] getItems(Context actContext) {
		String[] ret = null;
		if (items != null) {
			ret = items;
		} else {
			// Same lazy parse as getVersion and from the same resource, but ItemsEndListener reads
			// the <items> element into items.
			RootElement root = new RootElement("config");
			root.getChild("items").setEndTextElementListener(
					new ItemsEndListener());
			try {
				Xml.parse(actContext.getResources().openRawResource(
						R.raw.version_config), Xml.Encoding.UTF_8,
						root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ret = items;
		}

		return ret;

	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The resource ID of the status bar height is looked up by reflection on the
			// platform's internal dimension class and then converted to pixels; any failure leaves
			// 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * @ClassName: UIUtility
	 * @Description: 删除文件夹
	 * @param filepath
	 * @return
	 */
	private static boolean deleteDirectory(String filepath) {
		boolean flag = false;
		// A trailing separator is added before the checks; a path that is missing or is not a
		// directory returns false.
		if (!filepath.endsWith(File.separator)) {
			filepath = filepath + File.separator;
		}
		File dirFile = new File(filepath);
		if (!dirFile.exists()) {
			return false;
		}
		if (!dirFile.isDirectory()) {
			return false;
		}

		flag = true;
		File[] files;
		// 删除文件夹下的所有文件(包括子目录)
		files = dirFile.listFiles();
		// Children are deleted depth first, and the loop stops at the first failure, leaving the
		// directory in place; the directory itself is removed only after all its contents are
		// gone.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}

		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePathName
	 *            要删除的文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	private static boolean deleteFile(String filePathName) {
		// Only an existing regular file is handled; a directory or a missing path yields false.
		boolean flag = false;
		File file = new File(filePathName);
		// 路径为文件且存在则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}
	
}
