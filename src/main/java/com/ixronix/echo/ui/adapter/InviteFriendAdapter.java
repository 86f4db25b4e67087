/*
 * Lists Mplatform entries, each row showing the linked MAccount's avatar and name, or the platform
 * name when no account is linked, plus a button. getView picks the row layout by view type, reads
 * rows through getPlatformAt and wires the button; for linked accounts it calls toggleFollow,
 * which sends a follow or unfollow request through AccountApi and flips is_follow on success
 * before redrawing. showInviteDialog and sendInviteSms are standalone helpers, and the SMS path
 * acts only for the contact channel.
 */
package com.ixronix.echo.ui.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.Mplatform;
import com.ixronix.echo.share.ShareManager;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class InviteFriendAdapter extends BaseListAdapter<Mplatform> {
    public static final int REQUEST_INVITE = 123;
    public static final int REQUEST_SHARE = 124;
    public static final int REQUEST_CONTACT = 125;
    final int TYPE_OTHER = 2;
    private AccountApi inviteApi;
    final int TYPE_USE_ECHO = 0;
    final int TYPE_NOT_USE_ECHO = 1;
    /**
     * Resolved when the class loads, so AppConfig.getApplication() must already return the
     * application the first time this class is used.
     */
    private static final String INVITE_TIP_1 = AppConfig.getApplication().getString(R.string.invite_friend_dialog_tip_1);
    private static final String INVITE_TIP_2 = AppConfig.getApplication().getString(R.string.invite_friend_dialog_tip_2);
    /**
     * Source of the rows; only sendInviteSms reads it.
     */
    InviteChannel channel;

    public InviteFriendAdapter(BaseFragment context, InviteChannel channel) {
        super(context);
        this.channel = channel;
    }

    /**
     * Both buttons only dismiss the dialog, which can also be closed with back or a touch outside
     * it.
     */
    public void showInviteDialog() {
        View popupLayout = LayoutInflater.from(context).inflate(R.layout.invite_popup_window, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(popupLayout);
        ImageButton wechatBtn = (ImageButton) dialog.findViewById(R.id.invite_friend_by_wechat);
        ImageButton smsBtn = (ImageButton) dialog.findViewById(R.id.invite_friend_by_ssm);
        wechatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        smsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<Mplatform>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<Mplatform>>() {
        };
    }

    /**
     * Every position reports TYPE_USE_ECHO, so getView always inflates and binds the use-echo row.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_USE_ECHO;
    }

    /**
     * ListView needs each getItemViewType value to be below this count; 0 qualifies.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Rows are read through getPlatformAt rather than getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup vg) {
        int type = getItemViewType(position);
        UseEchoHolder useEchoHolder = null;
        NotUseEchoHolder notUseEchoHolder = null;
        // A null view means nothing can be recycled, so the layout is inflated and its holder
        // stored as the tag; a recycled view hands back its holder from that tag.
        if (view == null) {
            switch (type) {
                case TYPE_USE_ECHO:
                    view = LayoutInflater.from(context).inflate(R.layout.item_contact_friend_use_echo, null);
                    useEchoHolder = new UseEchoHolder(view);
                    view.setTag(useEchoHolder);
                    break;
                case TYPE_NOT_USE_ECHO:
                    view = LayoutInflater.from(context).inflate(R.layout.item_contact_friend_not_use_echo, null);
                    notUseEchoHolder = new NotUseEchoHolder(view);
                    view.setTag(notUseEchoHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_USE_ECHO:
                    useEchoHolder = (UseEchoHolder) view.getTag();
                    break;
                case TYPE_NOT_USE_ECHO:
                    notUseEchoHolder = (NotUseEchoHolder) view.getTag();
                    break;
            }
        }
        final Mplatform item = getPlatformAt(position);
        MAccount user = item.getUser();
        // For sina rows the platform avatar is requested first; a linked account then requests its
        // own avatar into the same view.
        if (item.platform.equals("sina")) {
            loadImage(item.platform_avatar, useEchoHolder.avatarView, R.drawable.pic_default_200_200);
        }
        switch (type) {
            case TYPE_OTHER:
                break;
            case TYPE_NOT_USE_ECHO:
                if (user != null) {
                    notUseEchoHolder.nameView.setText(user.name == null ? "" : user.name);
                } else {
                    notUseEchoHolder.nameView.setText(item.platform_name);
                }
                notUseEchoHolder.inviteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareManager.showInviteFriendDialog(fragment.getActivity(), item.getPlatform_id());
                    }
                });
                break;
            case TYPE_USE_ECHO:
                if (user != null) {
                    loadImage(user.getAvatar_50(), useEchoHolder.avatarView, R.drawable.pic_default_small);
                    useEchoHolder.echoNameView.setText(user.name == null ? "" : user.name);
                    useEchoHolder.contactNameView.setText(item.getReason());
                } else {
                    useEchoHolder.echoNameView.setText(item.platform_name);
                    useEchoHolder.contactNameView.setText(item.getReason());
                }
                // is_follow 0 shows the add icon; any other value shows the added icon.
                if (item.is_follow==0){
                    useEchoHolder.inviteButton.setImageResource(R.drawable.add_user);
                }else {
                    useEchoHolder.inviteButton.setImageResource(R.drawable.added_user);
                }
                // The item is stored on the button so the listener reads whatever item the
                // recycled row holds when it is clicked.
                useEchoHolder.inviteButton.setTag(item);
                useEchoHolder.inviteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Mplatform mplatform = (Mplatform) view.getTag();
                        // Rows without a linked account cannot be followed, so the click is
                        // ignored.
                        if (mplatform.getUser() != null) {
                            toggleFollow(mplatform);
                        }
                    }
                });
                break;
        }
        return view;
    }


    /**
     * Only the contact channel acts: it opens an SMS composer addressed to platform_id with
     * INVITE_TIP_1 as the body; other channels do nothing.
     */
    protected void sendInviteSms(Mplatform item) {
        switch (channel) {
            case contact:
                Uri uri = Uri.parse("smsto:" + item.platform_id);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", INVITE_TIP_1);
                fragment.startActivity(intent);
                break;
        }
    }

    /**
     * Requests the opposite of the current follow state and writes it into the item only after the
     * server answers; an error leaves is_follow unchanged.
     */
    public void toggleFollow(final Mplatform item) {
        // Created on first use with the fragment's Volley tag.
        if (inviteApi == null) {
            inviteApi = new AccountApi(fragment.getVolleyTag());
        }
        final int followFlag;
        // For example, is_follow 1 sends 0 to unfollow, while 0 or any other value sends 1.
        if (item.is_follow == 1) {
            followFlag = 0;
        } else {
            followFlag = 1;
        }
        String followId = item.getUser().getId();
        Logs.d("echo_result","followId="+followId);
        inviteApi.followUser(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void deliverResponse(BaseResponse response) {
                // Stores followFlag in is_follow, and notifyDataSetChanged redraws the button
                // icon.
                if (followFlag == 0) {
                    item.is_follow = 0;
                    notifyDataSetChanged();
                } else {
                    item.is_follow = 1;
                    notifyDataSetChanged();
                }
            }
        }, followFlag, followId);
    }

    /**
     * Any exception, such as an index out of range or a non-Mplatform entry, yields null.
     */
    public Mplatform getPlatformAt(int position) {
        try {
            Mplatform item = (Mplatform) getItems().get(position);
            return item;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Views of the use-echo row layout, stored as the row view's tag.
     */
    final class UseEchoHolder {
        ImageView avatarView;
        TextView echoNameView;
        TextView contactNameView;
        ImageView inviteButton;

        public UseEchoHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.head);
            echoNameView = (TextView) view.findViewById(R.id.echo_name);
            contactNameView = (TextView) view.findViewById(R.id.contact_name);
            inviteButton = (ImageView) view.findViewById(R.id.invite_contact_friend_use_echo);
        }
    }

    final class NotUseEchoHolder {
        TextView nameView;
        ImageView inviteButton;

        public NotUseEchoHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.contact_name_not_use_echo);
            inviteButton = (ImageView) view.findViewById(R.id.invite_contact_friend_not_use_echo);
        }
    }

    /**
     * Source of the invite list; sendInviteSms handles only contact.
     */
    public enum InviteChannel {
        sina,
        douban,
        qq,
        contact,
        qzone,
        wechat;
    }

}
