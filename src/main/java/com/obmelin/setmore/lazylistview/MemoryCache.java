package com.obmelin.setmore.lazylistview;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The downloaded images kept in memory, shared by every loader; the least recently used go first
 * once MAX_IMAGES are held.
 */
public class MemoryCache {

	private static final int MAX_IMAGES = 100;

	private static final Map<String, Bitmap> CACHE = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_IMAGES;
		}
	};

	public Bitmap get(String url) {
		synchronized (CACHE) {
			return CACHE.get(url);
		}
	}

	public void put(String url, Bitmap bitmap) {
		synchronized (CACHE) {
			CACHE.put(url, bitmap);
		}
	}

	public void clear() {
		synchronized (CACHE) {
			CACHE.clear();
		}
	}
}
