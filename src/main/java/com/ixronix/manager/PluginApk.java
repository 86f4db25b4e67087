package com.ixronix.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.lib.PluginApkHelper;
import com.ixronix.lib.PluginManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * A plugin package: where its APK comes from (url, md5) and which APK is installed
 * (loaded_apk_md5, kept across starts). install() downloads the APK when needed, checks it against
 * md5 and loads it; a plugin built into the host is loaded from the host without a download.
 */
public class PluginApk implements IKeepProguard {

    private static final String KEY_LOADED_MD5 = "plugin_loaded_apk_md5_";
    private static final Map<String, PluginApk> sApks = new HashMap<>();

    private String package_name;
    private String url;
    private String md5;
    private String loaded_apk_md5;

    private transient WebUtils.ProgressCallback callback;
    private transient volatile boolean installing;
    private transient volatile boolean cancelled;

    /**
     * The one PluginApk of plugin name in this process.
     */
    public static PluginApk obtain(String name) {
        synchronized (sApks) {
            PluginApk apk = sApks.get(name);
            if (apk == null) {
                apk = new PluginApk();
                apk.package_name = name;
                apk.loaded_apk_md5 = PrefsHelper.getDefault().getString(KEY_LOADED_MD5 + name, "");
                sApks.put(name, apk);
            }
            return apk;
        }
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLoaded_apk_md5(String loaded_apk_md5) {
        this.loaded_apk_md5 = loaded_apk_md5;
        if (package_name != null) {
            PrefsHelper.getDefault().save(KEY_LOADED_MD5 + package_name, loaded_apk_md5 == null ? "" : loaded_apk_md5);
        }
    }

    public void setCallback(WebUtils.ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * True when the plugin is loaded into this process.
     */
    public boolean isLoad() {
        return package_name != null && PluginManager.getInstance().getHelper(package_name) != null;
    }

    /**
     * True when the installed APK is the one md5 names (always for a plugin built into the host or
     * when no md5 is known).
     */
    public boolean isLatest() {
        if (package_name != null && PluginManager.inHost(package_name)) {
            return true;
        }
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(loaded_apk_md5);
    }

    public boolean isInstalling() {
        return installing;
    }

    /**
     * Stops a running download; install then reports false.
     */
    public void cancelInstall() {
        cancelled = true;
    }

    /**
     * Gets the plugin ready: downloads its APK (when it is not built into the host and the kept APK
     * is missing or not the one md5 names), checks it and loads it. Emits whether the plugin is
     * loaded; download progress goes to the callback.
     */
    public Observable<Boolean> install() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                installing = true;
                cancelled = false;
                boolean ok;
                try {
                    ok = doInstall();
                } catch (Exception e) {
                    Logs.e("plugin " + package_name + " install failed: " + e);
                    ok = false;
                } finally {
                    installing = false;
                }
                subscriber.onNext(ok);
                subscriber.onCompleted();
            }
        });
    }

    private boolean doInstall() {
        if (package_name == null) {
            return false;
        }
        Context context = AppProxy.getApp();
        if (PluginManager.inHost(package_name)) {
            if (!isLoad()) {
                PluginManager.getInstance().loadApk(null, package_name, package_name, context);
            }
            return isLoad();
        }
        File apk = PluginApkHelper.getApkFile(context, package_name);
        String fileMd5 = apk.isFile() ? Md5Utils.getFileMd5(apk.getPath()) : null;
        boolean fileIsWanted = fileMd5 != null && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(fileMd5));
        if (!fileIsWanted) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            boolean downloaded = WebUtils.download(url, apk.getPath(), new WebUtils.ProgressCallback() {
                @Override
                public long onProgress(long current, long total) {
                    if (cancelled) {
                        return -1;
                    }
                    WebUtils.ProgressCallback cb = callback;
                    return cb == null ? 0 : cb.onProgress(current, total);
                }
            });
            if (!downloaded || cancelled) {
                return false;
            }
            fileMd5 = Md5Utils.getFileMd5(apk.getPath());
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5)) {
                Logs.e("plugin " + package_name + ": downloaded APK does not match its md5");
                apk.delete();
                return false;
            }
        }
        if (isLoad()) {
            if (fileIsWanted && fileMd5.equalsIgnoreCase(loaded_apk_md5)) {
                return true;
            }
            // A newer APK replaces the one in memory.
            PluginManager.getInstance().uninstall(package_name);
        }
        PluginManager.getInstance().loadApk(apk.getPath(), package_name, package_name, context);
        if (!isLoad()) {
            return false;
        }
        setLoaded_apk_md5(fileMd5);
        return true;
    }

    /**
     * Unloads the plugin and deletes its APK.
     */
    public void uninstall() {
        if (package_name == null) {
            return;
        }
        PluginManager.getInstance().uninstall(package_name);
        File apk = PluginApkHelper.getApkFile(AppProxy.getApp(), package_name);
        if (apk.exists() && !apk.delete()) {
            Logs.e("plugin " + package_name + ": APK could not be deleted");
        }
        setLoaded_apk_md5("");
    }
}
