/*
 * Lazily configures the process-wide Universal Image Loader once and hands the same instance to
 * every caller.
 */
package calnero.yts.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import calnero.yts.R;

public class ImageLoaderHolder {
    private static ImageLoader instance;

    public static ImageLoader getInstance(Context context) {
        // Only the first call configures the loader; the contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = ImageLoader.getInstance();
            configureImageLoader(instance, context);
        }

        return instance;
    }

    private static void configureImageLoader(ImageLoader imageLoader, Context context){
        // These defaults give a placeholder while loading, an error image for an empty URI or a
        // failed load, caching in memory and on disk, exact scaling to the view and a 300 ms
        // fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.error)
                .showImageOnFail(R.drawable.error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();


        // The application context is used so that the loader does not keep the caller's activity
        // alive.
        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache());
        imageLoader.init(configuration.build());
    }
}
