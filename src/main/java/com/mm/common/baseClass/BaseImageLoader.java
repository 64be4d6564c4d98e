package com.mm.common.baseClass;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows local pictures through Universal Image Loader, which it sets up on first use.
 */
public class BaseImageLoader {

	public static void display(Context context, ImageView view, String uri, DisplayImageOptions options) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context is used, so the loader does not hold on to an activity.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// Callers hand plain file paths; the loader wants a scheme.
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		loader.displayImage(uri, view, options);
	}

	public static void pause() {
		// Skipped when nothing has been displayed yet, since the loader is set up only on first
		// display.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().pause();
		}
	}

	public static void resume() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().resume();
		}
	}
}
