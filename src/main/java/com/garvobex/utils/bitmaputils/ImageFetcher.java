/*
 * Downloads images over HTTP into the image loader's disk cache and decodes them from there. There
 * are two lazily created shared instances, both with setEnabled(false) called: a 120x120 one with
 * transparent images for loading, placeholder and error, and one sized by its first caller. A load
 * runs decodeSource, then downloadAndDecode, then downloadToFile, which streams the response into
 * the disk cache and returns the cached file, decoded at the worker's width. ImageSizeCache
 * records 100 for a url that downloads and -1 for one that fails.
 */
package com.garvobex.utils.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.garvobex.utils.SettingsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images from the network into the image loader's disk cache and decodes them.
 */
public class ImageFetcher extends ResourceImageWorker {
    private static final String LOG_TAG = "ImageFetcher";
    public static final int BUFFER_SIZE = 1024 * 8;
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * 60 * 10 * 1000 = 600000 ms, that is ten minutes.
     */
    private static final long CACHE_EXPIRY_MS = 60L * 10L * (1000L);
    private static final String IMAGE_TYPE = "image";
    private static final String HTML_CONTENT_TYPE = "text/html";
    private static ImageFetcher sDefaultInstance;
    private static ImageFetcher sSizedInstance;

    /**
     * Get the shared 120x120 instance.
     */
    public static ImageFetcher getDefaultInstance(Context context) {
        if (sDefaultInstance == null) {
            sDefaultInstance = new ImageFetcher(context,120,120);
            sDefaultInstance.setEnabled(false);
            sDefaultInstance.initLoadingBitmap(R.drawable.transparent);
            sDefaultInstance.initPlaceholderBitmap(R.drawable.transparent);
            sDefaultInstance.initErrorBitmap(R.drawable.transparent);
        }
        return sDefaultInstance;
    }

    /**
     * Get the shared instance of the given size.
     */
    public static ImageFetcher getSizedInstance(Context context, int size) {
        // Only the first size counts: later calls with another size get the instance built for the
        // first.
        if (sSizedInstance == null) {
            sSizedInstance = new ImageFetcher(context, size,size);
            sSizedInstance.setEnabled(false);
        }
        return sSizedInstance;
    }

    private ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
        // Only logs when there is no active network; construction goes ahead either way.
        initConnectionCheck(context);
    }

    private ImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
        initConnectionCheck(context);
    }

    private void initConnectionCheck(Context context) {
        checkConnection(context);
    }

    private void checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Logs.e(LOG_TAG, "checkConnection - no connection found");
        }
    }

    /**
     * Downloads the image at the given path and decodes it.
     * 
     * @param path
     *            The path of the image to download.
     * @return The decoded bitmap, or null on failure.
     */
    private Bitmap downloadAndDecode(String path) {
        File f = downloadToFile(context, path);
        if (f != null) {
            // Marks the url with 100 once its file is cached; failures in downloadToFile record -1
            // instead.
            ImageSizeCache.getInstance().putSize(path, 100f);
            Bitmap bitmap = BitmapCompressUtil.decodeFile(f.toString(), width);
            if (bitmap == null) {
                // A cached file that cannot be decoded is deleted, so it is not decoded again on
                // the next request.
                f.delete();
            }
            return bitmap;
        }

        return null;
    }
    
    @Override
    protected Bitmap decodeSource(Object data) {
        return downloadAndDecode(String.valueOf(data));
    }

    /**
     * Disables HTTP keep-alive before Froyo.
     */
    public static void disableKeepAliveForOldSdk() {
        if (isOldSdk()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static boolean isOldSdk() {
        // FROYO is API level 8.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }

    /**
     * Download a bitmap from a URL, write it to the disk cache and return the File pointer.
     * 
     * @param context
     *            The context to use
     * @param urlString
     *            The URL to fetch
     * @return A File pointing to the fetched bitmap
     */
    public File downloadToFile(Context context, String urlString) {
        // A trailing "?lager" marker is cut off, so both the request and the cache key use the url
        // without it.
        if (urlString.endsWith("?lager")) {
            urlString = urlString.substring(0, urlString.lastIndexOf("?lager"));
        }

        disableKeepAliveForOldSdk();

        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Allows 2 s to connect and 5 s per read; a timeout throws IOException and is recorded
            // as -1.
            urlConnection.setConnectTimeout(2 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            String mimeType = urlConnection.getContentType();

            // A null content type makes contains throw, which the general catch records as -1. A
            // non-image type returns null and records nothing.
            if (mimeType.contains(IMAGE_TYPE)) {

                long contentLength = urlConnection.getContentLength();

                BufferedInputStream fin = new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE);
                try {

                ImageLoader imageLoader = ImageLoader.getInstance();

                // The listener returns true for every chunk, so copying runs to the end of the
                // stream.
                imageLoader.getDiskCache().save(urlString, fin, new IoUtils.CopyListener() {
                    @Override
                    public boolean onBytesCopied(int current, int total) {
                        return true;
                    }
                });
                } finally {
                    IoUtils.closeSilently(fin);
                }

                // Returns the file the disk cache now holds for the url.
                return logDebug(urlString);
            }
            return null;
        } catch (IOException e) {
            ImageSizeCache.getInstance().putSize(urlString, -1f);
            Logs.e(LOG_TAG, "Error in downloadBitmap - " + e);
        } catch (Exception e) {
            ImageSizeCache.getInstance().putSize(urlString, -1f);
            Logs.e(LOG_TAG, "Error in downloadBitmap not io.." + "- " + e);
        } finally {
            // Runs on every path, including the early returns.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    public static Bitmap decodeStreamRgb565(InputStream in) {
        Bitmap result = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888 and has no alpha, so a 100x100
        // image takes 20000 bytes instead of 40000.
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        result = BitmapFactory.decodeStream(in, null, bfOptions);

        return result;
    }

    /**
     * Returns the disk cache file for the given url.
     * 
     * @param urlString
     */
    public File logDebug(String urlString) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        return imageLoader.getDiskCache().get(urlString);

    }

    public void saveToAlbum(String url) throws FileNotFoundException {
        File f = logDebug(url);

        // If the image has not reached the disk cache yet, the user sees a toast and nothing is
        // copied. Otherwise the file is copied under a name made from the current time in
        // milliseconds.
        if (f.exists() == false) {
            SettingsUtils.showToast(context, R.string.file_loading);
            return;
        }
        String saveFile = DeviceUtils2.SAVE_IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        FileHelper.copyFile(f.toString(), saveFile);
    }
}
