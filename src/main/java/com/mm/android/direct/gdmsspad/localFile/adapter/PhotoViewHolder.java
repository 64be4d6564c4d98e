/*
 * Caches a photo cell's image and check views plus the path last bound to that cell.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
    ImageView checkView;
    ImageView imageView;
    String boundPath;
    final PhotoGridAdapter adapter;

    PhotoViewHolder(PhotoGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
