/*
 * Lets a user place camera channel markers on a background image, save the layout as a named
 * scene, and open a live preview of a marker's channel in a popup. The background is decoded from
 * a stored path, a temporary file or a gallery URI into mapBitmap, shown in an ImageView at child
 * 0 of mapLayout and fitted with a matrix; markers are appended after it and tracked in
 * channelBindings. Each marker is persisted as a channel id plus two ratios, joined into a desc
 * string that MapDao stores and that the activity's intent also carries. The device list, naming
 * dialog and gallery are child activities whose results come back through onActivityResult under
 * request codes 101, 102 and 3021. Most loads and reloads run as delayed tasks on handler.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.buss.player.PlayFunction;
import com.mm.buss.playctrl.LivePreviewManager;
import com.mm.buss.playctrl.PlayerCallback;
import com.mm.common.baseClass.BaseActivity;
import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.MapDao;
import com.mm.device.MapEntity;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.UIUtility;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * E地图管理Activity
 * 管理功能：1设置E地图
 * 2重设E地图
 * 3编辑E地图
 * 4查看E地图
 * 5保存E地图
 * 
 * 绑定标记，启动监控画面
 */
@SuppressLint("HandlerLeak") 
public class EMapManagerActivity extends BaseActivity implements PlayerCallback, IWindowListener
{
	private Activity activity;
	private ImageView rightButton;
	private TextView titleText;
	private ImageView chooseButton;
	private ImageView addButton;
	private ImageView editButton;
	private ImageView deleteButton;
	private boolean changeBackground = false;
	/**
	 * These values are compared with currentMode and travel in the "type" extra; MODE_INIT means
	 * there is no background yet, and initFromIntent turns it into MODE_EDIT when the intent says
	 * the background was changed.
	 */
	public static int MODE_INIT = 0;  // 无背景
	public static int MODE_VIEW = 1;  // 浏览模式
	public static int MODE_EDIT = 2;   // 编辑模式
	
	String viewName = null;
	/*场景名称*/
	private String imagePath = null;
	/*场景路径*/
	int selectedIndex = -1;
	/*选中item位置*/
	private int recordId = -1;
	/*场景id*/
	private boolean skipFirstStart = true;
	/*是否跳过onStart操作*/
	int topOffset = 0;
	/**
	 * Read from the measured title bar in setupMapImage and added to every vertical position that
	 * computeLayout derives from marker coordinates.
	 */
	private int titleBarHeight = 0;
	/**
	 * This starting value is replaced in initFromIntent by the "type" extra, which defaults to
	 * MODE_INIT.
	 */
	int currentMode =EMapManagerActivity.MODE_EDIT;
	
	/**
	 * Holds one entry per marker view. An index of -1 means the marker has no channel yet, and
	 * selectedIndex points into this list.
	 */
	ArrayList<MarkerItem> channelBindings = new ArrayList<MarkerItem>();
	/*通道绑定列表*/
	AbsoluteLayout mapLayout;
	private View functionBar;
	private RelativeLayout titleBar;
	private final int maxHeapBytes = 16 * 1024 * 1024;
	/*最大内存*/
	private final int targetBitmapBytes = 3 * 1024 * 1024;
	/**
	 * Sits at child 0 of mapLayout while a background is shown; resetMapState and clearAllState
	 * keep child 0 and remove everything after it.
	 */
	ImageView mapImageView;
	Bitmap mapBitmap;
	/**
	 * Centre of mapLayout's global visible rectangle, set by fitBitmapToView; marker clamping and
	 * the conversion from ratios to pixels are both measured from this point.
	 */
	MapPoint centerPoint;
	boolean dirty;
	/**
	 * True while DeviceListActivity is open for a marker. It stops a second list from opening and
	 * stops handleNameResult from saving, and it is cleared when result 101 arrives.
	 */
	boolean deviceListOpen;
	boolean bitmapLoaded;
	Matrix imageMatrix;
	int boundIconNormal = R.drawable.map_body_channeltach_n;
	/*已绑定通道图标*/
	int boundIconHighlight = R.drawable.map_body_channeltach_h;
	/*已绑定通道图标（选中）*/
	int unboundIconNormal = R.drawable.map_body_channeluntach_n;
	/*未绑定通道图标*/
	int unboundIconHighlight = R.drawable.map_body_channeluntach_h;
	/*未绑定通道图标（选中）*/
	float scale;
	/**
	 * Scale that fits the whole bitmap inside the canvas; addChannelMarker and loadEMap use it to
	 * convert bitmap-relative ratios into layout pixels.
	 */
	float fitScale;
	int markerWidth;
	/*标记宽度*/
	int markerHeight;
	/*标记高度*/
	float bitmapWidth;
	/*图片宽度*/
	float bitmapHeight;
	/*图片高度*/
	float bytesPerPixel;
	float pixelScale;
	/*通道绑定预览*/
	LivePreviewManager playManager;
	PlayWindow playWindow;
	/**
	 * Lets hideRealPlay and the back key act only while the preview popup is actually shown.
	 */
	boolean realPlayVisible = false;
	private RelativeLayout playWindowContainer;
	private ImageView arrowView;
	private RelativeLayout realPlayLayout;

	/**
	 * Indexed by the arrow type that computeLayout returns in slot 2; type 4 means no arrow, and
	 * applyMarkerLayout then hides the arrow instead of indexing here.
	 */
	private int[] arrowResIds = new int[] {
			R.drawable.map_body_poptriangle_up_bg,
			R.drawable.map_body_poptriangle_down_bg,
			R.drawable.map_body_poptriangle_left_bg,
			R.drawable.map_body_poptriangle_right_bg
	};
	
	/**
	 * Given to playManager in initPlayWindow; it also runs the delayed load, reload and init tasks
	 * posted by this activity.
	 */
	Handler handler = new EMapManagerHandler(this);

	/**
	 * Rotates a quarter turn into a canvas with width and height swapped. The matrix first rotates
	 * about the image centre, then its translation is shifted so that the total translation
	 * becomes (src height, 0). Example for a 400x200 source: the rotation alone translates by
	 * (300,-100), the post-translate adds (-100,100), and the corners (0,0) and (400,200) land at
	 * (200,0) and (0,400), inside the new 200x400 bitmap.
	 */
	private Bitmap rotateBitmap( Bitmap src )
	{
		Matrix mt = new Matrix();
		mt.setRotate(90, src.getWidth() / 2.0f, src.getHeight() / 2.0f);
		float[] vs = new float[9];
		mt.getValues(vs);
		mt.postTranslate(src.getHeight() - vs[2], 0 - vs[5]);
		Bitmap bm = Bitmap.createBitmap(src.getHeight(), src.getWidth(), Bitmap.Config.ARGB_8888);
		Paint pp = new Paint();
		Canvas cs = new Canvas(bm);
		cs.drawBitmap(src, mt, pp);
		return bm;
	}
	
	/**
	 * Returns null for a null path or an undecodable file. After an OutOfMemoryError it retries
	 * with inSampleSize 5 to cut memory use.
	 */
	private Bitmap decodeBitmap( String path)
	{
		if (path == null){
			return null;
		}
		
		Bitmap bmp = null;
		try{
			bmp = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (null != bmp){
				bmp.recycle();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			bmp = BitmapFactory.decodeFile(path, options);
		}
		
		// loadEMap only hides the progress dialog on success, so the failure path must hide it
		// here or the dialog would stay up.
		if (bmp == null) {
			hindProgressDialog();
			return null;
		}
		
		return bmp;
	}

    /**
     * Returns the "_data" column of the first matching row, or null when the query yields no
     * cursor or no rows. The cursor is closed in the finally block on every path.
     */
    public static String queryDataColumn(Context context, Uri uri, String whereClause, String[] whereArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, whereClause, whereArgs,
                    null);
            if (cursor == null)
                return null;
            if (!cursor.moveToFirst())
                return null;
            int column_index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
	
	/**
     * 添加绑定标记
     * @param x 标记x坐标
     * @param y 标记y坐标
     * @param index 绑定通道
     * @param locLeft 布局相对坐标x
     * @param locTop 布局相对坐标y
     * @param image 标记图标id
     * @param ignore 是否将新增标记设为选中项
     */
	final void addChannelMarker( int x, int y, int index, double locLeft, double locTop, int image,final boolean ignore ) {
		// One-pixel padding plus the icon; the click and touch listeners attached below drive
		// selection, dragging and preview.
		ImageView channelMarker = new ImageView(this);
		channelMarker.setPadding(1, 1, 1, 1);
		channelMarker.setImageResource(image);
		
		// The marker size is read lazily from the bound-highlight drawable, because clearAllState
		// zeroes it.
		if (markerWidth == 0){
			int[] widthHeight = loadBitmapSize( R.drawable.map_body_channeltach_h );
			markerWidth = widthHeight[0];
			markerHeight = widthHeight[1];
		}
		
		// On-screen size of the fitted bitmap. The four bounds below are its left, right, top and
		// bottom edges around centerPoint, despite their names.
		float width = this.mapBitmap.getWidth() * fitScale;
		float height = this.mapBitmap.getHeight() * fitScale;
		/*根据图片缩放系数，限制标记位置*/
		int maxX = (int) (centerPoint.x-width/2);
		int minX = (int) (centerPoint.x+width/2);
		int maxY = (int) (centerPoint.y-height/2);
		int minY = (int) (centerPoint.y+height/2);
		
		// Keeps the marker 5 px inside the image. Example: centre x 500 and fitted width 600 give
		// edges 200 and 800. With a 40 px marker, x 150 becomes 205 and x 790 becomes 755.
		if( x < maxX )
			x = maxX+5;
		if( x > minX-markerWidth )
			x = minX-markerWidth-5;
		if( y > minY-markerHeight )
			y = minY-markerHeight-5;
		if( y < maxY )
			y = maxY+5;	
		channelMarker.setOnClickListener(new EMapManagerDeleteClickListener(this));
		channelMarker.setOnTouchListener(new EMapManagerTouchListener(this));
		
		// The background view is child 0, so with n markers already present markerIndex is n+1 and
		// the new view is appended. When ignore is set, selectedIndex becomes n-1.
		int markerIndex = mapLayout.getChildCount();
		if (ignore){
			selectedIndex = markerIndex-1-1;/*刚刚增加的索引*/		
		}
		
		// Clears every existing highlight so that only the marker being added is shown
		// highlighted.
		for( int i = 0; i < channelBindings.size(); i++ ) {
			int res = channelBindings.get(i).index == -1 ? unboundIconNormal : boundIconNormal;
			channelBindings.get(i).imageView.setImageResource(res);
		}
		
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(markerWidth, markerHeight, x, y);
		mapLayout.addView(channelMarker, markerIndex, layoutParams);
		// A marker without a channel immediately opens the device list; the chosen channel is
		// written back to the selected entry on result 101.
		if (index == -1){
			channelMarker.setImageResource(unboundIconHighlight);
			openDeviceList();
		}else{
			channelMarker.setImageResource(boundIconHighlight);
		}
		
		// The corner and centre points are in mapLayout pixels and later feed computeLayout. The
		// two location values are what saveEMap writes back out as ratioX and ratioY.
		MarkerItem markerItem = new MarkerItem();
		markerItem.imageView = channelMarker;
		MapPoint upperLeft = new MapPoint(x, y);
		MapPoint upperRight = new MapPoint(x + markerWidth, y + markerHeight);
		MapPoint center = new MapPoint(x + markerWidth / 2, y + markerHeight / 2);
		markerItem.geometry = new GeoMarker(locLeft, locTop, upperLeft, center, upperRight);
		markerItem.index = index;
		channelBindings.add(markerItem);
	}
	
	/**
	 * Refuses to open the naming dialog unless canSave passes. The dialog's result returns under
	 * request code 102 and is saved there.
	 */
	void showNameDialog( View markerView )
	{
		if( !canSave() )
			return;
		Intent intent = new Intent();
		intent.putExtra("viewname", viewName);
		intent.putExtra("type", 7);
		intent.setClass(getApplicationContext(), DialogActivity.class);
		startActivityForResult(intent, 102);
	}

	/**
	 * Positions and shows the preview popup for the marker, then starts its channel in window 0.
	 * If that fails, a toast is shown and the popup is closed.
	 */
	void clearMarker( MarkerItem marker )
	{
		applyMarkerLayout(marker);
		warnIfChannelMissing(marker.index);
	}

	/**
	 * A channel id counts only if ChannelManager still knows it; loadEMap uses this to drop
	 * markers for channels that are gone.
	 */
	private boolean isChannelBound( int channelId )
	{
		return ChannelManager.getInstance().getChannelById(channelId) != null;
	}

	public static boolean isExternalStorageUri(Uri uri)
	{
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	/**
	 * hideRealPlay(true) also removes the selected marker, so a marker whose channel cannot be
	 * played is deleted from the map.
	 */
	private void warnIfChannelMissing( int channelIndex )
	{
		if (!playManager.addCameraToWindow(0, channelIndex)){
			showToast(R.string.push_chn_not_exist);
			hideRealPlay(true);
		}
	}

	/**
	 * Fits the drawable inside the canvas with the smaller of the two ratios, then centres it.
	 * Despite their names, widthDiff holds the width, totalHeight the scaled width, and offsetY
	 * the horizontal offset. Example: a 1000x600 canvas and a 2000x800 image give ratios 0.5 and
	 * 0.75, so scale is 0.5, the scaled size is 1000x400, and the offsets are 0 horizontally and
	 * 100 vertically.
	 */
	private void fitBitmapToView( int canvasWidth, int canvasHeight )
	{
		float heightDiff = mapImageView.getDrawable().getIntrinsicHeight(); 
		float widthDiff = mapImageView.getDrawable().getIntrinsicWidth(); 
		float widthRatio = canvasWidth / widthDiff;
		float heightRatio = canvasHeight / heightDiff;
		scale = widthRatio < heightRatio ? widthRatio : heightRatio;
		fitScale = scale;
		float totalHeight = widthDiff * scale;
		float totalWidth = heightDiff * scale;
		float offsetY = (canvasWidth-totalHeight)/2;
		float offsetX = (canvasHeight - totalWidth) / 2;		
		imageMatrix = null;
		imageMatrix = new Matrix();
		imageMatrix.postScale(scale, scale, 0.5f, 0.5f);
		// Matrix.postTranslate takes (dx, dy), so the horizontal offset has to come first here.
		imageMatrix.postTranslate(offsetY, offsetX);
		mapImageView.setImageMatrix(imageMatrix);
		Rect markerRect = new Rect();
		// The centre comes from the layout's on-screen rectangle with topOffset removed from the
		// vertical sum. Every marker placement depends on this point, so it must be recomputed
		// whenever the canvas size changes.
		mapLayout.getGlobalVisibleRect(markerRect);
		int centerX = (markerRect.left + markerRect.right) / 2;
		int centerY = (markerRect.top + markerRect.bottom - topOffset) / 2;
		centerPoint = new MapPoint(centerX, centerY);
	}

	/**
	 * Applies computeLayout's result: slots 0 and 1 are the popup's top and left margins, slot 2
	 * is the arrow type, and slots 3 and 4 are the arrow's top and left margins.
	 */
	private void applyMarkerLayout( MarkerItem markerItem )
	{
		int[] layout = computeLayout(markerItem);
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
		containerParams.topMargin = layout[0];
		containerParams.leftMargin = layout[1];
		playWindowContainer.setLayoutParams(containerParams);
		if (layout[2] == 4){
			arrowView.setVisibility(View.GONE);
		}else{
			RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
			arrowParams.topMargin = layout[3];
			arrowParams.leftMargin= layout[4];
			arrowView.setLayoutParams(arrowParams);
			arrowView.setImageResource(arrowResIds[layout[2]]);
			arrowView.setVisibility(View.VISIBLE);
		}

		realPlayLayout.setVisibility(View.VISIBLE);
		realPlayVisible = true;
	}
	
	/**
	 * Converts the EXIF orientation into a count of quarter turns: 90 gives 1, 180 gives 2 and 270
	 * gives 3. Any other tag, or an IOException while reading it, yields 0.
	 */
	private int computeOrientation(String imagePath) {    
	    int orientation = 0;    
	    try {    
	        ExifInterface exifInterface = new ExifInterface(imagePath);  
	        int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  
	        switch (result) {  
	        case ExifInterface.ORIENTATION_ROTATE_90:  
	            orientation = 1;  
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_180:  
	            orientation = 2;  
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_270:  
	            orientation = 3;  
	            break;  
	        default:  
	            break;  
	        }  
	    } catch (IOException e) {    
	        e.printStackTrace();    
	    }    
	    
	    return orientation;    
	}
  
    public static boolean isDownloadsUri(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
  
    /**
     * 初始化参数
     */
	private void initFromIntent() {
		// These extras are the same ones onDestroy writes back, so scene id, name, path, mode and
		// background-change state carry over through the intent.
		activity = this;
		topOffset = 0;
		playManager = new LivePreviewManager(activity);
		currentMode = getIntent().getIntExtra("type", MODE_INIT);
		recordId = activity.getIntent().getIntExtra("id", -1);
		viewName = activity.getIntent().getStringExtra("name");
		imagePath = activity.getIntent().getStringExtra("path");
		changeBackground = getIntent().getBooleanExtra("isChangeBg", false);
		
		// A new background chosen before any save means there is content to edit, so the mode
		// switches to edit.
		if (currentMode == MODE_INIT && changeBackground){
			currentMode = MODE_EDIT;
		}
		
		// The marker size is needed before any marker exists, because computeLayout and loadEMap
		// use markerWidth and markerHeight.
		if (markerWidth == 0){
			int[] widthHeight = loadBitmapSize( R.drawable.map_body_channeltach_h );
			markerWidth = widthHeight[0];
			markerHeight = widthHeight[1];
		}
	}
    
    public static boolean isMediaUri(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 保存场景
     * @param markerName 场景名称
     * @return 是否保存成功
     */
	private boolean saveEMap(String markerName) {
		// Returns false only when the bitmap cannot be written; a toast is shown in that case and
		// nothing is stored.
		boolean result = true;
		// A recordId of -1 means the scene has never been stored, so the image gets a new file and
		// a row is inserted. Otherwise the existing row is updated.
		if(recordId == -1) {
			imagePath = buildSavePath( markerName );
			if (!FileUtil2.saveBitmap(mapBitmap, imagePath))
			{
				showToast( R.string.emap_save_failed );
				result = false;
				return result;
			}

			// Builds "channel,ratioX,ratioY" entries joined by "::". Example: markers (3, 0.1,
			// 0.2) and (5, -0.3, 0.4) become "3,0.1,0.2::5,-0.3,0.4". With no markers desc stays
			// null.
			String desc = null;
			for( int i = 0; i < channelBindings.size(); i++ ) {
				MarkerItem markerItem = channelBindings.get(i);
				desc = i == 0 ? markerItem.index + "," + markerItem.geometry.ratioX + "," + markerItem.geometry.ratioY : desc + "::" + markerItem.index + "," + markerItem.geometry.ratioX + "," + markerItem.geometry.ratioY;
			}

			// Putting desc on the intent makes the next loadEMap read these bindings in preference
			// to the database row.
			getIntent().putExtra("desc", desc);
			MapEntity entity = new MapEntity(markerName, imagePath, desc);
			MapDao.getInstance().insertMap(entity);
			// After the insert, the new id is taken from DatabaseHelper by the fixed name "emap"
			// rather than by markerName.
			this.recordId  = DatabaseHelper.getInstance().getIdByName("emap");
			viewName = markerName;
			changeBackground =  false;
		}else{
			// The image file is rewritten only when the background changed. The old file is
			// deleted only after the new one has been saved, so a failed write leaves the stored
			// image intact.
			if (changeBackground){
				String emapName = buildSavePath( markerName );
				if (!FileUtil2.saveBitmap(mapBitmap, emapName)){
					showToast(R.string.emap_save_failed);
					result = false;
					return result;
				}
				/*背景图片已经更换，删除老文件*/
				changeBackground = false;
				FileUtil2.deleteFile(imagePath);
				imagePath = emapName;
			}
			
			String desc = null;
			for( int i = 0; i < channelBindings.size(); i++ ) {
				MarkerItem markerItem = channelBindings.get(i);
				desc = i == 0 ? markerItem.index + "," + markerItem.geometry.ratioX + "," + markerItem.geometry.ratioY : desc + "::" + markerItem.index + "," + markerItem.geometry.ratioX + "," + markerItem.geometry.ratioY;
			}

			getIntent().putExtra("desc", desc);
			MapEntity entity = new MapEntity(markerName, imagePath, desc);
			entity.setId(this.recordId);
			MapDao.getInstance().updateMap(entity);
		}
		
		// With a null name the previous viewName is still shown, but viewName is then overwritten
		// with null just below.
		if (markerName == null){
			titleText.setText(viewName);
		}else{
			titleText.setText(markerName);
		}
		
		viewName = markerName;
		changeBackground =  false;
		return result;
	}

	/**
	 * Decodes the whole drawable just to read its pixel size, and returns {0,0} when decoding
	 * fails.
	 */
	private int[] loadBitmapSize( int resource )
	{
		Bitmap helper = BitmapFactory.decodeResource(getResources(), resource);
		int[] widthHeight = new int[2];
		if (helper != null){
			widthHeight[0] = helper.getWidth();
			widthHeight[1] = helper.getHeight();
		}
		
		return widthHeight;
	}

	/**
	 * Chooses where the preview popup and its arrow go around a marker, and returns {windowY,
	 * windowX, arrowType, arrowY, arrowX}. The default is below the marker with arrow type 1, then
	 * horizontal centring and clamping. Later blocks override earlier ones in order: above,
	 * beside, forced right or left for markers off an edge, and finally corner cases with no
	 * arrow.
	 */
	private int[] computeLayout( MarkerItem markerItem )
	{
		int popupLeft = markerItem.geometry.topLeft.x;
		int popupCenter = markerItem.geometry.center.x;
		int popupRight = markerItem.geometry.bottomRight.x;
		int popupTop = markerItem.geometry.topLeft.y;
		int popupVCenter = markerItem.geometry.center.y;
		int popupBottom = markerItem.geometry.bottomRight.y;
		int rootWidth = mapLayout.getMeasuredWidth();
		int rootHeight = mapLayout.getMeasuredHeight();
		int windowWidth = getResources().getDimensionPixelOffset( R.dimen.popup_emap_realplay_width );
		int windowHeight = getResources().getDimensionPixelOffset( R.dimen.popup_emap_realplay_height );
		// Slot 0 is the drawable's width and slot 1 its height, so arrowHeight holds the width and
		// arrowWidth holds the height.
		int arrowHeight = loadBitmapSize( R.drawable.map_body_poptriangle_down_bg )[0];
		int arrowWidth = loadBitmapSize( R.drawable.map_body_poptriangle_down_bg )[1];
		int arrowViewX = 0;
		int arrowViewY = 0;
		int arrowType = 0;
		int windowX = 0;
		int windowY = 0;
		// True when the space under the marker (layout height minus marker top minus marker
		// height) cannot fit the popup plus the arrow.
		boolean objectHidden = rootHeight-popupTop-markerHeight<windowHeight+arrowWidth;
		arrowViewY = titleBarHeight+popupBottom;
		arrowType = 1;
		arrowViewX = popupCenter-arrowHeight/2;
		windowY = arrowViewY+arrowWidth;

		// The popup is centred on the marker unless that would push it past the left edge, in
		// which case it starts at 0.
		if (popupLeft > windowWidth / 2){
			windowX = popupCenter-windowWidth/2;
		}else{
			windowX = 0;
		}
		
		/*如果窗口被撑开,向左挪动窗口*/
		if (rootWidth - windowX < windowWidth){
			windowX = rootWidth-windowWidth;
		}
		
		if( objectHidden ) {
			// Places the popup above the marker when there is room, using arrow type 0. Otherwise
			// it goes to the side: right of the marker (type 3) if it fits there, or left (type 2)
			// if it does not.
			if( popupTop >= windowHeight + arrowWidth ) {
				arrowViewY = titleBarHeight+popupTop-arrowWidth;
				windowY = arrowViewY-windowHeight;
				arrowType = 0;
			} else {
				int helperWidth =loadBitmapSize(R.drawable.map_body_poptriangle_left_bg)[0];
				int helperHeight= loadBitmapSize(R.drawable.map_body_poptriangle_left_bg)[1];
				windowX = (popupRight + helperWidth);
				boolean indicatorVisible = rootWidth - popupLeft - markerWidth < windowWidth + helperWidth;
				if( indicatorVisible) {
					arrowType = 2;
					arrowViewX = popupRight-markerWidth-helperWidth;
					windowX = arrowViewX - windowWidth;
				} else {
					arrowType = 3;
					arrowViewX = popupRight;
				  
				}
				arrowViewY = titleBarHeight+popupVCenter-helperHeight/2;
				// Centres the popup vertically on the marker but never above the title bar, then
				// pulls it up if it would run past the bottom.
				if( windowY - windowHeight / 2 - markerHeight / 2 > titleBarHeight ) {
					windowY = windowY - windowHeight / 2 - markerHeight / 2;
				} else {
					windowY = titleBarHeight;
				}
				/*修改显示区域小于窗口时*/
				if (rootHeight-windowY<windowHeight){
					windowY = rootHeight-windowHeight+titleBarHeight;
				}
			}
		}

		// A marker partly off the left edge gets the popup on its right. Skipping arrow type 3
		// avoids repeating a placement that was already chosen.
		if( popupLeft < 0 && arrowType != 3 ) {
			int helperWidth = loadBitmapSize(R.drawable.map_body_poptriangle_left_bg)[0];
			int helperHeight = loadBitmapSize(R.drawable.map_body_poptriangle_left_bg)[1];
			arrowType = 3;
			windowX = (popupRight + helperWidth);
			arrowViewY = titleBarHeight+popupVCenter-helperHeight/2;
			if( windowY - windowHeight / 2 - markerHeight / 2 > titleBarHeight ) {
				windowY = windowY - windowHeight / 2 - markerHeight / 2;
			} else {
				windowY = titleBarHeight;
			}
			if( rootHeight-popupBottom<windowHeight/2 ) {
				windowY = rootHeight+titleBarHeight - windowHeight;
			}
			arrowViewX = popupRight;
		}

		// A marker partly off the right edge gets the popup on its left. The arrow type ends up as
		// 2 whichever branch runs.
		if( popupRight > rootWidth && arrowType != 2 ) {
			int helperWidth =loadBitmapSize(R.drawable.map_body_poptriangle_left_bg)[0];
			int helperHeight= loadBitmapSize(R.drawable.map_body_poptriangle_left_bg)[1];
			arrowViewX = popupRight-markerWidth-helperWidth;
			windowX = arrowViewX-windowWidth;
			arrowViewY = titleBarHeight+popupVCenter-helperHeight/2;
			if( windowY - windowHeight / 2 - markerHeight / 2 > titleBarHeight ) {
				windowY = windowY - windowHeight / 2 - markerHeight / 2;
			} else {
				windowY = titleBarHeight;
			}
			if( rootHeight-popupBottom<windowHeight/2 ) {
				windowY = rootHeight+titleBarHeight-windowHeight;
				arrowType = 2;
			}
			arrowType = 2;
		}

		// These corner checks run last so they win. Type 4 drops the arrow and pins the popup 8 dp
		// inside the corner nearest the marker.
		if( popupLeft < 0 && popupTop < 0 ) {
			arrowType = 4;
			windowY = 0+titleBarHeight+UIUtility.dipToPx(this, 8.0f);
			windowX = 0+UIUtility.dipToPx(this, 8.0f);
		}

		if( popupLeft < 0 && popupBottom > rootHeight ) {
			arrowType = 4;
			windowY = rootHeight-windowHeight+titleBarHeight-UIUtility.dipToPx(this, 8.0f);
			windowX =0+UIUtility.dipToPx(this, 8.0f);
		}

		if( popupRight > rootWidth && popupTop < 0 ) {
			arrowType = 4;
			windowY = 0+titleBarHeight+UIUtility.dipToPx(this, 8.0f);
			windowX = rootWidth-windowWidth-UIUtility.dipToPx(this, 8.0f);
		}

		if( popupRight > rootWidth && popupBottom > rootHeight ) {
			arrowType = 4;
			windowY = rootHeight-windowHeight+titleBarHeight-UIUtility.dipToPx(this, 8.0f);
			windowX = rootWidth-windowWidth-UIUtility.dipToPx(this, 8.0f);
		}
		int result[] = new int[5];
		result[0] = windowY;
		result[1] = windowX;
		result[2] = arrowType;
		result[3] = arrowViewY;
		result[4] = arrowViewX;
		return result;
	}

	/**
	 * 创建保存路径
	 * @param fileName 文件名称
	 * @return 保存路径
	 */
	private String buildSavePath( String fileName ) {
		// Builds <external storage>/<package>/emap/<name><yyyyMMddHHmmss>.jpg. The timestamp makes
		// the name differ from saves made in earlier seconds, so the old-file delete in saveEMap
		// targets a different file.
		String path = Environment.getExternalStorageDirectory().getPath();
		String packageName = activity.getPackageName();
		Date date = new Date();
		// Locale.US keeps the timestamp digits ASCII whatever the device language is.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
		String dir = path + '/' + packageName + "/emap/";
		String result = dir + fileName + time + ".jpg";
		return result;
	}

	private void initViews() {
		ImageView mainLeftButton = (ImageView) findViewById(R.id.title_left);
		mainLeftButton.setImageResource(com.mm.android.direct.VideoViewHD.R.drawable.emap_title_back);
		mainLeftButton.setOnClickListener(new MapClickListener(this));
		this.titleText = (TextView) findViewById(R.id.title_center);
		this.rightButton = (ImageView) findViewById(R.id.title_right);
		this.rightButton.setVisibility(View.VISIBLE);

		// View mode shows the edit icon on the right button; the other modes show save and fall
		// back to the unnamed title when no name exists.
		if( currentMode == MODE_VIEW ) {
			this.titleText.setText(this.viewName);
			this.rightButton.setImageResource(R.drawable.common_title_edit);
		} else {
			if (TextUtils.isEmpty(viewName)){
				this.titleText.setText(R.string.emap_unnamed);
			}else{
				this.titleText.setText(this.viewName);
			}
			
			this.rightButton.setImageResource(com.mm.android.direct.VideoViewHD.R.drawable.emap_title_save);
		}
		rightButton.setOnClickListener(new SecondaryClickListener(this));
		this.mapLayout = (AbsoluteLayout) findViewById(R.id.emap_layout);
		MapTouchListener mapTouch = new MapTouchListener(this);
		this.mapLayout.setOnTouchListener(mapTouch);
		this.mapLayout.setLongClickable( true );
		this.titleBar = (RelativeLayout) findViewById(R.id.emap_title);
		this.functionBar = findViewById(R.id.emap_function);
		this.chooseButton = (ImageView) findViewById(R.id.emap_chooseBtn);
		this.chooseButton.setOnClickListener(new RefreshClickListener(this));
		this.addButton = (ImageView) findViewById(R.id.emap_addBtn);
		this.addButton.setOnClickListener(new LocateClickListener(this));
		this.editButton = (ImageView) findViewById(R.id.emap_editBtn);
		this.editButton.setOnClickListener(new ViewClickListener(this));
		this.deleteButton = (ImageView) findViewById(R.id.emap_deleteBtn);
		this.deleteButton.setOnClickListener(new ToggleClickListener(this));
		
		// View mode hides the function bar. Init mode disables the edit button and runs its init
		// task after 500 ms, once layout has had time to measure.
		if (currentMode == MODE_VIEW){
			functionBar.setVisibility(View.GONE);
		}else if(currentMode == MODE_INIT){
			UIUtility.setViewEnabled(this.editButton, false);
			handler.postDelayed(new EMapManagerInitTask(this), 500);
		}
		
		// Must run last because initPlayWindow wires playManager to views looked up here and to
		// the handler.
		initPlayWindow();
	}

	/**
	 * Does nothing when the popup is not showing. It removes the camera from cell 0 and, when the
	 * flag is true, also deletes the selected marker.
	 */
	void hideRealPlay( boolean enableTimer ) {
		if( realPlayVisible ) {
			realPlayLayout.setVisibility(View.GONE);
			playWindow.removeCamera(0);
			realPlayVisible = false;
			if( enableTimer )
				removeSelectedMarker();
		}
	}

	public static boolean isGooglePhotosUri(Uri uri)
	{
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}
	
	/**
	 * Decodes in two passes: the first decode only measures the byte size, and the second decodes
	 * with a sample size chosen to stay near targetBitmapBytes. The result is then turned upright
	 * from EXIF data when the URI resolves to a file path.
	 */
	private Bitmap loadBitmapFromUri( Uri uri )
	{
		ContentResolver contentProvider = getContentResolver();
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(contentProvider.openInputStream(uri));    
			if (bmp == null){
				return null;
			}
			
		    int height = bmp.getHeight();  
		    int size = bmp.getRowBytes() * height;//创建图像的最小字节数  
		    int heightRatio = 1;  
		    Bitmap.Config config = bmp.getConfig();//获取图像的像素单位  
		    // inSampleSize n divides the byte count by roughly n squared, so each doubling
		    // quarters size. Example: 12 MB becomes 3 MB at ratio 2, which stops the loop. 20 MB
		    // needs ratio 4 to drop to 1.25 MB.
		    while (size > targetBitmapBytes){ //判断需要的像素空间是否超过预期值  
		    	size = size >> 2;//每次除4  
		    	heightRatio = heightRatio << 1;//图像的高宽都满足要求的时候，size满足要求，此时与config的乘积为预期空间值  
		    } 
			
			// The measuring bitmap is recycled before the second decode so that both never occupy
			// memory together.
			bmp.recycle();  
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inSampleSize = heightRatio;  
			try {
				bmp = BitmapFactory.decodeStream(contentProvider.openInputStream(uri),null,options);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}  
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (bmp != null){
				bmp.recycle();
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inSampleSize = 5;
			try {
				bmp = BitmapFactory.decodeStream(contentProvider.openInputStream(uri),null,options);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Without a resolvable path no EXIF data can be read, and the image is returned unrotated.
		String path = getRealPathFromUri(uri);
		if (path != null){
			int rotation = computeOrientation(path);
			for (int i =0;i<rotation;i++){
				bmp = rotateBitmap(bmp);
			}
		}
		
		return bmp;
	}

	private void initPlayWindow() {
		playWindowContainer = (RelativeLayout) findViewById(R.id.emap_realplay_window);
		arrowView = (ImageView) findViewById(R.id.emap_realplay_arrow);
		realPlayLayout = (RelativeLayout) findViewById(R.id.emap_realplay_layout);
		playWindow = (PlayWindow) findViewById(R.id.realplay_window);
		playWindow.setToolbarHeight(getResources().getDimensionPixelOffset(R.dimen.common_window_toolbar_height));
		// One window of 1x1 cells with cell 0 selected; warnIfChannelMissing and hideRealPlay
		// always address cell 0.
		playWindow.init(1, 1, 0);
		playWindow.setCellSelected(0);
		playWindow.setUIControlMode(0, 1);
		playWindow.setWindowListener(this);
		playManager.setCallback(this);
		playManager.setPlayWindow(playWindow);
		playManager.setHandler(handler);
		playManager.setFunctionIndexes(new PlayFunction[]{PlayFunction.EPTZ});
		realPlayLayout.setOnClickListener(new EMapManagerBackClickListener(this));
	}

	/**
	 * In edit or init mode it saves under the given name and switches to view mode, or asks for a
	 * name (dialog type 6, request 102) when the name is empty. In view mode it only switches to
	 * edit.
	 */
	void handleNameResult( String viewname ) {
		if( currentMode == MODE_EDIT || currentMode == MODE_INIT ) {
			if( !canSave() )
				return;
			if( deviceListOpen )
				return;
			if( TextUtils.isEmpty(viewname) ) {
				Intent intent = new Intent();
				intent.putExtra("type", 6);
				intent.setClass(getApplicationContext(), DialogActivity.class);
				startActivityForResult(intent,102);
				return;
			}

			if (!saveEMap( viewname ))
				return;
			toggleEditMode();
		} else if( currentMode == MODE_VIEW )
			toggleEditMode();
	}
	
	/**
	 * 根据URI获得图片的真实路径
	 * @param uri
	 */
	private String getRealPathFromUri(Uri uri) {
		// This local shadows the field, so resolving a URI never changes the scene's stored path.
		String imagePath = null;
		String id;
		String type;
		String selection;
		String[] args;
		// Document URIs need provider-specific handling. Other content URIs are queried directly,
		// and file URIs carry the path themselves.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)) {
			if (isExternalStorageUri(uri)) {
				// External storage ids look like "primary:DCIM/a.jpg", which maps to <external
				// storage>/DCIM/a.jpg. Ids on any other volume leave the path null.
				String last = DocumentsContract.getDocumentId(uri);
				String[] splits = last.split(":");
				
				if ("primary".equalsIgnoreCase(splits[0])){
					imagePath = Environment.getExternalStorageDirectory() + "/" + splits[1];
				}
			}else if (isDownloadsUri(uri)){
				id = DocumentsContract.getDocumentId(uri);
				// The downloads document id is numeric and is appended to the public downloads URI
				// before the "_data" query.
				Uri urk = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
				imagePath = queryDataColumn(activity, urk, null, null);
			} else if (isMediaUri(uri)) {
				 id = DocumentsContract.getDocumentId(uri);
				// Media ids look like "image:42". The prefix picks the image, video or audio
				// table, and the part after the colon becomes the _id argument.
				String[] split = id.split(":");
				type = split[0];
				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				selection = "_id=?";
				args = new String[] { split[1] };
				imagePath = queryDataColumn(activity, contentUri, selection, args);
			}
		}else if ("content".equalsIgnoreCase(uri.getScheme())) {
			if (isGooglePhotosUri(uri)) {
				// For these URIs the last path segment is used as the path instead of querying the
				// provider.
				imagePath = uri.getLastPathSegment();
			}else{
				imagePath = queryDataColumn(activity, uri, null, null);
			}
			
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			imagePath = uri.getPath();
		}
		
		return imagePath;
	}

	/**
	 * Bindings come from the intent's "desc" extra when it is present (set by saveEMap and
	 * onDestroy) and from the database row otherwise. When the background changed, the temporary
	 * file written in onActivityResult is loaded instead of the stored path.
	 */
	final void loadEMap() {
		MapEntity mapEntity = MapDao.getInstance().queryById(recordId);
		
		String desc2 = null;
		if (getIntent().getStringExtra("desc") == null){
			if (mapEntity == null){
				desc2 = null;
			}else{
				desc2 = mapEntity.getDesc2();
			}
		}else{
			desc2 = getIntent().getStringExtra("desc");
		}
		
		/*使用缓存路径*/
		this.imagePath = changeBackground ? "sdcard/temp/temp.jpg" : this.imagePath;
		// A null bitmap leaves the map empty with a toast; the progress dialog was already hidden
		// inside decodeBitmap.
		mapBitmap = decodeBitmap(this.imagePath);
		
		if (mapBitmap == null){
			showToast(R.string.emap_image_invalid);
		}else{
			setupMapImage();
			
			// An entry whose channel no longer exists is skipped, so it disappears from the desc
			// produced by the next save.
			if( desc2 != null ) {
				String[] split1 = desc2.split("::");
				for( int i = 0; i < split1.length; i++ ) {
					String[] split2 = split1[i].split(",");
					int channelId = Integer.parseInt(split2[0]);
					if (!isChannelBound(channelId)){
						continue;
					}
					
					double locLeft = Double.parseDouble(split2[1]);
					double locTop = Double.parseDouble(split2[2]);
					// The ratios are offsets from the image centre in bitmap widths and heights,
					// and markers are anchored at their bottom centre. Example: a width of 1000,
					// fitScale 0.5, ratio -0.2, centre x 600 and a 40 px marker give x = -100 +
					// 600 - 20 = 480.
					int x = (int) (mapBitmap.getWidth() * locLeft * fitScale + centerPoint.x - markerWidth / 2);
					int y = (int) (mapBitmap.getHeight() * locTop * fitScale + centerPoint.y - markerHeight);
					addChannelMarker(x, y, channelId, locLeft, locTop, boundIconHighlight, true);
				}
			}
			
			hindProgressDialog();
		}
	}
  
	/**
	 * Wraps mapBitmap in a matrix-scaled ImageView at child 0 of mapLayout and fits it. Measured
	 * sizes are read here, so this must run after layout; before measurement getMeasuredHeight and
	 * getMeasuredWidth return 0.
	 */
	private void setupMapImage() {
		mapImageView = new ImageView(this);
		mapImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mapImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		mapImageView.setImageBitmap(mapBitmap);
		bitmapWidth = mapBitmap.getWidth();
		bitmapHeight = mapBitmap.getHeight();
		titleBarHeight = titleBar.getMeasuredHeight();
		Bitmap.Config config = mapBitmap.getConfig();
		// Records bytes per pixel for the bitmap config, with 4 for an unknown or missing config.
		if (config != null) {
			switch (config)
			{
			case ALPHA_8:
				bytesPerPixel = 1;
				break;
			case ARGB_8888:
				bytesPerPixel = 4;
				break;
			case ARGB_4444:
				bytesPerPixel = 2;
				break;
			case RGB_565:
				bytesPerPixel = 2;
				break;
			default:
				bytesPerPixel = 4;
				break;
			}
		} else {
			bytesPerPixel = 4;
		}

		mapLayout.addView(mapImageView, 0);
		bitmapLoaded = true;
		fitBitmapToView( mapLayout.getMeasuredWidth(), mapLayout.getMeasuredHeight() );
	}

	/**
	 * Sends the ids of channels already bound so the list can exclude or mark them. The flag set
	 * here prevents a second launch until result 101 clears it.
	 */
	private void openDeviceList() {
		if(!deviceListOpen) {
			ArrayList<Integer> channelList = new ArrayList<Integer>();
			for( int i = 0; i < channelBindings.size(); i++ ) {
				if (channelBindings.get(i)==null){
					continue;
				}
				
				if (channelBindings.get(i).index != -1){
					channelList.add(channelBindings.get(i).index);
				}
			}

			Intent intent = new Intent();
			intent.putIntegerArrayListExtra("openChannels", channelList);
			intent.putExtra("type", "emap");
			intent.setClass(activity, DeviceListActivity.class);
			startActivityForResult(intent,101);
			deviceListOpen = true;
		}
	}

	final void openGallery() {
		try {
			startActivityForResult(createGalleryIntent(), 3021);
		} catch (ActivityNotFoundException e) {
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(getApplicationContext(), "no gallery", 1).show();
		}
	}
	
	private Intent createGalleryIntent() {
        Intent result = new Intent(Intent.ACTION_GET_CONTENT);
        result.addCategory(Intent.CATEGORY_OPENABLE);
        result.setType("image/*");
        return result;
	}

	/**
	 * Saving needs at least one marker, every marker bound to a channel, and a decoded background.
	 * The first failing check shows its toast and returns false.
	 */
	private boolean canSave()  {
		for( MarkerItem item : channelBindings ) {
			if (item.index == -1){
				showToast(R.string.emap_channel_notbind);
				return false;
			}
		}

		if (channelBindings.isEmpty()){
			showToast(R.string.emap_channel_notbind);
			return false;
		}

		if( mapBitmap == null ) {
			showToast(R.string.emap_image_invalid);
			return false;
		}
		
		return true;
	}

	/**
	 * View switches to edit and any other mode switches to view. The map is rebuilt 200 ms later
	 * by EMapManagerReloadTask.
	 */
	private void toggleEditMode() {
		if (currentMode == MODE_VIEW){
			this.rightButton.setImageResource(R.drawable.emap_title_save);
			currentMode = MODE_EDIT;
			this.functionBar.setVisibility(View.VISIBLE);
			UIUtility.setViewEnabled(this.editButton, true);
		}else{
			this.rightButton.setImageResource(R.drawable.common_title_edit);
			currentMode = MODE_VIEW;
			this.functionBar.setVisibility(View.GONE);
		}
		
		handler.postDelayed(new EMapManagerReloadTask(this), 200);
	}

	final void refresh()
	{
		resetMapState();
		loadEMap();
	}

	/**
	 * Unlike clearAllState, this keeps markerWidth, markerHeight and selectedIndex, and leaves the
	 * play window bound, so loadEMap can rebuild straight away.
	 */
	private void resetMapState()
	{
		if (this.mapLayout != null){
			int childCount = this.mapLayout.getChildCount();
			// Keeps child 0 and removes every view after it, which drops all marker views before
			// channelBindings is cleared.
			this.mapLayout.removeViews(1, childCount - 1);
		}
		
		if (mapImageView != null){
			mapImageView.setImageResource(0);
			mapImageView.setImageBitmap(null);
			mapImageView = null;
		}
		
		if (mapBitmap != null){
			mapBitmap.recycle();
			mapBitmap = null;
		}
		imageMatrix = null;
		dirty = false;
		scale = 0.0f;
		fitScale = 0.0f;
		bitmapLoaded = false;
		centerPoint = null;
		if (channelBindings != null){
			channelBindings.clear();
		}
	}

	/**
	 * Removes the marker at selectedIndex from both the layout and the list, then selects and
	 * highlights the first remaining marker. An out-of-range selectedIndex throws
	 * IndexOutOfBoundsException, which the catch only prints.
	 */
	final void removeSelectedMarker()
	{
		boolean empty = channelBindings.isEmpty();
		try {
			if(!empty) {
				mapLayout.removeView(channelBindings.get(selectedIndex).imageView);
				channelBindings.remove(selectedIndex);
				if(!channelBindings.isEmpty()) {
					selectedIndex = 0;
					int res = channelBindings.get(selectedIndex).index == -1 ? unboundIconHighlight : boundIconHighlight;
					channelBindings.get(selectedIndex).imageView.setImageResource(res); //焦点调至第一个绑定通道
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports RESULT_OK to the caller and finishes; the scene itself is not written here.
	 */
	final void saveAndExit() {
		FileUtil2.deleteFile("sdcard/temp/temp.jpg");
		// The temporary background file is dropped on exit.
		setResult(RESULT_OK);
		activity.finish();
	}

	/**
	 * Clears map state first, then detaches listeners before closing the player windows, so
	 * callbacks during shutdown do not reach this activity.
	 */
	private void releaseResources() {
		clearAllState();
		unbindPlayWindow();
	}

	private void unbindPlayWindow() {
		playManager.setCallback((PlayerCallback) null);
		playWindow.setWindowListener((IWindowListener) null);
	  
		playManager.closeAllWindows();
	}

	/**
	 * 清空所有状态
	 */
	private void clearAllState() {
		if (this.mapLayout != null){
			int childCount = this.mapLayout.getChildCount();
			this.mapLayout.removeViews(1, childCount - 1);
		}
		
		if (mapImageView != null){
			mapImageView.setImageResource(0);
			mapImageView.setImageBitmap(null);
			mapImageView = null;
		}
		
		if (mapBitmap != null){
			mapBitmap.recycle();
			mapBitmap = null;
		}
		imageMatrix = null;
		dirty = false;
		scale = 0.0f;
		fitScale = 0.0f;
		bitmapLoaded = false;
		centerPoint = null;
		// Zeroing the marker size makes addChannelMarker and initFromIntent read it again from the
		// drawable.
		markerWidth = 0;
		markerHeight = 0;
		selectedIndex = 0;
		if (channelBindings != null){
			channelBindings.clear();
		}
		// Only requests a garbage collection after the bitmap has been recycled; the runtime may
		// ignore the request.
		System.gc();
	}
	
	/**
	 * 清除背景
	 */
	private void clearBackground() {
		if (mapImageView != null){
			// Unlike resetMapState, this removes the image view itself and leaves the marker views
			// in place.
			mapLayout.removeView(mapImageView);
			mapImageView.setImageResource(0);
			mapImageView.setImageBitmap(null);
			mapImageView = null;
		}

		if (mapBitmap != null){
			mapBitmap.recycle();
			mapBitmap=null;
		}
		
		imageMatrix = null;
		dirty = false;
		scale = 0.0f;
		fitScale = 0.0f;
		bitmapLoaded = false;
		centerPoint = null;
	}
	
    @Override
    public void onStopped() {
    }

    @Override
    public void onRecordStopped(int i1, int i2) {
    
    }

    @Override
    public void onSnapshotTaken(int i1, boolean z) {
    
    }

    @Override
    public void onRecordResult(int i1, boolean z, String s1) {
    
    }

    @Override
    public void onPlayHandle(long l1) {

    }

    @Override
    public void onFileProgress(String s1, int i1, int i2) {
        // The player reports progress from its own thread, so the UI update is posted to the main
        // thread and skipped while the activity is finishing.
        if (!isFinishing()) {
            runOnUiThread(new EMapManagerStatusUpdater(this, i2));
        }
    }

    @Override
    public void onAudioChanged(boolean z1) {

    }

    @Override
    public void onPlayStateChanged(boolean z1, int i1) {
    
    }

    @Override
    public void onSnapshotResult(boolean z1, String s1) {   

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onPlayFailed(long l1) {

    }

    @Override
    public void onZoomChanged(boolean z1) {

    }
    
    @Override
    public void onFishEyeChanged(boolean z) {
    }

  @Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
	  switch( requestCode ) {
	  // Device list result: code 100 carries the chosen channel for the selected marker, while any
	  // code other than 1 removes the selected marker if it is still unbound.
	  case 101:
		  deviceListOpen = false;
		  if( resultCode == 100 ) { /*正常返回，收到回传的通道id*/
			  int channelIndex = data.getIntExtra("channelId", -1);
		      if( !channelBindings.isEmpty() ) {
		    	MarkerItem markerItem = channelBindings.get(selectedIndex);
			    markerItem.index = channelIndex;
			    markerItem.imageView.setImageResource(boundIconHighlight);
			  }
			  break;
		  }
		  if( resultCode != 1 ) { /*返回原因为回退，此时为删除标记操作*/
			if( !channelBindings.isEmpty() )  {
				MarkerItem markerItem = channelBindings.get(selectedIndex);
				if (markerItem != null && markerItem.index == -1){
					removeSelectedMarker();
				}
			}
		  }
		  break;
	  case 102:
		  // Name dialog result: the returned name is saved, and the mode switches to view only if
		  // the save succeeds.
		  if( resultCode == RESULT_OK && data != null ) {
			  String markName = data.getStringExtra("viewname");
			  if( !saveEMap(markName) )
				  break;
			  
			  toggleEditMode();
		  }
		  break;
	  case 3021:
		  if (data!=null){
			  // The old background is dropped before decoding, so a failed pick leaves the map
			  // with no background.
			  clearBackground();
			  Uri dataUri = data.getData();
			  Bitmap bitmap = loadBitmapFromUri(dataUri);
			  if (bitmap == null){
				  showToast(R.string.emap_image_invalid);
				  mapBitmap = null;
				  /*背景设置失败*/
				  break;
			  }
			  
			  // clearBackground has just set mapBitmap to null, so this compares the new bitmap
			  // against null. The temporary file written here is what loadEMap reads while
			  // changeBackground is true.
			  if (!bitmap.equals(mapBitmap)){
				  changeBackground = true;
				  mapBitmap = bitmap;
				  FileUtil2.saveBitmap(mapBitmap, "sdcard/temp/temp.jpg");
			  }

			  // Reloads the markers over the new image from the intent or database desc.
			  refresh();
		  }
		  break;
	  default:
		  break;
	  }
	  
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		Display dd = activity.getWindowManager().getDefaultDisplay(); 
		int width = dd.getWidth();
		int height = dd.getHeight();
		int canvasWidth = width;
		int canvasHeight = 0;
		// The canvas is the display height minus the title height, minus a further 66 dp in edit
		// and init modes.
		if (currentMode == MODE_EDIT || currentMode == MODE_INIT){
			canvasHeight = height-getResources().getDimensionPixelSize(R.dimen.common_title_height)-UIUtility.dipToPx(activity, 66);
		}else{
			canvasHeight = height-getResources().getDimensionPixelSize(R.dimen.common_title_height);
		}
		
        fitBitmapToView( canvasWidth, canvasHeight );
	}

	@Override
    public void onControlClick( int i, IWindowListener.ControlType controlType ) {
    	// A refresh tap on a cell restarts playback in that cell.
    	if (controlType == IWindowListener.ControlType.Control_Reflash)
    		playWindow.playAsync(i);
    }

    @Override
    public boolean onDirectionEvent( Direction direction) {
    	return false;
    }

    @Override
    public void onEZoomBegin( int i ) {
    
    }

    @Override
    public void onEZoomEnd( int i ) {
        
    }

    @Override
    public void onEZooming( int i, float v ) {
    
        if ( null != playManager){
            // The EPTZ toolbar button flashes while the digital zoom is above 1 and stops flashing
            // at 1 or below.
            if (v <= 1.0f){
            	playWindow.stopToolbarBtnFlash(i, playManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
           	} else {
           		playWindow.startToolbarBtnFlash( i, playManager.getFunctionIndex( PlayFunction.EPTZ ), IWindowComponent.FlashMode.Normal );
    	   }
        }
    }

    @Override
    public boolean onEvent( EventType eventType, String similarity, String extend ) {
    	return false;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
    	// The layout is inflated before initFromIntent and initViews, because both look up views
    	// and initViews branches on the mode that initFromIntent sets.
    	setContentView(com.mm.android.direct.VideoViewHD.R.layout.emap_manager_layout);
        initFromIntent();
        initViews();
        
        // View and edit modes have a stored scene, so a progress dialog covers the load that
        // starts 500 ms later, once views are measured; loadEMap hides it.
        if (currentMode == MODE_VIEW || currentMode == MODE_EDIT){
        	showProgressDialog(getString(R.string.common_msg_get_cfg), false);
        	handler.postDelayed(new EMapManagerUpdateTask(this), 500);
        }
        
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        String desc = null;
        
        // The bitmap is written to the temporary file, and desc is built from the markers only if
        // that write succeeds; otherwise a null desc is stored.
        if (FileUtil2.saveBitmap( mapBitmap,"sdcard/temp/temp.jpg")){
            for (int i = 0; i < channelBindings.size(); i++) {
	      		 MarkerItem markerItem = channelBindings.get(i);
	             desc = i == 0 ? markerItem.index + "," + markerItem.geometry.ratioX + "," + markerItem.geometry.ratioY : 
	            		 desc + "::" + markerItem.index + "," + markerItem.geometry.ratioX + "," + markerItem.geometry.ratioY;
            }
        }
       
        if (deviceListOpen) {
        	selectedIndex--;
        }

        // Stores the current state in the activity's intent, under the same extras that
        // initFromIntent and loadEMap read.
        activity.getIntent().putExtra("id", this.recordId);
        activity.getIntent().putExtra("curChannelId", selectedIndex);
        activity.getIntent().putExtra("name", this.viewName);
        activity.getIntent().putExtra("path", this.imagePath);
        activity.getIntent().putExtra("isChangeBg", changeBackground);
        activity.getIntent().putExtra("type", currentMode);
        activity.getIntent().putExtra("desc", desc);
        // Releases the map and player before hiding the popup; hideRealPlay(false) then removes
        // the camera from cell 0 without deleting a marker.
        releaseResources();
        hideRealPlay(false);
        hindProgressDialog();
        super.onDestroy();
    }
  
  @Override
    public void onMaximineWindowSize( int i, int i1, int i2 ) {
    
    }

  @Override
    public void onMoveWindowBegin( int i ) {
    
    }

  @Override
    public boolean onMoveWindowEnd( int i, float v, float v1 ) {
    	return false;
    }

  @Override
    public void onMovingWindow( int i, float v, float v1 ) {
    
    }

  @Override
    public void onNoMorePage( boolean b ) {
    
    }

  @Override
    public void onPTZZoomBegin( int i ) {
    
    }

  @Override
    public void onPTZZoomEnd( int i, IWindowListener.ZoomType zoomType ) {
    
    }

  @Override
    public void onPTZZooming( int i, float v ) {
    
    }

  @Override
    public void onPageChange( int newPage, int oldPage, int pageCount ) {

    }

  @Override
    protected void onPause() {
        super.onPause();
        // Playback of the visible page stops while the activity is paused.
        playWindow.stopCurPageAsync();
    }

  @Override
	public void onResumeWindowSize(int index, int width, int height){}

  @Override
    public void onSelectWinIndexChange( int i, int i1 ) {
    
    }

  @Override
    public void onSlippingBegin( IWindowListener.Direction direction ) {
    
    }

  @Override
    public void onSlippingEnd( IWindowListener.Direction direction ) {
    
    }

  @Override
    public void onSplitNumber( int i, int i1, int i2, int i3 ) {
    
    }

  @Override
    public void onStart() {
        // The first onStart directly follows onCreate, where loading is already scheduled. Only
        // later starts post PlayPageRunnable.
        if (skipFirstStart)
            skipFirstStart = false;
        else
            handler.post(new PlayPageRunnable(this));
        super.onStart();
    }

  @Override
    public void onSurfaceChanged( CellWindow cellwindow, int i ) {
    
    }

  @Override
    public void onSurfaceCreated( CellWindow cellwindow, int i ) {
    
    }

  @Override
    public void onSwapCell( int i, int i1 ) {
    
    }

    @Override
    public void onTranslate( int i, float v, float v1 ) {
    
    }

  @Override
    public boolean onTranslateBegin( int i ) {
        	return true;
    }

  @Override
    public boolean onTranslateEnd( int i ) {
        	return false;
    }
    @Override
    public boolean onWindowDBClick( int windowIndex, int cellIndex ) {
    	// A double tap on a zoomed window resets the zoom, stops the EPTZ button flashing and
    	// consumes the tap.
    	if (playWindow.getScale(windowIndex) > 1){
    		 playWindow.setIdentity(windowIndex);
    		 playWindow.stopToolbarBtnFlash(windowIndex, playManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal); 
    		 return true;
    	}
        return false;	
    }


    @Override
    public boolean onWindowLongPressBegin( int i, IWindowListener.Direction direction ) {
        return false;
    }

    @Override
    public boolean onWindowLongPressEnd( int i, IWindowListener.Direction direction ) {
        return false;
    }

    @Override
    public boolean onWindowLongPressed( int i ) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing( int i, IWindowListener.Direction direction ) {
        return false;
    }

    @Override
    public void onWindowSelected( int i ) {
    
    }

    @Override
    public void onWindowUnSelected( int i ) {
    
    }

  @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
    	// Back closes the preview popup first, if it is showing, and otherwise finishes through
    	// saveAndExit.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (realPlayVisible)
                hideRealPlay(false);
            else
                saveAndExit();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
