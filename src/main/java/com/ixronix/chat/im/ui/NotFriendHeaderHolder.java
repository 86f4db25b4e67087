/*
 * Header shown in a chat with a non-friend. It offers to add the user as a friend and has a talk
 * toggle whose label follows a status loaded from the server. Binding hides the header and
 * requests the relation. render then stores the returned status, sets the label and shows the
 * header for any status except 1. The toggle sends a status flip, renders the reply and posts a
 * system message into the conversation through the event bus, so the category, conversation id and
 * target id must be set before it is tapped.
 */
package com.ixronix.chat.im.ui;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.chat.im.message.MessageFactory;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.RespTalkStatus;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.utils.AccountManager;

public class NotFriendHeaderHolder extends SuperViewHolder<MAccount> {
    String mConversationId;
    String mToId;

    public void setCategory(int category) {
        mCategory = category;
    }

    private int mCategory;

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public void setToId(String toId) {
        mToId = toId;
    }

    public NotFriendHeaderHolder(View itemView) {
        super(itemView);
        findViewById(R.id.refuse_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until loadRelation or an earlier toggle has stored a status.
                if (mTalkStatus == null) {
                    return;
                }
                // A current status of 3 sends 0 and any other status sends 1. A progress bar shows
                // during the call. The reply's status becomes the new mTalkStatus, so the next tap
                // sends the other value.
                RetrofitApi.create2(ApiGroup.class).disableTalk(getData().getId(), mTalkStatus.getStatus() == 3 ? 0 : 1).compose(RxFunctions.applyNetSchedulers()).
                        compose(RxFunctions.addProgressBar(mContext)).
                        subscribe(new HttpSubscriber<RespTalkStatus>() {
                            @Override
                            public void deliverResponse(RespTalkStatus respTalkStatus) {
                                // Reply statuses 3 and 2 each post one system message. Any other
                                // status posts none but is still rendered.
                                if (respTalkStatus.getResult().getStatus() == 3) {
                                    sendDisableMessage();
                                } else if (respTalkStatus.getResult().getStatus() == 2) {
                                    sendEnableMessage();
                                }
                                render(respTalkStatus.getResult());
                            }
                        });
            }
        });
        findViewById(R.id.add_friend_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MAccount account = AccountManager.getCurrentAccount();
                // Needs both a bound user and a signed-in account, whose name is passed to the
                // add-friend dialog.
                if (getData() == null || account == null) {
                    return;
                }
                EchoRouter.openAddFriendDialog(mContext.getActivity(), getData().getId(), account.getName());
            }
        });
    }

    private void sendEnableMessage() {
        // The message is built from the category, conversation and target fields the host set. It
        // is marked as sent by the current user, then posted as an ECHO_IM_MSG event.
        IMMessage msg = MessageFactory.createSystemMessage(mCategory, mConversationId, mToId, getString(R.string.disable_somebody_talk, getData().getName()));
        msg.setS_id(AccountManager.getUserId());
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_IM_MSG, msg);
    }

    private void sendDisableMessage() {
        IMMessage msg = MessageFactory.createSystemMessage(mCategory, mConversationId, mToId, getString(R.string.enable_somebody_talk, getData().getName()));
        msg.setS_id(AccountManager.getUserId());
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_IM_MSG, msg);
    }

    /**
     * Null until the first status reply arrives; the toggle reads it to choose the value it sends.
     */
    private RespTalkStatus.MTalkStatus mTalkStatus;

    private void render(RespTalkStatus.MTalkStatus talkStatus) {
        mTalkStatus = talkStatus;
        TextView talkTv = (TextView) findViewById(R.id.talk_tv);
        // Status 2 labels the button with disable_talk; any other status uses enable_talk.
        boolean disabled = talkStatus.getStatus() == 2;
        if (disabled) {
            talkTv.setText(R.string.disable_talk);
        } else {
            talkTv.setText(R.string.enable_talk);
        }
        // Status 1 hides the whole header; any other status shows it.
        if (talkStatus.getStatus() != 1) {
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(MAccount o) {
        super.setData(o);
        // Hidden first, so the header stays invisible until a relation reply is rendered.
        itemView.setVisibility(View.GONE);
        loadRelation();
    }

    private void loadRelation() {
        // Each bind starts a new request for the bound user, and only the success callback
        // renders.
        RetrofitApi.create2(ApiGroup.class).userRelation(getData().getId()).compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespTalkStatus>() {
                    @Override
                    public void deliverResponse(RespTalkStatus respTalkStatus) {
                        render(respTalkStatus.getResult());
                    }
                });

    }
}
