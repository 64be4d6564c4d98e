/*
 * Pager adapter that gives each page a zoomable PhotoView loaded from the path at its position.
 * Each page is registered with the JazzyViewPager through setObjectForPosition and unregistered
 * when the page is destroyed. The load options decode as RGB_565 and reset the view before
 * loading; no memory caching is requested. getCount returns 0 when paths is null.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseImageLoader;
import com.mm.jazzyviewpager.JazzyViewPager;
import com.mm.jazzyviewpager.OutlineContainer;
import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter{
	ArrayList<String> paths;
	Context context;
	JazzyViewPager pager;
	DisplayImageOptions options;
	
	public PhotoViewPagerAdapter(Context context, ArrayList<String> paths, JazzyViewPager pager){
		this.context = context;
		this.paths = paths;
		this.pager = pager;
		options = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .resetViewBeforeLoading()
        .build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The view to remove is looked up through the pager's position registry rather than taken
		// from the object argument.
		View view = pager.findViewFromObject(position);
		if (view != null) {
			container.removeView(view);
		}
		pager.setObjectForPosition(null, position);
		System.gc();
	}
	
	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView imageView = (PhotoView) LayoutInflater.from(context).inflate(R.layout.localfile_ui_photoview, container,false);
		
		BaseImageLoader.display(context, imageView, paths.get(position),options);
		
		container.addView(imageView);
		// The cast expects getIPhotoViewImplementation to return a PhotoViewAttacher; the listener
		// then handles double-tap on that attacher.
		imageView.setOnDoubleTapListener(new DefaultOnDoubleTapListener((PhotoViewAttacher) imageView.getIPhotoViewImplementation()));
		pager.setObjectForPosition(imageView, position);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pager may wrap a page in an OutlineContainer, so the PhotoView is compared against
		// its first child.
		if(view instanceof OutlineContainer) {
			return ((OutlineContainer)view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}
}
