/*
 * Base list fragment that lets the user type a bullet comment (danmu) in an emoticon keyboard bar,
 * preview it with chosen effects, send it to the server and show it in a danmaku view, where a
 * right click toggles a like. initXshKeyBoard must run first: it binds mContentView as the
 * keyboard bar, sets mEtText and builds the preview bullet. configEmotions then attaches the
 * effect panel and registers this fragment as the bar's listener. A send-button click reaches
 * sendBullet(), which checks throttle, text, length and coins before issuing the request; mSendReq
 * stays non-null while it is in flight. A successful reply clears the input and adds the bullet
 * locally through mDanmuShowManager, which createDanmuView sets up. Subclasses supply getLive(),
 * startDanmu() and the other empty hooks.
 */
package com.ixronix.echo.ui2.interaction;

import com.ixronix.android.data.model.VolleyErrors;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.ui.EchoImageView;
import com.lantavel.utils.KeyboardUtils;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.danmu.DanmuDefaultRetainer;
import com.ixronix.echo.danmu.DanmuItemFactory;
import com.ixronix.echo.danmu.DanmuItem;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.channel.MTvBullet;
import com.ixronix.echo.data.model2.emoji.EmotionSelectListener;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.manager.EffectGiftManager;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.emotion.EmotionPanel;

import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 显示键盘的 fragment
 */
public class EchoKeyBoardFragment<T extends BaseListAdapter> extends EchoListFragment<T>
        implements ViewTreeObserver.OnGlobalLayoutListener,
        XhsEmoticonsKeyBoardBar.KeyBoardBarListener, EmotionSelectListener, master.flame.danmaku.ui.widget.DanmuClickListener {
    private boolean mDownloadEffectImageSuccess;
    protected XhsEmoticonsKeyBoardBar mXhsEmotionsView;
    protected LiveApi2 mApiLive;
    /**
     * Non-null only while a send request is in flight; sendBullet() refuses to send during that
     * time, and both response paths set it back to null.
     */
    protected BaseRequest mSendReq;
    /**
     * Wall-clock millis of the last send attempt that passed the throttle, even if a later check
     * then rejected it.
     */
    protected long mLastSendTime;
    protected MEffectData mConfig;
    protected boolean isInitKeyboard;
    protected EmotionPanel mEmotionView;
    /**
     * When true, a toast confirms each successful send.
     */
    protected boolean toast_success = false;
    /**
     * Height of the keyboard bar's auto view, saved in onPause.
     */
    private int mXhsHeight;
    /**
     * When false, a successful send calls startDanmu() before the bullet is shown.
     */
    protected boolean isDanmuStart = true;
    private AndroidDisplayer mDisp;
    /**
     * Minimum gap in milliseconds between send attempts; a click 1000 ms or less after the last
     * accepted attempt is ignored without a message.
     */
    private static int SEND_DANMU_INTERVAL = 1000;
    protected int progress = 0;

    public EditText mEtText;
    public int mStatus;
    public static final int STATUS_BEFORE = 1; //播出之前
    public static final int STATUS_PLAYING = 2; //播出中
    public static final int STATUS_AFTER = 4; //播出之后

    /**
     * Created once by createDanmuView; released and set to null in onDestroy.
     */
    protected IDanmakuView mDanmakuView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, with this fragment's mVolleyTag.
        mApiLive = new LiveApi2(mVolleyTag);
        super.onCreate(savedInstanceState);
    }


    private MEffect mDefaultEffect;

    /**
     * Set to this fragment by configEmotions; until then it is null, and onSelectEmotion's call
     * through it fails inside its catch.
     */
    protected XhsEmoticonsKeyBoardBar.KeyBoardBarListener mKeyBoardListener;

    protected DanmakuManager mDanmuShowManager;
    /**
     * Preview bullet bound to the keyboard bar; updateDanmu renders it into the preview image.
     */
    protected DanmuBullet mDanmaku;

    /**
     * 将emotion 键盘中的弹幕信息设置到预览
     */
    protected void initXshKeyBoard() {

        // mContentView must be an XhsEmoticonsKeyBoardBar or the cast throws; the preview image
        // view and effect text view are handed to the bar.
        isInitKeyboard = true;
        mXhsEmotionsView = (XhsEmoticonsKeyBoardBar) mContentView;
        mXhsEmotionsView.setDanmuPreview(findViewById(R.id.danmu_view));
        mXhsEmotionsView.setDanmuIv((EchoImageView) findViewById(R.id.danmu_iv));
        mXhsEmotionsView.setEffectDesTv((TextView) findViewById(R.id.effect_tv));
        // The bar caps input at MSystem.getBullet().
        mXhsEmotionsView.setMaxLimit(MSystem.getBullet());

        mEtText = mXhsEmotionsView.getEditText();
        EffectGiftManager.getInstance().loadEffects();

        // A previous preview bullet is released before a new one replaces it, so a repeated init
        // drops the old bar reference.
        if (mDanmaku != null) {
            mDanmaku.release();
        }

        createDanmu();
    }

    /**
     * Overridable; the bullet is given a 1 ms duration and tied to the current keyboard bar, so
     * initXshKeyBoard must have set mXhsEmotionsView.
     */
    protected void createDanmu() {
        mDanmaku = new DanmuBullet(new Duration(1L), mXhsEmotionsView);
    }

    /**
     * Builds the danmaku view only once; later calls do nothing. Keys 1 and 5 are set to prevent
     * overlap, key 1 is capped at 8 lines, merging of duplicates is off, and scroll speed and text
     * size are scaled by 1.2.
     */
    private void createDanmuView() {
        if (mDanmakuView == null) {
            mDanmakuView = new DanmakuView(getApplicationContext());
            HashMap<Integer, Integer> lineMap = new HashMap<>();
            lineMap.put(1, 8);
            HashMap<Integer, Boolean> overlapMap = new HashMap<>();
            overlapMap.put(1, true);
            overlapMap.put(5, true);
            DanmakuContext danmakuContext = DanmakuContext.create(new DanmuItemFactory());
            danmakuContext.setDanmakuStyle(2, new float[]{3.0F}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2F).setScaleTextSize(1.2F).setCacheStuffer(new DanmuDefaultRetainer(), null).setMaximumLines(lineMap).preventOverlapping(overlapMap);
            if (mDanmakuView != null) {
                // parser that starts with an empty set; bullets are added at runtime
                BaseDanmakuParser parser = new BaseDanmakuParser() {
                    @Override
                    protected IDanmakus parse() {
                        return createDanmakus();
                    }

                    protected Danmakus createDanmakus() {
                        return new Danmakus();
                    }
                };
                mDanmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void prepared() {
                        // Playback starts as soon as preparation finishes, so no caller needs to
                        // start the view.
                        mDanmakuView.start();
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void drawingFinished() {
                    }
                });
                mDanmakuView.setEchoDanmuClickListener(this);
                mDanmakuView.prepare(parser, danmakuContext);
                mDanmakuView.enableDanmakuDrawingCache(true);
                // The show manager wraps the view prepared above.
                createDanmuShowManager(parser);
            }
            // The view fills the danmu layout in both directions.
            mDanmakuView.getView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The view is attached only if the layout has a danmu_layout; without it the view
            // exists but is not shown.
            if (mContentView.findViewById(R.id.danmu_layout) != null) {
                ((ViewGroup) mContentView.findViewById(R.id.danmu_layout)).addView(mDanmakuView.getView());
            }
        }
    }

    /**
     * Registered on the keyboard bar by configEmotions; it does nothing here.
     */
    @Override
    public void onGlobalLayout() {
    }

    /**
     * Returns an empty list, never null, while no panel exists.
     */
    protected ArrayList<MEffect> getSelectEffect() {
        if (mEmotionView == null) {
            return new ArrayList<>();
        }
        return mEmotionView.getSelectedEffects();
    }

    @Override
    public void onSelectEmotion(MEffect emotion) {

        try {
            // Rebuilds the preview from the current text whenever an effect is picked; errors are
            // printed and swallowed.
            mKeyBoardListener.updateDanmu(mEtText.getText().toString(), mXhsEmotionsView.getDanmuIv());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call reuses a panel kept as a tag on the content view (binding it to this
     * fragment) or creates one, stores it as that tag and shows it at the saved IME height. It
     * then adds the panel to the keyboard bar and registers this fragment for layout and bar
     * events. Later calls only set the buy listener again. mXhsEmotionsView must already be set.
     */
    protected void configEmotions() {

        if (mEmotionView == null) {
            if (mContentView != null && mContentView.getTag(R.string.emotion_view) instanceof EmotionPanel) {
                mEmotionView = (EmotionPanel) mContentView.getTag(R.string.emotion_view);
                mEmotionView.bind(this, this);
            } else {
                mEmotionView = new EmotionPanel(this, this);
            }
            mContentView.setTag(R.string.emotion_view, mEmotionView);

            mEmotionView.show(SettingsUtils.getImeHeight());
            mXhsEmotionsView.addEmotionView(mEmotionView.getRootView());

            mXhsEmotionsView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            mKeyBoardListener = this;
            mXhsEmotionsView.setOnKeyBoardBarViewListener(mKeyBoardListener);
        }
        mEmotionView.setBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the coin purchase dialog; everyone else is sent to login.
                if (AccountManager.isLoggedIn(getActivity())) {
                    PayDialogFragment.showCoinsDialog(getActivity(), null);
                } else {
                    EchoLoginActivity.open(getActivity());
                }
            }
        });
    }

    /**
     * Needs mDanmakuView to exist.
     */
    public AndroidDisplayer getDisp(){
        return (AndroidDisplayer) mDanmakuView.getDisplayer();
    }

    /**
     * Releases any earlier manager before building a new one on mDanmakuView, so only one is ever
     * held.
     */
    protected   void createDanmuShowManager(BaseDanmakuParser parser){

        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }
        mDanmuShowManager = new DanmakuManager(mDanmakuView);
        mDanmuShowManager.setTag(tag);
    }

    @Override
    public boolean onRightClick(ArrayList<BaseDanmaku> danmakuList) {
        // Likes the last danmaku in the clicked list; returning true marks the click as handled.
        MComment mComment = likeBullet(danmakuList.get(danmakuList.size() - 1));
        return true;
    }



    /**
     * 点赞
     *
     * @return the like result
     */
    public MComment likeBullet(BaseDanmaku danmu) {

        // Toggles the like on a DanmuItem's comment, and the count never goes below 0. For
        // example, a count of 3 becomes 4 when not yet liked; a liked count of 0 stays 0. Any
        // other danmaku type is left alone and null is returned.
        MComment mComment = null;
        if (danmu instanceof DanmuItem) {
            mComment = ((DanmuItem) danmu).comment;
            if (mComment.isLike()) {
                mComment.setIs_like(0);
                mComment.setLike(Math.max(0, mComment.getLike() - 1));
            } else {
                mComment.setIs_like(1);
                mComment.setLike(mComment.getLike() + 1);
            }
            // The cached bitmap is rebuilt so the new count is drawn.
            DanmakuUtils.buildDanmakuDrawingCache(danmu, mDanmakuView.getDisplayer(), (DrawingCache) danmu.cache);
            try {
                // A paused view does not redraw itself, so it is invalidated to show the change.
                if (mDanmakuView.isPaused()) {
                    mDanmakuView.getView().postInvalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mComment;
    }


    /**
     * Preview bullet that holds the keyboard bar until release() drops it.
     */
    public static class DanmuBullet extends DanmuItem {

        XhsEmoticonsKeyBoardBar keyBoardBar;

        public DanmuBullet(Duration duration,XhsEmoticonsKeyBoardBar keyBoardBar) {
            super(duration);
            this.keyBoardBar =  keyBoardBar;
        }

        public void release(){

            keyBoardBar = null;
        }

    }


    public void sendBullet() {

        // Nothing happens if the last attempt was within the interval or a request is still
        // pending.
        if (System.currentTimeMillis() - mLastSendTime <= SEND_DANMU_INTERVAL || mSendReq != null) {
            return;
        }
        // The time is taken before the content checks, so a rejected attempt also starts the
        // one-second wait.
        mLastSendTime = System.currentTimeMillis();

        String content = mEtText.getText().toString().trim();
        final int pos = progress;
        int startTime = getStartTime();
        if (TextUtils.isEmpty(content)) {
            SettingsUtils.showToast(getActivity(), R.string.content_empty_error);
            return;
        }

        if (getLive() == null) {
            return;
        }

        // The length limit applies only when mConfig exists and its bullet_len is positive.
        if (mConfig != null && mConfig.getBullet_len() > 0 && StringUtils.calculateLength(content) > mConfig.getBullet_len()) {
            SettingsUtils.showToast(getActivity(), getString(R.string.content_over, "" + mConfig.getBullet_len()));
            return;
        }

        mXhsEmotionsView.hideAutoView();
        // The selected effects are merged into one, whose coin cost is compared with the account's
        // balance.
        MEffect selectedEffect = EchoUtils.mergeEffects(getSelectEffect());
        String coins = EchoUtils.getCurrentAccount().getCoins();
        int mCoins = StringUtils.parseInt(coins);
        // Sends when no effect is chosen or the balance is strictly greater than the cost; with 10
        // coins and a cost of 10 the user gets the coin-lock toast instead.
        if (selectedEffect == null || mCoins > selectedEffect.getCoins()) {

            String typeIds = selectedEffect == null ? "" : selectedEffect.getType_ids();
            // A time of -1 is sent, and the merged effect rides on the request as tag2.
            sendBullet(content, typeIds, -1).setRequestTag2(selectedEffect);
        } else {
            /**需要充值*/
            SettingsUtils.showToast(getApplicationContext(), R.string.danmu_coin_lock);
        }
    }

    /**
     * Despite its name, it runs from the success path; it builds a local bullet from the current
     * effect selection, text and account and adds it at once, so mDanmuShowManager must exist.
     */
    protected void showDanmuBeforeSend(String content) {
        MTvBullet tvBullet = new MTvBullet();
        tvBullet.setEffect(getSelectEffect());
        tvBullet.setContent(content);
        tvBullet.setUser(EchoUtils.getCurrentAccount());
        mDanmuShowManager.addCommentImmediately(tvBullet);
    }

    /**
     * Seconds since the live's zero_time; for example, now at 1000 s and zero_time 940 gives 60.
     * It is 0 with no live.
     */
    protected int getStartTime() {
        int startTime = 0;
        if (getLive() != null) {
            startTime = (int) ((System.currentTimeMillis() / 1000) - StringUtils.parseInt(getLive().getZero_time()));
            Logs.e(tag, "playstart" + startTime);
        }
        return startTime;
    }

    /**
     * getLive() must be non-null here, as its id goes into the request. The command id is fixed at
     * "0", and the returned request is also stored in mSendReq.
     */
    public BaseRequest sendBullet(final String content, String effect, int time) {

        addProgressBar();
        String commandId = "0";

        ResponseListener<RespComment> responseListener = new ResponseListener<RespComment>() {

            @Override
            public void deliverResponse(RespComment response) {
                handleSendResult(response);
            }

            // The input is cleared only after the server accepts the bullet, and coins from the
            // reply are applied before the bullet is shown.
            public void handleSendResult(RespComment response) {
                mSendReq = null;
                if (!isDanmuStart) {
                    startDanmu();
                }
                mXhsEmotionsView.hideAutoView();
                mEtText.setText("");

                EchoUtils.addCoinsFromResponse(response);
                if (toast_success) {
                    SettingsUtils.showToast(AppConfig.getApplication(), R.string.send_danmu_success);
                }
                hideProgressBar();
                showDanmuBeforeSend(content);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
                mSendReq = null;
                // A base error code of 21601 opens FreeBulletFinishDialog; other errors only end
                // the pending state.
                if (volleyError != null && VolleyErrors.baseError(volleyError) != null && VolleyErrors.baseError(volleyError).getCode() == 21601) {
                    showFreeBulletFinish();
                }
            }
        };
        mSendReq = mApiLive.addBullet(responseListener, LiveApi2.LiveType.tv, getLive().id, (String) null, commandId, effect, content, time);
        return mSendReq;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.hideAutoView();
        }
        // Collapses the bar's extra panel and resets KeyboardUtils each time the fragment returns.
        KeyboardUtils.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mXhsEmotionsView != null) {
            mXhsHeight = mXhsEmotionsView.getAutoViewHeight();
        }
    }


    /**
     * Empty hook that a successful send calls while isDanmuStart is false.
     */
    protected void startDanmu() {

    }


    private void showFreeBulletFinish() {

        new FreeBulletFinishDialog().show(getChildFragmentManager(), "");
    }


    /**
     * Static nested fragment class, so the system can re-create it.
     */
    @SuppressLint("ValidFragment")
    public static class FreeBulletFinishDialog extends BaseDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The dialog is 80% of ViewUtils.getWidth() wide and 20 px shorter than it is wide; a
            // width of 1080 gives 864 by 844.
            View view = inflater.inflate(R.layout.free_bullet_finish_dialog, null);
            width = (int) (ViewUtils.getWidth() * 0.8);
            height = width - 20;

            view.findViewById(R.id.buy_coins).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the coin purchase dialog and closes this one.
                    PayDialogFragment.showCoinsDialog(getActivity(), null);
                    dismiss();
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    protected void connLeancloud() {

    }

    protected void connYunba() {

    }


    @Override
    public void onSendBtnClick(String msg) {
        // The passed text is ignored; sendBullet() reads mEtText itself.
        sendBullet();
    }

    @Override
    public void updateDanmu(String str, ImageView danmu) {

        try {

            mDisp = getDisp();
            // Text longer than 50 characters keeps its first 50 plus "...", so a 60-character
            // string becomes 53.
            if (str.length() > 50) {
                str = str.substring(0, 50) + "...";
            }
            // Renders the preview bullet with the merged effects and current account into a bitmap
            // for the preview image. It needs mDanmakuView for the displayer; any Throwable is
            // printed and swallowed.
            danmu.setImageBitmap(DanmakuManager.buildDanmuBitmap(mDanmaku, mDisp, EchoUtils.mergeEffects(getSelectEffect()), str, EchoUtils.getCurrentAccount(), true, true).get().bitmap);
            mXhsEmotionsView.updateEffectDes(getSelectEffect(), getString(R.string.effect_num));

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onHeadClick(ArrayList<BaseDanmaku> danmakuList) {
        // Head clicks count as handled, while plain clicks return false.
        return true;
    }

    @Override
    public boolean onClick(ArrayList<BaseDanmaku> danmakuList) {
        return false;
    }

    @Override
    public void onKeyBoardStateChange(int state, int x) {
    }

    public TvInfoModel getLive() {

        // Returns null here, so sendBullet() stops until a subclass overrides this.
        return null;
    }

    public boolean isSelectEffect() {
        return getSelectEffect() != null && !getSelectEffect().isEmpty();
    }


    @Override
    public void onDestroyView() {
        // Removed while the view is still attached; once detached it reaches the window's observer
        // no more.
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The danmaku view, show manager, emotion panel listener, bar listener and preview bullet
        // are released or detached, so none keeps this fragment alive.
        super.onDestroy();

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }

        if (mEmotionView != null) {
            mEmotionView.setBuyClickListener(null);
            mEmotionView.release();
        }

        if(mXhsEmotionsView !=null){
            mXhsEmotionsView.setOnKeyBoardBarViewListener(null);
        }

        if (mDanmaku!= null){
            mDanmaku.release();
            mDanmaku = null;
        }
    }


    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Acts only if a panel already exists: once effects finish loading, configEmotions re-sets
        // the buy listener and the panel redraws.
        if (entity != null && entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS
                && mEmotionView != null) {
            configEmotions();
            mEmotionView.refresh();
        }
    }

}
