/*
 * Process-wide singleton that scans fixed folders on external storage for .jpg snapshots and .dav
 * recordings and keeps path lists for them. The lists cover photo paths, photo media paths, a
 * date-keyed photo map, video paths, video thumbnail paths and thumbnail data paths. The static
 * type picks the door folders when it equals "DOOR" and the general snapshot folders otherwise, so
 * set it before loadPhotos or loadVideos. Getters hand out the live lists. The getSelected methods
 * turn a BitSet of positions into paths, and the delete methods remove files along with their list
 * entries.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.mm.logic.utility.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class LocalFileManager {
	/**
	 * Built once when the class loads; the video, door and door-video folders all sit under this
	 * same root.
	 */
	public final static String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
	public final static String snapshotDir = externalStorageRoot + "/snapshot/";
	public final static String snapshotVideoDir = externalStorageRoot +"/snapshot/video/";
	public final static String doorSnapshotDir = externalStorageRoot + "/snapshot/door/";
	public final static String doorVideoDir = externalStorageRoot + "/snapshot/door/video/";
	
	public final static String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	public final static String appDcimDir = dcimDir + "/examplecam/";
	/**
	 * Static, so every caller shares it; setType writes it, and the loaders compare it only
	 * against "DOOR".
	 */
	public static String type = "";
	
	private static LocalFileManager instance;
	/**
	 * Replaced on every getInstance call, so loads, deletes and MediaStore lookups use the context
	 * most recently passed in.
	 */
	private static Context appContext;

	private HashMap<String, ArrayList<String>> pathsByDate = new HashMap<String, ArrayList<String>>();
	/**
	 * The two getSelected photo methods index this list and photoMediaPaths with the same BitSet
	 * positions, so both lists are treated as aligned by position.
	 */
	private ArrayList<String> photoPaths = new ArrayList<String>();
	private ArrayList<String> photoMediaPaths = new ArrayList<String>();

	private ArrayList<String> videoPaths = new ArrayList<String>();
	private ArrayList<String> videoThumbPaths = new ArrayList<String>();
	private ArrayList<String> videoThumbDataPaths = new ArrayList<String>();
	
	public static synchronized LocalFileManager getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new LocalFileManager();
		}
		
		return instance;
	}
	
	/**
	 * Finds the MediaStore image row whose _data equals path, then the thumbnail row for that
	 * image id, and returns the thumbnail's DATA column. If no image row matches, key stays -1 and
	 * the thumbnail query still runs with that id. The input path is returned unchanged when
	 * either cursor is null or no thumbnail row comes back.
	 */
	private String resolveThumbnailPath(Context context, String path) {
		String querySnapshot = "_data = ?";
		ContentResolver cr = context.getContentResolver();
		int key = -1;
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, querySnapshot, new String[]{path}, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				key = cursor.getInt(cursor.getColumnIndex(Media._ID));
			}
			cursor.close();
			// The id is concatenated into the selection text rather than passed as a bound
			// argument.
			querySnapshot = "image_id = '" + key + "'";
			Cursor cursorThumb = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[]{Thumbnails.DATA}, querySnapshot, null, null);
			if (null != cursorThumb) {
				if (cursorThumb.moveToFirst()) {
					path = cursorThumb.getString(cursorThumb.getColumnIndex(Thumbnails.DATA));
				}
				cursorThumb.close();
			}
		}
		return path;
	}
	
	public String getPhotoPath(int position){
		return photoPaths.get(position);
	}
	
	/**
	 * BitSet.size() is the allocated bit capacity, not the highest set bit. For example, new
	 * BitSet(10).size() is 64, so this check passes for any photo list of up to 64 entries.
	 */
	public ArrayList<String> getSelectedPhotoPaths(BitSet selection) {
		if (selection.size() < photoPaths.size()) {
			throw new IllegalStateException(
					"exception compare selected state size & path list size");
		}

		ArrayList<String> paths = new ArrayList<String>();
		// Walks from the last index down, so the result is in reverse position order: with bits 1
		// and 3 set, it returns path 3, then path 1.
		for (int i = photoPaths.size() - 1; i >= 0; i--) {
			if (selection.get(i)) {
				paths.add(photoPaths.get(i));
			}
		}

		return paths;
	}
	
	public void refreshAll() {
		loadVideos();
		loadPhotos();
	}

	public void setType(String type){
		LocalFileManager.type = type;
	}
	/**
	 * For each .dav path, the sibling thumbnail is the same path with every ".dav" replaced by
	 * ".jpg". Entries are removed from all three video lists whether or not the files exist. The
	 * thumbnail data entry is found through MediaStore using appContext. Files are deleted only if
	 * present, and the delete result is not checked.
	 */
	public void deleteVideos(ArrayList<String> paths) {
		for (String davPath : paths) {
			File davFile = new File(davPath);
			File jpgFile = new File(davPath.replace(".dav", ".jpg"));
			videoPaths.remove(davPath);
			videoThumbPaths.remove(davPath.replace(".dav", ".jpg"));
			videoThumbDataPaths.remove(resolveThumbnailPath(appContext,
					davPath.replace(".dav", ".jpg")));
			if (davFile.exists()) {
				davFile.delete();
			}
			if (jpgFile.exists()) {
				jpgFile.delete();
			}
		}
	}
	
	/**
	 * paths and mediaPaths are paired by index, so mediaPaths needs at least as many entries as
	 * paths. List entries are removed only for photos whose file still exists. pathsByDate must
	 * hold a list for the date FileUtil derives from each such path.
	 */
	public void deletePhotos(ArrayList<String> paths, ArrayList<String> mediaPaths) {
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			String mediaPath = mediaPaths.get(i);
			File photo = new File(path);
			if (photo.exists()) {
				photoPaths.remove(path);
				photo.delete();
				String date = FileUtil.formatDateFromPath(path);
				ArrayList<String> pathsForDate = pathsByDate.get(date);
				pathsForDate.remove(path);
				photoMediaPaths.remove(mediaPath);
			}
		}
	}
	
	/**
	 * Returns null for a date with no entry in the map.
	 */
	public ArrayList<String> getPathsForDate(String date) {
		return pathsByDate.get(date);
	}
	
	public ArrayList<String> getSelectedPhotoMediaPaths(BitSet selection) {
		if (selection.size() < photoMediaPaths.size()) {
			throw new IllegalStateException(
					"exception compare selected state size & path list size");
		}

		ArrayList<String> paths = new ArrayList<String>();
		for (int i = photoMediaPaths.size() - 1; i >= 0; i--) {
			if (selection.get(i)) {
				paths.add(photoMediaPaths.get(i));
			}
		}

		return paths;
	}
	
	/**
	 * Clears all three video lists before rescanning, so a rescan replaces the contents of the
	 * lists already handed out rather than appending to them.
	 */
	public void loadVideos() {
		videoPaths.clear();
		videoThumbPaths.clear();
		videoThumbDataPaths.clear();
		
		if (type.equals("DOOR")) {
			FileUtil.collectReplacedPaths(appContext, doorVideoDir, videoPaths,
					videoThumbPaths, videoThumbDataPaths, ".dav", ".jpg");
		} else {
			FileUtil.collectReplacedPaths(appContext, snapshotVideoDir, videoPaths,
					videoThumbPaths, videoThumbDataPaths, ".dav", ".jpg");
		}
		
	}
	
	public ArrayList<String> getSelectedVideoPaths(BitSet selection) {
		if (selection.size() < videoPaths.size()) {
			throw new IllegalStateException(
					"exception compare selected state size & path list size");
		}

		ArrayList<String> paths = new ArrayList<String>();
		for (int i = videoPaths.size() - 1; i >= 0; i--) {
			if (selection.get(i)) {
				paths.add(videoPaths.get(i));
			}
		}

		return paths;
	}
	
	/**
	 * Clears the two photo lists, then fills them and pathsByDate from the folder chosen by type.
	 */
	public void loadPhotos(){
		photoPaths.clear();
		photoMediaPaths.clear();
		
		if (type.equals("DOOR")) {
			FileUtil.groupFilesByDate(appContext, doorSnapshotDir, photoPaths, photoMediaPaths,
					pathsByDate, ".jpg");
		} else {
			FileUtil.groupFilesByDate(appContext, snapshotDir, photoPaths, photoMediaPaths,
					pathsByDate, ".jpg");
		}
	}
	
	/**
	 * The lists returned here and by the getters below are the manager's own objects, so callers
	 * see later loads and deletions.
	 */
	public ArrayList<String> getVideoThumbDataPaths() {
		return videoThumbDataPaths;
	}

	public ArrayList<String> getPhotoPaths(){
		return photoPaths;
	}
	
	public ArrayList<String> getPhotoMediaPaths(){
		return photoMediaPaths;
	}

	public ArrayList<String> getVideoPaths() {
		return videoPaths;
	}

	public ArrayList<String> getVideoThumbPaths() {
		return videoThumbPaths;
	}
}
