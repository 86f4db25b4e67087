/*
 * Lists friends found on an outside platform or in the phone's contacts, each one an Mplatform.
 * Rows split on whether is_join is 1: joined users get a follow toggle, and everyone else gets an
 * invite button. The follow button calls toggleFollow, which sends the request through ApiAuth and
 * updates is_follow only on success before redrawing. The invite button opens a dialog that offers
 * a WeChat share through EchoShare, or an SMS or Weibo invite chosen by the platformType given at
 * construction.
 */
package com.ixronix.echo.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.api.ApiAccount;
import com.ixronix.echo.data.api2.ApiAuth;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.Mplatform;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.framwork.PopupManager;
import com.garvobex.utils.net.ConnectionCallback;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;

import java.text.MessageFormat;
import java.util.HashMap;

public class EchoContactAdapter extends EchoBaseAdapter<Mplatform> implements PlatformActionListener {
    private static final String appShareText = "「echo回声」超有趣的声音App (\u2022\u0300\u03c9\u2022\u0301 ) 发现上万个好玩的声音/音乐、还能用变声器说话~ 朋友们已经玩起来咯~ App Store搜索”echo回声“噢~ 点此下载 http://app.example/download?sharein=%7B%22type%22%3A%22download%22%2C%22shareout_user%22%3A100001%7D";
    /**
     * MessageFormat fills {0} with the current account's code and {1} with an at-sign followed by
     * the contact's platform name.
     */
    private static final String sinaShareFormat = "我在玩“echo回声”，超有趣的声音App (\u2022\u0300\u03c9\u2022\u0301 ) 能用变声器说话什么的。给你我的邀请码 {0}，加我好友关注哦~{1} http://app.example/download?sharein=%7B%22type%22%3A%22download%22%2C%22shareout_user%22%3A100002%7D";
    public static final int REQUEST_CODE_A = 123;
    /**
     * Request id that followUser2 passes to the PopupManager.
     */
    public static final int REQUEST_FOLLOW = 124;
    public static final int REQUEST_INVITE = 125;
    public enum PLATFORM_TYPE {
        sina, douban, qq, contact,qzone,wechat
    }
    /**
     * Fixed at construction. shareInvite switches on it to choose SMS or Weibo and does nothing
     * for any other value.
     */
    PLATFORM_TYPE platformType;

    final int typeHeader = 2;
    /**
     * Row types returned by getItemViewType, matching the 2 that getViewTypeCount reports.
     */
    final int typeUseEcho = 0, typeNotUseEcho = 1;

    /**
     * Created on the first toggleFollow with the pane's Volley tag, then reused.
     */
    private ApiAuth apiAuth;

    public EchoContactAdapter(BaseFragment pane, PLATFORM_TYPE type) {
        super(pane);
        this.platformType = type;
    }

    private IFollow followListener;

    public void setFollowListener(IFollow followListener) {
        this.followListener = followListener;
    }

    /**
     * 弹出邀请窗口
     */
    public void showInvitePopup() {
        // Each button's listener dismisses the dialog, and back or a touch outside cancels it too.
        View layout = LayoutInflater.from(context).inflate(R.layout.invite_popup_window, null);
        final Dialog mMenuView = new Dialog(context);
        mMenuView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMenuView.getWindow().setContentView(layout);
        ImageButton inviteFriendByWechat = (ImageButton) mMenuView.findViewById(R.id.invite_friend_by_wechat);
        ImageButton inviteFriendBySsm = (ImageButton) mMenuView.findViewById(R.id.invite_friend_by_ssm);
        inviteFriendByWechat.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mMenuView.dismiss();
            }
        });

        inviteFriendBySsm.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                mMenuView.dismiss();

            }
        });

        mMenuView.setCancelable(true);
        mMenuView.setCanceledOnTouchOutside(true);
        mMenuView.show();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        int type = 0;
        Mplatform channel = getPlatform(position);
        // Any is_join other than 1 counts as not joined. The position must lie inside the data,
        // since getPlatform returns null otherwise and this line would throw.
        if (channel.getIs_join() == 1) {
            type = typeUseEcho;
        } else {
            type = typeNotUseEcho;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UseEchoViewHolder useEchoHolder = null;
        NotUseEchoViewHolder notUseEchoHolder = null;
        // ListView recycles views per view type, so a recycled view's tag holds the holder for
        // this same type and can be cast directly.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case typeUseEcho:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_friend_use_echo, null);
                    useEchoHolder = new UseEchoViewHolder(convertView);
                    convertView.setTag(useEchoHolder);
                    break;
                case typeNotUseEcho:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_friend_not_use_echo, null);
                    notUseEchoHolder = new NotUseEchoViewHolder(convertView);
                    convertView.setTag(notUseEchoHolder);
                    break;
            }
        } else {
            switch (type) {
                case typeUseEcho:
                    useEchoHolder = (UseEchoViewHolder) convertView.getTag();
                    break;
                case typeNotUseEcho:
                    notUseEchoHolder = (NotUseEchoViewHolder) convertView.getTag();
                    break;
            }
        }

        // Kept final so the invite dialog's SMS button can reach this row's item.
        final Mplatform channel = getPlatform(position);
        MAccount user = channel.getUser();

        // 目前只有新浪好友需要用到本地头像地址
        if (channel.platform.equals("sina") && useEchoHolder != null) {
            loadImage(channel.platform_avatar, useEchoHolder.avatarView, R.drawable.pic_default_small);
        }

        switch (type) {
            case typeUseEcho:
                // Without a linked account, the platform name fills both the name line and the
                // contact-name line.
                if (user != null) {
                    loadImage(user.getAvatar_50(), useEchoHolder.avatarView, R.drawable.pic_default_small);
                    String echoName = user.name;
                    useEchoHolder.echoNameText.setText(echoName == null ? "" : echoName);
                    useEchoHolder.contactNameText.setText("通讯录名称:" + channel.platform_name);
                } else {
                    useEchoHolder.echoNameText.setText(channel.platform_name);
                    useEchoHolder.contactNameText.setText("通讯录名称:" + channel.platform_name);
                }

                // is_follow 0 shows the add icon, and any other value shows the followed icon.
                if (channel.is_follow == 0) {
                    useEchoHolder.inviteButton.setImageResource(R.drawable.add_user);
                } else {
                    useEchoHolder.inviteButton.setImageResource(R.drawable.added_user);
                }

                // The row's item travels on the button tag and is read back on click. Toggling is
                // skipped when the item has no linked user, because toggleFollow reads the user's
                // id.
                useEchoHolder.inviteButton.setTag(channel);
                useEchoHolder.inviteButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Mplatform platform = (Mplatform) view.getTag();
                        if (platform.getUser() != null) {
                            toggleFollow(platform);
                        }
                    }
                });
                break;

            case typeNotUseEcho:
                if (user != null) {
                    String name = user.name;
                    notUseEchoHolder.nameText.setText(name == null ? "" : name);
                } else {
                    // 若user==null 则改用通讯录联系人名作为显示名称
                    notUseEchoHolder.nameText.setText(channel.platform_name);
                }

                // A new dialog is built on each tap and dismissed after either choice.
                notUseEchoHolder.inviteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(context);
                        LayoutInflater inflater = dialog.getLayoutInflater();
                        View view = inflater.inflate(R.layout.invite_dialog, null);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);

                        ImageButton inviteFriendByWechat = (ImageButton) dialog.findViewById(R.id.invite_friend_by_wechat);
                        ImageButton inviteFriendBySsm = (ImageButton) dialog.findViewById(R.id.invite_friend_by_ssm);
                        inviteFriendByWechat.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                v.setTag("Wechat");
                                // The share helper is rebuilt on each tap and takes this adapter
                                // as its share listener.
                                shareHelper = new EchoShare(null, context);
                                shareHelper.setShareData(4, null, "喜欢这个app「@SampleApp」，可以做有声表情，还有很多好玩的声音、好听的歌~", "现在就开始用「@SampleApp」录下精彩、制作有声表情、分享音乐", null, EchoContactAdapter.this);
                                shareHelper.onClick(v);
                                // 邀请联系人微信下载
                                dialog.dismiss();
                            }
                        });

                        inviteFriendBySsm.setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {
                                // Sends the invite through the channel that platformType selects.
                                shareInvite(channel);
                                dialog.dismiss();

                            }
                        });
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        Window dialogWindow = dialog.getWindow();
                        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        m.getDefaultDisplay();
                        // The dialog is full width with wrapped height, centered vertically, and
                        // the content behind it is dimmed by half.
                        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

                        p.height = LayoutParams.WRAP_CONTENT;
                        p.width = LayoutParams.FILL_PARENT;
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.dimAmount = 0.5f;

                        // FLAG_DIM_BEHIND is what lets dimAmount take effect.
                        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
                        dialogWindow.setAttributes(p);

                        dialog.show();

                    }
                });

                break;

        }

        return convertView;
    }

    /**
     * Holds the last WeChat share helper built in getView. The Weibo branch of shareInvite uses
     * its own local helper.
     */
    private EchoShare shareHelper;

    protected void shareInvite(Mplatform platform) {
        // For contacts, platform_id serves as the phone number of an SMS compose intent prefilled
        // with appShareText. For Weibo, the formatted invite is shared through EchoShare, which
        // needs a current account because its code is read from EchoCommon.getAccount().
        switch (platformType) {
            case contact:
                // 描述收件人地址的URI，即要把这条短信息发到谁的手机上
                String uriString = "smsto:" + platform.platform_id;
                // 创建一个Intent
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(uriString));
                // 短信消息内容
                intent.putExtra("sms_body", appShareText);
                pane.startActivity(intent);
                break;

            case sina:
                EchoShare shareHelper = new EchoShare(pane.getView(), pane.getActivity());
                shareHelper.shareToPlatform(SinaWeibo.NAME, MessageFormat.format(sinaShareFormat, EchoCommon.getAccount().code, "@" + platform.platform_name));
                break;
        }
    }

    /**
     * Follows through the pane's PopupManager and does nothing when it is null. Only success
     * marks the item as followed and refreshes the list and the pane; errors leave it unchanged.
     */
    protected void followUser2(final Mplatform mplatform) {
        PopupManager cu = pane.getConnectionUtils();
        if (cu != null) {
            cu.setPrimary(new ConnectionCallback() {
                @Override
                public void doProcessError(int what, String msg) {

                }

                @Override
                public void doProcessData(int requestId, Object... params) {
                    mplatform.is_follow = 1;
                    notifyDataSetChanged();
                    pane.refreshDate();
                }

                @Override
                public Object doDataConnection(int requestId, Object... params) throws Exception {
                    // getUser must be an MAccount whose id is set when this request runs.
                    return new ApiAccount().followUser(((MAccount) mplatform.getUser()).id, 1);
                }
            });
            // The follow flag sent is always 1, so this path never unfollows. toggleFollow covers
            // both directions.
            cu.sendPrimary(REQUEST_FOLLOW);

        }
    }

    public void toggleFollow(final Mplatform mplatform) {
        if (apiAuth == null) {
            apiAuth = new ApiAuth(pane.getVolleyTag());
        }
        // flag is the requested state. For example, is_follow 1 gives flag 0 (unfollow), while 0
        // or any other value gives 1 (follow). The caller must make sure getUser() is non-null.
        final int flag = mplatform.is_follow == 1 ? 0 : 1;
        String followId = mplatform.getUser().getId();
        LogUtils.log("echo_result", "followId=" + followId);
        apiAuth.follow(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // On success is_follow takes the requested flag and the list redraws. Errors leave
                // the item and its icon as they were.
                if (flag == 0) {
                    mplatform.is_follow = 0;
                    notifyDataSetChanged();
                } else {
                    mplatform.is_follow = 1;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, flag, followId);
    }

    public Mplatform getPlatform(int position) {
        Mplatform platform = null;
        try {
            // Returns null instead of throwing when the data is null or the position is out of
            // range.
            platform = getData().get(position);
        } catch (Exception e) {

        }
        return platform;
    }

    @Deprecated
    public interface IFollow {
        public void onFollowResult(int id, int followType);
    }

    /**
     * Plain holder kept in the row tag for joined-user rows. The follow icon view is the one named
     * inviteButton.
     */
    final class UseEchoViewHolder {
        ImageView avatarView;// 头像
        TextView  echoNameText;// echo姓名
        TextView  contactNameText;// 通讯录姓名
        ImageView inviteButton;

        public UseEchoViewHolder(View v) {
            avatarView = (ImageView) v.findViewById(R.id.head);
            echoNameText = (TextView) v.findViewById(R.id.echo_name);
            contactNameText = (TextView) v.findViewById(R.id.contact_name);

            inviteButton = (ImageView) v.findViewById(R.id.invite_contact_friend_use_echo);
        }
    }

    /**
     * Holder kept in the row tag for contacts who have not joined.
     */
    final class NotUseEchoViewHolder {
        TextView  nameText;

        ImageView inviteButton;

        public NotUseEchoViewHolder(View v) {
            nameText = (TextView) v.findViewById(R.id.contact_name_not_use_echo);
            inviteButton = (ImageView) v.findViewById(R.id.invite_contact_friend_not_use_echo);
        }
    }

    /**
     * ShareSDK result callbacks: cancel, completion and error are all ignored.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

    }
}
