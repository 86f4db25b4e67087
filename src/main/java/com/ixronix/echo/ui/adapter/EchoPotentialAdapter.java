/*
 * Binds a list of Mplatform entries (people found through a contact list or a social platform) to
 * list rows, and lets the user follow them or invite them. getView picks a row layout from
 * getItemViewType and caches its views in a holder kept in the row's tag. Follow taps go through
 * toggleFollow, which sends a follow or unfollow request and, on success, writes the new is_follow
 * value back into the shared item and redraws the list. Invite taps open a dialog whose buttons
 * either start a share or call inviteByPlatform. The platformType chosen at construction decides
 * how inviteByPlatform reaches the person, and the lazily created apiAuth is reused across follow
 * requests.
 */
package com.ixronix.echo.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.net.ConnectionCallback;
import com.ixronix.android.data.model.BaseResponse;

import java.text.MessageFormat;
import java.util.HashMap;

public class EchoPotentialAdapter extends EchoBaseAdapter<Mplatform> implements PlatformActionListener {

    public static final int REQUEST_INVITE  = 123;
    public static final int REQUEST_FOLLOW  = 124;
    /**
     * REQUEST_FOLLOW is the action code that followPlatformUser passes to sendPrimary.
     */
    public static final int REQUEST_CONTACTS  = 125;
    /**
     * ListView needs getItemViewType to return a value from 0 up to this count minus one, so the
     * two type constants below must stay 0 and 1.
     */
    final int               viewTypeCount   = 2;
    final int               viewTypeUse     = 0;
    final int               viewTypeNotUse  = 1;

    /**
     * Fixed at construction; only contact and sina are handled by inviteByPlatform, and any other
     * value sends nothing.
     */
    PLATFORM_TYPE platformType;
    private static final  String shareText = "「echo回声」超有趣的声音App (•̀ω•́ ) 发现上万个好玩的声音/音乐、还能用变声器说话~ 朋友们已经玩起来咯~ App Store搜索”echo回声“喔~ 点此下载 http://share.example/download?sharein=%7B%22type%22%3A%22download%22%2C%22shareout_user%22%3A159660%7D";
    private static final  String inviteMessageTemplate = "我在玩“echo回声”，超有趣的声音App (•̀ω•́ ) 能用变声器说话什么的。给你我的邀请码 {0}，加我好友关注哦~{1} http://share.example/download?sharein=%7B%22type%22%3A%22download%22%2C%22shareout_user%22%3A160654%7D";
    public EchoPotentialAdapter(BaseFragment pane,PLATFORM_TYPE platformType){
        super(pane);
        this.platformType = platformType;
    }

    protected void inviteByPlatform(Mplatform platform){
        switch (platformType){
            case contact:
                Uri smsToUri = Uri.parse("smsto:" + platform.platform_id);
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mIntent.putExtra("sms_body", shareText);
                pane.startActivity(mIntent);
                break;
            case sina:
                EchoShare share = new EchoShare(pane.getView(), pane.getActivity());
                share.shareToPlatform(SinaWeibo.NAME,
                        MessageFormat.format(inviteMessageTemplate,
                                EchoCommon.getAccount().code,"@"+platform.platform_name));
                break;
        }
    }

    /**
     * Sends a follow request (followUser with the user's id and 1) through the pane's
     * PopupManager. setPrimary must register the callback before sendPrimary starts the request
     * with REQUEST_FOLLOW. On success the item is marked followed, the rows are redrawn and the
     * pane reloads its data. Errors are ignored, so is_follow keeps its old value.
     */
    protected void followPlatformUser(final Mplatform platform){
        PopupManager connectionUtils = pane.getConnectionUtils();
        ConnectionCallback connectionListener = new ConnectionCallback() {
            @Override
            public Object doDataConnection(int action, Object... param) throws Exception {
                return new ApiAccount().followUser(platform.getUser().id,1);
            }

            @Override
            public void doProcessData(int action, Object... param) {
                platform.is_follow = 1;
                notifyDataSetChanged();
                pane.refreshDate();
            }

            @Override
            public void doProcessError(int statuscode, String message) {

            }
        };
        connectionUtils.setPrimary(connectionListener);
        connectionUtils.sendPrimary(REQUEST_FOLLOW);
    }

    /**
     * Created on first use in toggleFollow with the pane's Volley tag, then reused.
     */
    private ApiAuth apiAuth;
    /**
     * Kept in a field because the WeChat button in the invite dialog assigns a new EchoShare here
     * on each tap.
     */
    private EchoShare share;
    public enum PLATFORM_TYPE{
        sina,douban,qq,contact,qzone,wechat
    }



    /**
     * Builds a borderless invite dialog that the user can cancel by tapping outside or pressing
     * back. Both buttons only dismiss it. requestWindowFeature has to come before content is set,
     * because Android rejects feature requests once a window has content.
     */
    public void showInvitePopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.invite_popup_window, null);

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setContentView(popupView);

         ImageButton by_wechat = (ImageButton) d.findViewById(R.id.invite_friend_by_wechat);
         ImageButton invite_friend_by_ssm = (ImageButton) d.findViewById(R.id.invite_friend_by_ssm);

        by_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        invite_friend_by_ssm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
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
    public int getViewTypeCount()
    {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        UseEchoHolder holderUse = null;
        NotUseEchoHolder holderNotUse = null;
        if (view == null) {
            switch (type)
            {
                case viewTypeUse:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_contact_friend_use_echo, null);
                    holderUse = new UseEchoHolder(view);
                    view.setTag(holderUse);
                    break;
                case viewTypeNotUse:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_contact_friend_not_use_echo, null);
                    holderNotUse = new NotUseEchoHolder(view);
                    view.setTag(holderNotUse);
                    break;
            }
        } else {
            switch (type)
            {
                case viewTypeUse:
                    holderUse = (UseEchoHolder)view.getTag();
                    break;
                case viewTypeNotUse:
                    holderNotUse = (NotUseEchoHolder)view.getTag();
                    break;
            }
        }

        final Mplatform platform = getPlatformItem(position);
        final MAccount user = platform.getUser();
        // For sina entries the platform avatar is loaded first. For a row of type 0 with a user,
        // the user's 50px avatar is loaded into the same ImageView afterwards and takes its place.
        if (platform.platform.equals("sina")) {
            loadImage(platform.platform_avatar, holderUse.avatar, R.drawable.pic_default_200_200);
        }
        //根据type判断走哪一个listen
        switch (type) {
            case 0:
                if (user != null) {
                    loadImage(user.getAvatar_50(), holderUse.avatar, R.drawable.pic_default_small);
                    holderUse.echoName.setText(user.name == null ? "" : user.name);
                    holderUse.contactName.setText(platform.getReason());
                } else {
                    holderUse.echoName.setText(platform.platform_name);

                    holderUse.contactName.setText(platform.getReason());
                }
                // An is_follow of 0 shows the add icon; any other value shows the added icon.
                if (platform.is_follow == 0)
                { holderUse.inviteButton.setImageResource(R.drawable.add_user);}
                else{
                    holderUse.inviteButton.setImageResource(R.drawable.added_user);}
                // The item is stored on the button so the click handler reads the row's current
                // Mplatform from the view it gets.
                holderUse.inviteButton.setTag(platform);
                holderUse.inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Mplatform platform = (Mplatform) v.getTag();
                        toggleFollow(platform);
                    }
                });
                break;
            case 1:
                if (user != null) {
                    holderNotUse.contactName.setText(user.name == null ? "" : user.name);
                } else {
                    holderNotUse.contactName.setText(platform.platform_name);
                }
                holderNotUse.inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the invite dialog each time the button is tapped. Its SMS button
                        // captures this row's platform, so the invite goes to this row's entry.
                        final Dialog d = new Dialog(context);

                        LayoutInflater inflater = d.getLayoutInflater();
                        View popupView = inflater.inflate(R.layout.invite_dialog, null);

                        //去掉title
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(popupView);

                        ImageButton by_wechat = (ImageButton) d.findViewById(R.id.invite_friend_by_wechat);
                        ImageButton invite_friend_by_ssm = (ImageButton) d.findViewById(R.id.invite_friend_by_ssm);

                        by_wechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is set on the tapped view before that same view is
                                // passed to share.onClick.
                                v.setTag("Wechat");
                                share = new EchoShare(null, context );
                                // Share type 4 with a title and text, and no image or link. The
                                // adapter itself is passed in as the last argument; it implements
                                // PlatformActionListener.
                                share.setShareData(4, null, "喜欢这个app「@SoundApp」，可以做有声表情，还有很多好玩的声音、好听的歌~", "现在就开始用「@SoundApp」录下精彩、制作有声表情、分享音乐", null, EchoPotentialAdapter.this);
                                share.onClick(v);
                                d.dismiss();
                            }
                        });

                        invite_friend_by_ssm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inviteByPlatform(platform);
                                d.dismiss();
                            }
                        });

                        d.setCancelable(true);
                        d.setCanceledOnTouchOutside(true);
                        //得到当前窗体
                        Window window = d.getWindow();

                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay();
                        // Full-width, content-height window, centred vertically, with a
                        // half-strength dim behind it. setAttributes applies the changed values to
                        // the window.
                        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;                       //   高度自适应内容
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;                                             //   宽度设置为屏幕的宽
                        p.gravity = Gravity.CENTER_VERTICAL;
                        p.dimAmount = 0.5f;//背景变暗
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        window.setGravity(Gravity.CENTER_VERTICAL);
                        window.setAttributes(p);
                        d.show();
                    }
                });
                break;
        }


        return view;
    }

    /**
     * Inverts is_follow: 1 gives flag 0 (unfollow), and 0 or any other value gives flag 1
     * (follow). Entries without a linked user return before any request is sent. On success
     * is_follow is set to flag and the list is redrawn. On failure nothing changes, so the icon
     * keeps its old state.
     */
    public void toggleFollow(final Mplatform platform){
        apiAuth = apiAuth == null ? new ApiAuth(pane.getVolleyTag()) : apiAuth;
        final int flag =  platform.is_follow == 1 ? 0 : 1;
        if (platform.getUser() == null) {
            return;
        }
        String id = platform.getUser().getId();
        LogUtils.log("echo_result", "followId=" + id);
        apiAuth.follow(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void deliverResponse(BaseResponse result) {
                if(flag == 0){
                    platform.is_follow = 0;
                    EchoPotentialAdapter.this.notifyDataSetChanged();
                }else {
                    platform.is_follow = 1;
                    EchoPotentialAdapter.this.notifyDataSetChanged();
                }
            }
        }, flag, id);
    }

    /**
     * Caches the name, reason, follow button and avatar views of an item_contact_friend_use_echo
     * row, so findViewById runs only when a row is inflated.
     */
    final class UseEchoHolder {
        TextView echoName;
        TextView contactName;
        ImageView inviteButton;
        ImageView avatar;
        public  UseEchoHolder(View v){
            super();
            echoName = (TextView) v.findViewById(R.id.echo_name);
            contactName = (TextView) v.findViewById(R.id.contact_name);
            inviteButton = (ImageView)  v.findViewById(R.id.invite_contact_friend_use_echo);
            avatar = (ImageView) v.findViewById(R.id.head);
        }
    }

    /**
     * Caches the name and invite button views of an item_contact_friend_not_use_echo row.
     */
    final class NotUseEchoHolder{
        TextView contactName;
        ImageView inviteButton;
        public NotUseEchoHolder(View v){
            super();
            contactName = (TextView) v.findViewById(R.id.contact_name_not_use_echo);
            inviteButton = (ImageView)  v.findViewById(R.id.invite_contact_friend_not_use_echo);
        }
    }

    /**
     * Any exception, such as a position outside the list, makes this return null instead of
     * throwing. getView uses the result without a null check.
     */
    public Mplatform getPlatformItem(int position) {
        try {
            return getData().get(position);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
