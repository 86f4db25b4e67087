/*
 * Fills a list of notification rows, one MNotice per row, and picks each row's layout from the
 * notice's event id and, for newsletters, from a nested business type. getView reuses a holder per
 * row view and calls bindNotice, which first resets every child view and then fills only what that
 * event needs. Model objects are stored as view tags so that one shared click listener can open a
 * user, sound, feed, activity or channel according to the tag's type. Follow buttons change state
 * at once, copy it to every matching row and change back if the request fails. A sound tap loads
 * its details through a single subscription, which a newer tap or release cancels.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MMsg;
import com.ixronix.echo.data.model2.account.MNewsLetter;
import com.ixronix.echo.data.model2.account.MNotice;
import com.ixronix.echo.data.model2.account.MRecommendSound;
import com.ixronix.echo.data.model2.account.Mplatform;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.utils.TimeFormatUtils;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

public class EchoMessageAdapter extends BaseListAdapter<MNotice> {

    public static final int PAGE_SIZE = 40;
    /**
     * Created on the first follow click, using the fragment's Volley tag, and reused for later
     * clicks.
     */
    AccountApi api;
    /**
     * Holds the pending sound-details load so that a newer tap or release() can cancel it before
     * it opens a screen.
     */
    private Subscription subscription;

    public EchoMessageAdapter(BaseFragment fragment) {
        super(fragment);
    }


    /**
     * The same green twice: the string form goes into the HTML built for event 8, and the ARGB int
     * is passed to setTextColor for newsletter links.
     */
    private static String highlightColor = "#6ed56c";
    private static int linkColor = 0xFF6ED56C;

    /**
     * Copies the follow flag of the given notice to every row with the same event id and the same
     * user id, so two rows about one user show the same button state. An exception on any row,
     * such as a row without a user, is logged and that row is skipped, so the loop still reaches
     * the rows after it. The notify call runs even for a null notice, so the list is always
     * redrawn.
     */
    private void refreshFollowState(MNotice notice) {

        if (notice != null) {

            for (int i = 0; i < getCount(); i++) {
                try {
                    MNotice noticeItem = getNotice(i);
                    if (noticeItem.getEvent_id() == notice.getEvent_id()
                            && noticeItem.getUser().getId().equals(notice.getUser().getId())) {
                        noticeItem.setIs_follow(notice.getIs_follow());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Follow button handler. It flips the flag before the request is sent, so the icon changes
     * without waiting for the server. It only acts when the view's tag is an MNotice, which
     * bindNotice sets for events 1, 3 and 4.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getTag() instanceof MNotice) {

                final MNotice notice = (MNotice) v.getTag();
                if (api == null) {
                    api = new AccountApi(fragment.getVolleyTag());
                }

                final int follow;
                // A flag of 0 becomes 1 and any other value becomes 0, so a value other than 0 or
                // 1 is treated as already followed.
                follow = notice.getIs_follow() == 0 ? 1 : 0;

                // The check comes before any change, so a notice without a user leaves both the
                // flag and the icon as they were.
                if (notice.getUser() == null) {
                    return;
                }
                String userId = notice.getUser().getId();
                final ImageView icon = (ImageView) v;
                notice.setIs_follow(follow);

                if (follow == 1) {

                    icon.setImageResource(R.drawable.added_user);
                } else {
                    icon.setImageResource(R.drawable.add_user);
                }

                // Copies the new state to the other rows for the same user before the request
                // returns.
                refreshFollowState(notice);

                // Sends the new state (1 follow, 0 unfollow) for the user id. Only the error path
                // does anything; success keeps the state that was already applied.
                api.followUser(new ResponseListener<BaseResponse>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Restores the value held before the click. For example, a click on 0 set
                        // 1, so a failed request sets 0 again, restores the add_user icon and
                        // resyncs the matching rows.
                        notice.setIs_follow(follow == 1 ? 0 : 1);
                        if (notice.getIs_follow() == 1) {
                            icon.setImageResource(R.drawable.added_user);
                        } else {
                            icon.setImageResource(R.drawable.add_user);
                        }
                        refreshFollowState(notice);
                    }

                    @Override
                    public void deliverResponse(BaseResponse response) {

                    }
                }, follow, userId);

            }
        }
    };


    /**
     * Holds the child views of one row. getView fills the fields once per inflated view, and they
     * are reused whenever the row view is recycled.
     */
    class MessageViewHolder extends BaseHolder<MNotice> {

        ImageView avatar;

        TextView title;

        TextView noticeContent;

        TextView actionText;

        TextView messageContent;

        ImageView targetIcon;

        TextView timeText;

        TextView targetText;

        TextView bottomContent;

        ImageView followIcon;

        public MessageViewHolder(View view) {
            super(view);
        }


        @Override
        public void clear() {
            super.clear();

        }

        /**
         * The received notice only decides whether the update runs. The icon itself follows the
         * follow flag of the item bound to this holder, so the holder must have been bound through
         * bindData first.
         */
        public void onEventMainThread(MNotice notice) {

            if (notice != null && notice.getUser() != null && getItem() != null) {

                if (getItem().getIs_follow() == 1) {

                    followIcon.setImageResource(R.drawable.added_user);
                } else {
                    followIcon.setImageResource(R.drawable.add_user);
                }
            }
        }
    }


    /**
     * Inflates and wires a holder only when there is no view to recycle; otherwise it reads back
     * the holder stored earlier. A position outside the data leaves the row as it was last bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder vh;
        if (convertView == null) {
            convertView = inflateView(R.layout.item_echo_message, null);
            vh = new MessageViewHolder(convertView);

            vh.avatar = (ImageView) convertView.findViewById(R.id.message_user_avatar);
            vh.title = (TextView) convertView.findViewById(R.id.message_title);
            vh.bottomContent = (TextView) convertView.findViewById(R.id.bottom_content);
            vh.noticeContent = (TextView) convertView.findViewById(R.id.message_content_notice);
            vh.actionText = (TextView) convertView.findViewById(R.id.action);
            vh.messageContent = (TextView) convertView.findViewById(R.id.message_content);
            vh.targetIcon = (ImageView) convertView.findViewById(R.id.target_icon);
            vh.targetText = (TextView) convertView.findViewById(R.id.target_txt_origin);
            vh.followIcon = (ImageView) convertView.findViewById(R.id.follow_iv);
            vh.timeText = (TextView) convertView.findViewById(R.id.message_time);

            // The holder is kept under a resource-id key so that the plain tag, which bindNotice
            // sets on row views for click routing, cannot replace it.
            convertView.setTag(R.string.app_crash, vh);
        } else {
            vh = (MessageViewHolder) convertView.getTag(R.string.app_crash);
        }

        final MNotice notice = getNotice(position);

        if (notice != null) {
            bindNotice(vh, notice);

        }
        return convertView;
    }

    /**
     * Shows progress, cancels any earlier load, then subscribes to a silent load of the sound by
     * id. When the result arrives it hides progress and opens the music details screen with the
     * loaded details rather than the partial object from the notice. Two quick taps therefore open
     * at most one screen, for the later sound.
     */
    private void playVoiceDetails(MVoiceDetails voiceDetails) {
        showProgress();
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = VoiceInfoRepository.getInstance().loadSilently(voiceDetails.getId(), true).subscribe(new Action1<RespVoiceInfo>() {
            @Override
            public void call(RespVoiceInfo voiceInfo) {
                openDetails(voiceInfo);
            }

            public void openDetails(RespVoiceInfo info) {
                hideProgress();
                MVoiceDetails details = info.getResult();
                EchoMusicDetailsActivity.open(fragment, details);
            }
        });
    }

    /**
     * Binds one notice in two phases. First it resets visibility, colors, tags and listeners to a
     * fixed baseline, because a recycled row may carry state from a different event. Then one
     * switch branch fills only what that event shows. The sound shown is taken from the
     * recommendation when one exists, otherwise from the notice itself.
     */
    private void bindNotice(final MessageViewHolder vh, MNotice notice) {
        vh.bindData(notice);

        int eventId = notice.getEvent_id();
        final MAccount user = notice.getUser();
        final MMsg msg = notice.getMsg();
        notice.getRelation();
        final MFeed feedInfo = notice.getUser_activity();
        final MRecommendSound recommand = notice.getRecommend_sound();

        final MVoiceDetails voiceDetails;

        if (recommand == null) {
            voiceDetails = notice.getSound();
        } else {
            voiceDetails = recommand.getSound();
        }

        // The time line is filled for every event, before the switch, using the relative format
        // built in formatTime.
        vh.timeText.setText(formatTime(notice.getCreated_at()));
        vh.title.setTextColor(getResources2().getColor(R.color.echo_green));
        vh.actionText.setTextColor(getResources2().getColor(R.color.text_color_light_gray));
        vh.title.setVisibility(View.VISIBLE);
        vh.messageContent.setVisibility(View.VISIBLE);
        vh.avatar.setVisibility(View.VISIBLE);
        vh.messageContent.setTextColor(getResources2().getColor(R.color.text_color_gray));
        vh.actionText.setVisibility(View.VISIBLE);
        vh.targetIcon.setVisibility(View.VISIBLE);
        // Baseline for a recycled row: follow button, notice text, target icon and bottom text are
        // hidden, and the target text is kept invisible so it still takes up its space. The target
        // icon becomes visible again only where a branch calls loadImage, because this adapter's
        // loadImage makes the icon visible.
        vh.followIcon.setVisibility(View.GONE);
        vh.noticeContent.setVisibility(View.GONE);
        vh.targetIcon.setVisibility(View.GONE);
        vh.bottomContent.setVisibility(View.GONE);
        vh.targetText.setVisibility(View.INVISIBLE);
        vh.actionText.setTag(null);

        // Link handling is turned on only when the message has mention info, and set back to null
        // otherwise so a reused view does not keep it from an earlier row.
        if (msg != null && msg.getAt_info() != null && !msg.getAt_info().isEmpty())
            vh.messageContent.setMovementMethod(LinkMovementMethod.getInstance());
        else
            vh.messageContent.setMovementMethod(null);

        // By default the title and avatar open the user, and the row tag is cleared so that a row
        // click does nothing unless a branch sets its own target. All four views share
        // contentClickListener, which acts on the type of each view's tag.
        vh.title.setTag(user);
        vh.avatar.setTag(user);
        vh.itemView.setTag(null);

        vh.title.setOnClickListener(contentClickListener);
        vh.avatar.setOnClickListener(contentClickListener);
        vh.targetIcon.setOnClickListener(contentClickListener);
        vh.itemView.setOnClickListener(contentClickListener);

        // Event ids that no case matches fall to default and keep the baseline, so only the time,
        // the title color and an unchanged avatar are shown.
        switch (eventId) {
            case 20:

                // Shows a fixed title and the app icon instead of a user, with the notice's
                // extended content as the message.
                vh.title.setText(R.string.manager);
                vh.messageContent.setText(notice.getContent_extend());
                vh.messageContent.setVisibility(View.VISIBLE);
                vh.avatar.setImageResource(R.drawable.echo_icon);

                break;
            case 1:

                // The user's name is passed through splitString with 40 and an empty string is
                // used when there is no user; the same pattern repeats in the later user-based
                // branches.
                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_follow);
                vh.messageContent.setVisibility(View.GONE);
                vh.followIcon.setVisibility(View.VISIBLE);
                // Tagging the follow button with the notice lets followClickListener find which
                // notice and user to update.
                vh.followIcon.setTag(notice);
                vh.followIcon.setOnClickListener(followClickListener);
                if (notice.getIs_follow() == 1) {
                    vh.followIcon.setImageResource(R.drawable.added_user);
                } else {
                    vh.followIcon.setImageResource(R.drawable.add_user);
                }

                break;
            case 2:
                //you follow someone and someone upload/publish / forward new sound
                //  你关注的人：上传/发布/转发新作品
                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                loadImage(voiceDetails == null ? "" : voiceDetails.getPic_100(), vh.targetIcon,
                        R.drawable.pic_sound_default);

                // Tagging the row with the sound means a tap anywhere on the row loads and opens
                // that sound.
                vh.itemView.setTag(voiceDetails);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_upload_new_sound);
                vh.messageContent.setVisibility(View.VISIBLE);
                vh.messageContent.setTextColor(getResources2().getColor(R.color.echo_green));
                vh.messageContent.setText(voiceDetails == null ? "" : wrapInQuotes(voiceDetails.getName()));
                vh.messageContent.setTag(voiceDetails);

                break;
            case 3:
                // someone connect echo from you mobile friends and you havn't follow him

                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_join_echo);

                vh.messageContent.setTag(null);

                // The icon is set for every notice here, but the button is shown and wired only
                // when mobile-contact relation data exists; otherwise it stays hidden from the
                // baseline.
                if (notice.getIs_follow() == 1) {
                    vh.followIcon.setImageResource(R.drawable.added_user);
                } else {
                    vh.followIcon.setImageResource(R.drawable.add_user);
                }
                Mplatform mobile = notice.getRelation_mobile();
                if (mobile != null) {
                    vh.messageContent.setTextColor(getResources2().getColor(R.color.text_color_gray));
                    vh.messageContent.setText(getResources2().getString(R.string.event_mobile_friend) + mobile.getPlatform_name());
                    vh.followIcon.setVisibility(View.VISIBLE);
                    vh.followIcon.setTag(notice);
                    vh.followIcon.setOnClickListener(followClickListener);
                }
                break;
            case 4:
                // someone connect echo from you sina weibo friends and you havn't follow him

                final Mplatform platformSina = notice.getRelation_sina();
                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_join_echo);

                vh.messageContent.setTag(null);

                // The name falls back to an empty string when there is no relation data, so the
                // text still ends with the " :@" suffix. In this branch the title and action
                // colors are swapped compared with the baseline.
                vh.messageContent.setText(getResources2().getString(R.string.evnet_weibo_friend) + " :@" + (platformSina == null ? "" : platformSina.getPlatform_name()));
                vh.title.setTextColor(getResources2().getColor(R.color.text_color_light_gray));
                vh.actionText.setTextColor(getResources2().getColor(R.color.echo_green));
                vh.followIcon.setVisibility(View.VISIBLE);
                vh.followIcon.setTag(notice);
                vh.followIcon.setOnClickListener(followClickListener);
                if (notice.getIs_follow() == 1) {

                    vh.followIcon.setImageResource(R.drawable.added_user);
                } else {
                    vh.followIcon.setImageResource(R.drawable.add_user);
                }
                break;
            case 5:
                //you follow someone and someone commented your sound
                //  自己作品被评论
                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                loadImage(voiceDetails == null ? "" : voiceDetails.getPic_100(), vh.targetIcon,
                        R.drawable.pic_sound_default);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_comment);
                vh.messageContent.setText(msg == null ? "" : msg.getAtContent());
                vh.messageContent.setVisibility(View.VISIBLE);

                vh.title.setTag(user);
                vh.itemView.setTag(voiceDetails);
                vh.avatar.setTag(user);
                vh.messageContent.setTag(null);
                // The sound name goes in the bottom line only when there is a sound; otherwise the
                // bottom line stays hidden from the baseline.
                if (voiceDetails != null) {
                    vh.bottomContent.setTag(null);
                    vh.bottomContent.setVisibility(View.VISIBLE);
                    vh.bottomContent.setText(voiceDetails.getName());
                }
                break;
            case 6:
                //  自己作品被点赞
                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                loadImage(voiceDetails == null ? "" : voiceDetails.getPic_100(), vh.targetIcon,
                        R.drawable.pic_sound_default);
                vh.itemView.setTag(voiceDetails);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_like);
                vh.messageContent.setVisibility(View.GONE);

                if (voiceDetails != null) {
                    vh.bottomContent.setTag(null);
                    vh.bottomContent.setVisibility(View.VISIBLE);
                    vh.bottomContent.setText(voiceDetails.getName());
                }
                break;
            case 7:
                //someone at you in a comment
                loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                loadImage(voiceDetails == null ? "" : voiceDetails.getPic_100(), vh.targetIcon,
                        R.drawable.pic_sound_default);
                vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                vh.actionText.setText(R.string.event_comment_at);
                vh.messageContent.setText(msg == null ? "" : msg.getAtContent());
                vh.messageContent.setVisibility(View.VISIBLE);
                vh.messageContent.setTag(null);
                vh.itemView.setTag(voiceDetails);

                break;
            case 8:
                loadImage(voiceDetails == null ? "" : voiceDetails.getPic_100(), vh.targetIcon,
                        R.drawable.pic_sound_default);
                vh.itemView.setTag(voiceDetails);
                // An administrator icon replaces the avatar, so this branch loads no user image.
                vh.avatar.setImageResource(R.drawable.message_edit);
                vh.title.setText(R.string.message_administrator);

                if (voiceDetails != null) {

                    // With a sound, the resource string is combined with the quoted sound name
                    // through getHtmlString, using a gray color and the green highlight. Without a
                    // sound, the plain resource string is shown.
                    vh.actionText.setText(StringUtils.getHtmlString(AppConfig.getApplication().getString(R.string.message_modified_your_echo), wrapInQuotes(voiceDetails.name), "#999999", highlightColor));
                } else {
                    vh.actionText.setText(R.string.message_modified_your_echo);
                }
                vh.title.setTextColor(getResources2().getColor(R.color.text_color_gray));
                vh.messageContent.setVisibility(View.GONE);

                break;
            case 9:
                // your act be deleted
                // 你的作品被删除
                vh.avatar.setImageResource(R.drawable.message_delete);
                vh.messageContent.setTag(null);
                vh.title.setText(R.string.message_administrator);
                vh.actionText.setText(R.string.event_delete);
                // The reason text is shown in the message line, which stays visible from the
                // baseline.
                vh.messageContent.setText(notice.getReason());
                vh.targetIcon.setVisibility(View.GONE);
                break;
            case 10:
                // system announce
                // 系统公告
                vh.avatar.setImageResource(R.drawable.message_ads);
                vh.messageContent.setTag(null);
                // Falls back to a fixed resource string when the notice has no recommendation.
                vh.messageContent.setText(recommand == null ? AppConfig.getApplication().getString(R.string.sys_announce) : recommand.getTitle());
                vh.title.setVisibility(View.GONE);
                vh.actionText.setVisibility(View.GONE);
                break;
            case 11:
                // manager recommand your voice
                // 精选推荐
                vh.avatar.setImageResource(R.drawable.message_reco);
                vh.title.setVisibility(View.GONE);
                vh.actionText.setText(voiceDetails == null ? "" : voiceDetails.name);
                vh.messageContent.setTag(null);
                vh.messageContent.setText(recommand == null ? "" : recommand.getTitle());

                break;
            case 12:
                // 新闻速递

                MNewsLetter newsLetter = notice.getNewsletter();
                // Newsletter rows hide the avatar, title and action line and show only the notice
                // text at first. Each business type below then brings back what it needs.
                vh.messageContent.setVisibility(View.GONE);
                vh.noticeContent.setVisibility(View.VISIBLE);
                vh.avatar.setVisibility(View.GONE);
                vh.title.setVisibility(View.GONE);
                vh.actionText.setVisibility(View.GONE);

                // Cleared first, because only business type 2 sets a click handler on the notice
                // text, and a recycled view could still hold it.
                vh.noticeContent.setOnClickListener(null);
                // With no newsletter data the row keeps only the reset state, so the notice text
                // shows whatever the recycled view held.
                if (newsLetter == null) {
                    break;
                }
                int businessType = newsLetter.getBusiness_type();

                switch (businessType) {
                    case 5:
                        // just content
                        vh.title.setVisibility(View.GONE);
                        vh.targetIcon.setVisibility(View.GONE);
                        vh.actionText.setVisibility(View.GONE);
                        vh.noticeContent.setText(newsLetter.getTitle());

                        break;
                    case 2:
                        // sound
                        vh.title.setVisibility(View.VISIBLE);
                        vh.actionText.setVisibility(View.VISIBLE);
                        vh.title.setText(R.string.message_today_recommend);
                        ((View) vh.actionText.getParent()).setTag(newsLetter.getSound());
                        vh.actionText.setTag(newsLetter.getSound());
                        vh.actionText.setText(newsLetter.getSound() == null ? "" : wrapInQuotes(newsLetter.getSound
                                ().getName()));

                        vh.noticeContent.setText(newsLetter.getTitle());
                        // Loading the sound image makes the target icon visible; an empty URL
                        // still shows it with the default picture.
                        loadImage(newsLetter.getSound() == null ? "" : newsLetter.getSound().getPic_100(), vh
                                .targetIcon, R.drawable.pic_sound_default);
                        vh.actionText.setTextColor(getResources2().getColor(R.color.echo_green));
                        vh.noticeContent.setTag(newsLetter.getSound());
                        vh.noticeContent.setOnClickListener(contentClickListener);
                        vh.itemView.setTag(newsLetter.getSound());
                        break;
                    case 3:
                        // ad
                        vh.avatar.setImageResource(R.drawable.message_ads);
                        vh.noticeContent.setText(newsLetter.getTitle());
                        vh.title.setVisibility(View.GONE);
                        vh.actionText.setVisibility(View.GONE);
                        vh.targetIcon.setVisibility(View.GONE);
                        break;
                    case 1:

                        // Channel newsletters show the quoted channel name in the link color. The
                        // action text, its parent and the row all carry the channel, so tapping
                        // them opens the channel screen.
                        vh.actionText.setTextColor(linkColor);
                        ((View) vh.actionText.getParent()).setTag(newsLetter.getChannel());
                        vh.actionText.setTag(newsLetter.getChannel());
                        vh.actionText.setVisibility(View.VISIBLE);
                        vh.actionText.setText(newsLetter.getChannel() == null ? "" : wrapInQuotes(newsLetter.getChannel
                                ().name));
                        vh.actionText.setOnClickListener(contentClickListener);
                        vh.noticeContent.setText(newsLetter.getTitle());
                        vh.title.setVisibility(View.GONE);
                        vh.itemView.setTag(newsLetter.getChannel());
                        loadImage(newsLetter.getChannel() == null ? "" : newsLetter.getChannel().getPic_100(), vh
                                .targetIcon, R.drawable.icon_channel);
                        break;
                    case 4:
                        vh.actionText.setTextColor(linkColor);
                        ((View) vh.actionText.getParent()).setTag(newsLetter.getActivity());
                        vh.actionText.setTag(newsLetter.getActivity());
                        vh.actionText.setText(newsLetter.getActivity() == null ? "" : wrapInQuotes(newsLetter.getActivity().getTitle()));
                        vh.actionText.setVisibility(View.VISIBLE);
                        vh.noticeContent.setVisibility(View.VISIBLE);
                        vh.noticeContent.setText(newsLetter.getTitle());
                        // The icon starts hidden and loadImage makes it visible again. When there
                        // is no activity, getPic throws inside the try, the exception is logged
                        // and the icon stays hidden, while the row tag has already been set to
                        // null.
                        vh.targetIcon.setVisibility(View.GONE);
                        try {
                            vh.itemView.setTag(newsLetter.getActivity());
                            loadImage(newsLetter.getActivity().getPic(), vh.targetIcon, R.drawable.transparent);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    default:

                        break;
                }

                break;
            case 13:
                // like your feed

                if (feedInfo != null) {
                    final MVoiceDetails voiceInFeed = feedInfo.getSound();
                    // Attaches the notice's user to the feed as its publisher, so the feed object
                    // tagged on the row carries that user.
                    feedInfo.setPublisher(user);
                    loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                    // Fills the target icon or the target text from the feed; see bindFeed for
                    // which one wins.
                    bindFeed(feedInfo, vh.targetIcon, vh.targetText);

                    vh.itemView.setTag(feedInfo);
                    vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                    vh.actionText.setVisibility(View.VISIBLE);
                    vh.noticeContent.setVisibility(View.GONE);
                    vh.actionText.setText(R.string.message_event_like);
                    vh.messageContent.setVisibility(View.GONE);

                    if (voiceInFeed != null) {
                        vh.bottomContent.setTag(null);
                        vh.bottomContent.setVisibility(View.VISIBLE);
                        vh.bottomContent.setText(voiceInFeed.getName());
                    }
                }
                break;
            case 14:
                // comment your feed
                if (feedInfo != null) {
                    feedInfo.getSound();
                    feedInfo.setPublisher(user);
                    loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                    bindFeed(feedInfo, vh.targetIcon, vh.targetText);
                    vh.itemView.setTag(feedInfo);
                    vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                    vh.actionText.setVisibility(View.GONE);
                    vh.messageContent.setVisibility(View.GONE);
                    vh.noticeContent.setTag(null);
                    vh.noticeContent.setText(msg == null ? "" : msg.getAtContent());
                    vh.noticeContent.setVisibility(View.VISIBLE);

                }

                break;
            case 15:
                //someone comment your feed

                if (feedInfo != null) {
                    feedInfo.getSound();
                    feedInfo.setPublisher(user);
                    loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                    bindFeed(feedInfo, vh.targetIcon, vh.targetText);
                    vh.itemView.setTag(feedInfo);
                    vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                    vh.actionText.setVisibility(View.GONE);
                    {
                        vh.noticeContent.setVisibility(View.VISIBLE);
                        // The resource string is formatted with an empty argument, so any
                        // placeholder in it is filled with nothing.
                        vh.noticeContent.setText(AppConfig.getApplication().getString(R.string.event_comment_feed_report, ""));
                        vh.messageContent.setTag(null);
                        vh.messageContent.setVisibility(View.GONE);
                        vh.messageContent.setText(msg == null ? "" : msg.getAtContent());
                        // The message line is hidden above and shown again only when the mention
                        // content is not empty.
                        if (msg != null && !TextUtils.isEmpty(msg.getAtContent()))
                            vh.messageContent.setVisibility(View.VISIBLE);
                    }

                    MMsg mMessage = notice.getMsg();
                    // The feed's raw message content goes in the bottom line, in addition to the
                    // mention content shown above.
                    if (mMessage != null && !TextUtils.isEmpty(mMessage.getContent())) {
                        vh.bottomContent.setTag(null);
                        vh.bottomContent.setVisibility(View.VISIBLE);
                        vh.bottomContent.setText(mMessage.getContent());
                    }

                }
                break;
            case 16:

                //someone  at your feed
                if (feedInfo != null) {
                    feedInfo.getSound();
                    feedInfo.setPublisher(user);
                    loadImage(user == null ? "" : user.getAvatar_50(), vh.avatar, R.drawable.pic_default_small);
                    bindFeed(feedInfo, vh.targetIcon, vh.targetText);
                    vh.itemView.setTag(feedInfo);
                    vh.title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                    vh.actionText.setVisibility(View.GONE);
                    vh.noticeContent.setVisibility(View.VISIBLE);
                    vh.noticeContent.setText(R.string.message_about_you);
                    vh.messageContent.setTag(null);
                    vh.messageContent.setText(msg == null ? "" : msg.getAtContent());
                    vh.messageContent.setVisibility(View.VISIBLE);
                }

                break;
            case 17:
                // someone reco echo
                loadImage(voiceDetails == null ? "" : voiceDetails.getPic_100(), vh.targetIcon, R.drawable
                        .pic_sound_default);
                vh.itemView.setTag(voiceDetails);
                vh.avatar.setImageResource(R.drawable.message_reco);
                vh.title.setVisibility(View.GONE);
                vh.actionText.setText(R.string.message_your_echo_recommended);
                vh.messageContent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void bindFeed(MFeed feedInfo, ImageView imageView, TextView textView) {

        // The sound's picture wins over the feed's own picture. For example, a feed with a sound
        // pic_100 of "a" and a feed pic of "b" uses "a"; a feed without a sound uses "b".
        MVoiceDetails voiceDetails = feedInfo.getSound();
        String textImage = feedInfo.getPic();
        String textMessage = feedInfo.getContent();
        textImage = voiceDetails != null ? voiceDetails.getPic_100() : textImage;


        loadImage(textImage, imageView, R.drawable.pic_sound_default);
        // With no image URL, the image is hidden and the feed text is shown instead, or both are
        // hidden when the text is also empty. With an image, the text is hidden. loadImage has
        // already made the image visible before this check.
        if (TextUtils.isEmpty(textImage)) {
            imageView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(textMessage)) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(textMessage);
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Making the icon visible before loading means that any view passed here ends up shown, which
     * bindNotice relies on to bring back a target icon the reset had hidden.
     */
    @Override
    public void loadImage(String url, ImageView icon, int defaultIcon) {
        icon.setVisibility(View.VISIBLE);
        super.loadImage(url, icon, defaultIcon);
    }


    /**
     * Puts the name between corner brackets. A null name comes out as the text "null" between the
     * brackets, because StringBuilder appends null that way.
     */
    public static String wrapInQuotes(String name) {
        return new StringBuilder().append("「").append(name).append("」").toString();
    }

    /**
     * The anonymous subclass keeps the generic type ArrayList<MNotice> at runtime, so Gson can
     * turn JSON into a typed list of notices.
     */
    @Override
    public TypeToken<ArrayList<MNotice>> getTypeToken() {
        return new TypeToken<ArrayList<MNotice>>() {
        };
    }

    /**
     * Picks the screen to open from the type of the clicked view's tag. A null tag or a type not
     * listed here does nothing, which is how the reset in bindNotice turns row clicks off.
     */
    View.OnClickListener contentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Object tagObject = v.getTag();
            if (tagObject instanceof MAccount) {
                MAccount user = (MAccount) tagObject;
                EchoUserinfoActivity.open(fragment, user);
            } else if (tagObject instanceof MVoiceDetails) {
                playVoiceDetails((MVoiceDetails) tagObject);
            } else if (tagObject instanceof MFeed) {
                MFeed feedInfo = (MFeed) tagObject;
                // Only an id made of digits is used. For example, "123" is parsed to 123, stored
                // as the activity id and opened; a null id or "12a" opens nothing.
                if (feedInfo.getId() != null && TextUtils.isDigitsOnly(feedInfo.getId())) {
                    feedInfo.setActivity_id(StringUtils.parseInt(feedInfo.getId()));
                    EchoFeedDetailsActivity.open(fragment, feedInfo.getActivity_id());
                }
            } else if (tagObject instanceof MEchoActivity) {
                MEchoActivity act = (MEchoActivity) tagObject;

                HuoDongDetailActivity.open(fragment.getActivity(), act.id);

            } else if (tagObject instanceof MChannel) {
                MChannel channel = (MChannel) tagObject;

                EchoChannelDetailsActivity.open(fragment, channel);

            }
        }
    };


    /**
     * Returns null for a missing list or an out-of-range position, so callers must handle null;
     * getView then skips binding for that row.
     */
    public MNotice getNotice(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Rows are read through getNotice instead; this returns null for every position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }


    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * Turns a date-time string into a short display label. An empty string, or one that
     * parseDateTimeString returns null for, gives the unknown label. English and Japanese are
     * formatted through TimeFormatUtils with that locale, and any exception there also gives the
     * unknown label. Other languages get a relative label built from the milliseconds since the
     * time.
     */
    public static String formatTime(String updateAtTime) {

        Context context = AppConfig.getApplication();

        if (StringUtils.isEmpty(updateAtTime)) {
            return context.getString(R.string.profile_unkown);
        }
        Date d = DateUtils.parseDateTimeString(updateAtTime);

        long now = System.currentTimeMillis();
        if (d != null) {
            long then = d.getTime();
            String lan = LanguageManager.getAppLan();
            if (lan.equals("en")) {
                try {
                    return TimeFormatUtils.formatDateTime(then, false, Locale.ENGLISH).toString();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return context.getString(R.string.profile_unkown);

            } else if (lan.equals("ja")) {
                try {
                    return TimeFormatUtils.formatDateTime(then, false, Locale.JAPANESE).toString();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return context.getString(R.string.profile_unkown);
            }


            // The remainders give whole hours within the day and whole minutes within the hour.
            // For example, 5,400,000 ms (90 minutes) gives 0 days, 1 hour and 30 minutes, so the
            // label is "1" plus the hours-ago string.
            long elapsedDays = (now - then) / 86400000L;
            long elapsedHours = ((now - then) % 86400000L)
                    / 3600000L;
            long elapsedMinutes = ((now - then) % 3600000L)
                    / 60000L;

            // One day or more shows a full date from epoch seconds. Under an hour with at least
            // one minute, for example 45 minutes, shows minutes. Under a minute shows the just-now
            // string. A time in the future gives negative values, fails every "> 0" test and also
            // shows just now.
            return elapsedDays > 0 ? DateUtils.formatDateFromSeconds(String.valueOf(then / 1000))
                    : elapsedHours > 0 ? elapsedHours + context.getString(R.string.hour_ago)
                    : (elapsedMinutes > 0 ? elapsedMinutes + context.getString(R.string.min_ago)
                    : context.getString(R.string.just_now));
        }
        return context.getString(R.string.profile_unkown);
    }

    /**
     * Cancels any sound load still running, so its callback cannot hide progress or open the
     * details screen after the adapter has been released.
     */
    @Override
    public void release() {
        super.release();

        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
