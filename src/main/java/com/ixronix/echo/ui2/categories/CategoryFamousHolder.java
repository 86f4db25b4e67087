/*
 * Renders one account row of the famous-user list: avatar, name, follower count, description,
 * follow button and badges. A throttled tap opens the account's profile and logs the click. A
 * holder built with a parent registers on the default EventBus and unregisters in clear. While
 * registered, it re-renders when a follow-status event names the account it currently shows. The
 * click log reads the static click kind kept by CategoryFamousListHolder, so it reflects whichever
 * tab was last chosen in that list.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.widget.RoundAngleImageView;

import de.greenrobot.event.EventBus;

public class CategoryFamousHolder extends BaseRVAdapter.BaseViewHolder<MAccount> {
    @BindView(R.id.line)
    View           mLine;
    @BindView(R.id.fan_bottom_line)
    View           mFanBottomLine;
    @BindView(R.id.head_iv)
    RoundAngleImageView mHeadIv;
    @BindView(R.id.famous_person_icon)
    ImageView      mFamousPersonIcon;
    @BindView(R.id.vip_class_icon)
    ImageView      mVipClassIcon;
    @BindView(R.id.name_tv)
    TextView       mNameTv;
    @BindView(R.id.des)
    TextView mDes;
    @BindView(R.id.des_tv)
    TextView       mDesTv;
    @BindView(R.id.follow_iv)
    Button         mFollowIv;
    @BindView(R.id.famous_tv)
    TextView       mFamousTv;
    @BindView(R.id.follow_layout)
    LinearLayout   mFollowLayout;
    @BindView(R.id.l)
    RelativeLayout mL;
    @BindView(R.id.tv_follow_count)
    TextView       mTvFollowCount;
    AccountApi mApiAuth;


    /**
     * Builds an instance with no view; the list passes it to the adapter as the prototype whose
     * createHolder makes real rows, and it never registers on EventBus.
     */
    public CategoryFamousHolder() {
    }

    /**
     * Inflates item_echo_fan and registers on the bus; clear must run later, or the bus keeps a
     * reference to this holder.
     */
    public CategoryFamousHolder(ViewGroup parent) {
        super(parent, R.layout.item_echo_fan);
        EventBus.getDefault().register(this);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryFamousHolder(parent);
    }

    // Rebinds this item when the follow state of the shown account changes elsewhere.
    public void onEventMainThread(MEchoEventBusEntity entity) {
        MAccount account;
        // Only follow-status events are handled; the event tag carries the updated account.
        if (entity.getEventBusType().equals(MEchoEventBusEntity.EventBusType.REFRESH_FOLLOW_STATUS)) {
            account = (MAccount) entity.getTag();
            // Matching by id rather than by object lets an updated copy of the same account
            // re-render this row, while rows showing other accounts ignore the event.
            if (account.getId().equals(data.getId())) {
                setData(account);
            }
        }
    }

    @Override
    public void setData(final MAccount account) {
        // super.setData runs before the null check, so the base class receives the new value even
        // when it is null.
        super.setData(account);
        if (account == null) {
            return;
        }
        mFamousTv.setVisibility(View.GONE);
        ImageLoadUtils.loadImage(account.getAvatar_100(), mHeadIv, R.drawable.pic_default_small);
        mNameTv.setText(account.getName());
        mHeadIv.setTag(account);
        mFollowIv.setTag(account);
        AccountViewHelper.setFriendButton(mFollowIv, account);
        String content = account.getContent();
        // Concatenation turns the numeric count into text, e.g. 120 becomes "120", which fills the
        // famous_followers__ format string.
        String fansCount = account.getFollowed_count() + "";
        if (!TextUtils.isEmpty(fansCount)) {
            mTvFollowCount.setVisibility(View.VISIBLE);
            mTvFollowCount.setText(getString(R.string.famous_followers__, fansCount));
        } else {
            mTvFollowCount.setVisibility(View.GONE);
        }
        // A height of 0 collapses the description without touching visibility. WRAP_CONTENT
        // restores it, because a recycled row may still carry the zero height from an account with
        // no content.
        if (mDes != null) {
            if (TextUtils.isEmpty(content)) {
                mDes.getLayoutParams().height = 0;
            } else {
                mDes.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDes.setText(content);
            }
        }
        if (mDesTv != null) {
            mDesTv.setVisibility(View.GONE);
            mDes.setMaxWidth(ViewUtils.getWidth());
        }
        // A new listener on each bind captures this account, so a recycled row opens the account
        // it shows now, not the one it showed before.
        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                clickMark();
                EchoUserinfoActivity.open(mContext, account);
            }
        });

        AccountViewHelper.setBadgeIcons(account, mVipClassIcon, mFamousPersonIcon);

    }

    /**
     * Joins the account id, the list's current click kind and this row's adapter position with
     * commas, e.g. id 42, kind 1, position 3 gives "42,1,3".
     */
    private void clickMark() {
        ApiRequests.byTypeAndId("2102", getData().getId() + "," + CategoryFamousListHolder.sClickTypeKind + "," + getAdapterPosition());
    }

    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }


}
