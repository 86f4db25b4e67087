/*
 * Shows one account row with avatar, badges, name, a one-line description and a follow toggle.
 * Tapping the row opens the user's profile. Tapping the icon flips the follow state at once and
 * sends a follow request through a lazily created AccountApi. If that request fails, the flag is
 * reverted. clear() detaches the shared click listener and cancels the pending request, so it
 * should run when the holder is discarded.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.click.ClickThrottleListener;

public class AccountFollowHolder extends BaseHolder<MAccount> {

    private ImageView   avatarView;
    private ImageView   vipView;
    private ImageView   famousView;
    private TextView    nameView;
    private TextView    contentView;
    private ImageView   followView;

    /**
     * Holds only the most recent follow request, because each toggle overwrites it. clear()
     * cancels it so a discarded holder gets no late callback.
     */
    private BaseRequest request;
    /**
     * Created on first use by getFollowApi() and then reused for every toggle made by this holder.
     */
    private AccountApi  followApi;

    public void setRepostBackground() {
        itemView.setBackgroundResource(R.drawable.bg_item_repost);
    }

    public AccountFollowHolder(LibFragment context, View itemView) {
        super(itemView);

        setContext(context);
        avatarView = findView2(R.id.holder_feed_follow_user_avatar_iv);
        famousView = findView2(R.id.holder_feed_follow_user_famous_iv);
        vipView = findView2(R.id.holder_feed_follow_user_vip_iv);
        nameView = findView2(R.id.holder_feed_follow_user_name_tv);
        contentView = findView2(R.id.holder_feed_follow_user_content_tv);
        followView = findView2(R.id.holder_feed_follow_iv);

        itemView.setOnClickListener(clickListener);
        followView.setOnClickListener(clickListener);
    }

    /**
     * The row and the follow icon share this throttled listener. It does nothing when no account
     * is bound or the context is already gone.
     */
    private View.OnClickListener clickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            final MAccount account = getItem2();
            if (account == null || context == null) {
                return;
            }

            if (v == itemView) {
                EchoUserinfoActivity.open(context, account);
            } else if (v == followView) {
                toggleFollow();
            }
        }
    };

    @Override
    public void bindData(final MAccount account) {
        super.bindData(account);
        // A null account hides the whole row and skips all other binding, so the views keep
        // whatever they showed before.
        if (account == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        loadImage(account.getAvatar_100(), avatarView, R.drawable.pic_default_small);

        AccountViewHelper.setBadgesAndNameColor(account, vipView, famousView, nameView);

        nameView.setText(account.getName());

        // Famous accounts that have a type title show that title plus an optional sub-title, e.g.
        // "Singer" and "Pop" give "Singer Pop". Other accounts show their intro.
        String content = (account.isFamous() && account.getFamous_type_title() != null) ?
                account.getFamous_type_title() + (account.getFamous_sub_type_title() != null ?
                        " " + account.getFamous_sub_type_title() : "") :
                account.getIntro();

        // Clearing the text as well as hiding the view stops a recycled row from keeping the
        // previous account's description.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
            contentView.setText("");
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        // The signed-in user's own row never offers a follow button.
        if (AccountManager.isCurrentUser(account.getId())) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
            updateFollowIcon();
        }


    }

    private void updateFollowIcon() {
        MAccount account = getItem2();

        // Only the value 1 counts as followed. Any other value shows the follow icon.
        if (account.getIs_follow() == 1) {
            followView.setImageResource(R.drawable.ic_feed_followed);
        } else {
            followView.setImageResource(R.drawable.ic_feed_follow);
        }

    }

    private AccountApi getFollowApi() {
        if (null == followApi) {
            followApi = new AccountApi(className);
        }
        return followApi;
    }

    private void toggleFollow() {
        final MAccount account = getItem2();
        if (account == null) {
            return;
        }

        final int previous = account.getIs_follow();
        final int target = previous == 0 ? 1 : 0;
        String id = account.getId();

        // The change is optimistic: the model and icon are updated before the request, e.g. 0
        // becomes 1 and shows the followed icon right away.
        account.setIs_follow(target);
        updateFollowIcon();

        request = getFollowApi().followUser(new ResponseListener<BaseResponse>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (context == null) {
                    return;
                }

                // On failure the flag goes back to the opposite of the target, e.g. target 1
                // restores 0. The model is fixed even if the row has since been rebound.
                account.setIs_follow(target == 1 ? 0 : 1);
                // The icon is redrawn only if this recycled holder still shows the same account
                // object, so another account's row is never overwritten.
                if (getItem2() == account) {
                    updateFollowIcon();
                }
            }

            @Override
            public void deliverResponse(BaseResponse response) {
            }
        }, target, id);
    }

    @Override
    public void clear() {
        super.clear();
        // Setting the field to null and then passing it to both views removes the listener from
        // the row and the icon.
        clickListener = null;
        itemView.setOnClickListener(clickListener);
        followView.setOnClickListener(clickListener);

        if (request != null) {//取消关注请求
            request.cancel();
            request = null;
        }
    }
}
