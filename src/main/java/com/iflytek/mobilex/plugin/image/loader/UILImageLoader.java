/*
 * Serves the image picker's loader interface with Universal Image Loader. One shared loader is
 * built on first use and kept in a static field. Each display call turns the path into a web or
 * local file URI and hands it to that loader at the requested size.
 */
package com.iflytek.mobilex.plugin.image.loader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.iflytek.mobilex.util.StorageUtils;
import com.lzy.imagepicker.loader.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class UILImageLoader implements ImageLoader
{

	private static com.nostra13.universalimageloader.core.ImageLoader instance;

	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader(Context context)
	{
		// If setup failed on an earlier call, the field is still null, so each call tries setup
		// again.
		if (instance == null)
		{
			instance = createImageLoader(context);
		}
		return instance;
	}

	/**
	 * 创建并初始化imageLoader
	 * 
	 * @param context
	 * @return ImageLoader
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader createImageLoader(Context context)
	{
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
		try
		{
			File cacheDir = StorageUtils.getCacheDirectory(context);
			// These are the defaults for every display: images are cached on disk and in memory,
			// scaled to the exact target size, decoded as RGB_565 (2 bytes per pixel instead of 4
			// for ARGB_8888) and rotated by their EXIF data.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.build();
			// 按照硬件配置动态指定内存缓存的空间，默认为堆内存的1/4内存
			int memoryClass = ((ActivityManager) context.getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			// The memory cache size is in bytes, and memoryClass is divided before it is
			// multiplied: a memory class of 64 gives 64 / 4 = 16, then 16 * 1024 * 1024 = 16777216
			// bytes. LIFO makes the newest requests load first, and only one size per image is
			// kept in memory.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).threadPriority(3).denyCacheImageMultipleSizesInMemory().threadPoolSize(5).defaultDisplayImageOptions(options)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(memoryClass / 4 * 1024 * 1024))
					.build();
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			imageLoader.init(config);
		}
		catch (Exception e)
		{
			// 此种图片加载框架加载失败时不进行任何回调处理
		}
		// This is null when any setup step threw, because the exception is swallowed.
		return imageLoader;
	}


	@Override
	public void a(Activity activity, String path, ImageView imageView, int width, int height) {
		ImageSize imageSize = new ImageSize(width, height);
		Uri uri = Uri.parse(path);
		String scheme = uri.getScheme();

		if("http".equals(scheme)||"https".equals(scheme)){
			getImageLoader(activity).displayImage(uri.toString(),imageView,imageSize);
		}else{
			getImageLoader(activity)
					.displayImage(Uri.fromFile(new File(path)).toString(), imageView, imageSize);
		}
	}
}
