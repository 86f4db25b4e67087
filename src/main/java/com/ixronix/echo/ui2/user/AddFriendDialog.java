/*
 * Shows a prompt where the user edits a greeting and sends a friend request to one user. showWith
 * stores the target id, the nickname and optional tip text in the arguments. initViews prefills
 * the message from the nickname and keeps the id. The send button starts the request and closes
 * the dialog right away, so the response is handled after the dialog is gone. That handling
 * updates friend state through AccountViewHelper, reports the new status to the optional
 * ValueCallback2 listener and shows a toast.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.MFriendStatus;
import com.ixronix.echo.data.model2.friend.RespFriendStatus;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.utils.AccountViewHelper;

public class AddFriendDialog extends BasePromptDialog implements IKeepProguard {
    private TextView mTvTitle;
    private TextView mTvTips;
    private EditText mEtContent;
    private Button mBtnSend;
    private String mFriendId;
    private ValueCallback2 mListener;


    /**
     * Overload with no tip text, so the tip view keeps the text from its layout.
     */
    public static AddFriendDialog showWith(FragmentManager fragmentManager, String id, String nick) {
        return showWith(fragmentManager, id, nick, null);
    }

    public static AddFriendDialog showWith(FragmentManager fragmentManager, String id, String nick,
                                           String tips) {
        AddFriendDialog dialog;
        dialog = new AddFriendDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("EXTRA_STRING", nick);
        bundle.putString("EXTRA_STRING2", tips);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "ADD_FRIEND");

        return dialog;
    }


    @Override
    protected void initViews() {
        mIvClose.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        Bundle bundle = getArguments();
        String nick;
        if (bundle != null) {
            nick = bundle.getString("EXTRA_STRING");
            // Moving the selection to the text's length puts the cursor after the prefilled
            // greeting, ready for the user to append.
            mEtContent.setText(getString(R.string.i_am_, nick));
            mEtContent.setSelection(mEtContent.length());
            mFriendId = bundle.getString("id");
            String tips = bundle.getString("EXTRA_STRING2");
            // Null or empty tips leave the tip view unchanged.
            if (!TextUtils.isEmpty(tips)) {
                mTvTips.setText(tips);
            }
        }
        mBtnSend.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // send runs before dismiss, so it reads the EditText and the host activity while
                // the dialog is still attached.
                send();
                dismiss();
            }
        });
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_add_friend_reqeust;
    }

    public void setListener(ValueCallback2 listener) {
        this.mListener = listener;
    }

    private void send() {
        String content = mEtContent.getText().toString().trim();
        ApiFriend apiFriend = RetrofitApi.create2(ApiFriend.class);
        // The host activity must implement IContext, or this cast throws a ClassCastException. It
        // is kept in a final local so the callbacks can hide the progress bar after the dialog is
        // dismissed.
        final IContext activity = (IContext) getActivity();
        apiFriend.addFriend(mFriendId, content)
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(activity))
                .subscribe(new HttpSubscriber<RespFriendStatus>() {

                    @Override
                    public void deliverResponse(RespFriendStatus response) {
                        activity.hideProgress();
                        // msg starts as null. It stays null when the response has no result, and
                        // then the add_friend_success string is shown instead; the same happens
                        // when result.msg is empty. Every successful response therefore produces a
                        // toast.
                        String msg = null;
                        if (response.getResult() != null) {
                            MFriendStatus result = response.getResult();
                            AccountViewHelper.handleFriendStatus(result);
                            msg = result.msg;
                            // The listener receives the friend id and the returned friend_status,
                            // and it is called only when the response has a result.
                            if (mListener != null) {
                                mListener.onValue(mFriendId, result.friend_status);
                            }
                        }
                        msg = TextUtils.isEmpty(msg) ? AppProxy
                                .getApp().getString(R.string.add_friend_success) : msg;
                        ToastManager.getInstance();
                        ToastManager.showToast(AppProxy.getApp(), msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // On failure the progress bar is only hidden; no message is shown from
                        // here.
                        activity.hideProgress();
                    }
                });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With showsDialog turned off before the state is saved, DialogFragment stores false in
        // the saved state. A fragment recreated from that state is then not shown as a dialog
        // again.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }

    public interface FriendAddListener {
        void onResult(boolean isFriend);
    }
}
