/*
 * Base screen for coin-balance pages, built around a header with an avatar, a famous-person corner
 * mark, a title, a balance text, a recharge button and a back button. initView finds the header
 * views and registers this fragment as their click and long-click listener; the header setters
 * below need it to have run first. On user-info or coin-refresh events the fragment reloads the
 * current account and redraws the avatar, mark and balance. Taps are routed by view id to
 * headBack, headPay and onClickHeadCurrentBalance, which subclasses may override. headPay and the
 * long-press hook do nothing here.
 */
package com.ixronix.echo.ui2.famous;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.vip.EchoBaseGoldHelpFragment;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class EchoBaseMyGoldFragment extends EchoBaseGoldHelpFragment implements View.OnLongClickListener {

    private static final String   TAG = "DEBUG";
    private CircleImageView mHeadUserAvatar;
    private ImageView       mCornerMark;
    private TextView        mHeadTitle;
    private Button          mHeadRecharge;
    private ImageView       mHeadBack;
    private TextView        mHeadCurrentBalance;

    @Override
    public void initView() {
        super.initView();
        initHeadView();
        initHeadListener();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Replaces the shared mAccount with the current account. When there is none, nothing on screen
     * changes.
     */
    private void updateUserInfo() {
        mAccount = AccountManager.getCurrentAccount();
        if (mAccount != null) {
            setHeadAvatar(mAccount.getAvatar());
            setCornetMark(mAccount);
            setCurrentBalance();
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        // Only these two event types trigger a redraw; other events go to the superclass alone.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED
                || entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS) {
            updateUserInfo();
        }
    }

    private void initHeadView() {
        mHeadUserAvatar = (CircleImageView) findViewById(R.id.ci_head_avatar);
        mCornerMark = (ImageView) findViewById(R.id.iv_corner_mark);
        mHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mHeadCurrentBalance = (TextView) findViewById(R.id.tv_head_current_balance);
        mHeadRecharge = (Button) findViewById(R.id.bt_head_recharge);
        mHeadBack = (ImageView) findViewById(R.id.iv_head_back);
    }

    /** 显示当前余额 */
    protected void setCurrentBalance() {
        setHeadCurrentBalance(mAccount.getCoins());
    }

    /** 显示当前余额 */
    protected void setCurrentBalance(String string) {
        mHeadCurrentBalance.setText(string);
    }

    private void initHeadView(View view) {
        mHeadUserAvatar = (CircleImageView) view.findViewById(R.id.ci_head_avatar);
        mHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
        mHeadCurrentBalance = (TextView) view.findViewById(R.id.tv_head_income_total);
        mHeadRecharge = (Button) view.findViewById(R.id.bt_head_recharge);
        mHeadBack = (ImageView) view.findViewById(R.id.iv_head_back);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    protected CircleImageView getHeadAvatar() {
        return mHeadUserAvatar;
    }

    protected void setHeadAvatar() {
        setHeadAvatar(mAccount.getAvatar());
    }

    protected void setHeadAvatar(Bitmap bitmap) {
        mHeadUserAvatar.setImageBitmap(bitmap);
    }

    /**
     * Throws a RuntimeException when the avatar view has not been found, for example before
     * initView. Otherwise it passes the URL to the loader with pic_default_200_200 as the default
     * image.
     */
    protected void setHeadAvatar(String avatarUrl) {
        if (mHeadUserAvatar == null) {
            throw new RuntimeException("error");
        }
        ImageLoadUtils.loadImage(avatarUrl, mHeadUserAvatar, R.drawable.pic_default_200_200);
    }

    /** 显示角标 */
    protected void setCornetMark(MAccount account) {
        if (account.isFamous()) {
            mCornerMark.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(account.getFamous_icon(), mCornerMark, R.drawable.famous_person_icon);
        } else {
            mCornerMark.setVisibility(View.INVISIBLE);
        }
    }

    /** 设置头部的Title */
    protected void setHeadTitle(String title) {
        mHeadTitle.setText(title);
    }

    /** 设置头部显示的余额 */
    protected void setHeadCurrentBalance(int amount) {
        mHeadCurrentBalance.setText(String.valueOf(amount));
    }

    /** 显示当前余额 */
    protected void setHeadCurrentBalance(String string) {
        mHeadCurrentBalance.setText(string);
    }

    /** 设置头部充值按钮显示/隐藏 */
    protected void setHeadRechargeButtonVisibility(int visibility) {
        mHeadRecharge.setVisibility(visibility);
    }

    /** 隐藏头部充值按钮 */
    protected void hideHeadRechargeButton() {
        mHeadRecharge.setVisibility(View.GONE);
    }

    /** 头部监听 */
    private void initHeadListener() {
        mHeadBack.setOnClickListener(this);
        mHeadRecharge.setOnClickListener(this);
        mHeadCurrentBalance.setOnClickListener(this);
        mHeadCurrentBalance.setOnLongClickListener(this);
    }

    /**
     * Subclasses that override this must call super so the header routing still runs. The last
     * case has no break, but because it comes last nothing falls through.
     */
    @CallSuper
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_head_back:
                headBack();
                break;
            case R.id.bt_head_recharge:
                headPay();
                break;
            case R.id.tv_head_current_balance:
                onClickHeadCurrentBalance();
        }
    }

    /** 显示金币信息对话框 */
    protected void showGoldDialog() {
        EchoMyGoldInfoDialog.showDialog(getFragmentManager(), mAccount.getCoins());
    }

    protected void headPay() {
    }

    protected void onClickHeadCurrentBalance() {
        showGoldDialog();
    }

    protected void onLongClickHeadCurrentBalance() {
    }

    /**
     * Finishes the hosting activity and then also forwards a back press to it.
     */
    protected void headBack() {
        getActivity().finish();
        getActivity().onBackPressed();
    }

    /**
     * Returns false, so the long press is not consumed and Android can still deliver the click to
     * onClick.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_current_balance:
                onLongClickHeadCurrentBalance();
        }
        return false;
    }
}
