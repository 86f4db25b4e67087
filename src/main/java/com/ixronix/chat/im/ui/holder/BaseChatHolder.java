/*
 * Base RecyclerView holder for chat message rows: it binds the avatar, sender name, owner tag,
 * time header and send-status indicators, and offers a long-press menu of message actions. The
 * host passed to onAttach must implement ChatHost and MessageActionListener. Those references
 * serve group lookups, avatar long clicks, resending, deleting and the showTime decision, so
 * onAttach has to run before setData. setData calls updateUserUI and setStatusUI. The long-click
 * path builds a menu from the message type and sender, then passes the chosen label to delete,
 * copy, favourite, relay, report or a management dialog. clear drops the host references and the
 * row's click listeners.
 */
package com.ixronix.chat.im.ui.holder;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.ListDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.LiveStateChecker;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.emoji.RespEmojiSeries;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.EmojiManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BaseChatHolder<DATA extends IMMessage> extends SuperViewHolder<DATA>
        implements View.OnLongClickListener, LiveStateChecker {
    public ImageView mAvatarIv;

    public TextView mTimeTv;
    public TextView mNameTv;
    public TextView mTagTv;
    /**
     * Looked up by R.id.progress_iv and shown as the send-failed icon; mProgressBar is created
     * only when this view exists.
     */
    public ImageView mErrorIv;
    private ProgressBar mProgressBar;
    /**
     * Host cast in onAttach; supplies group info and handles avatar long clicks.
     */
    private ChatHost mListener;
    /**
     * Host cast in onAttach; handles resend and delete, and decides whether a row shows its time.
     */
    public MessageActionListener mChatHolder;

    public BaseChatHolder() {

    }

    public BaseChatHolder(View view) {
        super(view);
    }

    /**
     * Only this constructor looks up and styles the row's views and wires their listeners; the
     * other two constructors leave every view field null.
     */
    public BaseChatHolder(ViewGroup parent, int viewType) {
        super(parent, viewType);

        int padding = ViewUtils.dp2Px(10);
        itemView.setPadding(0, padding, 0, padding);

        mTimeTv = findViewById(R.id.time_tv);
        mTimeTv.setTextSize(12);

        mNameTv = findViewById(R.id.name_tv);
        mTagTv = findViewById(R.id.tag_tv);

        mErrorIv = findViewById(R.id.progress_iv);

        // Layouts without R.id.progress_iv get no progress bar, so they show no send status.
        if (mErrorIv != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mErrorIv.getLayoutParams();
            layoutParams.width = ViewUtils.dp2Px(20);
            layoutParams.height = ViewUtils.dp2Px(20);

            mErrorIv.setImageResource(R.drawable.ic_chat_send_failed);
            mErrorIv.setPadding(0, 0, 0, 0);

            // The spinner is added to the error icon's parent with a copy of the icon's 20dp by
            // 20dp params.
            mProgressBar = new ProgressBar(parent.getContext());
            mProgressBar.setIndeterminateDrawable(parent.getResources().getDrawable(R.drawable.refresh_progress));
            ((ViewGroup) mErrorIv.getParent()).addView(mProgressBar, new ViewGroup.MarginLayoutParams(layoutParams));

            // After addView the bar holds the params passed in, so the 10dp right margin applies
            // to that copy only and not to the icon.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mProgressBar.getLayoutParams();
            layoutParams1.setMargins(0, 0, ViewUtils.dp2Px(10), 0);
        }

        // The time text becomes 12sp white on a gray pill with 15dp corners and 5dp by 2dp
        // padding.
        mTimeTv.setTextSize(12);
        mTimeTv.setTextColor(0xffffffff);

        GradientDrawable drawable = DrawableUtils.createRoundedDrawable(
                ViewUtils.dp2Px(15),
                parent.getResources().getColor(R.color.gray_btn_bg_color));

        DrawableUtils.setBackgroundDrawable(mTimeTv, drawable);
        mTimeTv.setPadding(
                ViewUtils.dp2Px(5),
                ViewUtils.dp2Px(2),
                ViewUtils.dp2Px(5),
                ViewUtils.dp2Px(2));

        mAvatarIv = findViewById(R.id.avatar_iv);

        // A long press anywhere on the row opens the message menu through onLongClick.
        itemView.setOnLongClickListener(this);
        // Avatar taps open the profile of the user taken from the bound message; OnChatClick
        // blocks them while checkIsOnLive is true.
        mAvatarIv.setOnClickListener(new OnChatClick() {
            @Override
            public void click(View v) {
                EchoRouter.openAccount(mContext
                                .getActivity(),
                        ChatUtils.getUserFromMessage(getData()));
            }
        });

        mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // While live, the long press is consumed without calling ChatHost.
                if (checkIsOnLive()) {
                    return true;
                }
                onAvatarLongClick();
                return true;
            }
        });

        if (mErrorIv != null) {
            // Tapping either the failed icon or the spinner asks MessageActionListener to resend;
            // reSend does nothing before onAttach or after clear.
            mErrorIv.setOnClickListener(v -> reSend());
        }

        if (mProgressBar != null) {
            mProgressBar.setOnClickListener(v -> reSend());
        }
    }

    private boolean onAvatarLongClick() {
        return mListener.onAvatarLongClick(getData());
    }

    private void reSend() {
        if (mChatHolder != null) {
            mChatHolder.reSend(getData(), this);
        }
    }

    /**
     * Rebinds the current message so every view refreshes after its fields change in place.
     */
    public void notifyDataChange() {
        setData(this.getData());
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // These casts throw ClassCastException if the host does not implement ChatHost and
        // MessageActionListener.
        mListener = (ChatHost) context;
        mChatHolder = (MessageActionListener) context;
    }

    /**
     * Example: a text message (type 10) sent by someone else, in a group the current user created,
     * lists copy, delete, relay, report and more; the same message sent by the current user lists
     * only copy, delete and relay.
     */
    private void showLongMenuDialog() {
        final IMMessage message = getData();
        List<String> items = new ArrayList<>();
        // Switches on the raw message type. ChatAdapter adds its receive offset only to the view
        // type, so sent and received copies share the case here.
        switch (getData().getType()) {
            case 10:
                items.add(getString(R.string.chat_menu_copy));
                items.add(getString(R.string.chat_menu_delete));
                items.add(getString(R.string.relay));
                break;
            case 90:
            case 50:
            case 30:
                items.add(getString(R.string.chat_menu_delete));
                items.add(getString(R.string.relay));
                break;
            // Only images get the add-to-emoji entry.
            case 70:
                items.add(getString(R.string.title_add_emoji));
                items.add(getString(R.string.chat_menu_delete));
                items.add(getString(R.string.relay));
                break;
            case 100:
            case 110:
            case 160:
                items.add(getString(R.string.chat_menu_delete));
                items.add(getString(R.string.relay));
                break;
            // Any other type offers only delete.
            default:
                items.add(getString(R.string.chat_menu_delete));
                break;
        }

        // Report and more appear only when the user id in getS_id differs from the current user's;
        // more also needs group creator or app admin rights.
        if (!AccountManager.getUserId().equals(message.getS_id())) {
            items.add(getString(R.string.profile_report));
            if (isGroupManager() || isAdmin()) {
                items.add(getString(R.string.setting_more));
            }
        }
        final String[] b = new String[CollectionUtils.size(items)];
        CollectionUtils.toArray(items, b);
        // Taps are matched by label text, not by position, so the item order can vary by type
        // without breaking dispatch.
        ListDialog.show(mContext.getSupportFragmentManager(), b, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The payload is parsed from getMsgData on every tap; the copy and favourite
                // actions read it.
                ImChatContent content = ImChatContent.createFromJson(message.getMsgData());
                if (b[which].equals(getString(R.string.chat_menu_delete))) {
                    mChatHolder.onMessageDelete(getData());
                } else if (b[which].equals(getString(R.string.chat_menu_copy))) {
                    SystemUtils.copy(content.getText(), mContext.getActivity());
                } else if (b[which].equals(getString(R.string.title_add_emoji))) {
                    favouriteImage(content);
                } else if (b[which].equals(getString(R.string.relay))) {
                    // Relay needs status 1, the state in which setStatusUI hides both the failed
                    // icon and the spinner.
                    if (getData().getStatus() == 1) {
                        APPConfig.getObject(EchoRouter.ChatCallback.class).onMessage(mContext, getData());
                    } else {
                        Toast.makeText(mContext.getActivity(), R.string.can_not_repost, Toast.LENGTH_SHORT).show();
                    }
                } else if (b[which].equals(getString(R.string.setting_more))) {
                    showMoreDialog();
                } else if (b[which].equals(getString(R.string.profile_report))) {
                    report();
                }
            }
        });
    }

    private void report() {
        // Reports the message sender with an empty string as the second argument; failures show
        // nothing.
        new UserApi2(mVolleyTag).reportUser(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                mContext.toast(R.string.echo_report_success);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, data.getS_id(), "");
    }

    private void showMoreDialog() {
        // Dialog mode is 1 for an app admin and 2 otherwise; this dialog is only offered to a
        // group creator or an admin. Group info is null outside group chats.
        int type = isAdmin() ? 1 : 2;
        MessageManagerDialog.show(mContext, data, type, getGroupInfo());
    }

    private boolean isAdmin() {
        MAccount account = EchoUtils.getCurrentAccount();
        // A null account counts as not admin.
        return account != null && account.isIs_admin();
    }

    private boolean isGroupManager() {
        // True only in a group chat whose loaded group lists the current user as creator; a null
        // group gives false.
        if (mContext instanceof ChatHost && ((ChatHost) mContext).isGroup()) {
            GroupInfo group = ((ChatHost) mContext).getGroup();
            if (group != null) {
                if (AccountManager.getUserId().equals(group.getCreated_user_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    private GroupInfo getGroupInfo() {
        if (mContext instanceof ChatHost && ((ChatHost) mContext).isGroup()) {
            return ((ChatHost) mContext).getGroup();
        }
        return null;
    }


    private void favouriteImage(final ImChatContent content) {
        // Favouriting needs a remote url. After the upload, only the first returned url is stored,
        // and the recursive call reaches the request below with it.
        if (TextUtils.isEmpty(content.getImage().getUrl())) {
            // upload the local image first, then retry with its url
            UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, content.getImage().getLocalUri())
                    .subscribe(new HttpSubscriber<List<String>>() {
                        @Override
                        public void deliverResponse(List<String> urls) {
                            content.getImage().setUrl(urls.get(0));
                            favouriteImage(content);
                        }
                    });
            return;
        }
        // The url is sent as a one-element JSON array string: a url u becomes ["u"].
        RetrofitApi.create2(ApiGroup.class).addFavouriteMessage("[\"" + content.getImage().getUrl() + "\"]")
                .compose(RxFunctions.applyNetSchedulers()).subscribe(new HttpSubscriber<RespGroupInfo>() {
            @Override
            public void deliverResponse(RespGroupInfo groupInfoRespBase) {
                // On success the emoji series is fetched again and UPDATE_EMOJI is posted; the
                // RespGroupInfo body is not read.
                EmojiManager.getInstance().fetchSeries(new Action1<RespEmojiSeries>() {
                    @Override
                    public void call(final RespEmojiSeries respEmojiSeries) {
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.UPDATE_EMOJI);
                    }
                });
            }
        });

    }

    @Override
    public void setData(DATA data) {
        // super.setData must come first because updateUserUI and setStatusUI read the message back
        // through getData.
        super.setData(data);
        updateUserUI();

        setStatusUI(data.getStatus());

        // Calls mChatHolder without a null check, so onAttach must have run. The time text is
        // written only when mContext is set; otherwise the header keeps its current text.
        if (mChatHolder.showTime(data)) {
            mTimeTv.setVisibility(View.VISIBLE);
            if (mContext != null) {
                mTimeTv.setText(
                        TimeFormatUtils.formatMessageTime(
                                data.getM_time(), mContext.getActivity()));
            }
        } else {
            mTimeTv.setVisibility(View.GONE);
        }
    }

    private void setStatusUI(int status) {
        // Layouts without the status icon skip this; when mErrorIv exists, mProgressBar exists
        // too.
        if (mErrorIv == null) {
            return;
        }
        // Only messages whose getIsSend() is 1 show send status; for the others both indicators
        // stay as they are.
        if (getData().getIsSend() == 1) {
            mErrorIv.setVisibility(View.VISIBLE);

            // Status 1 hides both indicators, 2 shows the failed icon, and 3 shows the spinner;
            // any other status keeps the icon shown above and leaves the spinner unchanged.
            switch (status) {
                case 1:
                    mErrorIv.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    mErrorIv.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 3:
                    mErrorIv.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    public void updateUserUI() {
        // The avatar falls back to an empty url when no account can be taken from the message.
        MAccount account = ChatUtils.getUserFromMessage(getData());
        if (account != null) {
            setImageUrl(R.id.avatar_iv, account.getAvatar(), null);
        } else {
            setImageUrl(R.id.avatar_iv, "", null);
        }

        if (mNameTv != null) {
            // The name row shows only in group chats with a known account; private chats and
            // unknown senders hide the whole parent of mNameTv.
            if (mContext instanceof ChatHost && ((ChatHost) mContext).isGroup()) {
                ((View) mNameTv.getParent()).setVisibility(View.VISIBLE);
                if (account != null) {
                    IMMessage msg = getData();
                    // Alias lookup is keyed by getSr_id and getS_id. A non-empty alias is shown
                    // first, then the alias record's name, then the account name.
                    IMAlias alias = AliasDbHelper.getInstance().getAlias(msg.getSr_id(), msg.getS_id());
                    if (alias != null) {
                        mNameTv.setText(TextUtils.isEmpty(alias.getAlias()) ? alias.getName() : alias.getAlias());
                    } else {
                        mNameTv.setText(account.getName());
                    }
                    GroupInfo group = ((ChatHost) mContext).getGroup();
                    // The owner tag shows only when the sender is the group creator; mTagTv has to
                    // exist whenever mNameTv does, since it is used without a null check.
                    if (group != null && msg.getS_id().equals(group.getCreated_user_id())) {
                        mTagTv.setVisibility(View.VISIBLE);
                        mTagTv.setText(R.string.group_owner);
                    } else {
                        mTagTv.setVisibility(View.GONE);
                    }
                } else {
                    ((View) mNameTv.getParent()).setVisibility(View.GONE);
                }
            } else {
                ((View) mNameTv.getParent()).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        showLongMenuDialog();
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public boolean checkIsOnLive() {
        // False unless the host implements LiveStateChecker and reports a live state.
        return mContext instanceof LiveStateChecker && ((LiveStateChecker) mContext).checkIsOnLive();
    }

    /**
     * Click base that drops taps while checkIsOnLive is true and otherwise defers to
     * DelayClickListener.onClick.
     */
    public abstract class OnChatClick extends DelayClickListener {
        @Override
        public void onClick(View v) {
            if (checkIsOnLive()) {
                return;
            }
            super.onClick(v);
        }
    }

    /**
     * Contract the host screen must meet; onAttach casts the context to it.
     */
    public interface ChatHost {
        boolean isPrivate();

        boolean isGroup();

        GroupInfo getGroup();

        boolean onAvatarLongClick(IMMessage data);
    }

    @Override
    public void clear() {
        // Drops the ChatHost and MessageActionListener references and the row's click and
        // long-click listeners; onAttach must run again before the next setData.
        super.clear();
        mChatHolder = null;
        mListener = null;
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);
    }

}
