/*
 * A list-row holder that shows a feed entry's original sound post: the publisher's avatar, name
 * and badges, the creation time, the like, comment and repost counts, and the text. The
 * constructor picks one of two layouts from isRepost and looks up the child views once. bind then
 * fills those views from the MFeed, but only when isRepost is false, so a holder built with true
 * keeps the views as inflated. Taps on the avatar or name reach onClick, which opens the
 * publisher's profile. The format methods turn origin counts into display strings, and
 * getOriginPublisher falls back to the sound's user.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.garvobex.base.DeviceInfo;

public class FeedSoundView extends ViewHolder<MFeed> {
    ImageView userHeadView;
    ImageView famousIcon;
    ImageView vipIcon;
    TextView usernameView;
    TextView createTimeView;

    TextView likeView;
    TextView commentView;
    TextView repostView;

    TextView contentView;

    /**
     * Fixed at construction; it decides both which layout is inflated and whether bind fills the
     * views at all.
     */
    private boolean isRepost;

    public FeedSoundView(boolean isRepost) {
        super(null);
        setupViews(isRepost);
    }

    private void setupViews(boolean isRepost){
        this.isRepost = isRepost;
        // Both branches tag the inflated root with this holder, so code holding only the view can
        // get the holder back through getTag.
        if (isRepost){
            view = View.inflate(DeviceInfo.appContext, R.layout.feed_sound_layout, null);
            view.setTag(this);
        }else{
            view = View.inflate(DeviceInfo.appContext, R.layout.feed_sound_repost_layout, null);
            view.setTag(this);
        }

        // These lookups run against the view inflated just above, so they must come after the
        // layout choice.
        userHeadView = (ImageView) findView(R.id.sound_user_head);
        famousIcon = (ImageView) findView(R.id.famous_iv);
        vipIcon = (ImageView) findView(R.id.vip_class_icon);
        usernameView = (TextView) findView(R.id.sound_username);
        createTimeView = (TextView) findView(R.id.sound_create_time);

        likeView = (TextView) findView(R.id.origin_like);
        commentView = (TextView) findView(R.id.origin_comment);
        repostView = (TextView) findView(R.id.origin_repost);

        contentView = (TextView) findView(R.id.tv_original_content);
    }

    @Override
    public void bind(MFeed data) {
        super.bind(data);

        if ( !isRepost ){

            // May be null when the feed has neither an origin publisher nor a sound. In that case
            // only the badges are hidden, and the avatar and name keep whatever they showed
            // before.
            MAccount account = this.getOriginPublisher();

            if (account != null){
                loadImage(account.getAvatar_50(), userHeadView, R.drawable.pic_default_small);

                usernameView.setText(account.getName());
                // 设置vip的颜色
                account.setVipAndFamous(vipIcon, famousIcon, usernameView, R.color.vip_name_green);
            }else{
                vipIcon.setVisibility(View.GONE);
                famousIcon.setVisibility(View.GONE);
            }

            // The comment label can come out blank, because formatCommentCount returns an empty
            // string for activity ids of 2 or less.
            commentView.setText(formatCommentCount());
            likeView.setText(formatLikeCount());
            repostView.setText(formatRepostCount());

            createTimeView.setText(EchoCommon.formatTime((long) getData().getOrigin_create_time()));

            // Null or empty content collapses the text view. VISIBLE is set again in the other
            // branch because a reused holder may have hidden it for an earlier row.
            if (TextUtils.isEmpty(data.getOrigin_content())){
                contentView.setVisibility(View.GONE);
            }else{
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getOrigin_content());
            }
            userHeadView.setOnClickListener(this);
            usernameView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Navigation happens only for avatar or name taps and only when the feed has an origin
        // publisher. The sound-user fallback that bind may display is not consulted here.
        if (context != null && ( v == userHeadView || v == usernameView )) {
                if (context != null){

                    if (getData()!= null && getData().getOrigin_publisher() != null){
                        EchoUserinfoActivity.open(context,getData().getOrigin_publisher());
                    }
                }
        }
    }

    /**
     * Positive counts go through MVoiceDetails.getCountString. Anything else, including a negative
     * count, becomes "0".
     */
    public String formatLikeCount(){
        String retStr = "";
        if (getData().getOrigin_like_num()>0){
            retStr = retStr + MVoiceDetails.getCountString(getData().getOrigin_like_num());
        }else{
            retStr = "0";
        }
        return retStr;
    }

    public String formatCommentCount(){
        String retStr = "";
        // A count is produced only when the activity id exceeds 2. For example, id 5 with zero
        // comments gives "0", while id 2 gives "". Any exception from reading or formatting the
        // count is printed and also yields "".
        if (Integer.valueOf(getData().getActivity_id()) > 2){
            try {
                if (getData().getOrigin_comment_num()>0){
                    retStr = retStr + MVoiceDetails.getCountString(getData().getOrigin_comment_num());
                }else {
                    retStr = "0";
                }
            }catch (Exception e){
                e.printStackTrace();
                retStr = "";
            }
        }

        return retStr;
    }

    public String formatRepostCount(){
        String retStr = "";
        // Follows the same rule as formatLikeCount, applied to the relay count.
        if (getData().getOrigin_relay_num()>0){
            retStr = retStr + MVoiceDetails.getCountString(getData().getOrigin_relay_num());
        }else{
            retStr = "0";
        }
        return retStr;
    }

    /**
     * origin为空时取feed.getSound().getUser()的值.
     */
    public MAccount getOriginPublisher(){
        // Returns null when there is neither an origin publisher nor a sound.
        MAccount account = getData().getOrigin_publisher();
        if ( account == null && getData().getSound() != null){
            account = getData().getSound().getUser();
        }
        return account;
    }

    public MFeed createOriginFeed(){
        // The new feed carries only the origin activity id, and every other field keeps MFeed's
        // defaults.
        MFeed o = new MFeed();
        o.setActivity_id(getData().getOrigin_activity_id());
        return o;
    }
}
