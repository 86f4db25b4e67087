/*
 * Shows a chat system label for an IMMessage. For type 120 messages it shows the sender's name
 * followed by the join_this_group string. The sender account comes from the message, then the
 * local user database, and last from the user-info API, where it is also cached. Other types show
 * the text field parsed from the JSON message data, or the raw data when parsing gives nothing.
 * Each bind cancels the previous user lookup, so a recycled holder does not receive a name for an
 * earlier message.
 */
package com.ixronix.chat.im.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

class ChatLabel extends SuperViewHolder<IMMessage> {
    private TextView mTitle;
    /**
     * The lookup for the currently bound message, kept so the next bind can unsubscribe it.
     */
    private Subscription mUserSubscription;

    public ChatLabel(ViewGroup itemView) {
        super(itemView, R.layout.item_chat_label);
        initView();
    }

    @Override
    public void setData(final IMMessage message) {
        super.setData(message);
        // Unsubscribing first stops a slow lookup for an earlier message from writing a name into
        // this reused view.
        if (mUserSubscription != null) {
            mUserSubscription.unsubscribe();
            mUserSubscription = null;
        }
        try {
            if (message.getType() == 120) {
                mUserSubscription = loadUser(message).subscribe(new HttpSubscriber<MAccount>() {
                    @Override
                    public void deliverResponse(MAccount response) {
                        // The name is shown only when the account id matches the message's s_id; a
                        // null or different s_id leaves the label unchanged, and it stays hidden
                        // if the network path hid it.
                        if (message.getS_id() != null && message.getS_id().equals(response.getId())) {
                            itemView.setVisibility(View.VISIBLE);
                            mTitle.setText(response.getName() + getString(R.string.join_this_group));
                        }
                    }
                });
            } else {
                ImChatContent imChatContent = JsonUtils.objectFromJson(message.getMsgData(), ImChatContent.class);
                // A null parse result falls back to showing the raw message data.
                if (imChatContent != null) {
                    mTitle.setText(imChatContent.getText());
                } else {
                    mTitle.setText(message.getMsgData());
                }
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(message.getMsgData())) {
                mTitle.setText(message.getMsgData());
            } else {
                mTitle.setText(message.getMsgData());
            }
        }
    }

    private Observable<MAccount> loadUser(IMMessage message){
        // The account is taken from the message's sender, then from the local user table, then
        // from the user-info API; only the API path is asynchronous.
        if(message.getSender()!=null){
            return  Observable.just(message.getSender().getUser());
        }else {
            MAccount account = UserDbHelper.getInstance().getItem(message.getS_id());
            if (account != null) {
                return Observable.just(account);
            } else {
                // The row stays hidden while the request runs and becomes visible in setData's
                // callback once a matching account arrives.
                itemView.setVisibility(View.GONE);
                return RetrofitApi.create2(ApiUser.class)
                        .getUserInfo(message.getS_id())
                        .map(new Func1<RespUser,MAccount>() {
                            @Override
                            public MAccount call(RespUser respUser) {
                                return respUser.getResult().getUser();
                            }
                        })
                        .map(new Func1<MAccount, MAccount>() {
                            @Override
                            public MAccount call(MAccount mAccount) {
                                // Caches the fetched account, so the next message from this sender
                                // finds it in the database and skips the network.
                                UserDbHelper.getInstance().saveOrUpdate(mAccount);
                                return mAccount;
                            }
                        })
                        .compose(RxFunctions.<MAccount>applyNetSchedulers());
            }
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        // Size 12 is in sp, the default unit of TextView.setTextSize(float).
        mTitle.setTextSize(12);
        mTitle.setTextColor(Color.WHITE);
        GradientDrawable drawable = DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(15),
                mTitle.getResources().getColor(R.color.gray_btn_bg_color));
        DrawableUtils.setBackgroundDrawable(mTitle, drawable);
        mTitle.setPadding(ViewUtils.dp2Px(5),
                ViewUtils.dp2Px(2),
                ViewUtils.dp2Px(5),
                ViewUtils.dp2Px(2));
    }
}
