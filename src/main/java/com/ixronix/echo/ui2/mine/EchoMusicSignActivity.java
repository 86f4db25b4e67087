/*
 * Shows one sign card (title, text, date, cover picture and a linked sound or ad) and lets the
 * user play the sound or share an image of the card. loadData picks one of three endpoints from
 * the start arguments and hands the result to setUI, which fills the views, formats the date by
 * region and hides share rows that don't apply. A share tap runs cutShareBitmap: it hides
 * controls, shows the QR box, waits for that box's next layout, draws the content view to a bitmap
 * and passes it to toShare for the chosen target. When the shared ApiClient.signed flag is set, a
 * back press posts the card as a feed item first and finishes after a delay.
 */
package com.ixronix.echo.ui2.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiClient;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.voice.MMusicSign;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespMusicSign;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiMission;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.utils.AdUtils;
import com.ixronix.echo.utils.QrCodeUtils;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.image.EchoImageLoaderListener;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.widget.TextViewPlus;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EchoMusicSignActivity extends EchoBaseActivity<BasePresenter> implements IRegisterDebugMethod {

    @BindView(R.id.play_iv)          ImageView   mPlayIv;
    @BindView(R.id.share_ll)         LinearLayout mShareLl;
    @BindView(R.id.qr_ll)            LinearLayout mQrLL;
    @BindView(R.id.word_iv)          ImageView   mWordIv;
    @BindView(R.id.qr_iv)            ImageView   mQrIv;
    @BindView(R.id.des_tv)           TextView    mDesTv;
    @BindView(R.id.content_ll)       View        mContentLl;
    @BindView(R.id.title_tv)         TextView    mTitleTv;
    @BindView(R.id.sound_iv)         ImageView   mSoundIv;
    @BindView(R.id.sound_name_tv)    TextView    mSoundNameTv;
    @BindView(R.id.textViewPlus)     TextViewPlus mTextViewPlus;
    @BindView(R.id.date_tv)          TextView    mDateTv;
    @BindView(R.id.iv_icon)          ImageView   mIvIcon;

    /**
     * Set by setUI and null until the first response arrives. The click and share paths return
     * early while it is null.
     */
    private MMusicSign mMusicSign;
    private MVoiceDetails mSound;
    /**
     * Holds the last captured card image. Each new capture recycles the previous one before
     * replacing it, and onDestroy recycles whatever is left.
     */
    private Bitmap mShareBitmap;
    private Bitmap mQrBitmap;
    Bitmap mLogoBitmap =null;
    /**
     * Passed where a view id is expected, this routes cutShareBitmap and toShare to the feed-post
     * branch used on back press.
     */
    private static final int SHARE_FEED=100;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        loadData();
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    private void loadData() {
        Observable<RespMusicSign> observable;
        // The keys checked here are the ones open(Activity, String) and openTodaySign put on their
        // intents. With neither key, the default getMusicSign endpoint is used.
        if (getArguments() != null && getArguments().getString("id") != null) {
            observable = RetrofitApi.create2(ApiMission.class)
                                    .signInfo(getArguments().getString("id"));

        } else if (getArguments() != null && getArguments().getString("EXTRA_DATA") != null) {
            observable = RetrofitApi.create2(ApiMission.class)
                                    .getTodaySingnInfo(getArguments().getString("EXTRA_DATA"));
        } else {
            observable = RetrofitApi.create2(ApiSound.class).getMusicSign();
        }
        // On success the result goes to setUI. On failure the trace is printed and progress is
        // hidden, and the views stay unfilled.
        observable.compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespMusicSign>() {
                    @Override
                    public void deliverResponse(RespMusicSign resp) {
                        setUI(resp.getResult());
                    }

                    @Override
                    public void onErrorResponse(ApiException ex) {
                        ex.printStackTrace();
                        hideProgress();
                    }
                });
    }

    /**
     * Counts cover-picture reload attempts for this activity. It is never reset.
     */
    int retryCount = 0;

    /**
     * This can run again from retrySetUI, so each step must be repeatable: it re-applies texts,
     * icons and visibility and starts a new picture load.
     */
    public void setUI(final MMusicSign sign) {

        // Widths of 480 or less get the smaller layout. This also re-runs on each retry, setting
        // the same sizes again.
        if (ViewUtils.getWidth()<=480) {
            resetUISize();
        }

        mMusicSign = sign;
        mSound = sign.getSound();
        mTitleTv.setText(sign.getTitle());
        mDesTv.setText(sign.getContent());
        // A non-empty ad_url turns the sound row into an ad link. The ad title and link icon
        // replace the sound name, and a sound_ll click opens that URL instead of the sound
        // details.
        if (TextUtils.isEmpty(sign.ad_url)) {
            mSoundNameTv.setText(sign.getSoundName());
            mIvIcon.setImageResource(R.drawable.ic_music_sign_left);
        } else {
            mSoundNameTv.setText(sign.ad_title);
            mIvIcon.setImageResource(R.drawable.ic_music_sign_link);
        }
        // The empty separator puts nothing between the year and month parts of the Chinese form.
        mDateTv.setText(getDataFormat(sign.getDate_begin(), ""));
        PlayHelper.bindImageView((mPlayIv), mSound, R.drawable.ic_play_white_1, R.drawable.ic_play_white_2);
        ImageLoadUtils.loadImage(sign.getPic(), new EchoImageLoaderListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed cover load re-runs the whole setUI, bounded by retryCount.
                retrySetUI(sign);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mSoundIv.setImageBitmap(loadedImage);
                if (sign.getBanner() != null) {
                    // Impression tracking is sent only once the picture has loaded, and only when
                    // the sign carries a banner.
                    AdUtils.sendTrackingUrls(sign.getBanner().getImgtracking());
                }
            }
        });

        // Overseas builds hide three share rows and other builds hide two different ones, so each
        // build keeps only its own targets.
        if (LanguageManager.isOverseasApp()) {
            findViewById(R.id.share_sina_ll).setVisibility(View.GONE);
            findViewById(R.id.share_wechat_ll).setVisibility(View.GONE);
            findViewById(R.id.share_moments_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.share_fb_ll).setVisibility(View.GONE);
            findViewById(R.id.share_twitter_ll).setVisibility(View.GONE);

        }
    }

    /**
     * 窄屏设备上缩小布局尺寸
     */
    private void resetUISize() {
        // dp2Px converts density-independent units, so the cover and its parent shrink to the same
        // 110 dp width on any screen density.
        mSoundIv.getLayoutParams().height = ViewUtils.dp2Px(110);
        mSoundIv.getLayoutParams().width = ViewUtils.dp2Px(110);
        ((View) mSoundIv.getParent()).getLayoutParams().width = ViewUtils.dp2Px(110);
        mTitleTv.setTextSize(20);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWordIv.getLayoutParams();
        params.setMargins(0, ViewUtils.dp2Px(48), 0, 0);

        params = (ViewGroup.MarginLayoutParams) mContentLl.getLayoutParams();
        params.setMargins(ViewUtils.dp2Px(27), ViewUtils.dp2Px(25), ViewUtils.dp2Px(27), ViewUtils.dp2Px(80));
    }

    /**
     * retryCount is incremented after setUI is called, so attempts run while it is 0 through 4,
     * five in all. Later failures are ignored.
     */
    private void retrySetUI(MMusicSign sign) {
        if (retryCount < 5) {
            setUI(sign);
            retryCount++;
        }
    }

    /**
     * Index i holds the character for digit i. Index 10 holds the character for ten, which getDate
     * places after a tens digit.
     */
    static String NUM_SET = "〇一二三四五六七八九十";

    static String[] MONTH_NAME = new String[]{"Jan.", "Feb.", "Mar.", "Apr.", "May", "June", "July",
                                              "Aug.", "Sep.", "Oct.", "Nov.", "Dec."
    };

    /**
     * 根据当前的语言返回不同的时间数据表达
     * @param date 秒级时间戳
     * @param split 中文日期中年与月之间的分隔符
     */
    public static String getDataFormat(String date, String split) {
        if (LanguageManager.isOverseasApp()) {
            return getEngDate(date);
        } else {
            return getChineseData(date, split);
        }
    }

    /**
     * Multiplies the seconds by 1000 to get milliseconds and reads the fields in the default time
     * zone, then spells each number with getDate. For example, month 12 and day 5 give 一十二月 and
     * 五日.
     */
    private static String getChineseData(String date, String split) {
        long l =   StringUtils.parseLong(date)*1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        int yy = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Despite its name, this holds the day of the month.
        int seconds = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateBuider = new StringBuilder();
        dateBuider.append(getDate(yy)).append("年").append(split).append(getDate(month)).append("月")
                .append(getDate(seconds)).append("日");
        return dateBuider.toString();
    }

    /**
     * Uses the same seconds-to-date step as getChineseData, but formats day, month abbreviation
     * and year. For example, day 3 of month 1 gives "3 Jan. " followed by the year.
     */
    public static String getEngDate(String date) {
        long l =   StringUtils.parseLong(date)*1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        int yy = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int seconds = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(seconds).append(" ").append(MONTH_NAME[month - 1]).append(" ").append(yy);
        return dateBuilder.toString();
    }

    /**
     * Spells a number digit by digit through NUM_SET. Only two-digit numbers get the ten character
     * after the first digit, and only they drop a trailing zero. Traces: 12 becomes 一, then 十,
     * then 二, giving 一十二; 10 gives 一十; 7 gives 七; a four-digit year gives four digit characters
     * with no ten.
     */
    private static String getDate(int year) {
        StringBuffer sb = new StringBuffer();
        String y = year + "";
        int length = y.length();
        for (int i = 0; i < length; i++) {
            if (2 == length && i == 1 && y.charAt(i) == '0') {
                break;
            }
            sb.append(NUM_SET.charAt(Integer.valueOf(y.substring(i, i + 1))));
            if (2 == length && i == 0) {
                sb.append(NUM_SET.charAt(10));
            }
        }
        return sb.toString();
    }

    @OnClick({
            R.id.sound_iv, R.id.share_sina_ll, R.id.share_moments_ll, R.id.share_wechat_ll, R.id.other_share_ll, R.id.sound_ll, R.id.sound_name_tv
            })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_fb_ll:
            case R.id.share_twitter_ll:
            case R.id.share_wechat_ll:
            case R.id.share_moments_ll:
            case R.id.share_sina_ll:
            case R.id.other_share_ll:
                // Every share row goes through the capture step. The view id becomes the flag that
                // toShare switches on.
                cutShareBitmap(v.getId());
                break;
            case R.id.sound_iv:
                // Toggles playback. If this sound is the one playing it pauses; otherwise it sends
                // the fixed-code request and starts the sound at once.
                if (MusicManager.isPlayingVoice(mSound)) {
                    MusicManager.pauseService();
                } else {
                    ApiRequests.byTypeCode(3405);
                    MusicManager.playVoiceNow((SoundItem) mSound);
                }
                break;
            case R.id.sound_ll:
                // Returns before the data has loaded, since both the ad path and the details path
                // read the sign.
                if (mMusicSign == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mMusicSign.ad_url)) {
                    EchoWebviewActivity.open(getActivity(), mMusicSign.ad_url);
                } else if (mSound != null) {
                    EchoMusicDetailsActivity.open(getActivity(), mSound);
                }
                // This listener is built only to run its onClick once with this view, after the
                // navigation above. getClickTrackingUrl supplies the banner's click-tracking list,
                // or null when there is no banner, and click itself does nothing.
                new AdUtils.AdClickListener() {

                    @Override
                    public List<String> getClickTrackingUrl() {
                        if (mMusicSign != null && mMusicSign.getBanner() != null) {
                            return mMusicSign.getBanner().getClicktracking();
                        }
                        return null;
                    }

                    @Override
                    public void click(View v) {
                    }
                }.onClick(v);
                break;
        }
    }

    /**
     * Configures a fresh ShareHelper with the captured image and analytics for this sign, then
     * dispatches on flag. A null bitmap shares nothing.
     */
    private void toShare(Bitmap b,int flag) {
        if (b == null) {
            return;
        }
        final ShareHelper mShareHelper = new ShareHelper(this);
        mShareHelper.setShareDataWithFlag("", "", "", b, null,true);
        mShareHelper.setAnalyticsData("sign",mMusicSign.getId());
        switch (flag) {

            case R.id.share_wechat_ll:
                mShareHelper.shareWeixin();
                break;
            case R.id.share_moments_ll:
                mShareHelper.shareWeixinCircle();
                break;
            case R.id.share_fb_ll:
                mShareHelper.shareFacebook();
                break;
            case R.id.share_twitter_ll:
                mShareHelper.shareTwitter();
                break;
            case R.id.share_sina_ll:
                mShareHelper.shareSina();
                break;
            case SHARE_FEED:
                // The current time in milliseconds names the file, so each feed share writes its
                // own PNG under the temp folder.
                String filepath = FilePathManager.getFilepath() + "/temp/" + System.currentTimeMillis() + ".png";
                File f = new File(filepath);
                BitmapUtils.saveBitmap(b, f);
                // Only the completed upload event moves on to the feed post, which sends the sound
                // id and the uploaded URL. The post result is ignored, and errors are only
                // printed.
                UploadUtil.uploadFileToQiniuRx(filepath,
                                               UploadProxy.FileType.scope_image)
                          .filter(p -> p.complete())
                          .flatMap(p -> new FeedApi("").shareFeed(null, "21", mSound.getId(), "", p.getUrl())
                                                       .toObservable()).subscribe(r -> { }, e -> ((Throwable) e).printStackTrace());
                // The flag is cleared as soon as the upload chain is subscribed, whatever its
                // outcome.
                ApiClient.signed = false;
                break;
            case R.id.other_share_ll:
                ShareManager.getInstance();
                // The dialog gets the title, content, link and image. The helper is then limited
                // to image-only sharing with the sign's picture and data.
                ShareHelper dialogShareHelper = ShareManager.showDefaultShareDialog(getActivity(), mMusicSign.getTitle(),mMusicSign.getContent(), mMusicSign.getLink_url(), b, mMusicSign.getId(), "sign");
                dialogShareHelper.setImageOnly(true);
                dialogShareHelper.getShareInfo().setPic(mMusicSign.getPic());
                dialogShareHelper.setData(mMusicSign);
                break;
        }
    }

    /**
     * Needs loaded data. The share bar and play icon are hidden so the capture leaves them out,
     * and setQrCode makes sure the QR image exists before the box is shown.
     */
    private void cutShareBitmap(final int flag) {
        if (mMusicSign == null) {
            return;
        }
        mShareLl.setVisibility(View.INVISIBLE);
        mPlayIv.setVisibility(View.INVISIBLE);
        long l = System.currentTimeMillis();
        setQrCode();
        // The listener is added before the visibility change below so it catches the layout pass
        // that change causes. It removes itself on the first callback, so a zero-height box at
        // that moment means this tap shares nothing.
        mQrLL.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mQrLL.removeOnLayoutChangeListener(this);
                if (mQrLL.getHeight() > 0) {
                    Logs.timeConsuming("cutShareBitmap postDelayed", l);
                    recycleBitmap(mShareBitmap);
                    // Recycling the previous bitmap first keeps at most one earlier capture alive.
                    // The whole content view is drawn with the QR box in place.
                    mShareBitmap = ViewUtils.getViewBitmap(mContentView);
                    // For the feed post the bottom 65 dp are cut off. For example, a
                    // 1000-pixel-high capture at 3 px per dp loses 195 rows and keeps the top 805.
                    if(flag == SHARE_FEED && mShareBitmap != null){
                        int h = ViewUtils.dp2Px(65);
                        mShareBitmap = Bitmap.createBitmap(mShareBitmap, 0, 0, mShareBitmap.getWidth(), mShareBitmap.getHeight()-h);
                    }
                    // The hidden controls come back and the QR box is removed again right after
                    // the capture, so the box shows only between the tap and the capture.
                    mShareLl.setVisibility(View.VISIBLE);
                    mQrLL.setVisibility(View.GONE);
                    mPlayIv.setVisibility(View.VISIBLE);
                    Logs.timeConsuming("cutShareBitmap getBitmapFromView", l);
                    if (mShareBitmap != null) {
                        // Only the moments target gets its image rebuilt through
                        // createShareBitmap. The plain capture is recycled once the new image
                        // replaces it.
                        if(flag==R.id.share_moments_ll){
                            Bitmap dstBitmap = BitmapUtils.createShareBitmap(mShareBitmap, flag==R.id.share_moments_ll);
                            recycleBitmap(mShareBitmap);
                            mShareBitmap = dstBitmap;
                        }
                        Logs.timeConsuming("cutShareBitmap createBitmapForShare", l);
                        toShare(mShareBitmap,flag);
                    }
                }
            }
        });
        // Every target except the feed post shows the QR box. For the feed it is INVISIBLE, which
        // keeps its space so the height check passes without drawing it.
        if (flag == R.id.share_moments_ll) {
            mQrLL.setVisibility(View.VISIBLE);
        } else if(flag == SHARE_FEED){
            mQrLL.setVisibility(View.INVISIBLE);
        }else{
            mQrLL.setVisibility(View.VISIBLE);
        }
    }

    private void setQrCode() {
        // The body runs once per activity, and later shares reuse mQrBitmap. Without a link URL
        // the QR code encodes a fixed fallback address, and the app icon is placed in it as a
        // logo.
        if (mQrBitmap == null && mMusicSign != null) {
            mLogoBitmap = BitmapFactory.decodeResource(getResource(), R.drawable.echo_icon);
            mQrBitmap = QrCodeUtils.createQrBitmapWithLogo(this, mMusicSign.getLink_url() == null ? "http://www.site.example/index/download" : mMusicSign.getLink_url(), mLogoBitmap);
            mQrIv.setImageBitmap(mQrBitmap);
        }
    }

    /**
     * 对于二维码和分享视图生成的Bitmap, 我们应该在页面关闭时, 把他们回收
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmap(mShareBitmap);
        recycleBitmap(mLogoBitmap);
        recycleBitmap(mQrBitmap);

    }

    /**
     * The isRecycled check makes repeat calls harmless. This matters because recycled fields are
     * not nulled, so onDestroy can meet a bitmap that is already recycled.
     */
    private void recycleBitmap(Bitmap loadedImage) {
        if (loadedImage != null && !loadedImage.isRecycled()) {
            loadedImage.recycle();
        }
    }

    /**
     * Starts the activity with no extras, so loadData uses the default endpoint.
     */
    public static void open(IContext context) {
        Intent i = new Intent(context.getActivity(), EchoMusicSignActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.music_sign_activity;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // When the shared signed flag is set, back first captures the card for a feed post and
        // finishes only after one second, which gives the layout pass time to run the capture.
        // Otherwise back behaves normally.
        if(ApiClient.signed){
            cutShareBitmap(SHARE_FEED);
            showProgress("");
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    finish();
                }
            }, 1000);
        } else {
            super.onBackPressed();
        }
    }

    public static void open(Activity activity, String id) {
        Intent intent = new Intent(activity, EchoMusicSignActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void openTodaySign(Activity activity, String id) {
        Intent intent = new Intent(activity, EchoMusicSignActivity.class);
        intent.putExtra("EXTRA_DATA", id);
        activity.startActivity(intent);
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public void registerDebugMethod(Map<String, Object> map) {

    }
}
