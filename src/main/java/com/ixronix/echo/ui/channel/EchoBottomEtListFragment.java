/*
 * Hosts a list fragment inside an emoticon keyboard bar that previews typed text as a danmaku
 * bitmap with the effects chosen in an emotion panel. createRootView builds the bar, and
 * initXshKeyBoard must run after mContentView exists, because it looks up the preview views there,
 * sets up the panel through configEmotions and creates a fresh DanmakuHolder. Text changes and
 * emotion selections both end in updateDanmu, which renders the preview into the bar's image view.
 * onDestroy unhooks the listeners and releases the panel and holder so they stop referring to this
 * fragment.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Bitmap;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.ui.EchoImageView;
import com.lantavel.ui.ResizeLayout;
import com.lantavel.utils.KeyboardUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.danmu.DanmuItem;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.emoji.EmotionSelectListener;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.manager.EffectGiftManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.emotion.EmotionPanel;

import java.util.ArrayList;

public abstract class EchoBottomEtListFragment<P extends ListPresenter>
        extends EchoBaseListFragment<P> implements
        XhsEmoticonsKeyBoardBar.KeyBoardBarListener, ResizeLayout.BottomBarDrawerListener, EmotionSelectListener {
    protected boolean isInitKeyboard = false;

    protected XhsEmoticonsKeyBoardBar mXhsEmotionsView;
    protected EmotionPanel mEmotionView;
    public EditText mEtText;
    protected DanmakuHolder mDanmaku;
    private master.flame.danmaku.danmaku.model.android.AndroidDisplayer mDisp;
    protected XhsEmoticonsKeyBoardBar.KeyBoardBarListener mKeyBoardListener;
    protected int progress = 0;
    /**
     * Guard that lets updateScreenHeight pass only once for each fragment instance.
     */
    boolean hasUpdateHeight = false;

    @Override
    protected ViewGroup createRootView() {
        // The bar is the root view, so every later call on mXhsEmotionsView depends on this having
        // run.
        mXhsEmotionsView = new XhsEmoticonsKeyBoardBar(getActivity());
        return mXhsEmotionsView;
    }

    protected void initXshKeyBoard() {
        isInitKeyboard = true;
        // bottom view
        mXhsEmotionsView.setOnBottomBarDrawerListener(this);

        mXhsEmotionsView.setDanmuPreview(findView(mContentView, R.id.danmu_view));
        mXhsEmotionsView.setDanmuIv((EchoImageView) findView(mContentView, R.id.danmu_iv));
        mXhsEmotionsView.setEffectDesTv((TextView) findView(mContentView, R.id.effect_tv));
        // The input length cap comes from MSystem.getBullet().
        mXhsEmotionsView.setMaxLimit(MSystem.getBullet());
        mEtText = mXhsEmotionsView.getEditText();
        EffectGiftManager.getInstance().loadEffects();
        // The old holder drops its bar reference before createDanmu replaces it, so calling
        // initXshKeyBoard again does not leave a stale holder pointing at the bar.
        if (mDanmaku != null) {
            mDanmaku.release();
        }
        configEmotions();
        EffectGiftManager.getInstance().loadEffects();
        createDanmu();

    }

    protected void createDanmu() {
        // A 1 ms duration is used for the preview item, and the holder keeps the bar until release
        // is called.
        mDanmaku = new DanmakuHolder(new master.flame.danmaku.danmaku.model.Duration(1L),
                mXhsEmotionsView) {};
    }

    /**
     * Returns an empty list while no panel has been configured, so callers can call isEmpty
     * without a null check on that path.
     */
    protected ArrayList<MEffect> getSelectEffect() {
        if (mEmotionView == null)
            return new ArrayList<>();
        return mEmotionView.getSelectedEffects();
    }

    @Override
    public void onSelectEmotion(MEffect effect) {
        // Goes through mKeyBoardListener, which configEmotions points at this fragment, and any
        // exception is printed and swallowed so a failed preview never breaks selection.
        try {
            mKeyBoardListener.updateDanmu(mEtText.getText().toString(),
                    mXhsEmotionsView.getDanmuIv());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBottomBarShow() {
    }

    @Override
    public void onKeyBoardStateChange(int state, int height) {
    }

    @Override
    public void onSendBtnClick(String msg) {
    }

    /**
     * The setup inside the null check runs only once; later calls, such as from the load-effects
     * event, only rebind the buy button. A panel already stored as a tag on the content view is
     * rebound to this fragment rather than rebuilt.
     */
    protected void configEmotions() {
        if (mEmotionView == null) {
            if (mContentView != null
                    && mContentView.getTag(R.string.emotion_view) instanceof EmotionPanel) {
                mEmotionView = (EmotionPanel) mContentView
                        .getTag(R.string.emotion_view);
                mEmotionView.bind(this, this);
            } else {
                mEmotionView = new EmotionPanel(this, this);
            }
            // This dereferences mContentView on both branches, so the content view must be
            // inflated before this is called.
            mContentView.setTag(R.string.emotion_view, mEmotionView);
            // The panel opens at the stored soft keyboard height so swapping between keyboard and
            // panel keeps the same height.
            mEmotionView.show(SettingsUtils.getImeHeight());

            mXhsEmotionsView.addEmotionView(mEmotionView.getRootView());

            mKeyBoardListener = this;

            // input bottom
            mXhsEmotionsView.setOnKeyBoardBarViewListener(mKeyBoardListener);

        }

        mEmotionView.setBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the coins dialog; everyone else is sent to the login screen
                // first.
                if (AccountManager.isLoggedIn(getActivity())) {
                    PayDialogFragment.showCoinsDialog(getActivity(), null);
                } else {
                    EchoLoginActivity.open(getActivity());
                }
            }
        });
    }

    public master.flame.danmaku.danmaku.model.android.AndroidDisplayer getDisp() {
        // getDanmakuView returns null here, so only subclasses that override it get a displayer;
        // otherwise the call throws inside updateDanmu's catch.
        return (master.flame.danmaku.danmaku.model.android.AndroidDisplayer) getDanmakuView()
                .getDisplayer();
    }

    /**
     * Danmaku item that holds the keyboard bar until release sets it to null.
     */
    public static class DanmakuHolder extends DanmuItem {
        XhsEmoticonsKeyBoardBar keyboardBar;

        public DanmakuHolder(master.flame.danmaku.danmaku.model.Duration duration, XhsEmoticonsKeyBoardBar iv) {
            super(duration);
            keyboardBar = iv;
        }

        public void release() {
            keyboardBar = null;
        }
    }

    public master.flame.danmaku.controller.IDanmakuView getDanmakuView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collapses any open emotion panel when the fragment comes back to the foreground.
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.hideBottomBar();
        }
        KeyboardUtils.refresh();
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.hideBottomBar();
        }
    }

    @Override
    public void updateDanmu(String str, ImageView iv) {
        try {
            mDisp = getDisp();
            // Long input is cut for the preview only: 60 characters become the first 50 plus
            // "...", 53 in all.
            if (str.length() > 50) {
                str = str.substring(0, 50) + "...";
            }
            // Uses the merged selected effects and the current account, reads the result through
            // get() and takes its bitmap field, all inside a catch of Throwable so rendering
            // errors are only logged.
            final Bitmap b = DanmakuManager.buildDanmuBitmap(mDanmaku, mDisp, EchoUtils.mergeEffects(getSelectEffect()), str,
                    EchoUtils.getCurrentAccount(), true,
                    true).get().bitmap;
            iv.setImageBitmap(b);
            mXhsEmotionsView.updateEffectDes(getSelectEffect(),getString(R.string.effect_num));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isSelectEffect() {
        return getSelectEffect() != null && !getSelectEffect().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEmotionView != null) {
            mEmotionView.setBuyClickListener(null);
            mEmotionView.release();
        }
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.setOnKeyBoardBarViewListener(null);
        }
        mKeyBoardListener = null;
        if (mDanmaku != null) {
            mDanmaku.release();
            mDanmaku = null;
        }
    }

    /**
     * Reacts only to TYPE_LOAD_EFFECTS, and only once a panel exists, so an event arriving before
     * initXshKeyBoard is ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity != null
                && entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS) {
            if (mEmotionView != null) {
                configEmotions();
                mEmotionView.refresh();
            }
        }
    }


    /**
     * Overrides must call super so the one-time height update still runs.
     */
    @CallSuper
    @Override
    public void onBottomBarHide() {
        updateScreenHeight();
    }

    private void updateScreenHeight() {
        if (hasUpdateHeight) return;
        hasUpdateHeight = true;

    }
}
