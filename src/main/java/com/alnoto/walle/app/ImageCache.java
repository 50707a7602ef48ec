package com.alnoto.walle.app;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps recently used bitmaps in memory, up to 4 MB, so an effect icon travels between screens
 * by its key.
 */
public final class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache() {
		super(4 * 1024 * 1024);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
