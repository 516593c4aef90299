package calnero.yts.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import calnero.yts.R;

/**
 * Holds one lazily created image loader for the whole process.
 */
public class ImageLoaderHolder {
    private static com.nostra13.universalimageloader.core.ImageLoader instance;

    public static com.nostra13.universalimageloader.core.ImageLoader getInstance(Context context) {
        // Configured only on the first call. Later calls ignore their context argument.
        if (instance == null) {
            instance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            configureImageLoader(instance, context);
        }

        return instance;
    }

    private static void configureImageLoader(com.nostra13.universalimageloader.core.ImageLoader imageLoader, Context context){
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.error)
                .showImageOnFail(R.drawable.error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();


        // Uses the application context so the stored configuration does not keep the caller's
        // context.
        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        imageLoader.init(configuration.build());
    }
}
