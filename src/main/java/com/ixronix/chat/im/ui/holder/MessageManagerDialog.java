/*
 * Offers moderation actions on one chat message in a dialog, runs the chosen ones against the
 * server, and mirrors each success in the local message store. The static show method packs the
 * message, mode and group into the fragment arguments, and onCreate reads them back. initView
 * wires each row so that tapping it toggles its checkbox. On confirm, doManager builds one
 * observable per action, either a server call with a local side effect or a placeholder that emits
 * false, and runs them in a fixed order. The static helpers and loadFilterInfo delete from the
 * local store without a dialog, the latter from a filter list the server provides.
 */
package com.ixronix.chat.im.ui.holder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupLevel;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.RespFilterInfo;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.gdmodel.IMMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MessageManagerDialog extends BasePromptDialog implements View.OnClickListener {
    /**
     * Mode values passed to show. TYPE_ADMIN also offers the delete-account row and
     * TYPE_GROUP_MANAGER hides it.
     */
    public static final int TYPE_ADMIN = 1;
    public static final int TYPE_GROUP_MANAGER = 2;
    IMMessage mData;
    int mType;
    private GroupInfo mGroupInfo;

    /**
     * The setters write the fields directly, but onCreate reassigns mType and mData from the
     * arguments, so values set before the dialog is created are replaced by those given to show.
     */
    public void setData(IMMessage data) {
        this.mData = data;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * The framework restores the arguments Bundle when the fragment is recreated, and onCreate
     * reads the values from there. Because of this, the message and the group must be
     * Serializable.
     */
    public static void show(IContext context, IMMessage message, int type, GroupInfo info) {
        MessageManagerDialog dialog = new MessageManagerDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", message);
        bundle.putInt("type", type);
        bundle.putSerializable("group", info);
        dialog.setArguments(bundle);
        dialog.show(context.getSupportFragmentManager(), "MessageManagerDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" reads as 0, which matches neither mode. A missing message or group
        // reads as null, and getGroupId turns a null group into "0".
        mType = getArguments().getInt("type");
        mData = (IMMessage) getArguments().getSerializable("data");
        mGroupInfo = (GroupInfo) getArguments().getSerializable("group");
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_message_manager;
    }

    private RelativeLayout mDeleteMessageRl;
    private CheckBox mDeleteMessageCb;
    private RelativeLayout mBanRl;
    private CheckBox mBanCb;
    private RelativeLayout mDeleteUserMessageRl;
    private CheckBox mDeleteUserMessageCb;
    private RelativeLayout mDeleteAccountRl;
    private CheckBox mDeleteAccountCb;

    private TextView mSureTv;
    private TextView mCancelTv;

    @Override
    protected void initViews() {
        initView();
    }

    public void initView() {
        mDeleteMessageRl = (RelativeLayout) findViewById(R.id.delete_message_rl);
        mDeleteMessageCb = (CheckBox) findViewById(R.id.delete_message_cb);
        mBanRl = (RelativeLayout) findViewById(R.id.ban_rl);
        mBanCb = (CheckBox) findViewById(R.id.ban_cb);
        mDeleteUserMessageRl = (RelativeLayout) findViewById(R.id.delete_user_message_rl);
        mDeleteUserMessageCb = (CheckBox) findViewById(R.id.delete_user_message_cb);
        mDeleteAccountRl = (RelativeLayout) findViewById(R.id.delete_account_rl);
        mDeleteAccountCb = (CheckBox) findViewById(R.id.delete_account_cb);

        mSureTv = (TextView) findViewById(R.id.sure_tv);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);

        mSureTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mDeleteMessageRl.setOnClickListener(this);
        mBanRl.setOnClickListener(this);
        mDeleteUserMessageRl.setOnClickListener(this);
        mDeleteAccountRl.setOnClickListener(this);

        // Any other mType leaves the delete-account row at the visibility the layout gives it.
        switch (mType) {
            case TYPE_ADMIN:
                mDeleteAccountRl.setVisibility(View.VISIBLE);
                break;
            case TYPE_GROUP_MANAGER:
                mDeleteAccountRl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Tapping a row flips its matching checkbox. Nothing is sent until the confirm view is tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == mDeleteMessageRl) {
            mDeleteMessageCb.toggle();
        } else if (v == mBanRl) {
            mBanCb.toggle();
        } else if (v == mDeleteUserMessageRl) {
            mDeleteUserMessageCb.toggle();
        } else if (v == mDeleteAccountRl) {
            mDeleteAccountCb.toggle();
        } else if (v == mCancelTv) {
            dismissAllowingStateLoss();
        } else if (v == mSureTv) {
            doManager();
        }
    }

    /**
     * Each builder reads its checkbox at confirm time. concat subscribes to the observables one
     * after another in this order: message delete, ban, user-message delete, account delete. An
     * error from any of them ends the chain, so the later ones are not subscribed. With nothing
     * checked, the four placeholders emit false and no request is made.
     */
    private void doManager() {
        List<Observable<Boolean>> observables = new ArrayList<>();
        observables.add(deleteMessage());
        observables.add(banUser());
        observables.add(deleteUserMessage());
        observables.add(deleteAccount());
        Observable.concat(observables)
                .compose(RxFunctions.<Boolean>applyNetSchedulers())
                .compose(RxFunctions.<Boolean>addProgressBar((IContext) getActivity()))
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void deliverResponse(Boolean bool) {
                        // The Boolean is not inspected, so a false from a skipped action dismisses
                        // the dialog just as a true does.
                        dismissAllowingStateLoss();
                    }
                });
    }


    /**
     * When checked, this asks the server to delete the sender's account. Only when a response
     * arrives does it delete this message row and every stored message by that sender; the
     * response body is not read. When unchecked, it emits a single false and completes, so concat
     * moves on.
     */
    private Observable<Boolean> deleteAccount() {
        if (mDeleteAccountCb.isChecked()) {
            return RetrofitApi.create2(ApiGroup.class)
                    .deleteAccount(mData.getS_id())
                    .map(new Func1<RespGroupLevel, Boolean>() {
                        @Override
                        public Boolean call(RespGroupLevel resp) {
                            mData.delete();
                            MsgDBHelper.getInstance().deleteMessageByUser(mData.getS_id());
                            return true;
                        }
                    });
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * When checked, this removes the sender's messages in this group on the server, then locally
     * through the static two-argument deleteUserMessage, which also posts an event. getGroupId is
     * read on both sides, so both use the same group id.
     */
    private Observable<Boolean> deleteUserMessage() {
        if (mDeleteUserMessageCb.isChecked()) {
            return RetrofitApi.create2(ApiGroup.class)
                    .deleteUserMessage(mData.getS_id(), getGroupId())
                    .map(new Func1<RespGroupLevel, Boolean>() {
                        @Override
                        public Boolean call(RespGroupLevel respLevel) {
                            deleteUserMessage(mData.getS_id(), getGroupId());
                            return true;
                        }
                    });
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Falls back to "0" when no group was passed. For example, a dialog opened without group info
     * sends "0" as the group id to each group-scoped call.
     */
    private String getGroupId() {
        return mGroupInfo == null ? "0" : mGroupInfo.getId();
    }

    /**
     * Sends the ban with a fixed third argument of 1 and maps any response to true. A ban changes
     * no local data.
     */
    private Observable<Boolean> banUser() {
        if (mBanCb.isChecked()) {
            return RetrofitApi.create2(ApiGroup.class)
                    .ban(getGroupId(), mData.getS_id(), 1)
                    .map(new Func1<RespGroupLevel, Boolean>() {
                        @Override
                        public Boolean call(RespGroupLevel respLevel) {
                            return true;
                        }
                    });
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Uses the message id, not the sender id, for both the server call and the local delete.
     */
    private Observable<Boolean> deleteMessage() {
        if (mDeleteMessageCb.isChecked()) {
            return RetrofitApi.create2(ApiGroup.class)
                    .remoteMessage(mData.getMsgId(), getGroupId())
                    .map(new Func1<RespGroupLevel, Boolean>() {
                        @Override
                        public Boolean call(RespGroupLevel respLevel) {
                            deleteMessage(mData.getMsgId());
                            return true;
                        }
                    });
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Deletes the row from the store before posting the ECHO_REMOVE_MESSAGE event, so anything
     * that reloads from the store on that event no longer finds the message.
     */
    public static void deleteMessage(String msgId) {
        MsgDBHelper.getInstance().deleteById(msgId);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_REMOVE_MESSAGE, msgId);
    }

    /**
     * Posts the user id, then removes the user's stored messages in this group only.
     */
    public static void deleteUserMessage(String userId, String groupId) {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_REMOVE_USER_MESSAGE, userId);
        MsgDBHelper.getInstance().deleteMessageByUserAndGroup(userId, groupId);
    }

    /**
     * Fetches the server's filter list on network schedulers and hands the result to filterInfo.
     * It needs no dialog instance.
     */
    public static void loadFilterInfo() {
        RetrofitApi.create2(ApiGroup.class)
                .getAllFilterInfo()
                .compose(RxFunctions.<RespFilterInfo>applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespFilterInfo>() {
                    @Override
                    public void deliverResponse(final RespFilterInfo respFilterInfo) {
                        // The result is cast to ArrayList. A null result passes through the cast,
                        // and filterInfo then returns early.
                        ArrayList<RespFilterInfo.Info> data = (ArrayList<RespFilterInfo.Info>) respFilterInfo.getResult();
                        filterInfo(data);
                    }
                });
    }

    /**
     * Applies entries in list order through ThreadPoolManager.executeRx and ignores any type other
     * than 0, 1 or 2. Numeric ids are turned into strings by concatenation; for example, a message
     * id of 42 becomes "42".
     */
    private static void filterInfo(final ArrayList<RespFilterInfo.Info> infos) {
        if (infos == null) {
            return;
        }
        ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable() {
            @Override
            public void run() {
                for (RespFilterInfo.Info info : infos) {
                    switch (info.getType()) {
                        case 0: // a single message
                            MsgDBHelper.getInstance().deleteById(info.getMessage_id() + "");
                            break;
                        case 1: // a user's messages in one group
                            MsgDBHelper.getInstance().deleteMessageByUserAndGroup(info.getUser_id(), info.getGroup_id());
                            break;
                        case 2: // all of a user's messages
                            MsgDBHelper.getInstance().deleteMessageByUser(info.getUser_id() + "");
                            break;
                    }
                }
            }
        }).subscribe();
    }
}
