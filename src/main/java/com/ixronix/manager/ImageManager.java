package com.ixronix.manager;

import com.ixronix.proxy.image.ImageProxy;
import com.ixronix.proxy.image.ImageProxyImp;

/**
 * The app's one image loader. Screens, plugins and library modules load pictures, and read cached
 * bitmaps and files, through the ImageProxy it hands out.
 */
public class ImageManager {

    private static ImageProxy sInstance;

    private ImageManager() {
    }

    public static synchronized ImageProxy getInstance() {
        if (sInstance == null) {
            sInstance = new ImageProxyImp();
        }
        return sInstance;
    }
}
