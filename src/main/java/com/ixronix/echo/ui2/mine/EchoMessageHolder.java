/*
 * Renders one MNotice notification row in a message list and routes taps on it to the matching
 * screen. setData picks what to show from event_id. It fills the avatar, title, action, content,
 * thumbnail and bottom text, and it tags the clickable views with a user, sound, event content,
 * message, group or the 1001 marker. onClick later reads those tags, or the notice's group, to
 * decide where to go. onAttach must register this holder as the listener for those views. A sound
 * tap starts a lookup held in mSubscription, which clear cancels.
 */
package com.ixronix.echo.ui2.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.CreateGroupActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MMsg;
import com.ixronix.echo.data.model2.account.MNotice;
import com.ixronix.echo.data.model2.account.MRecommendSound;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoMessageAdapter;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivityV2;
import com.ixronix.echo.utils.AccountManager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class EchoMessageHolder extends BaseRVAdapter.BaseViewHolder<MNotice> implements View.OnClickListener {

    /**
     * These views are looked up by id in the two-argument constructor and stay null on an instance
     * built with the no-argument constructor.
     */
    ImageView            message_user_avatar;
    TextView             message_title;
    TextView             action;
    TextView             message_content;
    ImageView            targetIv;
    TextView             message_time;
    TextView             bottom_content;
    /**
     * The view binder fills this field and mDividerLine, not the constructor. The default branch
     * of setData hides both for an unknown event_id.
     */
    @BindView(R.id.content)
    RelativeLayout       mContent;
    @BindView(R.id.divider_line)
    View                 mDividerLine;
    /**
     * Holds the pending voice lookup started by checkVoiceExist, so that clear can cancel it.
     */
    private Subscription mSubscription;

    /**
     * findViewById returns null for any id missing from the inflated layout, so every listed id
     * must exist in resId.
     */
    public EchoMessageHolder(ViewGroup vg, int resId) {
        super(inflate(resId, vg));
        message_user_avatar = (ImageView) itemView.findViewById(R.id.message_user_avatar);
        message_title = (TextView) itemView.findViewById(R.id.message_title);
        action = (TextView) itemView.findViewById(R.id.action);
        message_content = (TextView) itemView.findViewById(R.id.message_content);
        targetIv = (ImageView) itemView.findViewById(R.id.target_icon);
        message_time = (TextView) itemView.findViewById(R.id.message_time);
        bottom_content = (TextView) itemView.findViewById(R.id.bottom_content);
    }

    /**
     * Leaves every view field null, but the instance can still serve as a factory through
     * createHolder, which does not touch the fields.
     */
    public EchoMessageHolder() {

    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup vg) {
        return new EchoMessageHolder(vg, R.layout.item_new_message);
    }

    @Override
    public void setData(MNotice obj) {
        super.setData(obj);
        MNotice echoMessageType = obj;
        int event_id = echoMessageType.getEvent_id();
        MAccount user = echoMessageType.getUser();
        MMsg msg = echoMessageType.getMsg();

        echoMessageType.getRelation();

        echoMessageType.getUser_activity();

        MRecommendSound mRecommendSound = echoMessageType.getRecommend_sound();

        // A recommended sound takes priority: when getRecommend_sound() is non-null, its inner
        // sound is used even if getSound() also returns one.
        MVoiceDetails voicedetails = mRecommendSound == null ? echoMessageType.getSound() : mRecommendSound.getSound();

        message_time.setText(EchoMessageAdapter.formatTime(echoMessageType.getCreated_at()));
        // Holders are reused across rows, so every optional view is made visible again here before
        // the switch hides what this event type does not use. Otherwise a view hidden for an
        // earlier row would stay hidden.
        action.setVisibility(View.VISIBLE);
        targetIv.setVisibility(View.VISIBLE);
        bottom_content.setVisibility(View.VISIBLE);
        message_content.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        mDividerLine.setVisibility(View.VISIBLE);

        // The thumbnail and bottom text carry the sound when there is one, and the event content
        // otherwise. onClick's instanceof checks then open the sound detail or the event detail
        // screen.
        targetIv.setTag(voicedetails == null ? echoMessageType.getEvent_content() : voicedetails);
        message_user_avatar.setTag(user);
        bottom_content.setTag(voicedetails == null ? echoMessageType.getEvent_content() : voicedetails);
        message_title.setTag(user);
        // The item tag is cleared so that a reused row does not keep the 1001 marker and open the
        // support chat when tapped.
        itemView.setTag(null);
        switch (event_id) {
            case 5:
            case 26:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar, R.drawable.pic_default_small);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                message_content.setText(msg == null ? "" : msg.getAtContent());
                setSoundBottomContent(voicedetails);
                // Events 5 and 26 share avatar, title, content and bottom text. Event 5 shows the
                // sound cover. Event 26 shows the message picture and retags the thumbnail with
                // the MMsg, so a tap goes through PushRouter with the message URL.
                if (event_id == 5) {
                    loadImage(voicedetails == null ? "" : voicedetails.getPic_100(), targetIv,
                              R.drawable.pic_sound_default);
                    action.setText(R.string.event_comment);
                } else {
                    loadImage(msg == null ? "" : msg.getPic(), targetIv,
                              R.drawable.pic_sound_default);
                    action.setText(R.string.like_comment);
                    targetIv.setTag(msg);
                }
                break;
            case 7:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar, R.drawable.pic_default_small);
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(), targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.event_comment_at);
                message_content.setText(msg == null ? "" : msg.getAtContent());
                setSoundBottomContent(voicedetails);
                break;
            case 6:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar, R.drawable.pic_default_small);
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(), targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.event_like);
                // Like-type events have no body text, so the content line is hidden rather than
                // left holding a previous row's text.
                message_content.setVisibility(View.GONE);
                setSoundBottomContent(voicedetails);
                break;
            case 8:
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(), targetIv, R.drawable.pic_sound_default);
                // Administrator notices show the app icon instead of a user avatar, and they leave
                // the avatar tag as whatever getUser() returned.
                message_user_avatar.setImageResource(R.drawable.echo_icon);
                message_title.setText(R.string.message_administrator);
                action.setText(R.string.message_modified_your_echo);
                message_content.setVisibility(View.GONE);
                setSoundBottomContent(voicedetails);
                break;
            case 17:
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(), targetIv, R.drawable.pic_sound_default);
                message_user_avatar.setImageResource(R.drawable.echo_icon);
                message_title.setText(R.string.message_administrator);
                message_content.setText(R.string.message_your_echo_recommended);
                action.setVisibility(View.GONE);
                setSoundBottomContent(voicedetails);
                break;
            case 9:
                message_user_avatar.setImageResource(R.drawable.echo_icon);
                message_title.setText(R.string.message_administrator);
                action.setText(R.string.event_delete);
                // A deletion notice shows only the reason text. There is no target to show, so the
                // thumbnail and bottom text are hidden.
                message_content.setText(echoMessageType.getReason());

                //remove target icon visible
                targetIv.setVisibility(View.GONE);
                bottom_content.setVisibility(View.GONE);
                break;
            case 20:
                message_title.setText(R.string.manager);
                message_content.setText(echoMessageType.getContent_extend());
                message_content.setVisibility(View.VISIBLE);
                message_user_avatar.setImageResource(R.drawable.echo_icon);
                bottom_content.setVisibility(View.GONE);
                action.setVisibility(View.GONE);
                targetIv.setVisibility(View.GONE);
                break;
            case 19:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar, R.drawable.pic_default_small);
                // Events 18 and 19 concern event content rather than a sound: the thumbnail uses
                // the content's picSmall and the bottom text uses its content field.
                loadImage(echoMessageType.getEvent_content() == null ? "" : echoMessageType.getEvent_content()
                        .getPicSmall(), targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.event_like_event);
                message_content.setVisibility(View.GONE);
                setEventBottonContent(echoMessageType.getEvent_content());
                break;

            case 18:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar, R.drawable.pic_default_small);
                loadImage(echoMessageType.getEvent_content() == null ? "" : echoMessageType.getEvent_content()
                        .getPicSmall(), targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.event_comment_event);
                message_content.setText(msg == null ? "" : msg.getAtContent());
                setEventBottonContent(echoMessageType.getEvent_content());
                break;
            // feedback conversation with customer service
            case 1001:
                message_user_avatar.setImageResource(R.drawable.message_icon_feed_back_);
                message_title.setText(R.string.mine_echo_feed_back);
                action.setVisibility(View.GONE);
                message_content.setText(mContext.getString(R.string.mine_echo_feed_back) + mContext.getString(R.string.mine_echo_feed_back_replay_count, ChatManager.getKefuUnreadCount() + ""));
                targetIv.setVisibility(View.GONE);
                bottom_content.setVisibility(View.GONE);
                message_time.setText(R.string.just_now);
                itemView.setTag(1001);

                // The row looks up the locally stored conversation with the support account. If
                // there is no conversation, or it has no last message, the early returns leave the
                // time reading "just now".
                String memberId = ChatManager.buildConversationId(10, MSystem.getSystemSetting().getKefu_user_id());

                IMConversation iMConversation = ConversationDBHelper.getInstance().getItem(memberId);

                if (iMConversation == null) {
                    return;
                }

                IMMessage iMMessage = iMConversation.getLastMessage();
                if (iMMessage == null) {
                    return;
                }

                long time = iMMessage.getM_time();
                try {
                    // The last message's m_time goes through formatSecondsWithPattern with the
                    // yyyy-MM-dd HH:mm:ss pattern, and the result then goes through the same
                    // formatTime used for created_at.
                    message_time.setText(EchoMessageAdapter.formatTime(DateUtils.formatSecondsWithPattern(time, "yyyy-MM-dd HH:mm:ss")));
                } catch (Exception e) {
                    // keep the "just now" label when the time can't be formatted
                }
                break;
            case 22:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar,
                          R.drawable.pic_default_small);
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(),
                          targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.mine_notification_like_MV);
                message_content.setVisibility(View.GONE);
                setSoundBottomContent(voicedetails);
                break;

            case 24:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar,
                          R.drawable.pic_default_small);
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(),
                          targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.mine_notification_comment_MV);
                message_content.setText(msg == null ? "" : msg.getAtContent());
                setSoundBottomContent(voicedetails);
                break;

            case 23:
                loadImage(user == null ? "" : user.getAvatar_50(), message_user_avatar,
                          R.drawable.pic_default_small);
                loadImage(voicedetails == null ? "" : voicedetails.getPic_100(),
                          targetIv, R.drawable.pic_sound_default);
                message_title.setText(user == null ? "" : StringUtils.splitString(user.name, 40));
                action.setText(R.string.mine_notification_comment_at_MV);
                message_content.setText(msg == null ? "" : msg.getAtContent());
                setSoundBottomContent(voicedetails);
                break;
            // A group notice tags the bottom text with the GroupInfo and loads the group's pic_200
            // with no placeholder. Without a group, both the bottom text and the thumbnail are
            // hidden.
            case 25:
                message_user_avatar.setImageResource(R.drawable.echo_icon);
                message_title.setText(R.string.message_administrator);
                message_content.setText(echoMessageType.getContent_extend());
                action.setVisibility(View.GONE);
                if (echoMessageType.getGroup() != null) {
                    bottom_content.setText(echoMessageType.getGroup().getName());
                    bottom_content.setTag(echoMessageType.getGroup());
                    ImageLoadUtils.loadImage(echoMessageType.getGroup().getPic_200(), targetIv);
                } else {
                    bottom_content.setVisibility(View.GONE);
                    targetIv.setVisibility(View.GONE);
                }
                break;
            // An unsupported event_id collapses the row's content and divider, so the row shows
            // nothing.
            default:
                mContent.setVisibility(View.GONE);
                mDividerLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * This method only hides the view, never shows it. Visibility is restored by the reset at the
     * start of setData.
     */
    private void setSoundBottomContent(MVoiceDetails voicedetails) {
        if (voicedetails != null) {
            bottom_content.setText(voicedetails.getName());
        } else {
            bottom_content.setVisibility(View.GONE);
        }

    }

    /**
     * This works like setSoundBottomContent, but for event content. A null content hides the
     * bottom text.
     */
    private void setEventBottonContent(MEventContent meventContent) {
        if (meventContent != null) {
            bottom_content.setText(meventContent.content);
        } else {
            bottom_content.setVisibility(View.GONE);
        }

    }

    /**
     * Listeners are registered once here rather than in setData. message_content never gets a tag,
     * so in tag dispatch its taps return early, and they act only through the group branch.
     */
    @Override
    public void onAttach(IContext fragment) {
        super.onAttach(fragment);
        targetIv.setOnClickListener(this);
        message_user_avatar.setOnClickListener(this);
        message_title.setOnClickListener(this);
        bottom_content.setOnClickListener(this);
        itemView.setOnClickListener(this);
        message_content.setOnClickListener(this);

    }

    private void loadImage(String url, ImageView view, int holder) {
        ImageLoadUtils.loadImage(url, view, holder);
    }

    private static String TEXT_COLOR_GREEN_STRING = "#6ed56c";

    /**
     * Wraps the text in corner brackets, so "abc" becomes "「abc」".
     */
    public static String formatString(String num) {
        return "「" + num + "」";
    }

    /**
     * Taps on the avatar always use tag dispatch. Taps on other views use it only when the notice
     * has no group. When a group is present, every non-avatar tap, including one on the row
     * itself, goes to the group flow.
     */
    @Override
    public void onClick(View v) {
        ViewUtils.lockView(v, 300);

        if (message_user_avatar == v || getData().getGroup() == null) {
            // A tag holds a single type, so at most one of the independent instanceof checks below
            // matches.
            if (v.getTag() == null) {
                return;
            }
            if (v.getTag() instanceof MVoiceDetails) {
                checkVoiceExist((MVoiceDetails) v.getTag());

            }
            if (v.getTag() instanceof MEventContent) {
                MEventContent content = (MEventContent) v.getTag();
                if (content.isNewStyle()) {
                    HuoDongContentDetailActivityV2.open(mContext, content.event_id);
                } else {
                    HuoDongContentDetailActivity.open(mContext, content.event_id);
                }
            }
            if (v.getTag() instanceof MAccount) {
                EchoUserinfoActivity.open(mContext, (MAccount) v.getTag());
            }
            if (v.getTag() instanceof Integer) {
                // Only the support row, event 1001, sets this Integer tag, and only on the item
                // view.
                if ((Integer) v.getTag() == 1001) {
                    KefuChatLauncher.openKefuChat(mContext.getActivity());
                }
            }

            if (v.getTag() instanceof MMsg) {
                // Only event 26 tags the thumbnail with an MMsg, so this path is reached from that
                // thumbnail.
                PushRouter.dispatchCached(((MMsg) v.getTag()).getUrl());
            }

        } else {

            // If the current user's id equals the group id, a status of -1 reopens group creation
            // and any other status opens the group chat. Another user goes to the chat only when
            // has_joined is 1 and the group is not expired. Otherwise the web view opens
            // group_pay_h5 plus the id and a renew flag: for id "g7", not expired, the suffix is
            // "g7&renew=0".
            GroupInfo info = getData().getGroup();
            if (AccountManager.getUserId().equals(info.getId())) {
                if (getData().getGroup().getStatus() == -1) {
                    CreateGroupActivity.open(mContext, info);
                } else {
                    EchoRouter.openChatCategory(mContext.getActivity(), info.getId(), 30);
                }
            } else {
                if (info.getHas_joined() == 1 && !info.isExpire()) {
                    EchoRouter.openChatCategory(mContext.getActivity(), info.getId(), 30);
                } else {
                    Map<String, Object> bundle = new HashMap<>();

                    bundle.put("EXTRA_DATA", info);
                    EchoRouter.openWebView(mContext.getActivity(),
                                           MSystem.getSystemSetting().group_pay_h5 + info.getId() + "&renew=" + (info.isExpire() ? 1 : 0),
                                           true, bundle);
                }
            }
        }
    }

    /**
     * A progress indicator is shown, the voice is fetched by id, and details open only from the
     * fetched result, not from the tapped copy. The subscription is kept so clear can cancel it.
     */
    private void checkVoiceExist(MVoiceDetails voiceDetails) {
        mContext.showProgress("");
        mSubscription = VoiceInfoRepository
                .getInstance()
                .loadSilently(voiceDetails.getId(), true)
                .subscribe(new Action1<RespVoiceInfo>() {
                    @Override
                    public void call(RespVoiceInfo respInfo) {
                        openVoiceDetails(respInfo);
                    }
                });
    }

    /**
     * If mContext is null when the result arrives, nothing happens. Otherwise the progress shown
     * by checkVoiceExist is hidden and the detail screen opens with the response's result.
     */
    private void openVoiceDetails(RespVoiceInfo response) {
        if (mContext == null) {
            return;
        }
        mContext.hideProgress();
        EchoMusicDetailsActivity.open(mContext, response.getResult());
    }

    /**
     * Hides any progress still showing and cancels an unfinished voice lookup, so a late response
     * cannot open a screen after the holder is cleared.
     */
    @Override
    public void clear() {
        super.clear();
        if (mContext != null) {
            mContext.hideProgress();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
