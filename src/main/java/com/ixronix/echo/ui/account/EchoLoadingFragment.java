/*
 * Runs the splash screen: it shows a configured splash image, displays a banner ad picked at
 * random from the previously saved list, counts the ad's time down on the skip button and then
 * leaves for the main screen or a pushed music item, or simply closes. Two flags gate the exit:
 * showBannerComplete sets canFinishBanner when the ad is done, has failed or is absent, and
 * canJumpUpdate is already set true in initView and update. Every exit goes through toMainOrLogin,
 * which holds the screen for at least two seconds, and a 15-second timeout calls it if nothing
 * else does. The banner list fetched from the network is only saved for the next launch.
 */
package com.ixronix.echo.ui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.oauth.EchoOAuthActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.EchoPushActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AdUtils;
import com.ixronix.echo.utils.BannerUtils;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.proxy.image.ImageProxyImp;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.BitmapCompressUtil;
import com.garvobex.utils.task.TaskCallback;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EchoLoadingFragment extends EchoBaseFragment {

    /**
     * Preference key under which saveBanner stores the last banner response as JSON and
     * getLatestBanner reads it back.
     */
    private static final String KEY_LOADING_BANNER = "KEY_LOADING_BANNER";
    /**
     * Minimum time in milliseconds (2000) between mCreateTime and the moment toMainOrLogin may
     * leave the screen.
     */
    private static final long   MIN_DURATION       = 1000 * 2;

    private TextView            mTvAdMark;
    private ImageView           mLoadingIv;
    private View                mBottomLayout;
    /**
     * Banner display time in milliseconds from Banner.getDuration; it stays 0 without a banner,
     * which also hides the bottom layout in showBottom.
     */
    private long                mDuration;
    private Banner mBanner;
    private ImageView           mAdIv;
    private Button              mJumpBtn;
    ImageView mBottomIv;
    View mTopIv;
    /**
     * Both flags must be true before checkVersionComplete or showBannerComplete calls
     * toMainOrLogin; whichever is set last triggers the exit.
     */
    private boolean canJumpUpdate;
    private boolean canFinishBanner;

    /**
     * Set when initView runs; the skip button zeroes it so the MIN_DURATION check passes at once,
     * because the elapsed time becomes the whole epoch time.
     */
    private long                mCreateTime;
    /**
     * Countdown start in whole epoch seconds; 0 means the countdown has not started, so only the
     * first runTimer call sets it.
     */
    private long                mStartTimer;

    SystemApi mSystemApi;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_loading, null);
        mSystemApi = new SystemApi(mVolleyTag);
    }

    /**
     * Posted 15 seconds after init by checkTimeOut so the splash never stays forever;
     * toMainOrLogin removes it on every call.
     */
    private Runnable timeOutRunable = new Runnable() {
        @Override
        public void run() {
            Logs.e("timeOutRunable:" + (System.currentTimeMillis() - mCreateTime));
            if (isDestroy()) {
                return;
            }
            toMainOrLogin();
        }
    };

    @Override
    public void onActivityCreateInSave() {
        initView();
        initListener();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        super.initView();
        mBottomIv = (ImageView) findViewById(R.id.loading_bottom);
        mTopIv = findViewById(R.id.loading_top);
        mAdIv = (ImageView) findViewById(R.id.ad_iv);
        mJumpBtn = (Button) findViewById(R.id.jump_btn);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mLoadingIv = (ImageView) findViewById(R.id.loading_iv);
        mTvAdMark = (TextView) findViewById(R.id.tv_ad_mark);
        MSystem system = MSystem.getSystemSetting();
        // The splash image from system settings replaces the layout image only when one is
        // configured; the default drawable shows while it loads or if it fails.
        if (system != null && !TextUtils.isEmpty(system.getBoot_splash())) {
            ImageLoadUtils.loadImage(system.getBoot_splash(), mLoadingIv, R.drawable.echo_loading_default);
        }

        // Prepares the file cache directories off the main thread; any failure is swallowed so the
        // splash still continues.
        TaskCallback task = new TaskCallback() {

            @Override
            public Object executeRequest(int action, Object... params) throws Exception {
                try {
                    EchoFileCacheUtils.exchangeFilePath();
                    FileHelper.makeDir(EchoFileCacheUtils.FILE_OBJECT_JSON_DATA);

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            public void onError(int errorNo, String errorMsg) {

            }

            @Override
            public void onProgress(int progress, Object... obj) {

            }
        };

        try {
            SystemUtils.getMetaValue("UMENG_CHANNEL");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
        });

        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(task);
            mConnectionUtils.sendPrimary(0);
        }
        // Set here and again in update, so on this path only the banner side decides when the
        // screen exits.
        canJumpUpdate = true;
        mCreateTime = System.currentTimeMillis();

        // Checked after mCreateTime is set but before the banner and timeout start, so an early
        // close leaves nothing posted.
        if (getNotLoadingActivitySize() >= 1) {
            // 已打开其他对应
            finish();
            APPConfig.removeActivity(getActivity());
            return;
        }
        update();
        getBanner();
        checkTimeOut();
    }

    private void checkTimeOut() {
        handler.postDelayed(timeOutRunable, 15 * 1000);
    }

    @Override
    public void initListener() {
        mJumpBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Skip records the skip for the shown banner, then forces an immediate exit by clearing
        // mCreateTime.
        if (v == mJumpBtn) {
            if (mBanner != null) {
                PlayMarkApi.markBannerSkip(mBanner.getId());
            }
            mCreateTime = 0;
            toMainOrLogin();
        }
    }

    private void getBanner() {
        // Shows the banner list saved on an earlier launch, read off the main thread.
        ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable<RespBanner>() {
            @Override
            public void run() {
                subscriber.onNext(getLatestBanner());
            }
        }).subscribe(bannerResp -> setAdView(bannerResp));

        // The fresh list is only stored for the next launch and does not change the ad on screen;
        // a network error ends the banner phase.
        mSystemApi.getBannerList(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse object) {
                onBannerLoaded((RespBanner) object);
            }

            public void onBannerLoaded(RespBanner bannerResp) {
                saveBanner(bannerResp);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showBannerComplete();
            }

        }, Banner.HomeCategory.loading);
    }

    /**
     * A serialisation or storage failure is swallowed and leaves the previously saved value in
     * place.
     */
    private void saveBanner(RespBanner banner) {
        try {
            String json = JsonUtils.jsonFromObject(banner);
            SettingsUtils.setStringPref(AppConfig.getApplication(), KEY_LOADING_BANNER, json);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed; setAdView treats that as
     * no banner.
     */
    RespBanner getLatestBanner() {
        RespBanner banner = null;
        try {
            String localBanner = SettingsUtils.getString6(AppConfig.getApplication(), KEY_LOADING_BANNER);
            banner = JsonUtils.objectFromJson(localBanner, RespBanner.class);
        } catch (Exception e) {
        }
        return banner;
    }

    private void setAdView(RespBanner bannerResp) {
        // With no saved banners the banner phase ends immediately.
        if (bannerResp == null || CollectionUtils.isEmpty(bannerResp.getResult())) {
            showBannerComplete();
            return;
        }
        ArrayList<Banner> banners = (ArrayList<Banner>) bannerResp.getResult();
        // The index is the current time modulo the list size, e.g. a time ending in 1003 ms with 3
        // banners gives 1003 % 3 = 1, the second banner.
        int randomIndex = (int) (System.currentTimeMillis() % banners.size());
        mBanner = banners.get(randomIndex);
        if (mBanner != null) {
            mDuration = mBanner.getDuration();
            mAdIv.setOnClickListener(new AdUtils.AdClickListener() {
                @Override
                public List<String> getClickTrackingUrl() {
                    return mBanner.getClicktracking();
                }

                @Override
                public void click(View v) {
                    // When more than one other screen is already open, tapping the ad only closes
                    // the splash.
                    if (getNotLoadingActivitySize() > 1) {
                        finish();
                        return;
                    }
                    if (BannerUtils.openBanner(getActivity(), mBanner)) {
                        // Setting the isDestroy field after the banner opens stops the image
                        // callbacks that test it from acting afterwards.
                        isDestroy = true;
                        finish();
                    }
                }
            });

            loadAdImage();
        } else {
            showBannerComplete();
        }
    }

    private void loadAdImage() {
        // Tries three sources in turn: the image proxy, then the loader's cached file decoded from
        // disk, then a network load; success starts the display and countdown, failure or cancel
        // ends the banner phase.
        ImageProxyImp.getBitmap(mBanner.getPic()).subscribe(bitmap -> {
            if (bitmap == null) {
                File file = ImageLoadUtils.getCachedFile(mBanner.getPic());
                bitmap = file != null ? BitmapCompressUtil.decodeFile(file.getAbsolutePath(), 0) : null;
            }
            if (bitmap != null) {
                showAnimation(bitmap);
                runTimer();
            } else {
                ImageLoadUtils.loadImage(mBanner.getPic(), mAdIv, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (isDestroy) {
                            return;
                        }
                        showBannerComplete();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (isDestroy) {
                            return;
                        }
                        showAnimation(bitmap);
                        runTimer();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        showBannerComplete();
                    }
                });
            }

        });
    }

    private void showBottom() {
        // The bottom layout is shown only for a timed banner whose show_logo is 1.
        if (mDuration > 0 && mBanner.getShow_logo() == 1) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    ShowBannerRunnable mShowBannerRunable;

    private void showAnimation(Bitmap bitmap) {
        // Only the first call creates the runnable, so later calls post the same one with the
        // first bitmap; the image appears 500 ms after the call.
        if (mShowBannerRunable == null) {
            mShowBannerRunable = new ShowBannerRunnable(bitmap);
        }
        if (handler != null) {
            handler.postDelayed(mShowBannerRunable, 500);
        }
        if (mBanner != null && mBanner.mark_ad_logo == 1) {
            mTvAdMark.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 显示倒数开始界面
     */
    private void runTimer() {
        if (mStartTimer == 0) {
            // Adding 100 ms before dividing rounds times just under a second boundary up, e.g.
            // 10950 ms gives 11050 / 1000 = 11 seconds.
            mStartTimer = (System.currentTimeMillis() + 100) / 1000;
            mJumpBtn.setText("跳过 "+ getDuration() / 1000);
        }
        if (handler == null) {
            finish();
        }
        // Ticks once a second, e.g. with a 5000 ms duration started at second 100, second 103
        // shows 5 - 3 = 2 and second 106 gives 6 > 5, which ends the banner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                if ((System.currentTimeMillis() / 1000 - mStartTimer) > (getDuration() / 1000)) {
                    showBannerComplete();
                } else {
                    mJumpBtn.setText("跳过 " + (getDuration() / 1000 - (System.currentTimeMillis() / 1000 - mStartTimer)));
                    runTimer();
                }
            }
        }, 1000);
    }

    private void update() {
        canJumpUpdate = true;
    }

    /**
     * Counterpart of showBannerComplete: marks its own side done and exits only if the banner side
     * has already finished.
     */
    private void checkVersionComplete() {
        canJumpUpdate = true;
        if (canFinishBanner) {
            toMainOrLogin();
        }
    }

    private void showBannerComplete() {
        canFinishBanner = true;
        if (canJumpUpdate) {
            toMainOrLogin();
        }
    }

    /**
     * Single exit for every path: it cancels the timeout, waits out the minimum time, then opens a
     * pushed music item, closes if another screen is already open, or opens the main screen, the
     * default tab when logged in and the echo tab when not.
     */
    public void toMainOrLogin() {
        if (isDestroy()) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(timeOutRunable);
        }
        // Retries once a second until two seconds have passed, e.g. a call 1200 ms after creation
        // runs again at about 2200 ms and proceeds.
        if ((System.currentTimeMillis() - mCreateTime) < MIN_DURATION) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMainOrLogin();
                }
            }, 1000);
            return;
        }

        // A music_id argument takes priority over the normal main-screen route.
        if (getArguments().getString("music_id") != null) {
            EchoPushActivity.open(getActivity(), getArguments().getString("music_id"));
            finish();
            APPConfig.removeActivity(getActivity());
            return;
        }

        if (getNotLoadingActivitySize() >= 1) {
            finish();
            APPConfig.removeActivity(getActivity());
            return;
        }
        // The main screen is not opened once the banner click has marked the fragment destroyed,
        // but the splash still finishes.
        if (!isDestroy) {
            if (AccountManager.isLoggedIn(AppConfig.getApplication())) {
                EchoMainActivity.open(getActivity(), EchoUtils.defaultTab);
            } else {
                EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
            }
        }
        finish();
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }

    @TargetApi(17)
    private int getNotLoadingActivitySize() {
        int size = 0;
        try {
            for (WeakReference<Activity> ref : APPConfig.getActivityList()) {
                if (ref == null || ref.get() == null) {
                    continue;
                }
                Activity activity = ref.get();
                Logs.i(tag + " getNotLoadingActivitySize activity:" + activity);
                boolean isDestroyed = true;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = activity.isDestroyed();
                }
                if (isDestroyed) {
                    continue;
                }
                if (activity instanceof EchoLoadingActivity) {
                    continue;
                }
                if (activity instanceof EchoOAuthActivity) {
                    continue;
                }
                size++;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return size;
    }

    /**
     * Prints running processes, service class names, task base activities and recent task
     * activities to standard output.
     */
    void getActivitys() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            System.out.println(info.processName);
        }
        System.out.println("================");
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : services) {
            System.out.println(info.service.getClassName());
        }
        System.out.println("================");
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1000);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            System.out.println(info.baseActivity.getClassName());
        }
        System.out.println("================");
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(100, ActivityManager.RECENT_WITH_EXCLUDED);
        for (ActivityManager.RecentTaskInfo info : recentTasks) {
            System.out.println(info.origActivity.getClassName());
        }
    }

    @Override
    public void onDestroy() {
        // Removes a pending banner display before teardown so it cannot run on released views,
        // then recycles the bitmap it held if that is still live.
        handler.removeCallbacks(mShowBannerRunable);
        super.onDestroy();
        mBottomIv.setImageDrawable(null);
        if (mShowBannerRunable != null && mShowBannerRunable.bitmap != null && !mShowBannerRunable.bitmap.isRecycled()) {
            mShowBannerRunable.bitmap.recycle();
        }

    }

    /**
     * True when the path equals the current playing item's cache or temp file; an exception, such
     * as no current details, gives false.
     */
    private static boolean isCurrent(File f) {
        MusicManager.getInstance();
        MVoiceDetails details = MusicManager.getCurrentDetails();
        try {
            if (f.getAbsolutePath().equals(details.getCacheFile()) || f.getAbsolutePath().equals(details.getTempFile())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Recursively deletes files under the path while keeping the file the player is using;
     * directories themselves are kept.
     */
    private static void delAllFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        String[] files = dir.list();
        if (files == null) {
            return;
        }
        File file;
        for (int i = 0; i < files.length; i++) {
            // Avoids a doubled separator when the path already ends with one.
            if (path.endsWith(File.separator)) {
                file = new File(path + files[i]);
            } else {
                file = new File(path + File.separator + files[i]);
            }
            if (file.isFile() && !isCurrent(file)) {
                file.delete();
            }
            if (file.isDirectory()) {
                delAllFile(path + "/" + files[i]);
            }
        }
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Shows the static bitmap at once and sends the impression tracking, then swaps in a GIF
     * drawable if the image loads as one, fades the ad in over the splash layers and shows the
     * bottom layout; any Throwable is only logged.
     */
    class ShowBannerRunnable implements Runnable {
        Bitmap bitmap;

        public ShowBannerRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                if (mBanner != null){
                    AdUtils.sendTrackingUrls(mBanner.getImgtracking());
                }
                mAdIv.setImageBitmap(bitmap);
                GifUtils.loadGifAutoStart(mVolleyTag, mBanner.getPic(), mAdIv).subscribe(new HttpSubscriber<GifDrawable>() {
                    @Override
                    public void deliverResponse(GifDrawable gifDrawable) {
                        if (gifDrawable != null) {
                            mAdIv.setImageDrawable(gifDrawable);
                        }
                    }
                });

                mAdIv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in));
                mBottomIv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out));
                mTopIv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out));
                mTopIv.setVisibility(View.GONE);
                showBottom();
            } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {

    }

}
