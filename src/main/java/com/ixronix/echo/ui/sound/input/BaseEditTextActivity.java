/*
 * Abstract base activity for writing comment or danmaku text with an emotion and effect panel
 * attached to a keyboard bar. initXshKeyBoard takes the bar from mContentView, wires its preview
 * views and text field, sets up the EmotionPanel through configEmotions, and builds a
 * DanmakuHolder. When an emotion is selected, updateDanmu is called through mKeyBoardListener. It
 * renders a preview bitmap with DanmakuManager, using the displayer of getDanmakuView(). onDestroy
 * detaches the listeners and releases the panel and the holder.
 */
package com.ixronix.echo.ui.sound.input;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.utils.KeyboardUtils;
import com.lantavel.ui.EchoImageView;
import com.lantavel.ui.ResizeLayout;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.emoji.EmotionSelectListener;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.danmu.DanmuItem;
import com.ixronix.echo.manager.EffectGiftManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.emotion.EmotionPanel;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.Duration;

/**
 * 编辑评论，编辑弹幕页面
 */
public abstract class BaseEditTextActivity<P extends ListPresenter> extends BaseActivity<P> implements XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener, ResizeLayout.BottomBarDrawerListener
        , EmotionSelectListener , KeyboardShower {
    /**
     * Panel created or reused by the first configEmotions call and kept in the content view's tag,
     * so a later activity on the same view rebinds it instead of building a new one.
     */
    protected EmotionPanel mEmotionView;
    /**
     * Set to true once initXshKeyBoard has run.
     */
    protected boolean isInitKeyboard;
    protected XhsEmoticonsKeyBoardBar mXhsEmotionsView;
    public EditText mEtText;
    protected int progress = 0;
    /**
     * Item passed to DanmakuManager.buildDanmuBitmap for each preview; replaced by createDanmu and
     * released and nulled in onDestroy.
     */
    protected DanmakuHolder mDanmaku;
    /**
     * Refreshed from getDisp on every updateDanmu call.
     */
    private master.flame.danmaku.danmaku.model.android.AndroidDisplayer mDisp;
    /**
     * Set to this by configEmotions and registered with the bar; it is null before that and after
     * onDestroy, and onSelectEmotion's catch absorbs the resulting exception.
     */
    protected  XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener mKeyBoardListener;

    /**
     * DanmuItem that also holds the keyboard bar; release drops that reference so the bar is no
     * longer held.
     */
    public static class DanmakuHolder extends DanmuItem{

        XhsEmoticonsKeyBoardBar keyBoardBar;
        public DanmakuHolder(Duration t , XhsEmoticonsKeyBoardBar keyBoardBar) {
            super(t);
            this.keyBoardBar = keyBoardBar;
        }

        public void release(){
            keyBoardBar = null;
        }
    }

    /**
     * Requires mContentView's first child to be the keyboard bar, with danmu_view, danmu_iv and
     * effect_tv inside the content view. The bar must be assigned before configEmotions adds the
     * panel to it, and createDanmu runs last so the new holder references this bar. Any earlier
     * holder is released first.
     */
    protected  void initXshKeyBoard(){
        isInitKeyboard = true;
        mXhsEmotionsView = (XhsEmoticonsKeyBoardBar) mContentView.getChildAt(0);
        mXhsEmotionsView.setOnBottomBarDrawerListener(this);
        mXhsEmotionsView.setDanmuPreview(findView(mContentView, R.id.danmu_view));
        mXhsEmotionsView.setDanmuIv((EchoImageView)findView(mContentView, R.id.danmu_iv));
        mXhsEmotionsView.setEffectDesTv((TextView)findView(mContentView, R.id.effect_tv));
        // The input length limit comes from MSystem.getBullet().
        mXhsEmotionsView.setMaxLimit(MSystem.getBullet());
        mEtText = mXhsEmotionsView.getEditText();
        EffectGiftManager.getInstance().loadEffects();
        if(mDanmaku!=null) mDanmaku.release();
        configEmotions();
        EffectGiftManager.getInstance().loadEffects();
        createDanmu();
    }

    protected  void createDanmu(){
        mDanmaku = new DanmakuHolder(new Duration(1L)  , mXhsEmotionsView){};
    }

    /**
     * Returns an empty list rather than null before the panel exists, so isSelectEffect and
     * updateDanmu can use the result directly.
     */
    protected ArrayList<MEffect> getSelectEffect(){
        if (mEmotionView==null) return new ArrayList<MEffect>();
        return mEmotionView.getSelectedEffects();
    }

    @Override
    public void onSelectEmotion(MEffect emotion) {
        try {
            mKeyBoardListener.updateDanmu(mEtText.getText().toString(), mXhsEmotionsView.getDanmuIv());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The setup block runs only while mEmotionView is null, so later calls only replace the buy
     * click listener.
     */
    protected  void configEmotions() {
        if (mEmotionView==null) {
            if (mContentView!=null&&mContentView.getTag(R.string.emotion_view) instanceof EmotionPanel) {
                mEmotionView = (EmotionPanel) mContentView.getTag(R.string.emotion_view);
                mEmotionView.bind(this,this);
            }else{
                mEmotionView = new EmotionPanel(this,this);
            }
            mContentView.setTag(R.string.emotion_view,mEmotionView);
            mEmotionView.show(SettingsUtils.getImeHeight());
            mXhsEmotionsView.addEmotionView(mEmotionView.getRootView());
            mKeyBoardListener=this;
            mXhsEmotionsView.setOnKeyBoardBarViewListener(mKeyBoardListener);
        }
        // A logged-in user gets the coin purchase dialog; anyone else is sent to the login screen.
        mEmotionView.setBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccountManager.isLoggedIn(getActivity())){
                    PayDialogFragment.showCoinsDialog(getActivity(),null);
                }else{
                    EchoLoginActivity.open(getActivity());
                }
            }
        });
    }


    /**
     * The base getDanmakuView returns null, so this cast throws unless a subclass supplies a view.
     */
    public master.flame.danmaku.danmaku.model.android.AndroidDisplayer getDisp(){
        return (master.flame.danmaku.danmaku.model.android.AndroidDisplayer) getDanmakuView().getDisplayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mXhsEmotionsView!=null)mXhsEmotionsView.onResume();
        KeyboardUtils.refresh();
    }

    @Override
    public void updateDanmu(String value,ImageView bitmap){
        try {
            mDisp = getDisp();
            if (value.length() > 50) {
                value = value.substring(0, 50) + "...";
            }
            bitmap.setImageBitmap(DanmakuManager.buildDanmuBitmap(mDanmaku, mDisp, EchoUtils.mergeEffects(getSelectEffect()), value, EchoUtils.getCurrentAccount(), true, true).get().bitmap);

            mXhsEmotionsView.showSelectEffects(getSelectEffect(),getString(R.string.effect_num));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSendBtnClick(String msg){

    }

    @Override
    public void onBottomBarShow(){

    }

    public boolean isSelectEffect(){
        return getSelectEffect()!=null&&!getSelectEffect().isEmpty();
    }

    /**
     * Returns null here; a subclass that shows a danmaku view overrides this so that getDisp and
     * updateDanmu can render.
     */
    public master.flame.danmaku.controller.IDanmakuView getDanmakuView(){
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mEmotionView!=null) {
            mEmotionView.setBuyClickListener((View.OnClickListener)null);
            mEmotionView.release();
        }
        if(mXhsEmotionsView!=null) mXhsEmotionsView.setOnKeyBoardBarViewListener((XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener)null);
        mKeyBoardListener = null;
        if(mDanmaku!=null){
            mDanmaku.release();
            mDanmaku = null;
        }
    }

    /**
     * Only TYPE_LOAD_EFFECTS is handled, and only once the panel exists. configEmotions then just
     * resets the buy listener, and the panel is refreshed. A null event is ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event!=null) {
            switch (event.getEventBusType()) {
                case TYPE_LOAD_EFFECTS:
                    if (mEmotionView!=null) {
                        configEmotions();
                        mEmotionView.refresh();
                    }
                    break;
            }
        }
    }

    @Override
    public void onKeyBoardStateChange(int state, int keyboardHeight) {

    }

    /**
     * Becomes true on the first onBottomBarHide; updateScreenHeight returns early on every later
     * call.
     */
    boolean hasUpdateHeight =false;

    @Override
    @CallSuper
    public void onBottomBarHide() {
        updateScreenHeight();
    }

    private void updateScreenHeight(){
        if(hasUpdateHeight) return;
        hasUpdateHeight =true;
    }
}
