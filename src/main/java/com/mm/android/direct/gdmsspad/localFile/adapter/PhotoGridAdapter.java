/*
 * Grid adapter that draws each photo through BaseImageLoader, with a check mark shown only in edit
 * mode. Two option sets are built once. cachedOptions caches bitmaps in memory as RGB_565.
 * reloadOptions is the same plus resetViewBeforeLoading and is used only when a recycled cell
 * switches to a different path, so the old picture is not shown while the new one loads.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoGridAdapter extends LocalFileAdapter{
	Context context;
	DisplayImageOptions cachedOptions;
	DisplayImageOptions reloadOptions;
	
	public PhotoGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> paths_filtered){
		super(context, paths, paths_filtered);
		this.context = context;
		cachedOptions = new DisplayImageOptions.Builder().cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		reloadOptions = new DisplayImageOptions.Builder().cloneFrom(cachedOptions).resetViewBeforeLoading().build();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.localfile_photo_item, null);
			holder = new PhotoViewHolder(this);
			holder.imageView = (ImageView)convertView.findViewById(R.id.photo_image);
			holder.checkView = (ImageView)convertView.findViewById(R.id.photo_checked);
			convertView.setTag(holder);
		}else{
			holder = (PhotoViewHolder) convertView.getTag();
		}
		
		if (isEditMode()) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.checkView.setSelected(isSelected(position));
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		// boundPath starts as null, so a new cell's first bind always uses reloadOptions;
		// rebinding the same path keeps cachedOptions.
		boolean optionUpdated = !getItemPath(position).equals(holder.boundPath);
		holder.boundPath = getItemPath(position);

		try {
			BaseImageLoader.display(context, holder.imageView,
					getItemPath(position), optionUpdated ? reloadOptions
							: cachedOptions);
		} catch (OutOfMemoryError e) {
			Log.e("localfile", "OutOfMemoryError");
		}

		return convertView;
	}
}
