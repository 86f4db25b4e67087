/*
 * Holds file locations and action names for the game feature, built from the application's cache
 * and files directories. getGameVersion reads the bundled version asset once and caches it in a
 * static field. If the version stored in the downloaded sources is lower than the bundled one, it
 * deletes the whole download directory. The static initializers call AppConfig.getApplication(),
 * so the class must only be loaded once that returns the running application.
 */
package com.ixronix.echo.comm;

import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameConfig implements IKeepProguard {

    public static final int    MAX_SOUND_CACHE = 10;                        //最多只存10个音频缓存

    public static final String ACTION_LEVEL_UP = "com.ixronix.echo.game.action.level.up";
    public static final String ACTION_EXIT     = "com.ixronix.echo.game.action.exit";

    /**
     * Fixed at class load from the directory that exists at that moment; these values are not
     * recomputed later.
     */
    public static final String GAME_SOUND_FILE = AppConfig.getApplication().getCacheDir()
                                                     + "/gametemp.mp3";
    public static final String GAME_OPERN_FILE = AppConfig.getApplication().getCacheDir()
                                                     + "/opern.txt";
    public static final String HOT_DOWNLOAD    = AppConfig.getApplication().getFilesDir()
                                                     + "/game";

    public static final String HOT_DOWNLOAD_ZIP_PATH = HOT_DOWNLOAD + "/game.zip";

    public static final String HOT_DOWNLOAD_SRC_PATH = HOT_DOWNLOAD + "/cocosjs";
    public static String       ZIP_PASSWORD          = "0737673046B01A9ACD47E14CF72C601D9D9BBAE0355AA5535C0942C23ADFB736FD12300B071B7848CFF8761E02CBD600";

    public static String       GAME_BEAT_VERSION     = "";

    private static void clearCache() {
        // Deletes everything under HOT_DOWNLOAD, including the zip and the extracted sources.
        FileHelper.deleteDirectory(HOT_DOWNLOAD);
    }

    public static String getGameVersion() {
        // An empty value means the version has not been read yet, so after an IOException the next
        // call tries again.
        if (TextUtils.isEmpty(GAME_BEAT_VERSION)) {
            try {
                File f = new File(HOT_DOWNLOAD_SRC_PATH + "/src/version");
                String asset = getString(AppConfig.getApplication().getAssets().open("src/version"));
                if (f.exists()) {
                    String cache = getString(new FileInputStream(f));
                    // Both values must parse as integers; for example a cached "3" against an
                    // asset "5" gives 3 < 5, so the downloaded files are cleared.
                    int cacheCode = Integer.valueOf(cache);
                    int assetCode = Integer.valueOf(asset);
                    if (cacheCode < assetCode) {
                        GAME_BEAT_VERSION = asset;
                        clearCache();
                    } else {
                        // Whichever branch runs, the returned version is the bundled asset's
                        // value, not the cached one.
                        GAME_BEAT_VERSION = asset;
                    }
                } else {
                    GAME_BEAT_VERSION = asset;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return GAME_BEAT_VERSION;
    }

    private static String getString(InputStream is) throws IOException {
        // Reads in a single call sized by available(), then closes the stream and trims
        // surrounding whitespace; the bytes are decoded with the platform default charset.
        byte[] bytes = new byte[is.available()];
        is.read(bytes);
        is.close();
        return new String(bytes).trim();
    }

    static {
        // Runs once when the class loads, so the download directory exists before any path built
        // on it is used.
        File f = new File(HOT_DOWNLOAD);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
