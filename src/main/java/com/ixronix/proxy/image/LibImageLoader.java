/*
 * Sets the drawable ids ImageProxyImp uses as placeholders and the string id it uses as view-tag
 * key. It then builds and installs the single global Universal Image Loader configuration from the
 * screen size. PluginAppInit calls it as its last startup step.
 */
package com.ixronix.proxy.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.lib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class LibImageLoader {

    public static void init(Context context) {


        // ImageProxyImp reads these statics whenever no placeholder is given, so they must be set
        // before the first load.
        ImageProxyImp.PLACEHOLDER = R.drawable.img_loading_placeholder;
        ImageProxyImp.PLACEHOLDER_LAN = R.drawable.img_loading_placeholder_lan;
        ImageProxyImp.PLACEHOLDER_ROUND = R.drawable.img_loading_placeholder_round;
        ImageProxyImp.tagResId = R.string.appbar_scrolling_view_behavior;

        int width = ViewUtils.getWidth();
        int height = ViewUtils.getHeight();

        // Uses a 50 MB LRU memory cache and a 50 MB disk cache with MD5 file names. Only one size
        // is kept per URL in memory, and memory-cached decodes are capped to the screen size. The
        // most recently queued task runs first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(50 * 1024 * 1024))
                .memoryCacheExtraOptions(width, height)
                .memoryCacheSizePercentage(10)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

}
