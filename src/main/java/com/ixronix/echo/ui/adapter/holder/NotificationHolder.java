/*
 * Shows one feed notification with a title and either a user block, a sound block, or both, over a
 * blurred background. bindData picks the title and layout from the notification's numeric type.
 * The sound and avatar views carry their model as a view tag, and onClick reads that tag to open a
 * sound page or a profile. The delete button's listener comes from outside, and the button is
 * tagged with the item.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.feed.FeedNotification;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.ImageLoadCallback;

public class NotificationHolder extends BaseHolder<FeedNotification> {

    /**
     * Receives a Gaussian-blurred copy of whichever image loadBlurImage loads.
     */
    private View     backgroundView;

    private TextView titleView;
    private View     deleteView;
    private View     centerLineView;

    /** For sound */
    private View      soundView;
    private ImageView soundIconView;
    private TextView  soundNameView;

    /** For user */
    private View         userView;
    private ImageView    thumbView;
    private TextView     nameView;
    private TextView     contentView;
    private TextView     followView;

    public NotificationHolder(ImageLoadCallback callback) {
        // Inflated with the application context and no parent view.
        super(LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_feed_notice, null));

        backgroundView = findView2(R.id.v_background);

        titleView = findView2(R.id.tv_title);
        deleteView = findView2(R.id.v_delete);
        centerLineView = findView2(R.id.line_center);

        /** For sound */
        soundView = findView2(R.id.l_sound);
        soundIconView = findView2(R.id.iv_sound);
        soundNameView = findView2(R.id.tv_sound_name);

        /** For user */
        userView = findView2(R.id.l_user);
        thumbView = findView2(R.id.iv_thumb);
        nameView = findView2(R.id.tv_name);
        contentView = findView2(R.id.tv_content);
        followView = findView2(R.id.tv_follow);

        soundView.setOnClickListener(this);
        thumbView.setOnClickListener(this);
    }

    @Override
    public void bindData(final FeedNotification item) {
        super.bindData(item);

        // The delete listener can read the notification from this tag.
        deleteView.setTag(item);
        // Types 1, 4 and 5 bind the friend block, type 2 binds the sound alone, and type 3 binds
        // the sound with its author. Any other type leaves the title and views from the previous
        // binding unchanged.
        switch (item.type) {
            case 1:
                titleView.setText(R.string.feed_feedback_reminder);
                bindFriend();
                break;
            case 2:
                titleView.setText(R.string.feed_your_echo_is_recommended);
                bindSound(false);
                break;
            case 3:
                titleView.setText(R.string.deliver_to_origin);
                bindSound(true);
                break;
            case 4:
                titleView.setText(R.string.feed_welcome_message_from);
                bindFriend();
                break;
            case 5:
                titleView.setText(R.string.feed_welcome_message_to);
                bindFriend();
                break;
        }
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    private void bindSound(boolean hasAuthor) {
        if (getItem2().getSound() == null) {
            return;
        }

        MVoiceDetails sound = getItem2().getSound();
        if (hasAuthor) {
            // With an author, the user block, divider and sound block are all visible.
            showViews(userView, centerLineView, soundView);

            MAccount account = sound.getUser();
            // A sound without a user leaves the user block visible with the previous binding's
            // values.
            if (account != null) {
                thumbView.setTag(account);
                loadImage(account.getAvatar_100(), thumbView, R.drawable.pic_default_small);
                nameView.setText(account.getName());
                followView.setTag(account);
                AccountViewHelper.setFriendButton(followView, account);
                contentView.setText(R.string.feed_head_copyright_author);
            }
        } else {
            // Without an author, only the sound block is shown and the divider and user block are
            // hidden.
            showOnly(soundView, centerLineView, userView);
        }

        soundView.setTag(sound);
        soundView.setOnClickListener(this);

        // The sound picture feeds both the icon and the blurred background.
        loadBlurImage(soundIconView, backgroundView,
                      sound.getPic_100(), R.drawable.pic_sound_default);
        soundNameView.setText(sound.getName());
    }

    /**
     * Shows only the user block. The avatar is tagged so onClick can open the profile, and it also
     * drives the blurred background.
     */
    private void bindFriend() {
        if (getItem2().getFriend() == null) {
            return;
        }

        int type = getItem2().getType();
        MAccount account = getItem2().getFriend();
        showOnly(userView, centerLineView, soundView);

        thumbView.setTag(account);
        loadBlurImage(thumbView, backgroundView,
                      account.getAvatar_100(), R.drawable.pic_default_small);
        nameView.setText(account.getName());
        followView.setTag(account);
        AccountViewHelper.setFriendButton(followView, account);
        // Type 1 shows a formatted line with the friend's mobile name when one is present. Types 4
        // and 5 show the invitation-code text. Everything else clears the line.
        if (type == 1 && account.mobile_name != null) {
            contentView.setText(getFormattedString(R.string.feed_address_list_friend__,
                                                   account.mobile_name));
        } else if (type == 5
                || type == 4) {
            contentView.setText(R.string.feed_from_member_invitation_code);
        } else {
            contentView.setText("");
        }
    }


    private void loadBlurImage(ImageView view, View backgroundView, String url, int resId){
        // An empty URL is replaced by a drawable URI for the placeholder, so the icon and the blur
        // use the same image.
        if (TextUtils.isEmpty(url)) {
            url = "drawable://"+resId;
        }

        ImageLoadUtils.loadImage(url, view, resId);
        GaussianBlurUtil.getInstance().add(backgroundView, url);

    }

    private void showViews(View ... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showOnly(View view, View ... hiddenViews){
        view.setVisibility(View.VISIBLE);
        for (View hiddenView : hiddenViews) {
            hiddenView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (context == null) return;

        // Dispatches on view id. The model comes from the view tag, and the instanceof check also
        // rejects a missing tag.
        switch (v.getId()) {
            case R.id.l_sound:
                if (v.getTag() != null && v.getTag() instanceof MVoiceDetails) {
                    MVoiceDetails sound = (MVoiceDetails) v.getTag();
                    EchoMusicDetailsActivity.open(context, sound);
                }
                break;
            case R.id.iv_thumb:
                if (v.getTag() != null && v.getTag() instanceof MAccount) {
                    MAccount account = (MAccount) v.getTag();
                    EchoUserinfoActivity.open(context, account);
                }
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Removes the externally supplied delete listener.
        if (deleteView != null) setDeleteListener(null);
    }
}
