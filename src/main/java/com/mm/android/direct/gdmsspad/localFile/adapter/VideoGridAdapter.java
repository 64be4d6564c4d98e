/*
 * Grid adapter for recordings that shows each thumbnail with its time-of-day label, as
 * DateUtils.extractTimeOfDay reads it from the path, and a check mark in edit mode. cachedOptions
 * caches in memory as RGB_565 and falls back to the localfile_body_dav_n drawable when loading
 * fails. reloadOptions clones that set and adds resetViewBeforeLoading; it is used only when a
 * recycled cell switches to a different path. Unlike the photo grid, the item layout is inflated
 * against the parent without attaching it.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.DateUtils;
import com.mm.common.baseClass.BaseImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class VideoGridAdapter extends LocalFileAdapter{

	Context context;
	DisplayImageOptions cachedOptions;
	DisplayImageOptions reloadOptions;
	
	public VideoGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> paths_filtered){
		super(context, paths, paths_filtered);
		this.context = context;
		cachedOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.localfile_body_dav_n)
		.cacheInMemory()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		reloadOptions = new DisplayImageOptions.Builder()
		.cloneFrom(cachedOptions)
		.resetViewBeforeLoading()
		.build();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.localfile_video_item, parent, false);

			holder = new VideoViewHolder(this);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkView = (ImageView) convertView.findViewById(R.id.check);
			holder.titleView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		// The title's selected state follows the check mark in edit mode and is forced off outside
		// it, so recycled cells never keep a stale highlight.
		if (isEditMode()) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.checkView.setSelected(isSelected(position));
			holder.titleView.setSelected(isSelected(position));
		} else {
			holder.checkView.setVisibility(View.GONE);
			holder.titleView.setSelected(false);
		}
		
		String time = DateUtils.extractTimeOfDay(getItemPath(position));
		holder.titleView.setText(time);
		
		// boundPath is null for a new cell, so its first bind uses reloadOptions.
		boolean optionUpdated = !getItemPath(position).equals(holder.boundPath);
		holder.boundPath = getItemPath(position);
		
		try {
			BaseImageLoader.display(context, holder.thumbView,
					getItemPath(position), optionUpdated ? reloadOptions
							: cachedOptions);
		} catch (OutOfMemoryError e) {
			Log.e("localfile","OutOfMemoryError");
		}
		return convertView;
	}
}
