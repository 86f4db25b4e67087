/*
 * Lets the user edit a friend's alias and note and saves them to the server. newInstance stores
 * the MFriend under "EXTRA_DATA" and shows the fragment, and onCreate reads it back.
 * onCreateDialog inflates the layout, binds the annotated fields with ButterKnife and prefills the
 * two edit boxes from the friend. confirmSet sends both values through markFriend behind a
 * progress bar. On success it updates the local friend, posts a CHANGE_FRIEND_REMARK event and
 * dismisses; on error it hides the progress and dismisses as well.
 */
package com.ixronix.echo.ui.friend;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.garvobex.framwork.BaseDialogFragment;

public class EchoRemarkFriendDialog extends BaseDialogFragment {
    private static final String TAG = "EchoRemarkFriendDialog";
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.remark)
    TextView mRemark;
    @BindView(R.id.remark_name)
    EditText mRemarkName;
    @BindView(R.id.remark_detail)
    TextView mRemarkDetail;
    @BindView(R.id.remark_detail_name)
    EditText mRemarkDetailName;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.close_dialog_iv)
    ImageView mCloseDialogIv;

    /**
     * Changed in place on success, so event receivers get this same object holding the new alias
     * and note.
     */
    private MFriend friend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friend = (MFriend) getArguments().getSerializable("EXTRA_DATA");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With showsDialog false in the saved state, a restored fragment does not rebuild its
        // dialog.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.confirm)
    public void confirmSet() {
        // Read once at tap time into finals, so the callback stores exactly what was sent even if
        // the user types while the request is pending.
        final String remark = mRemarkName.getText().toString();
        final String remarkDetail = mRemarkDetailName.getText().toString();
        // The host activity must implement IContext for these casts.
        RetrofitApi.create2(ApiFriend.class).markFriend(friend.getId(), remark, remarkDetail)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar((IContext) getActivity()))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse baseResponse) {
                        // The reply can come after the dialog has left its activity (closed, or
                        // the activity recreated); the activity's progress and the dismiss are
                        // then left alone, and the progress bar's own unsubscribe hides it.
                        if (isAdded()) {
                            ((IContext) getActivity()).hideProgress();
                        }
                        // The local copy changes only after the server accepts the change.
                        friend.setAlias(remark);
                        friend.setNote(remarkDetail);
                        // The event carries the friend's id and the updated object, so receivers
                        // can find and refresh that friend.
                        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.CHANGE_FRIEND_REMARK);
                        eventBusEntity.setId(friend.getId());
                        eventBusEntity.setTag(friend);
                        eventBusEntity.post();
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException ex) {
                        // Unlike success, an error both hides the progress and dismisses, and only
                        // while the fragment is still added.
                        if (isAdded()) {
                            ((IContext) getActivity()).hideProgress();
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    @OnClick(R.id.close_dialog_iv)
    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = createView();
        // Binding must come before the setText calls, since the fields stay null until bound;
        // binding also attaches the confirm and close handlers.
        ButterKnife.bind(this, v);
        // A null alias or note sets empty text, because TextView treats null as "".
        mRemarkName.setText(friend.getAlias());
        mRemarkDetailName.setText(friend.getNote());
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        // A transparent window lets the layout draw its own frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    private View createView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.echo_remark_friend_dialog, null);
        return root;
    }

    public static EchoRemarkFriendDialog newInstance(MFriend friend, FragmentManager manager) {
        final EchoRemarkFriendDialog fragment = new EchoRemarkFriendDialog();
        final Bundle args = new Bundle();
        args.putSerializable("EXTRA_DATA", friend);
        fragment.setArguments(args);
        // The dialog is shown under AddFriendDialog2's class name, the same tag every time.
        fragment.show(manager, AddFriendDialog2.class.getName());
        return fragment;
    }
}
