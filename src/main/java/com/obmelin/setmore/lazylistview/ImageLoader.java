/*
 * DisplayImage records the URL each view last asked for. A bitmap already in memory is shown at
 * once; otherwise the placeholder is set and getBitmap runs on a shared pool. getBitmap tries the
 * file cache, then downloads into that file and decodes it. The bitmap goes into the memory cache
 * and is posted to the main thread, where it is shown only if the view still maps to that URL.
 * Subclasses change only show.
 */
package com.obmelin.setmore.lazylistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obmelin.setmore.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images from their URLs off the main thread, through the memory and file caches. A
 * view shows its placeholder until its image is in; a view that was reused for another URL in the
 * meantime keeps the newer one.
 */
public class ImageLoader {

	/**
	 * Static, so all loaders share it: at most four images load at once and the rest wait in its
	 * queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
	private final MemoryCache memoryCache = new MemoryCache();
	private final FileCache fileCache;
	/**
	 * The weak keys let views that leave the screen be collected instead of being kept alive by
	 * this map.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, "resource");
	}

	/**
	 * type names the placeholder: "service" for a service, anything else for a person.
	 */
	public void DisplayImage(final String url, final ImageView imageView, String type) {
		// The URL is recorded before the cache lookup, so a download still running for the view's
		// previous URL sees the change.
		views.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			show(imageView, cached);
			return;
		}
		imageView.setImageResource("service".equals(type) ? R.drawable.service_icon : R.drawable.default_profile_normal);
		EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed load leaves the placeholder in place; only a later DisplayImage call
				// tries again.
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A row reused for URL B while A downloads maps to B, so A's bitmap is
						// skipped here.
						if (url.equals(views.get(imageView)))
							show(imageView, bitmap);
					}
				});
			}
		});
	}

	protected void show(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap getBitmap(String url) {
		File file = fileCache.getFile(url);
		// decodeFile gives null for a missing or unreadable file, and the code then falls through
		// to the download.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null)
			return bitmap;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// The body is copied to the cache file in 8 KB chunks and decoded from the file
			// afterwards.
			try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = is.read(buffer)) != -1; )
					os.write(buffer, 0, n);
			} finally {
				conn.disconnect();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure deletes the file, so a partly written download isn't read as cached next
			// time.
			file.delete();
			return null;
		}
	}
}
