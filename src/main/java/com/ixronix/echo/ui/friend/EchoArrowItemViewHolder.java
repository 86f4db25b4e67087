/*
 * Shows one row of the friend-discovery list, whose item can be a contact, possible-friend, WeChat
 * or Weibo entry, and reacts to taps on it. setData fills the icon, title, new-count badge and
 * joined/total line, picks between the arrow and a bind text on the right, and adds a bind-account
 * fragment while the item is unbound. Tapping the right text goes to inviteWeChatFriend, and
 * toggle clears the badge count and then binds, shares or flips the arrow. Badge counts come from
 * the NewNumManager singleton, and cleared counts are posted on EventBus.
 */
package com.ixronix.echo.ui.friend;

import android.animation.ObjectAnimator;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.friend.MDiscoverFriendList;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.ui.account.bind.EchoBindAccountFragment;
import com.ixronix.echo.ui.account.bind.ThirdAuth;
import com.ixronix.echo.utils.NewNumManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class EchoArrowItemViewHolder extends BaseRVAdapter.BaseViewHolder<MDiscoverFriendList.DataBean.MobileBean> {

    @BindView(R.id.item_icon)
    ImageView mItemIcon;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_desc)
    TextView mItemDesc;
    @BindView(R.id.new_count)
    TextView mNewCount;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.item_arrow_icon)
    ImageView mItemArrowIcon;
    @BindView(R.id.item_container)
    RelativeLayout mItemContainer;

    /**
     * Added once per holder in setData when an unbound item arrives; bindWeChat and bindWeibo do
     * nothing while it is null.
     */
    private EchoBindAccountFragment mBindAccountFragment;

    /**
     * Lets the first contact item bound to this holder fire one automatic item click; it is then
     * cleared and never set again.
     */
    private boolean mDefaultExpandContact = true;
    /**
     * Direction flag flipped only by toggle; setData does not reset it.
     */
    private boolean mArrowToUp = false;

    public EchoArrowItemViewHolder() {
    }

    public EchoArrowItemViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void setData(MDiscoverFriendList.DataBean.MobileBean data) {
        super.setData(data);
        // 默认首次展开通讯录
        if (mDefaultExpandContact && data.isLocalTypeContact()) {
            // The automatic click reaches the host only when mContext implements IHolderItemClick.
            if (mContext instanceof BaseRVAdapter.IHolderItemClick) {
                ((BaseRVAdapter.IHolderItemClick) mContext).onItemClick(this);
            }
            mDefaultExpandContact = false;
        }
        int icon = data.getLocalIcon();
        // A non-positive icon id leaves the current drawable in place.
        if (icon > 0) {
            mItemIcon.setImageDrawable(ResourcesCompat.getDrawable(mContext
                    .getResource(), icon, mContext.getActivity().getTheme()));
        }
        setText(mItemTitle, data.getLocalTitle());
        setNewNum();

        int allCount = data.getAll_count();
        // Example: join 3 of all 10 shows the join/all string with 3 and 10; an all count of 0
        // clears and hides the line.
        if (allCount > 0) {
            mItemDesc.setVisibility(View.VISIBLE);
            mItemDesc.setText(getText(data.getJoin_count(), allCount));
        } else {
            mItemDesc.setText("");
            mItemDesc.setVisibility(View.GONE);
        }

        // Reset to the arrow first, because the WeChat and Weibo checks below only switch the text
        // on, and a reused holder may still show it from a previous item.
        mRightText.setVisibility(View.GONE);
        mItemArrowIcon.setVisibility(View.VISIBLE);
        // WeChat shows its text whether bound or not; Weibo shows it only while unbound.
        if (data.isLocalTypeWeChat()) {
            mItemArrowIcon.setVisibility(View.GONE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(R.string.new_friend_bind_we_chat);
        }
        if (data.isLocalTypeWeibo() && !data.isBind()) {
            mItemArrowIcon.setVisibility(View.GONE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(R.string.new_friend_bind_weibo);
        }

        // The fragment goes into R.id.bind_container through the activity's fragment manager under
        // the tag bind_account; later items bound to this holder reuse it.
        if (!data.isBind() && mBindAccountFragment == null) {
            mBindAccountFragment = new EchoBindAccountFragment();
            FragmentTransaction fragmentTransaction = mContext.getActivity()
                    .getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.bind_container, mBindAccountFragment, "bind_account");
            fragmentTransaction.commit();
        }
    }


    @OnClick(R.id.right_text)
    public void inviteWeChatFriend() {
        MDiscoverFriendList.DataBean.MobileBean item = getData();
        // No item is set before setData, so taps then are ignored.
        if (item == null) {
            return;
        }

        // Bound WeChat shares, unbound WeChat binds, unbound Weibo binds; every other row does
        // nothing here.
        if (item.isLocalTypeWeChat()) {
            if (item.isBind()) {
                shareWeChat();
            } else {
                bindWeChat();
            }
        } else if (item.isLocalTypeWeibo() && !item.isBind()) {
            bindWeibo();
        }

    }

    private void setNewNum() {
        String newNum = getNewNum();
        // An empty string or "0" hides the badge, so a cleared count leaves no badge.
        if (TextUtils.isEmpty(newNum) || "0".equals(newNum)) {
            mNewCount.setVisibility(View.GONE);
        } else {
            mNewCount.setVisibility(View.VISIBLE);
            mNewCount.setText(newNum);
        }
    }

    private void notifyNewNum() {
        MDiscoverFriendList.DataBean.MobileBean data = getData();
        // The count is set to zero on the object NewNumManager returns, and that same object is
        // posted; rows that are neither contact nor possible-friend post nothing.
        MNewNum mNewNum = NewNumManager.getInstance().getNewNum();
        if (mNewNum == null) {
            return;
        }
        if (data.isLocalTypeContact()) {
            mNewNum.setNew_mobile_friend(0);
            EventBus.getDefault().post(mNewNum);
        }
        if (data.isLocalTypePossible()) {
            mNewNum.setPossible_friend(0);
            EventBus.getDefault().post(mNewNum);
        }
    }

    /**
     * Picks the count matching the row type; null when the manager holds no counts or the row is
     * neither contact nor possible-friend.
     */
    public String getNewNum() {
        MNewNum mNewNum = NewNumManager.getInstance().getNewNum();
        if (mNewNum == null) {
            return null;
        }
        if (getData().isLocalTypeContact()) {
            return MNewNum.getNumString(mNewNum.getNew_mobile_friend());
        }
        if (getData().isLocalTypePossible()) {
            return MNewNum.getNumString(mNewNum.getPossible_friend());
        }
        return null;
    }

    private void bindWeibo() {
        if (mBindAccountFragment != null) {
            mBindAccountFragment.bindWeibo();
        }
    }

    private void bindWeChat() {
        if (mBindAccountFragment != null) {
            mBindAccountFragment.bindWeChat();
        }
    }

    public void toggle() {
        // The badge count is cleared before any branch, so even a tap that leads to binding or
        // sharing zeroes it.
        notifyNewNum();
        MDiscoverFriendList.DataBean.MobileBean item = getData();

        if (item.isLocalTypeWeChat()) {
            if (!item.isBind()) {
                bindWeChat();
                return;
            }

            // 已授权但数量为0
            if (item.getAll_count() == 0) {
                // A bound WeChat row with a total of zero shares to WeChat Moments instead of
                // turning the arrow.
                shareWeChat();
                return;
            }
        }

        if (item.isLocalTypeWeibo() && !item.isBind()) {
            bindWeibo();
            return;
        }

        // Trace: with mArrowToUp false the arrow turns to 0 degrees and the flag becomes true; the
        // next call turns it to 180.
        if (mArrowToUp) {
            setArrowToDown();
        } else {
            setArrowToUp();
        }

        mArrowToUp = !mArrowToUp;
    }

    /**
     * 分享微信朋友圈
     */
    private void shareWeChat() {
        MDiscoverFriendList.DataBean.MobileBean item = getData();
        // The share text serves as both title and body; only a successful share posts a
        // bind-success event for WeChat, while errors and cancels are ignored.
        ShareHelper.shareToWeixinCircle(mContext.getActivity(),
                item.getShareText(),
                item.getShareText(),
                item.getShare_url(),
                item.getShare_Pic(),
                "",
                new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_BIND_ACCOUNT_SUCCESS, ThirdAuth.Platform.WECHAT);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
    }

    private void setArrowToDown() {
        setViewRotation(mItemArrowIcon, 180);
    }

    private void setViewRotation(View view, float rotation) {
        // Animates from the current angle to the target over 200 ms with ease-in-out, e.g. 0 to
        // 180; when the view is already at the target no animator starts.
        float curRotation = view.getRotation();
        if (curRotation == rotation) {
            return;
        }

        ObjectAnimator va = ObjectAnimator.ofFloat(view, "rotation", curRotation, rotation);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(200);
        va.start();
    }

    private void setArrowToUp() {
        setViewRotation(mItemArrowIcon, 0);
    }

    /**
     * Empty or null text hides the view instead of showing a blank line.
     */
    private static void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Both counts non-negative gives the join/all string; a negative join with a non-negative
     * total gives the total-only string, e.g. -1 and 5 yields it with 5; a negative total gives
     * "".
     */
    private String getText(int join, int all) {
        if (join >= 0 && all >= 0) {
            return getString(R.string.new_friend_join_all, join, all);
        }
        if (all >= 0) {
            return getString(R.string.new_friend_all, all);
        }
        return "";
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Each created holder inflates echo_new_friend_item into parent.
        return new EchoArrowItemViewHolder(parent, R.layout.echo_new_friend_item);
    }
}
