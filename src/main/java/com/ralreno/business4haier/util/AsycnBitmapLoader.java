/*
 * Loads ad images for ImageViews through three levels: a static in-memory map of soft references
 * keyed by URL, files in the adcache folder under the app cache directory, and finally a download.
 * The memory lookup runs on the calling thread; disk reads and downloads run on a new thread per
 * request, and results are delivered through a main-looper Handler. getCacheBitmap separately
 * reads the whole folder back as a sorted list of bitmaps.
 */
package com.ralreno.business4haier.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 广告图片异步加载工具：先查内存，再查磁盘缓存，最后下载
 * */
public class AsycnBitmapLoader {
	static final String TAG = "AsycnBitmapLoader";
	/** 缓存目录名，位于context.getCacheDir()下 */
	private static final String CACHE_DIR = "adcache";

	/** 内存缓存，以图片url为键，所有实例共用 */
	private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/** 主线程Handler，用于回调 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Fixed at construction; download creates the folder on demand, so it may not exist before the
	 * first download.
	 */
	private File cacheDir;

	public AsycnBitmapLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), CACHE_DIR);
	}

	/**
	 * 加载图片，完成后在主线程回调imageCallback；加载失败时不回调
	 * 
	 * @param imageView 显示图片的控件，原样传给回调
	 * @param url 图片地址
	 * @param imageCallback 回调
	 */
	public void loadBitmap(final ImageView imageView, final String url,
			final ImageCallback imageCallback) {
		Bitmap cached = null;
		// The map is shared by all instances and written from worker threads, so every access is
		// synchronized on it.
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(url);
			if (reference != null) {
				// The garbage collector may have cleared the soft reference, in which case get
				// returns null and the load falls through to disk as if nothing were cached.
				cached = reference.get();
			}
		}
		if (cached != null) {
			final Bitmap bitmap = cached;
			// Even a memory hit is posted rather than called directly, so the callback always runs
			// later on the main thread and never inside loadBitmap.
			handler.post(new Runnable() {
				@Override
				public void run() {
					imageCallback.imageLoad(imageView, bitmap);
				}
			});
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(cacheDir, getFileName(url));
				Bitmap bitmap = null;
				// 磁盘缓存
				if (file.exists()) {
					// A file that exists but does not decode leaves bitmap null and is replaced by
					// a fresh download to the same path.
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				// 下载
				if (bitmap == null) {
					bitmap = download(url, file);
				}
				if (bitmap == null) {
					// On failure nothing is posted, so the ImageView keeps whatever it showed
					// before.
					return;
				}
				synchronized (imageCache) {
					imageCache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoad(imageView, result);
					}
				});
			}
		}).start();
	}

	/**
	 * 获取缓存目录中的广告图片，按文件名排序；没有时返回空列表
	 * */
	public ArrayList<Bitmap> getCacheBitmap() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return bitmaps;
		}
		// listFiles gives no guaranteed order, so sorting by path makes the list order repeatable;
		// files that do not decode are skipped rather than added as null.
		Arrays.sort(files);
		for (File file : files) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				bitmaps.add(bitmap);
			}
		}
		return bitmaps;
	}

	/**
	 * 下载图片并存入缓存文件，失败返回null；无法解析的文件被删除
	 * */
	private Bitmap download(String url, File file) {
		// The folder may be missing on first use or after the cache is cleared; the return value
		// of mkdirs is not checked.
		cacheDir.mkdirs();
		if (!DownloadHelper.download(url, file.getAbsolutePath())) {
			// The file is deleted on failure so a later disk lookup cannot pick up a partial or
			// empty file.
			file.delete();
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			Log.e(TAG, "download " + url + " 图片无法解析");
			file.delete();
		}
		return bitmap;
	}

	/**
	 * 由url得到缓存文件名：取最后一个“/”之后的部分，非法字符换成“_”
	 * */
	private static String getFileName(String url) {
		// lastIndexOf returns -1 when there is no slash, so the whole url is used. Example: a/b/ad
		// 1.png gives ad_1.png. Different URLs with the same last segment share one cache file.
		return url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * 图片加载完成回调，在主线程调用
	 * */
	public interface ImageCallback {
		/**
		 * Receives the same ImageView passed to loadBitmap and a non-null bitmap.
		 */
		void imageLoad(ImageView image, Bitmap bitmap);
	}
}
