/*
 * Lazily builds one process-wide Volley request queue and an image loader that caches bitmaps in
 * memory by URL.
 */
package jie.android.weblearning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue, and its image loader with a small memory cache. */
public class VolleyUtils {
	private static VolleyUtils instance;

	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleyUtils(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		// LruCache's default sizeOf counts each entry as 1, so this holds at most 20 bitmaps
		// whatever their byte size, evicting the least recently used first.
		final LruCache<String, Bitmap> cache = new LruCache<>(20);
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleyUtils instance(Context context) {
		if (instance == null) {
			// Keeping the application context means the singleton never holds on to the activity
			// that first asked for it.
			instance = new VolleyUtils(context.getApplicationContext());
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
