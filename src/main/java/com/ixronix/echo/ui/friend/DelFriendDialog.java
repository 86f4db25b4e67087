/*
 * Asks the user to confirm removing a friend, given as a user id string, and performs the removal.
 * newInstance stores the id and shows the fragment, and onCreate reads it back. onCreateDialog
 * inflates the layout, and initViews wires the delete and cancel buttons and keeps the title and
 * message views. Delete runs deleteFriend, which calls the API behind a progress bar; on success
 * it drops the chat conversation, tells the optional DeleteListener, then dismisses. setTitle and
 * setMessage use the kept views, so they work only after onCreateDialog has run.
 */
package com.ixronix.echo.ui.friend;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.manager.ChatManager;
import com.garvobex.framwork.BaseDialogFragment;

public class DelFriendDialog extends BaseDialogFragment {

    /**
     * Read in onCreate from the "EXTRA_STRING" argument and passed to deleteFriend on each delete
     * tap.
     */
    private String friendId;
    private TextView messageView;
    private TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendId = getArguments().getString("EXTRA_STRING");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing showsDialog before the base class saves state means the saved state records
        // false, so a fragment restored from it does not rebuild its dialog.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = createView();
        initViews(v);
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    public DeleteListener getListener() {
        return listener;
    }

    /**
     * On success: drop the chat conversation, notify the listener, then dismiss. On error only the
     * progress bar is hidden, and the dialog stays open for another try. The reply can come after
     * the dialog has left its activity (closed, or the activity recreated); the activity's progress
     * and the dismiss are then left alone, and the progress bar's own unsubscribe hides it.
     */
    public void deleteFriend(final String mFriendId) {
        // The host activity must implement IContext, or the casts here and in the callbacks fail.
        // The progress bar is added after the thread switch, so it wraps the main-thread delivery.
        RetrofitApi.create2(ApiFriend.class).delFriend(mFriendId)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar((IContext) getActivity()))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse baseResponse) {
                        if (isAdded()) {
                            ((IContext) getActivity()).hideProgress();
                        }
                        // Runs even when the dialog is gone, so local chat data follows the server
                        // result whatever the UI state.
                        ChatManager.deleteFriendConversation(mFriendId);
                        // The listener is optional, and this class only ever reports true.
                        if (listener != null) {
                            listener.onDeleted(true);
                        }
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException ex) {
                        if (isAdded()) {
                            ((IContext) getActivity()).hideProgress();
                        }
                    }
                });
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Held only in memory, so a fragment rebuilt by the framework has no listener until
     * setListener is called again.
     */
    private DeleteListener listener;

    public interface DeleteListener {
        void onDeleted(boolean delete);
    }

    protected void initViews(View root) {
        ((Button) root.findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFriend(friendId);
            }
        });
        ((Button) root.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        titleView = (TextView) root.findViewById(R.id.title);
        messageView = (TextView) root.findViewById(R.id.message);
    }

    protected void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            // Null or "" hides the view with GONE, so it takes no space; any other text shows it.
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    protected void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    private View createView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.echo_del_friend_dialog, null);
        return root;
    }

    public static DelFriendDialog newInstance(String friend, FragmentManager manager) {
        final DelFriendDialog fragment = new DelFriendDialog();
        final Bundle args = new Bundle();
        // Stored with putSerializable; a String is Serializable, so getString in onCreate reads
        // the same value back. The tag is the class name, fixed for every instance.
        args.putSerializable("EXTRA_STRING", friend);
        fragment.setArguments(args);
        fragment.show(manager, DelFriendDialog.class.getName());
        return fragment;
    }

    public static DelFriendDialog newInstance(MFriend friend, FragmentManager manager) {
        // Uses the id of the friend's nested user, so getUser() must not be null.
        return newInstance(friend.getUser().getId(), manager);
    }
}
