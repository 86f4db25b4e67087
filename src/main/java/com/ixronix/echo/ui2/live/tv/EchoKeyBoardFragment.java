/*
 * Base fragment for a live-TV screen with an emoticon keyboard bar and a bullet-comment (danmaku)
 * overlay. It builds the overlay view and its DanmuShowManager, renders a preview of the typed
 * bullet with the selected effects, and sends bullets through ApiLive. Subclasses call
 * initKeyBoard once mContentView is the keyboard bar, then initEmotionView, which registers the
 * fragment as the bar's listener so the bar's send and selection callbacks land in trySendBullet
 * and the preview method. lastSendTime and sendRequest together throttle sending. getTvInfo,
 * hideKeyBoard and the keyboard hooks are empty here and are meant to be overridden.
 */
package com.ixronix.echo.ui2.live.tv;

import com.ixronix.android.data.model.VolleyErrors;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.api2.ApiVip;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.push.model.MTvBullet;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui2.famous.EchoMyCoinActivity;
import com.ixronix.echo.utils.EchoEffectManager;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.image.ImageLoader;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.emotion.EmotionView;
import com.garvobex.utils.emotion.MEffect;
import com.garvobex.utils.emotion.MEffectData;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;

import java.text.MessageFormat;
import java.util.ArrayList;

import master.flame.danmaku.b.b.a.a_2;
import master.flame.danmaku.b.b.a.d_2;
import master.flame.danmaku.b.b.e;
import master.flame.danmaku.b.b.f;
import master.flame.danmaku.b.b.k;
import master.flame.danmaku.b.b.o;
import master.flame.danmaku.b.e.c_2;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;
import master.flame.danmaku.ui.widget.DanmakuTextureView;

public class EchoKeyBoardFragment<T extends EchoBaseAdapter> extends EchoListFragment<T>
        implements ViewTreeObserver.OnGlobalLayoutListener, XhsEmoticonsKeyBoardBar.a_2 {
    /**
     * Either a TextureView- or SurfaceView-based overlay, chosen by initDanmakuView; onDestroy
     * calls k() on it and then nulls it.
     */
    protected master.flame.danmaku.a.f danmakuView;

    protected EmotionView emotionView;
    protected XhsEmoticonsKeyBoardBar keyBoardBar;
    protected ApiLive liveApi;
    protected DanmuShowManager danmuShowManager;
    protected long lastSendTime;
    protected XhsEmoticonsKeyBoardBar.a_2 emoticonListener;
    private MEffect          selectedEffect;
    /**
     * When true, a successful send also calls hideKeyBoard.
     */
    protected boolean closeKeyboardAfterSend = true;
    /**
     * Non-null while a send is in flight; trySendBullet refuses to send until a callback clears
     * it.
     */
    protected BaseRequest sendRequest;
    /**
     * Minimum gap between send attempts, compared against lastSendTime.
     */
    private static int SEND_INTERVAL_MS = 1000;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    protected MEffectData effectData;
    protected boolean showSendToast = false;
    /**
     * Added to getPlayTime to form the start time sent with a bullet.
     */
    protected int timeOffset = 0;
    protected boolean keyBoardReady;

    public int position;

    private boolean         initialized;
    /**
     * Built lazily by getDanmakuConfig and reused afterwards.
     */
    private a_2 danmakuConfig;

    /**
     * When its image-load callback fires, this context builds an item from itself, danmakuConfig
     * and the current C, and stores it in C. It then copies that item's j().b bitmap, when
     * present, into the keyboard bar's preview image. Any exception there is printed and
     * swallowed, so a failed preview does not escape the callback.
     */
    protected master.flame.danmaku.b.b.c_2 danmakuContext = new o(new
            f(1L))
    {
        @Override
        public void a(ImageLoader.LoadRequest cache,
                      Bitmap bitmap) {
            final d_2 danmaku = c_2
                    .a(danmakuContext,
                            danmakuConfig, danmakuContext
                                    .C == null ?
                                    null :
                                    (d_2) danmakuContext.C);
            // inherited field of the danmaku, not the fragment's emotion view
            C = danmaku;
            super.a(cache, bitmap);
            try {
                LogUtils.debug(EchoKeyBoardFragment.this.tag, danmaku + "  ---------1");
                LogUtils.debug(EchoKeyBoardFragment.this.tag, danmaku.j() + "   ---------2");

                LogUtils.debug(EchoKeyBoardFragment.this.tag, danmaku.j() + "  --------3");
                if (danmaku.j().b != null)
                    keyBoardBar.getDanmu_iv().setImageBitmap(danmaku
                            .j().b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // liveApi is created with the fragment's Volley tag before the base onCreate runs.
        liveApi = new ApiLive(mVolleyTag);
        super.onCreate(savedInstanceState);
    }

    /**
     * Precondition: mContentView must already be the XhsEmoticonsKeyBoardBar, since it is cast
     * directly. mEtText is taken from the bar here and is read later by trySendBullet and by the
     * send callback.
     */
    protected void initKeyBoard() {
        keyBoardReady = true;
        keyBoardBar = (XhsEmoticonsKeyBoardBar) mContentView;
        keyBoardBar.setDanmuView(findViewById(R.id.danmu_view));
        keyBoardBar.setDanmu_iv((ImageView) findViewById(R.id.danmu_iv));
        keyBoardBar.setEffect_tv ((TextView) findViewById(R.id.effect_tv));
        mEtText = keyBoardBar.getEt_chat();

        initDanmakuView();
        EchoEffectManager.getInstance().requestEffects();
    }

    private void initDanmakuView() {
        if (danmakuView == null) {
            // On API 18 a TextureView-based overlay is used. On every other API level a
            // SurfaceView is placed on top in Z order, so it draws above the window.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                danmakuView = new DanmakuTextureView(getApplicationContext());
            } else {
                danmakuView = new DanmakuSurfaceView(getApplicationContext());
                ((DanmakuSurfaceView) danmakuView).setZOrderOnTop(true);
            }

            danmakuView.getView().setId(R.id.sv_danmaku);
            // -1 is MATCH_PARENT, so the overlay fills its parent in both directions.
            danmakuView.getView().setLayoutParams(new RelativeLayout
                    .LayoutParams(-1, -1));
            // If the layout has no danmu_layout the overlay is never attached, but initDanmaku
            // still configures it.
            if (mContentView.findViewById(R.id.danmu_layout) != null)
                ((ViewGroup) mContentView.findViewById(R.id.danmu_layout))
                        .addView(danmakuView.getView());

            initDanmaku();
        }
    }

    /**
     * Empty list until initEmotionView has created the emotion view.
     */
    protected ArrayList<MEffect> getEffects() {
        return emotionView == null ? new ArrayList<MEffect>() : emotionView.getEffects();
    }

    @Override
    public void onSelectEmotion(MEffect selectedEffect) {
        try {
            EchoKeyBoardFragment.this.emoticonListener.a(mEtText.getText()
                    .toString(), EchoKeyBoardFragment.this.keyBoardBar
                    .getDanmu_iv());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once: later calls see a non-null emotionView and do nothing. The buy-coins button opens
     * the coin screen for a logged-in user and the login screen otherwise.
     */
    protected void initEmotionView() {
        if (emotionView == null) {
            emotionView = new EmotionView(this, this);
            emotionView.setBuyCoinsListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.isLoggedIn(getActivity())) {
                        getActivity().startActivity(new Intent(getActivity(),
                                EchoMyCoinActivity.class));
                    } else
                        EchoLoginActivity.open(getActivity());
                }
            });
            emotionView.setPopHeight(ToastUtils.getPopHeight());
            keyBoardBar.a(emotionView
                    .getView());
            keyBoardBar.getViewTreeObserver()
                    .addOnGlobalLayoutListener(EchoKeyBoardFragment.this);
            emoticonListener = EchoKeyBoardFragment.this;
            keyBoardBar.setOnKeyBoardBarViewListener
                    (emoticonListener);
        }
    }

    /**
     * Builds the config from DeviceInfo's screen size and the display's density, density dpi and
     * scaled density, then caches it for the preview and image-load paths.
     */
    public a_2 getDanmakuConfig() {
        if (danmakuConfig == null) {
            danmakuConfig = new a_2();
            danmakuConfig
                    .a(DeviceInfo.screenWidth, DeviceInfo.screenHeight);
            DisplayMetrics displayMetrics = DeviceInfo.appContext
                    .getResources().getDisplayMetrics();
            danmakuConfig
                    .a(displayMetrics
                                    .density,
                            displayMetrics.densityDpi, displayMetrics.scaledDensity);
            danmakuConfig.a(master.flame.danmaku.b.b.a.b_2.a.e);
        }
        return danmakuConfig;
    }

    /**
     * Registers a parser whose b() returns a new master.flame.danmaku.b.b.a.c_2, installs a
     * callback and a click listener, and then hands the parser to a fresh DanmuShowManager.
     */
    private void initDanmaku() {
        master.flame.danmaku.b.b.a.b_2.a.a(2,
                3.0F);
        if (danmakuView != null) {
            master.flame.danmaku.b.c.a_2 parser2 = new master
                    .flame.danmaku.b.c.a_2() {
                @Override
                protected k b() {
                    return a();
                }

                protected master.flame.danmaku.b.b.a.c_2 a() {
                    return new master.flame.danmaku.b.b.a.c_2();
                }
            };
            danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                @Override
                public void a() {
                    danmakuView.g();
                }

                @Override
                public void a(e arg0) {
                }
            });
            danmakuView.a(parser2);
            danmakuView.b(false);
            danmakuView.a(true);
            danmakuView.setDanmuOnClickListener(new master.flame.danmaku.ui.widget.b_2()
            {
                @Override
                public boolean a(ArrayList<master.flame.danmaku.b.b.c_2> danmu) {
                    return false;
                }

                @Override
                public boolean b(ArrayList<master.flame.danmaku.b.b.c_2> danmu) {
                    return true;
                }

                @Override
                public boolean c(ArrayList<master.flame.danmaku.b.b.c_2> danmu) {
                    // Takes the last element of the list, which therefore must be non-empty, and
                    // passes it to onDanmakuClicked, an empty hook here.
                    master.flame.danmaku.b.b.c_2 top = danmu.get(danmu.size() - 1);
                    onDanmakuClicked(top);
                    return true;
                }
            });
            setupDanmuManager(parser2);
        }
    }

    /**
     * Releases the previous manager before dropping the reference to it, so this method can be
     * called again.
     */
    protected void setupDanmuManager(master.flame.danmaku.b.c.a_2 parser) {
        if (danmuShowManager != null)
            danmuShowManager.release();
        danmuShowManager = new DanmuShowManager(danmakuView, parser);
        danmuShowManager.setLogTag(tag);
        danmuShowManager
                .setLeftMargin((int) (DeviceInfo.density
                        * 13.8));
        danmuShowManager
                .setTopMargin(DeviceInfo.density
                        * 6);
    }

    public void onDanmakuClicked(master.flame.danmaku.b.b.c_2 top) {
    }

    @Override
    public void onGlobalLayout() {
    }



    /**
     * Runs only when more than SEND_INTERVAL_MS has passed since the last attempt and no send is
     * in flight; e.g. a tap 800 ms after the previous one is ignored. lastSendTime is updated
     * before validation, so a rejected attempt also starts a new interval.
     */
    public void trySendBullet() {
        if (System.currentTimeMillis() - lastSendTime > SEND_INTERVAL_MS && sendRequest == null) {
            lastSendTime = System.currentTimeMillis();
            String inputString = mEtText.getText().toString();
            String typeIds = null;
            int timeStart = timeOffset + getPlayTime();
            if (!TextUtils.isEmpty(inputString)) {
                // getTvInfo returns null in this class, so nothing beyond the throttle happens
                // unless an override supplies a model.
                if (getTvInfo() != null) {
                    // A bullet_len of 0 or less disables the length limit. Otherwise text longer
                    // than the limit, as measured by SpanUtils.getTextLength, is rejected with a
                    // toast naming the limit.
                    if (effectData != null && effectData.getBullet_len() > 0 && SpanUtils.getTextLength((CharSequence) inputString)
                            > effectData.getBullet_len()) {
                        ToastUtils.showToastText(getActivity(), MessageFormat
                                .format(getString(R.string.content_over), "" + effectData.getBullet_len()));
                    } else {
                        // The bullet is added to the front of the overlay, and the bar's a() is
                        // called, before the coin check and the request.
                        showLocalBullet(inputString);
                        keyBoardBar.a();
                        MEffect mEffect = EchoCommon.mergeEffects(getEffects());
                        int coins = SpanUtils.toInt(EchoCommon.getAccount().getCoins());
                        // With effects selected, the balance must be strictly greater than the
                        // merged cost: 10 coins against a cost of 10 shows the not-enough toast.
                        // With no effects, typeIds becomes an empty string.
                        if (mEffect != null && !(coins > mEffect.getCoins())) {
                            ToastUtils.showToast(getApplicationContext(), R.string.coins_not_enough);
                        } else {
                            typeIds = mEffect != null ? mEffect.getType_ids() : "";
                            // The merged effect, possibly null, is attached as the request's tag.
                            sendBulletRequest(inputString, typeIds, timeStart).setTag(mEffect);
                        }
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), R.string.content_empty_error);
            }
        }
    }

    /**
     * Builds a bullet from the current effects, the typed text and the signed-in account, and puts
     * it at the front of the manager's queue.
     */
    protected void showLocalBullet(String content) {
        MTvBullet bullet = new MTvBullet();
        bullet.setEffect(getEffects());
        bullet.setContent(content);
        bullet.setUser(EchoCommon.getAccount());
        danmuShowManager.addCommentAtFront(bullet);
    }

    /**
     * Seconds elapsed since the show's zero_time: with now at 1000500 s and zero_time at 1000000,
     * the result is 500. Returns 0 when there is no TV info.
     */
    protected int getPlayTime() {
        int timeStart = 0;
        if (getTvInfo() != null) {
            timeStart = (int) (System.currentTimeMillis() / 1000 - SpanUtils
                    .toInt(getTvInfo().getZero_time()));
            LogUtils.info(tag, "playstart" + timeStart);
        }
        return timeStart;
    }

    /**
     * Stores the new request in sendRequest, which blocks further sends until a callback clears
     * it. getTvInfo must return a TvInfoModel here, since its id is read without a null check.
     */
    public BaseRequest sendBulletRequest(String inputString, String typeIds, int timeStart) {
        sendRequest = liveApi
                .sendBullet(new EchoBaeApiCallback() {
                            @Override
                            public void deliverResponse(BaseResponse response) {
                                handleSendResult((RespComment) response);
                            }

                            public void handleSendResult(RespComment resp) {
                                sendRequest = null;

                                if (closeKeyboardAfterSend) {
                                    hideKeyBoard();
                                }

                                // On success the keyboard bar and the input field are reset, and
                                // the coin change in the response is applied to the account.
                                keyBoardBar.a();
                                mEtText.setText("");
                                EchoCommon.addCoinsFromResponse(resp);
                                if (showSendToast)
                                    ToastUtils.showToastText(DeviceInfo
                                            .appContext, "发送弹幕成功");
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On any error the request is cleared and released, so sending is
                                // allowed again; only the free-bullets code also opens the dialog.
                                if (sendRequest != null) {
                                    sendRequest.clear();
                                }
                                sendRequest = null;
                                // server code for free bullets used up
                                if (error != null && VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error)
                                        .getCode()
                                        == 21601) {
                                    showFreeBulletDialog();
                                }
                            }
                        }, ApiLive.SEND_BULLET_TYPE
                                .tv, ((TvInfoModel) getTvInfo()).id, null, "0",
                        typeIds, inputString, timeStart);
        return sendRequest;
    }

    private void showFreeBulletDialog() {
        FreeBulletFinishDialog freeBulletFinishDialog = new
                FreeBulletFinishDialog();
        freeBulletFinishDialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void a(int top, int bottom) {
    }

    /**
     * The bar's send callback. The given text is ignored, and trySendBullet rereads the input
     * field.
     */
    @Override
    public void a(final String toString) {
        trySendBullet();

    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    /**
     * Renders the preview by building an item with the merged effects, the input and the account,
     * and placing its j().b bitmap in the given image view. It then passes the effect list and the
     * effect_num label to the bar. Any Throwable is printed and swallowed.
     */
    @Override
    public void a(String input, ImageView mDanmu_iv) {
        try {
            danmakuConfig = getDanmakuConfig();
            mDanmu_iv
                    .setImageBitmap(DanmuShowManager
                            .createDanmaku(danmakuContext,
                                    danmakuConfig,
                                    EchoCommon.mergeEffects(getEffects()),
                                    input, EchoCommon.getAccount(), true, true)
                            .j().b);
            keyBoardBar.a(getEffects(),
                    getString(R.string.effect_num));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean hasEffects() {
        return getEffects() != null && !getEffects().isEmpty();
    }

    /**
     * Tears down the overlay and releases the manager after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (danmakuView != null) {
            danmakuView.k();
            danmakuView = null;
        }
        if (danmuShowManager != null)
            danmuShowManager.release();
    }

    public TvInfoModel getTvInfo() {
        return null;
    }

    protected void hideKeyBoard() {
    }

    protected void onKeyBoardShown() {
    }

    protected void onKeyBoardHidden() {
    }

    /**
     * On TYPE_LOAD_EFFECTS, and only once the emotion view exists, refreshes it. The
     * initEmotionView call is then a no-op, because emotionView is already set.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event != null) {
            if (event
                    .getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS &&
                    emotionView != null) {
                initEmotionView();
                emotionView.refresh();
            }
        }
    }

    @SuppressLint("ValidFragment")
    public class FreeBulletFinishDialog extends BaseDialogFragment {
        @Override
        public View onCreateView(
                LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.free_bullet_finish_dialog,
                    null);
            // Width is 80% of the screen and height is 20 px less, e.g. a 1080 px screen gives 864
            // by 844.
            width = (int) (DeviceInfo.screenWidth * 0.8);
            height = width - 20;
            v.findViewById(R.id.buy_coins).setOnClickListener(new
                                                                      View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(View v) {
                                                                              EchoMyCoinActivity.open
                                                                                      (getActivity
                                                                                              (),
                                                                                              UserState.passive);
                                                                              dismiss();
                                                                          }
                                                                      });
            return v;
        }

        @Override
        public void onResume() {
            super
                    .onResume();
        }
    }
}
