package com.ixronix.echo.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The logo put on short videos saved to the album. The picture is the one the system setting
 * names (video_logo), else the app's own logo; it is kept in a file, because the video tools
 * read it from there. Where it goes on the video is the setting's video_logo_position.
 */
public class VideoLogoManager {

    private static final String LOGO_DIR = "video_logo";

    private static class VideoLogoManagerHolder {
        private static final VideoLogoManager INSTANCE = new VideoLogoManager();
    }

    public static VideoLogoManager getInstance() {
        return VideoLogoManagerHolder.INSTANCE;
    }

    /**
     * Starts preparing the logo file in the background, so it is ready when a video is saved.
     */
    public static void init() {
        getInstance().prepareLogoPath()
                .subscribeOn(Schedulers.io())
                .subscribe(path -> { }, error -> { });
    }

    /**
     * The logo file, or null while it is not prepared.
     */
    public String getLogoPath() {
        File file = getLogoFile();
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /**
     * Emits the path of the logo file once the file exists, fetching or writing it first when it
     * does not. Runs its work on the thread it is subscribed on.
     */
    public Observable<String> prepareLogoPath() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String path = getLogoPath();
                if (path != null) {
                    return path;
                }
                File file = getLogoFile();
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                String url = getLogoUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!WebUtils.download(url, file.getAbsolutePath())) {
                        throw new IOException("logo download failed: " + url);
                    }
                } else {
                    writeAppLogo(file);
                }
                return file.getAbsolutePath();
            }
        });
    }

    /**
     * Where the logo goes on a video of the given size, as the x:y position of its top left corner
     * in pixels.
     */
    public String getLogoText(int videoWidth, int videoHeight) {
        MSystem setting = MSystem.getSystemSetting();
        LogoPosition position = setting == null || setting.getLogoPosition() == null
                ? new LogoPosition() : setting.getLogoPosition();
        int x = Math.round(position.getX() * videoWidth);
        int y = Math.round(position.getY() * videoHeight);
        return x + ":" + y;
    }

    private String getLogoUrl() {
        MSystem setting = MSystem.getSystemSetting();
        return setting == null ? null : setting.video_logo;
    }

    /**
     * Named after the logo's url, so a new logo in the setting gets a new file.
     */
    private File getLogoFile() {
        Context context = AppProxy.getApp();
        String url = getLogoUrl();
        String name = TextUtils.isEmpty(url) ? "app_logo" : DigestUtils.md5String(url);
        return new File(new File(context.getFilesDir(), LOGO_DIR), name + ".png");
    }

    private void writeAppLogo(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(AppProxy.getApp().getResources(), R.drawable.logo_icon);
        if (bitmap == null) {
            throw new IOException("no app logo");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * The position of the logo's top left corner, as fractions of the video's width (x) and
     * height (y).
     */
    public static class LogoPosition implements Serializable {
        private float x = 0.03f;
        private float y = 0.03f;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
