package com.ixronix.echo.comm;

import android.content.Context;
import android.text.TextUtils;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.webview.WebResourceInterceptor;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.ZipUtils;
import com.ixronix.echo.data.model2.system.MPatch;
import com.ixronix.echo.data.model2.system.RespUpdateVersion;
import com.ixronix.echo.data.retrofit.ApiSystem;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the device's copy of the hybrid (React) pages up to date. The server's version answer
 * carries a "react" patch (zip url and md5) when a newer bundle exists; the zip is downloaded,
 * checked against its md5 and unpacked into the directory WebResourceInterceptor serves the pages
 * from. The bundle states its version in a file "version" at its root; readLocalVersion sends it
 * with the version check.
 * <p>
 * Listeners are told once, on the main thread, when the bundle is ready (onUpdated) or could not
 * be brought up to date (onFailed); then they are dropped.
 */
public class ReactBundleUpdater {

    public interface UpdateListener {
        void onUpdated();

        void onFailed(String msg);
    }

    private static final String TAG = "ReactBundleUpdater";
    private static final String VERSION_FILE = "version";
    private static final String KEY_BUNDLE_MD5 = "react_bundle_md5";

    private static ReactBundleUpdater instance;

    private final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean updating;

    private ReactBundleUpdater() {
    }

    public static synchronized ReactBundleUpdater getInstance() {
        if (instance == null) {
            instance = new ReactBundleUpdater();
        }
        return instance;
    }

    /**
     * Version of the unpacked bundle, 0 when there is none.
     */
    public static int readLocalVersion() {
        Context context = AppProxy.getApp();
        if (context == null) {
            return 0;
        }
        File file = new File(WebResourceInterceptor.getResourceDir(context), VERSION_FILE);
        if (!file.isFile()) {
            return 0;
        }
        String text = FileHelper.readText(file.getPath());
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asks the server whether a newer bundle exists and brings it in; listener (may be null) hears
     * the outcome.
     */
    public void checkUpdate(UpdateListener listener) {
        addListener(listener);
        synchronized (this) {
            if (updating) {
                return;
            }
            updating = true;
        }
        RetrofitApi.create2(ApiSystem.class)
                .update(APPConfig.getVersionCode(), "android", "", readLocalVersion())
                .compose(RxFunctions.<RespUpdateVersion>applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespUpdateVersion>() {
                    @Override
                    public void deliverResponse(RespUpdateVersion response) {
                        MPatch react = response == null || response.getResult() == null
                                ? null : response.getResult().getReact();
                        apply(react);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // The page can still run on the bundle already on the device.
                        finish(hasLocalBundle(), error == null ? null : error.getMessage());
                    }
                });
    }

    /**
     * Brings in the given bundle patch (nothing to do when it is null or already unpacked);
     * listener (may be null) hears the outcome.
     */
    public void checkUpdate(UpdateListener listener, MPatch react) {
        addListener(listener);
        synchronized (this) {
            if (updating) {
                return;
            }
            updating = true;
        }
        apply(react);
    }

    public void removeListener(UpdateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void addListener(UpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void apply(final MPatch react) {
        if (react == null || TextUtils.isEmpty(react.getUrl())
                || (react.getMd5() != null && react.getMd5().equals(PrefsHelper.getDefault().getString(KEY_BUNDLE_MD5))
                && hasLocalBundle())) {
            finish(true, null);
            return;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                String error = install(react);
                finish(error == null, error);
            }
        });
    }

    /**
     * Downloads, checks and unpacks the bundle; returns null on success, else what went wrong.
     */
    private String install(MPatch react) {
        Context context = AppProxy.getApp();
        File dir = WebResourceInterceptor.getResourceDir(context);
        File zip = new File(context.getCacheDir(), "react_bundle.zip");
        if (!WebUtils.download(react.getUrl(), zip.getPath())) {
            return "download failed";
        }
        try {
            if (react.getMd5() != null && !react.getMd5().equalsIgnoreCase(Md5Utils.getFileMd5(zip.getPath()))) {
                return "bundle md5 mismatch";
            }
            // Unpacked beside the old bundle first, so a broken zip leaves the old one in place.
            File fresh = new File(dir.getPath() + ".new");
            FileHelper.deleteDirectory(fresh.getPath());
            if (!ZipUtils.unzip(zip.getPath(), fresh.getPath(), null)) {
                FileHelper.deleteDirectory(fresh.getPath());
                return "bundle unzip failed";
            }
            FileHelper.deleteDirectory(dir.getPath());
            if (!fresh.renameTo(dir)) {
                return "bundle install failed";
            }
            PrefsHelper.getDefault().save(KEY_BUNDLE_MD5, react.getMd5());
            Logs.d(TAG, "react bundle " + readLocalVersion() + " installed");
            return null;
        } finally {
            zip.delete();
        }
    }

    private boolean hasLocalBundle() {
        Context context = AppProxy.getApp();
        if (context == null) {
            return false;
        }
        String[] files = WebResourceInterceptor.getResourceDir(context).list();
        return files != null && files.length > 0;
    }

    private void finish(final boolean ok, final String msg) {
        synchronized (this) {
            updating = false;
        }
        APPConfig.post(new Runnable() {
            @Override
            public void run() {
                for (UpdateListener listener : listeners) {
                    listeners.remove(listener);
                    if (ok) {
                        listener.onUpdated();
                    } else {
                        listener.onFailed(msg);
                    }
                }
            }
        });
    }
}
