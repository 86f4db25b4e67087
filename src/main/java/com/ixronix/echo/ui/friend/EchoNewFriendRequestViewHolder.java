/*
 * Binds one friend request (MRequestFriend) to an item_echo_fan row and handles the row's actions.
 * setData fills the avatar, badges and name from the request's user, styles the accept button with
 * setAccept and shows the request message with setDesc. Tapping the button runs
 * acceptFriendRequest, which calls the approve API and on success marks the request accepted and
 * rebinds. Tapping the row opens the user's account, and a long press offers deletion that ends
 * with the hosting DeleteItemListener removing the row.
 */
package com.ixronix.echo.ui.friend;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.ListDialog;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MRequestFriend;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;

public class EchoNewFriendRequestViewHolder extends EchoItemDecoration.BaseItemSizeHolder<MRequestFriend> {

    /**
     * Each field is assigned by EchoNewFriendRequestViewHolder$$ViewBinder.bind and set back to
     * null by its unbind.
     */
    @BindView(value = R.id.head_iv)
    ImageView mAvatarIcon;
    @BindView(value = R.id.name_tv)
    TextView mFriendName;
    @BindView(value = R.id.fan_bottom_line)
    View mFanBottomLine;
    @BindView(value = R.id.famous_person_icon)
    ImageView mFamousPersonIcon;
    @BindView(value = R.id.vip_class_icon)
    ImageView mVipClassIcon;
    @BindView(value = R.id.name_right_red_point)
    ImageView mNameRightRedPoint;
    @BindView(value = R.id.des)
    TextView mDes;
    @BindView(value = R.id.des_tv)
    TextView mDesTv;
    @BindView(value = R.id.follow_iv)
    Button mFollowIv;
    @BindView(value = R.id.famous_tv)
    TextView mFamousTv;
    @BindView(value = R.id.tv_follow_count)
    TextView mFollowCount;
    @BindView(value = R.id.follow_layout)
    LinearLayout mFollowLayout;
    @BindView(value = R.id.des_container)
    LinearLayout mDesContainer;


    /**
     * This is the viewless instance the fragment registers with the adapter; createHolder makes
     * the instances that show rows.
     */
    public EchoNewFriendRequestViewHolder(){}

    public EchoNewFriendRequestViewHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        // R.id.l is the row's clickable area: the binder attaches chat() to its click, and this
        // line adds the delete menu on long press.
        findViewById(R.id.l).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongPressDialog();
                // Returning true consumes the long press, so the click bound to chat() does not
                // fire on release.
                return true;
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoNewFriendRequestViewHolder(parent, R.layout.item_echo_fan);
    }

    @OnClick(value = R.id.l)
    public void chat(){
        // Reads the bound request at click time and opens its user's account in the hosting
        // activity.
        EchoRouter.openAccount(mContext.getActivity(),getData().getUser());
    }

    /**
     * One listener per holder, reattached on every setData; it looks up the current data only when
     * clicked.
     */
    private  View.OnClickListener mAcceptFriendRequestListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            acceptFriendRequest();
        }
    };

    private void acceptFriendRequest(){
        final MRequestFriend request = getData();
        final  MAccount user = request.getUser();
        // Without a user there is nothing to approve, and status 1 marks a request that has
        // already been accepted, so a tap on the gray Added button makes no call. Statuses 0 and 2
        // both get through, which matches the green Accept button that setAccept shows for them.
        if (user == null || request.getStatus() == 1){
            return;
        }
        RetrofitApi.create2(ApiFriend.class).approvedFriend(user.getId()).compose(RxUtils.observeIoToMain())
            .subscribe(new HttpSubscriber<BaseResponse>(){
                @Override
                public void deliverResponse(BaseResponse response) {
                    ToastManager.getInstance().showToast(mContext.getActivity(),getString(R.string.friend_request_success),Toast.LENGTH_SHORT);
                    FriendManager.getInstance().postFriendApplyPass(user);

                    // The captured object is updated in place, so any later bind of this same
                    // request shows it as accepted.
                    request.setStatus(1);
                    // The holder may have been recycled to another request while the call ran;
                    // rebinding only when it still holds this object leaves the other row's
                    // display untouched.
                    if (getData() == request) {
                        setData(request);
                    }
                }

                @Override
                public void onErrorResponse(ApiException ex) {
                    // Only error code 21215 is handled here, by offering to send a new friend
                    // application; this override does nothing for other codes.
                    if(ex.getError().getCode() == 21215){
                        showReApplyDialog();
                    }

                }

            });
    }

    private void showReApplyDialog(){
        new PromptDialog.Builder().setTitleRes(R.string.tip)
            .setMessageRes(R.string.apply_expired_dialog_title).setCancelTitleRes(R.string.cancel).setConfirmTitleRes(R.string.add)
            .setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getData() is read when Confirm is tapped, and the add-friend dialog opens on
                    // APPConfig.getFirstActivity() with the sender's id and the current account's
                    // name.
                    EchoRouter.openAddFriendDialog(APPConfig.getFirstActivity(), getData().getUser().getId(), AccountManager.getCurrentAccount().getName());
                }
            }).show3(mContext.getSupportFragmentManager());
    }

    public void showLongPressDialog(){
        // The menu has a single entry, so index 0 is the only choice the switch acts on.
        String[] values = new String[1];
        values[0] = getString(R.string.menu_delete);
        ListDialog.show(mContext.getSupportFragmentManager(), values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        DeleteFriendRequestDialog.showForRequest(getData(),mContext.getSupportFragmentManager()).setListener(new DelFriendDialog.DeleteListener() {
                            @Override
                            public void onDeleted(boolean deleted) {
                                // The row is removed only after the dialog reports a real
                                // deletion, and only when the holder's context implements
                                // DeleteItemListener, as EchoNewFriendRequestFragment does; the
                                // item is looked up again with getData() at that moment.
                                if (deleted && mContext instanceof DeleteItemListener){
                                    ((DeleteItemListener) mContext).deleteItem(getData());
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setData(MRequestFriend data) {
        super.setData(data);
        final MAccount accountDetails = data.getUser();

        // Without a user the avatar falls back to the default, and the name and badge views are
        // cleared.
        if (accountDetails != null) {
            AccountViewHelper.setBadgeIcons(accountDetails, mVipClassIcon,mFamousPersonIcon);
            ImageLoadUtils.loadImage(accountDetails.getAvatar_50(), mAvatarIcon, R.drawable.pic_default_small);
            mFriendName.setText(accountDetails.getName());
        } else {
            mAvatarIcon.setImageResource(R.drawable.pic_default_small);
            mFriendName.setText("");
            mVipClassIcon.setVisibility(View.GONE);
            mFamousPersonIcon.setVisibility(View.GONE);
        }
        // The follow layout is made visible on every bind, so a recycled row never keeps a hidden
        // state.
        mFollowLayout.setVisibility(View.VISIBLE);
        setAccept(mFollowIv, data.getStatus());
        // The listener is attached even when the button shows Added; acceptFriendRequest then
        // ignores status 1 itself.
        mFollowIv.setOnClickListener(mAcceptFriendRequestListener);
        setDesc(data.getMsg());
    }

    private void setDesc(String desc) {
        // TextUtils.isEmpty treats null and empty text alike, and both hide the whole description
        // container.
        if (TextUtils.isEmpty(desc)){
            mDesContainer.setVisibility(View.GONE);
        }else {
            mDesContainer.setVisibility(View.VISIBLE);
            mDes.setText(desc);
            mDes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 1 gives the gray Added style, and statuses 0 and 2 give the green Accept style. Any
     * other status only makes the button visible and leaves its text, color and background as they
     * were.
     */
    public void setAccept(Button button, int status) {
        button.setVisibility(View.VISIBLE);
        final Context context = button.getContext();
        switch (status) {
            case 1:
                button.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.text_color_light_gray, context.getTheme()));
                button.setText(R.string.added);
                button.setBackgroundResource(R.drawable.btn_gray_rounded);
                break;
            case 2:
            case 0:
                button.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, context.getTheme()));
                button.setText(R.string.accept);
                button.setBackgroundResource(R.drawable.btn_green_rounded_default);
                break;
            default:
                break;
        }
    }
}
