package calnero.yts.util;

import android.content.Context;

import com.d.a.b.e_2;

import calnero.yts.R;

/**
 * Holds one lazily created image loader for the whole process.
 */
public class ImageLoaderHolder {
    private static com.d.a.b.d_2 instance;

    public static com.d.a.b.d_2 getInstance(Context context) {
        // Configured only on the first call. Later calls ignore their context argument.
        if (instance == null) {
            instance = com.d.a.b.d_2.a();
            configureImageLoader(instance, context);
        }

        return instance;
    }

    private static void configureImageLoader(com.d.a.b.d_2 imageLoader, Context context){
        com.d.a.b.c_2 options = new com.d.a.b.c_2.a_2()
                .a(R.drawable.placeholder)
                .b(R.drawable.error)
                .c(R.drawable.error)
                .b(true)
                .a(true)
                .a(com.d.a.b.a.d_2.EXACTLY)
                .a(new com.d.a.b.c.b_2(300))
                .a();


        // Uses the application context so the stored configuration does not keep the caller's
        // context.
        e_2.a_2 configuration = new e_2.a_2(context.getApplicationContext())
                .a(options)
                .a(new com.d.a.a.b.a.c_2());
        imageLoader.a(configuration.a());
    }
}
