/*
 * Confirmation dialog for deleting a friend request, built on DelFriendDialog. showByUserId puts
 * the user id in the arguments and shows the dialog, and showForRequest does the same for a
 * request's user. The overridden deleteFriend sends the delete through the friend API while the
 * host activity shows progress. On success it tells the listener and dismisses; on error it only
 * hides the progress.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.MRequestFriend;

/**
 * 删除好友请求
 */
public class DeleteFriendRequestDialog extends DelFriendDialog {

    @Override
    public void deleteFriend(String userId) {
        // The call runs on an IO thread and delivers on the main thread. The host activity must
        // implement IContext, since it is cast both here and in the callbacks.
        RetrofitApi.create2(ApiFriend.class)
                .delFriendRequest(userId)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar((IContext) getActivity()))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse baseResponse) {
                        // As in DelFriendDialog: a reply after the dialog left its activity skips
                        // the activity's progress and the dismiss.
                        if (isAdded()) {
                            ((IContext) getActivity()).hideProgress();
                        }
                        // The listener hears success with true even when the dialog is no longer
                        // attached.
                        DeleteListener listener = getListener();
                        if (listener != null) {
                            listener.onDeleted(true);
                        }
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // On error the dialog stays open and the listener is not called.
                        if (isAdded()) {
                            ((IContext) getActivity()).hideProgress();
                        }
                    }
                });
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTitle(getString(R.string.confirm_delete_friend_request));
        setMessage("");
    }

    public static DeleteFriendRequestDialog showByUserId(String userId, FragmentManager manager) {
        DeleteFriendRequestDialog dialog = new DeleteFriendRequestDialog();
        Bundle args = new Bundle();
        // Fragment arguments are kept when the fragment is recreated, so the id survives it.
        args.putSerializable("EXTRA_STRING", userId);
        dialog.setArguments(args);
        dialog.show(manager, DeleteFriendRequestDialog.class.getName());
        return dialog;
    }

    public static DeleteFriendRequestDialog showForRequest(MRequestFriend mRequestFriend, FragmentManager manager) {
        // Both the request and its user must be non-null.
        return showByUserId(mRequestFriend.getUser().getId(), manager);
    }

}
