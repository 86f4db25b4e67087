/*
 * Builds the friend options menu shown from a chat screen and carries out the chosen action.
 * showFriendMenu fills a ChatMenuDialog with a toggle entry, a complaint entry and a centered
 * cancel entry, then handles the tapped row by its position in that list. The toggle entry sends
 * the new value to the server through setNoDisturb2, then updates FriendManager and asks the
 * fragment to redraw through DisturbCallback.
 */
package com.ixronix.chat.im.ui;

import android.view.Gravity;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.chat.im.util.ChatMenuDialog;
import com.ixronix.chat.im.util.DisplayParams;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.manager.ToastManager;

import java.util.ArrayList;
import java.util.List;

class ChatFriendMenu {
    /**
     * The same ChatFragment is the dialog owner, the IContext and the DisturbCallback, so
     * ChatFragment has to implement both interfaces for these calls to compile.
     */
    public static void showFriendMenu(final ChatFragment chatFragment, final String mFriendUid) {
        final ChatMenuDialog dialog = new ChatMenuDialog(chatFragment, R.style.IxronixAppTheme_Translucent);
        final List<DisplayParams> list = new ArrayList<>();
        // The label follows FriendManager.isFriend(mFriendUid): false shows the set label and true
        // shows the cancel label; setNoDisturb2 reads the same flag, so the label and the value
        // sent agree.
        list.add(new DisplayParams(R.drawable.ic_chat_no_disturb,
                !FriendManager.isFriend(mFriendUid) ? R.string.message_no_disturb : R.string.cancel_message_no_disturb));
        list.add(new DisplayParams(R.drawable.ic_chat_complain, R.string.complain));
        list.add(new DisplayParams(0, R.string.cancel).withAlignment(Gravity.CENTER));
        dialog.setItems(list);
        dialog.setItemClickListener(new BaseRVAdapter.IHolderItemClick<SuperViewHolder<DisplayParams>>() {
            @Override
            public void onItemClick(SuperViewHolder<DisplayParams> holder) {
                // The dialog closes first for every row, so the cancel row (index 2) needs nothing
                // more.
                dialog.dismiss();
                // Rows are matched by their index in list, so entries must stay in the order added
                // above: 0 is the toggle and 1 opens the complaint screen.
                int i = list.indexOf(holder.getData());
                switch (i) {
                    case 0:
                        setNoDisturb2(chatFragment, chatFragment, mFriendUid);
                        break;
                    case 1:
                        openComplain(chatFragment, mFriendUid);
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }


    private static void openComplain(IContext context, String userId) {
        ComplainFragment.openFriend(context, userId);
    }


    private static void setNoDisturb2(final IContext context, final DisturbCallback callback, final String mFriendUid) {
        // The request sends the opposite of the flag: false sends 1 and true sends 0. The flag is
        // read once, so the success handler picks its toast and stored value from the state at
        // send time.
        final boolean isSetNoDisturb = FriendManager.isFriend(mFriendUid);
        RetrofitApi.create2(ApiFriend.class)
                .setNoDisturb(mFriendUid, !isSetNoDisturb ? 1 : 0)
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(context))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // The response can arrive after the screen is gone; returning here skips
                        // the toast, the FriendManager update and the redraw.
                        if (context.isDestroy()) {
                            return;
                        }
                        String toast = isSetNoDisturb
                                ? context.getString(R.string.chat_toast_receiver_message)
                                : context.getString(R.string.chat_toast_no_disturb);
                        int img = isSetNoDisturb ? R.drawable.ic_open_disturb : R.drawable.ic_no_disturb;
                        ToastManager.getInstance().showToast(context.getActivity(), toast, img);
                        // The stored value is 0 when the flag was true and 1 when it was false,
                        // the same number sent to the server; renderDisturbUI runs after the
                        // store.
                        FriendManager.getInstance().updateStatus(mFriendUid, isSetNoDisturb ? 0 : 1);
                        callback.renderDisturbUI();
                    }

                    @Override
                    public void onErrorResponse(ApiException exception) {
                        // Errors go to HttpSubscriber's default handling, and local state is left
                        // as it was.
                        super.onErrorResponse(exception);
                    }
                });

    }

    /**
     * Implemented by the screen that redraws its no-disturb indicator after a successful change.
     */
    public interface DisturbCallback {
        void renderDisturbUI();
    }
}
