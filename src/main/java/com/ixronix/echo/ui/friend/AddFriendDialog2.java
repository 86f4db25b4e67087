/*
 * Shows a dialog where the current user writes a friend request to the friend passed in, then
 * sends it. newInstance stores the friend under "EXTRA_DATA" and shows the fragment, and onCreate
 * reads it back. onCreateDialog then inflates the layout, wires its views in initViews and wraps
 * them in a borderless AlertDialog. The send button posts the message through the friend API,
 * running the call on an IO thread and the reply on the main thread. A success toast is shown.
 */
package com.ixronix.echo.ui.friend;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.utils.AccountManager;

/**
 * 添加用户
 */
@Deprecated
public class AddFriendDialog2 extends DialogFragment {

    /**
     * The request target, read from the arguments in onCreate; the send handler reads its id,
     * which works because onCreate runs before onCreateDialog.
     */
    private MFriend friend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set, as newInstance does; a fragment built without them throws here.
        friend = (MFriend) getArguments().getSerializable("EXTRA_DATA");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = createView();
        initViews(v);
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own frame instead of
        // the default dialog background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    private void initViews(View root) {
        root.findViewById(R.id.close_dialog_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing with state loss allowed keeps a tap that arrives after the state is
                // saved from throwing.
                dismissAllowingStateLoss();
            }
        });
        TextView mTitle = (TextView) root.findViewById(R.id.add_friend_title_tv);
        mTitle.setText(R.string.request_add_friend);
        TextView mText = (TextView) root.findViewById(R.id.add_friend_text_tv);
        mText.setText(R.string.request_add_friend_tips);
        final EditText mEditText = (EditText) root.findViewById(R.id.add_friend_message_content);
        // Prefills an editable message formatted with the current account's name, so a current
        // account must exist when the dialog is built.
        mEditText.setText(getString(R.string.request_add_friend_message, AccountManager.getCurrentAccount().getName()));
        final Button mSendBtn = (Button) root.findViewById(R.id.button_bt);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = mEditText.getText().toString();
                // Only null or "" is rejected; a message of spaces alone still gets sent.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), R.string.friend_request_not_empty, Toast.LENGTH_LONG).show();
                    return;
                }
                RetrofitApi.create2(ApiFriend.class).addFriend(friend.getId(), msg).compose(RxUtils.observeIoToMain())
                        .subscribe(new HttpSubscriber<BaseResponse>() {
                            @Override
                            public void deliverResponse(BaseResponse baseResponse) {
                                // The instance returned here is not used; showToast is called
                                // statically.
                                ToastManager.getInstance();
                                ToastManager.showToast(getActivity(), getString(R.string.add_friend_success), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onErrorResponse(ApiException ex) {

                            }
                        });

            }
        });
        mSendBtn.setText(R.string.send);
    }

    private View createView() {
        // Inflating with a null parent drops the root's layout params; the AlertDialog gives the
        // view its parent.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.echo_add_friend_dialog, null);
        return root;
    }

    /**
     * Builds and shows the dialog in one step. Adding the instance's hashCode to the tag gives
     * each instance its own tag.
     */
    public static AddFriendDialog2 newInstance(MFriend friend, FragmentManager manager) {
        final AddFriendDialog2 fragment = new AddFriendDialog2();
        final Bundle args = new Bundle();
        args.putSerializable("EXTRA_DATA", friend);
        fragment.setArguments(args);
        fragment.show(manager, AddFriendDialog2.class.getName() + fragment.hashCode());
        return fragment;
    }
}
