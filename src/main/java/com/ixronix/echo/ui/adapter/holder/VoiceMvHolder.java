/*
 * Shows a short-video card with cover, name and an optional user strip containing avatar, name and
 * like count. Tapping anywhere on the card opens the music details page in short-video mode
 * through a DelayClickListener. bindData hides the card for a null item. Otherwise it binds the
 * video first and then the user strip.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;

public class VoiceMvHolder extends BaseHolder<MVoiceDetails> {

    private View      mvLayout;
    private ImageView mvCover;
    private ImageView muteIcon;
    private ImageView playIcon;
    private TextView  mvNameView;

    private View      userLayout;
    private ImageView thumbView;
    private TextView  userNameView;
    private TextView  likeCountView;

    public VoiceMvHolder(LibFragment context, View itemView) {
        super(itemView);
        setContext(context);

        mvLayout = findView2(R.id.l_mv);
        mvCover = findView2(R.id.iv_mv);
        muteIcon = findView2(R.id.iv_mute);
        playIcon = findView2(R.id.play_iv);
        mvNameView = findView2(R.id.tv_mv_name);
        userLayout = findView2(R.id.l_user);
        thumbView = findView2(R.id.iv_thumb);
        thumbView = findView2(R.id.iv_thumb);
        userNameView = findView2(R.id.tv_user_name);
        likeCountView = findView2(R.id.tv_like_count);

        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The tap goes through openDetails, which rechecks that an item is bound at click
                // time.
                openDetails();
            }
        });
    }

    private void openDetails(){
        if (getItem2() == null) return;

        EchoMusicDetailsActivity.openShortVideo(context.getActivity(), getItem2());
    }

    @Override
    public void bindData(final MVoiceDetails item) {
        super.bindData(item);
        // A null item hides the card and leaves the previous views in place.
        if (item == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);

            bindMv(item);

            bindUser(item.getUser());
        }

    }

    private void bindMv(MVoiceDetails item){
        // The larger cover picture is used, with no placeholder given.
        loadImage(item.getPic_500(), mvCover);

        mvNameView.setText(item.getName());
    }

    private void bindUser(MAccount account) {
        // Without a user, the whole user strip is hidden.
        if (account == null) {
            userLayout.setVisibility(View.GONE);
        } else {
            userLayout.setVisibility(View.VISIBLE);

            loadImage(account.getAvatar_50(), thumbView);
            userNameView.setText(account.getName());

            // The like count comes from the bound sound item, not from the account, and is
            // inserted into a formatted string resource.
            String likeText = getFormattedString(R.string.count_zan, getItem2().getLike_count());
            likeCountView.setText(likeText);

        }
    }

    private void reset() {
    }
}
