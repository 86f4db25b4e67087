/*
 * Renders a feed notification card whose layout depends on its type: types 1, 4 and 5 show a
 * friend, type 2 shows a sound, and type 3 shows a sound together with its original author. Each
 * branch sets the title, then bindFriend or bindSound picks which sections are visible and fills
 * them. The local loadImage also feeds a blurred background. Taps open the sound or user pages or
 * flip the follow state; the follow icon changes before the request and is restored if the request
 * fails.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiAuth;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.feed.FeedNotification;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.ImageUtils;
import com.garvobex.widget.ExpandAdapterListener;

public class FeedNotificationHolder extends ViewHolder<FeedNotification> {
    private TextView     contentView;
    private TextView     nameView, soundNameView;
    private ImageView    thumbView;
    private ImageView    soundIconView;
    private ImageView    addFriendView;
    /**
     * Created on the first follow tap, using the fragment's Volley tag.
     */
    private ApiAuth      apiAuth;
    private View backgroundView;
    private View deleteView;
    private View lineCenterView;
    private View soundLayout;
    private TextView titleView;
    private View userLayout;

    public FeedNotificationHolder(ExpandAdapterListener listener) {
        super(LayoutInflater.from(DeviceInfo.appContext).inflate(R.layout.item_feed_notice, null));

        backgroundView = findView(R.id.v_background);
        titleView = (TextView) findView(R.id.tv_title);
        deleteView = findView(R.id.v_delete);
        lineCenterView = findView(R.id.line_center);

        soundLayout = findView(R.id.l_sound);
        soundIconView = (ImageView) findView(R.id.iv_sound);
        soundNameView = (TextView) findView(R.id.tv_sound_name);

        userLayout = findView(R.id.l_user);
        thumbView = (ImageView) findView(R.id.iv_thumb);
        nameView = (TextView) findView(R.id.tv_name);
        contentView = (TextView) findView(R.id.tv_content);
        addFriendView = (ImageView) findView(R.id.iv_add_friend);


        soundLayout.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        addFriendView.setOnClickListener(this);
    }

    @Override
    public void setModel(FeedNotification model) {
        super.setModel(model);
        // The tag lets the externally supplied delete listener know which notification to remove.
        deleteView.setTag(model);
        // Types other than 1 to 5 set no title and change no section visibility, so the content of
        // the previous binding stays.
        switch (model.type) {
            case 1:
                titleView.setText("你有新好友加入echo！");
                bindFriend();
                break;
            case 2:
                titleView.setText("恭喜！你添加的回声被echo推荐啦~");
                bindSound(false);
                break;
            case 3:
                titleView.setText("为保护原创版权，你添加的回声已转移给原作者");
                bindSound(true);
                break;
            case 4:
                titleView.setText("你邀请的一位好友加入echo！");
                bindFriend();
                break;
            case 5:
                titleView.setText("邀请你加入echo的是这位好友~");
                bindFriend();
                break;
        }
    }

    public void setDeleteListener(View.OnClickListener clickListener) {
        deleteView.setOnClickListener(clickListener);
    }

    /**
     * With isToUser, the user, divider and sound sections are all shown, and the user is filled
     * from the sound's owner; otherwise only the sound section is visible. Nothing is done when
     * the notification has no sound.
     */
    private void bindSound(boolean isToUser) {
        if (getModel().getSound() != null) {
            MVoiceDetails sound = getModel().getSound();
            if (isToUser) {
                showViews(userLayout, lineCenterView, soundLayout);
                MAccount account = sound.getUser();
                thumbView.setTag(account);
                // The owner's avatar goes through loadImage2, so it does not drive the blurred
                // background; that comes from the sound icon below.
                loadImage2(account.getAvatar_100(), thumbView, R.drawable.pic_default_small);
                nameView.setText(account.getName());
                addFriendView.setTag(account);
                updateFollowIcon(addFriendView, account);
                contentView.setText("此回声原作者");
            } else {
                showOnly(soundLayout, lineCenterView, userLayout);
            }
            soundLayout.setTag(sound);
            soundLayout.setOnClickListener(this);
            loadImage(soundIconView, backgroundView, sound.getPic_100(), R.drawable.pic_sound_default);
            soundNameView.setText(sound.getName());
        }

    }

    /**
     * Shows only the user section. The subtitle shows a fixed prefix plus the contact name for
     * type 1 when that name is set, a fixed invite text for types 4 and 5, and is cleared
     * otherwise so a recycled card shows nothing stale.
     */
    private void bindFriend() {
        if (getModel().getFriend() != null) {
            int type = getModel().getType();
            MAccount account = getModel().getFriend();
            showOnly(userLayout, lineCenterView, soundLayout);
            thumbView.setTag(account);
            loadImage(thumbView, backgroundView, account.getAvatar_100(), R.drawable.pic_default_small);
            nameView.setText(account.getName());
            addFriendView.setTag(account);
            updateFollowIcon(addFriendView, account);
            if (type == 1 && account.mobile_name != null) {
                contentView.setText("通讯录好友：" + account.mobile_name);
            } else if (type == 4 || type == 5) {
                contentView.setText("来自会员邀请码");
            } else {
                contentView.setText("");
            }
        }

    }

    private void loadImage(ImageView imageView, View backgroundView, String url, int defrecId) {
        if (TextUtils.isEmpty(url)) {
            url = "drawable://" + defrecId;
        }
        ImageUtils.display(url, imageView, defrecId);
        GaussianBlurUtil.getInstance().add(backgroundView, url);
    }

    private void updateFollowIcon(ImageView view, MAccount account) {
        // is_follow 1 shows the added icon; any other value shows the add icon.
        if (account.getIs_follow() == 1) {
            view.setImageResource(R.drawable.ic_feed_added_friend);
        } else {
            view.setImageResource(R.drawable.ic_feed_add_friend);
        }
    }

    private void showViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes target visible and hides the rest, whereas showViews only makes views visible.
     */
    private void showOnly(View target, View... hided) {
        target.setVisibility(View.VISIBLE);
        for (View v : hided) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.l_sound:
                // Each case checks the tag's type before casting; the tags are set only in
                // bindFriend and bindSound.
                if (fragment != null && v.getTag() != null && v.getTag() instanceof MVoiceDetails) {
                    MVoiceDetails mVoiceDetails = (MVoiceDetails) v.getTag();
                    EchoMusicDetailsActivity.open(fragment, mVoiceDetails);
                }
                break;
            case R.id.iv_thumb:
                if (fragment != null && v.getTag() != null && v.getTag() instanceof MAccount) {
                    MAccount mVoiceDetails = (MAccount) v.getTag();
                    EchoUserinfoActivity.open(fragment, mVoiceDetails);
                }
                break;
            case R.id.iv_add_friend:
                if (v instanceof ImageView) {
                    toggleFollow((ImageView) v, (MAccount) v.getTag());
                }
                break;
        }
    }

    /**
     * Example: is_follow 0 gives followState 1, so the model and icon switch to followed at once
     * and 1 is sent with the user id. A failure sets is_follow back to 0. On success, a toast is
     * shown only for a follow, not for an unfollow.
     */
    private void toggleFollow(final ImageView view, final MAccount account) {
        if (account == null) {
            return;
        }
        if (apiAuth == null) {
            apiAuth = new ApiAuth(fragment.getVolleyTag());
        }

        // Any nonzero is_follow counts as followed and becomes 0.
        final int followState = account.getIs_follow() == 0 ? 1 : 0;

        final String uid = account.getId();
        account.setIs_follow(followState);
        updateFollowIcon(view, account);
        apiAuth.follow(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Revert the follow state; only refresh the icon if the view still shows this account
                account.setIs_follow(followState == 1 ? 0 : 1);
                if (view.getTag() == account) {
                    updateFollowIcon(view, account);
                }
            }

            @Override
            public void deliverResponse(BaseResponse baseResult) {
                if (followState == 1) {
                    ToastUtils.show(DeviceInfo.appContext, "已成功添加好友");
                }
            }
        }, followState, uid);
    }

    @Override
    public void unbind() {
        super.unbind();
        // Clears the external delete listener so the holder does not keep it after unbinding.
        if(deleteView != null){
            setDeleteListener(null);
        }
    }

}
