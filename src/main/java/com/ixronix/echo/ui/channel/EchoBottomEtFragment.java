/*
 * Base fragment whose root view is an emoticon keyboard bar for writing danmaku messages with
 * optional paid effects. initXshKeyBoard wires the bar to preview views inside mContentView, sets
 * the length limit, loads effects, builds the emotion panel (reused if one is stored on the
 * content view's tag) and creates a fresh DanmakuHolder. When an effect is picked, updateDanmu
 * renders a preview bitmap through DanmakuManager using the displayer from getDanmakuView.
 * onResume and hideKeyboard collapse the bar's panels, an effects-loaded event refreshes the
 * panel, and onDestroy drops listeners and releases the panel and holder.
 */
package com.ixronix.echo.ui.channel;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.ui.EchoImageView;
import com.lantavel.ui.ResizeLayout;
import com.lantavel.utils.KeyboardUtils;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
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

public class EchoBottomEtFragment<P extends BasePresenter> extends BaseFragment<P> implements
        XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener, ResizeLayout.BottomBarDrawerListener, EmotionSelectListener {
    public EditText            mEtText;
    protected XhsEmoticonsKeyBoardBar mXhsEmotionsView;
    protected EmotionPanel            mEmotionView;

    protected int progress = 0;

    protected XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener mKeyBoardListener;
    /**
     * Set by initXshKeyBoard.
     */
    protected boolean    isInitKeyboard;
    protected DanmakuHolder mDanmaku;
    private   master.flame.danmaku.danmaku.model.android.AndroidDisplayer      mDisp;


    /**
     * The keyboard bar is the fragment's root view, so it exists before initXshKeyBoard runs.
     */
    @Override
    protected ViewGroup createRootView() {
        mXhsEmotionsView = new XhsEmoticonsKeyBoardBar(getActivity());
        return mXhsEmotionsView;
    }

    /**
     * Needs mContentView to hold danmu_view, danmu_iv and effect_tv.
     */
    protected void initXshKeyBoard() {
        isInitKeyboard = true;
        mXhsEmotionsView.setOnBottomBarDrawerListener(this);
        mXhsEmotionsView.setDanmuPreview(findView(mContentView, R.id.danmu_view));
        mXhsEmotionsView.setDanmuIv((EchoImageView) findView(mContentView, R.id.danmu_iv));
        mXhsEmotionsView.setEffectDesTv((TextView) findView(mContentView, R.id.effect_tv));
        mXhsEmotionsView.setMaxLimit(MSystem.getBullet());
        mEtText = mXhsEmotionsView.getEditText();
        EffectGiftManager.getInstance().loadEffects();

        // Any earlier holder is released before createDanmu replaces it, so repeated calls leave
        // only one holder.
        if (mDanmaku != null) {
            mDanmaku.release();
        }
        configEmotions();
        EffectGiftManager.getInstance().loadEffects();
        createDanmu();
    }

    protected void createDanmu() {
        // Builds a DanmakuHolder with a Duration of 1 and a reference to the keyboard bar.
        this.mDanmaku = new DanmakuHolder(new master.flame.danmaku.danmaku.model.Duration(1L), mXhsEmotionsView) {};

    }

    /**
     * Gives an empty list rather than null before the panel exists.
     */
    protected ArrayList<MEffect> getSelectEffect() {
        return mEmotionView == null ? new ArrayList<>() : mEmotionView.getSelectedEffects();
    }

    @Override
    public void onSelectEmotion(MEffect effect) {
        try {
            // Refreshes the preview with the current text whenever an effect is chosen; failures
            // are only logged.
            mKeyBoardListener.updateDanmu(mEtText.getText().toString(), mXhsEmotionsView.getDanmuIv());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The panel and the keyboard-bar listener are set up only once, while the buy listener is set
     * again on every call. Storing the panel in the content view's tag lets a later call on the
     * same view reuse it.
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
            mXhsEmotionsView.addPanelView(mEmotionView.getRootView());
            mKeyBoardListener = this;
            mXhsEmotionsView.setOnKeyBoardBarViewListener(mKeyBoardListener);
        }
        // A logged-in user gets the coins dialog; anyone else is sent to login first.
        mEmotionView.setBuyClickListener(new View.OnClickListener() { // 购买
            @Override
            public void onClick(final View v) {
                if (AccountManager.isLoggedIn(EchoBottomEtFragment.this.getActivity())) {
                    PayDialogFragment.showCoinsDialog(EchoBottomEtFragment.this.getActivity(), null);

                } else {
                    EchoLoginActivity.open(EchoBottomEtFragment.this.getActivity());
                }
            }

        });
    }

    /**
     * Reads the displayer from getDanmakuView, so it needs that method to return a view.
     */
    public master.flame.danmaku.danmaku.model.android.AndroidDisplayer getDisp() {
        return (master.flame.danmaku.danmaku.model.android.AndroidDisplayer) getDanmakuView().getDisplayer();
    }

    /**
     * Returns null in this class; getDisp dereferences the result, so previews render only where
     * an override returns a real view.
     */
    public master.flame.danmaku.controller.IDanmakuView getDanmakuView(){
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.hidePanels();
        }

        // Resets KeyboardUtils each time the fragment resumes, after the panels are hidden.
        KeyboardUtils.reset();
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        if (mXhsEmotionsView != null) {
            mXhsEmotionsView.hidePanels();
        }
    }

    @Override
    public void onKeyBoardStateChange(int state, int width) {

    }


    /**
     * 发送按钮点击事件
     */
    @Override
    public void onSendBtnClick(String msg) {

    }

    @Override
    public void onBottomBarShow() {

    }

    /**
     * Messages over 50 characters are cut to 50 plus "...", so a 60-character message previews as
     * 53 characters. The bitmap call blocks on get(), and any Throwable is logged so a failed
     * preview never reaches the caller.
     */
    @Override
    public void updateDanmu(String msg, ImageView view) {
        try {
            mDisp = getDisp();
            if (msg.length() > 50) {
                msg = msg.substring(0, 50) + "...";
            }
            view.setImageBitmap(DanmakuManager.buildDanmuBitmap(mDanmaku, mDisp, EchoUtils.mergeEffects(getSelectEffect()), msg,
                    EchoUtils.getCurrentAccount(), true, true).get().bitmap);
            // Updates the effects summary on the bar after the preview is drawn.
            mXhsEmotionsView.updateEffects(getSelectEffect(), getString(R.string.effect_num));
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isSelectEffect() {
        return getSelectEffect() != null && !getSelectEffect().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Detaches the buy listener and the keyboard-bar listener before the holder is released
        // and cleared.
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
     * Reacts only to TYPE_LOAD_EFFECTS, and only once the panel exists; it re-runs configEmotions
     * and then refreshes the panel.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_LOAD_EFFECTS && mEmotionView != null) {
            configEmotions();
            mEmotionView.refresh();
        }
    }

    /**
     * Set the first time the bottom bar hides and never cleared afterwards.
     */
    boolean hasUpdateHeight = false;

    @Override
    @CallSuper
    public void onBottomBarHide() {
        updateScreenHeight();

    }

    /**
     * Acts once per fragment instance: later calls return at once, and the first call only sets
     * the flag.
     */
    private void updateScreenHeight() {
           if(hasUpdateHeight){
               return;
           }
        hasUpdateHeight = true;

    }

    /**
     * Danmaku item that holds the keyboard bar; release drops that reference so the holder does
     * not keep the bar alive.
     */
    public static class DanmakuHolder extends DanmuItem {
       XhsEmoticonsKeyBoardBar keyBoard;

        public DanmakuHolder(master.flame.danmaku.danmaku.model.Duration item,XhsEmoticonsKeyBoardBar mXhsEmotionsView) {
            super(item);
            keyBoard = mXhsEmotionsView;
        }

        public void release() {
            keyBoard = null;
        }
    }
}
