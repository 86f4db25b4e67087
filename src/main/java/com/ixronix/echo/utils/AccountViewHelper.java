/*
 * Binds account-related views (VIP and famous badges, name colors, the friend/follow button and
 * the follow icon) and maps a user's pay class to drawables, strings and colors. The badge methods
 * share these pay-class lookups, so one pay class gives the same tier across icon, label and
 * color. setFriendButtonWithListener picks the button state from the user's friend-status checks
 * and wires a click action. Both the add-friend dialog callback and followUser's response store
 * the new friend status on the user and call it again, redrawing the same button. A
 * caller-supplied listener runs after each built-in click action.
 */
package com.ixronix.echo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MFriendStatus;
import com.ixronix.echo.data.model2.friend.RespFriendStatus;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.ui2.user.AddFriendDialog;
import com.ixronix.echo.ui2.user.ValueCallback2;

/**
 * Account 相关控件的设置 和 vip 名片 获取
 */
public class AccountViewHelper {

    /**
     * Horizontal padding forced onto the friend button: 24dp converted to pixels once, at class
     * load.
     */
    private static final int VIP_PADDING = ViewUtils.dp2Px(24);

    /**
     * 设置名片 视图
     *
     */
    public static void setVipBadge(MAccount account, ViewGroup vipContainer, ImageView vipIcon, TextView vipLabel) {
        //名片
        if (account.isVip()) {
            vipContainer.setVisibility(View.VISIBLE);
            // Icon, label and background color all derive from getPay_class. For example, pay
            // class 2 gives the gold icon, the gold label and member_gold.
            vipIcon.setImageResource(getVipIconRes(account));
            if (vipLabel != null) {
                vipLabel.setText(getVipLabelRes(account));
                vipLabel.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_white_secondary));
            }
            // mutate() gives this view its own drawable state, so setting the color does not tint
            // other views using the same resource. The cast requires the resource to inflate as a
            // GradientDrawable.
            GradientDrawable background = (GradientDrawable) AppConfig.getApplication().getResources().getDrawable(R.drawable.famous_person_identification_title_bg).mutate();
            background.setColor(getVipColor(account));
            vipContainer.setBackgroundDrawable(background);
        } else {
            vipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置名片 视图
     */
    public static void setFamousBadge(MAccount user, ImageView imgPayEvidence , View famousPerson, ImageView famousIcon) {
        //名片
        famousPerson.setVisibility(View.VISIBLE);
        // Enterprise takes precedence over famous. In both cases a non-empty famous_icon URL is
        // loaded with the matching built-in drawable as placeholder; otherwise that drawable is
        // set directly.
        if (user.isEnterprice()) {
            if (!StringUtils.isEmpty(user.famous_icon)) {
                ImageLoadUtils.loadImage(user.famous_icon, famousIcon, R.drawable.famous_enterprice_icon);
            } else {
                famousIcon.setImageResource(R.drawable.famous_enterprice_icon);
            }
        } else if (user.isFamous()) {
            if (!StringUtils.isEmpty(user.famous_icon)) {
                ImageLoadUtils.loadImage(user.famous_icon, famousIcon, R.drawable.famous_person_icon);
            } else {
                famousIcon.setImageResource(R.drawable.famous_person_icon);
            }
        } else {
            famousPerson.setVisibility(View.GONE);
        }

        if (imgPayEvidence != null) {
            // The paid badge shows only when pay_status is 1 and the pay class maps to an icon.
            // Pay class 0 or a negative value yields 0 from getVipIconRes and hides it.
            if (user.pay_status == 1) {
                if (AccountViewHelper.getVipIconRes(user) != 0) {
                    imgPayEvidence.setVisibility(View.VISIBLE);
                    imgPayEvidence.setImageResource(AccountViewHelper.getVipIconRes(user));
                } else {
                    imgPayEvidence.setVisibility(View.GONE);
                }
            } else {
                imgPayEvidence.setVisibility(View.GONE);
            }
        }
    }

    public static void setBadgeIcons(MAccount user, ImageView imgPayEvidence, ImageView imgFamous){
        // A null user leaves both views untouched; each null view is skipped on its own.
        if(user == null){
            return;
        }
        if (imgPayEvidence != null) {
            if (user.pay_status == 1) {
                if (AccountViewHelper.getVipIconRes(user) != 0) {
                    imgPayEvidence.setVisibility(View.VISIBLE);
                    imgPayEvidence.setImageResource(AccountViewHelper.getVipIconRes(user));
                } else {
                    imgPayEvidence.setVisibility(View.GONE);
                }
            } else {
                imgPayEvidence.setVisibility(View.GONE);
            }
        }

        if (imgFamous != null) {
            // Unlike setFamousBadge, a non-empty famous_icon is shown even when the user is
            // neither enterprise nor famous, always with the enterprise drawable as placeholder.
            if (!StringUtils.isEmpty(user.famous_icon)) {
                imgFamous.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(user.famous_icon, imgFamous, R.drawable.famous_enterprice_icon);
            } else {
                if (user.isEnterprice()) {
                    imgFamous.setVisibility(View.VISIBLE);
                    imgFamous.setImageResource(R.drawable.famous_enterprice_icon);
                } else if (user.isFamous()) {
                    imgFamous.setVisibility(View.VISIBLE);
                    imgFamous.setImageResource(R.drawable.famous_person_icon);
                } else {
                    imgFamous.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void setBadgesAndNameColor(MAccount user, ImageView imgPayEvidence, ImageView imgFamous, TextView tvName){

        setBadgeIcons(user, imgPayEvidence, imgFamous);

        if (tvName != null) {
            // For a paid user the color string must be something Color.parseColor accepts, such as
            // "#FF8800". An empty string or an unpaid user falls back to opaque grey 0xff666666.
            if (user.pay_status == 1 && !user.getVipNameColor().equals("")) {
                tvName.setTextColor(Color.parseColor(user.getVipNameColor()));
            } else {
                tvName.setTextColor(0xff666666);
            }
        }
    }
    /**
     * @param normalTextColor 名字颜色资源 id, 为 0 时不覆盖
     */
    public static void setBadgesAndNameColorWithFallback(MAccount user, ImageView imgPayEvidence, ImageView imgFamous, TextView tvName,
                                                         int normalTextColor){
        // Does nothing unless all three views exist. When given, the fallback color is applied
        // last, so it replaces even a VIP name color.
        if(imgPayEvidence == null || imgFamous == null || tvName == null){
            return;
        }
        setBadgesAndNameColor(user, imgPayEvidence, imgFamous, tvName);
        if (normalTextColor != 0) {
            tvName.setTextColor(AppConfig.getApplication().getResources().getColor(normalTextColor));
        }
    }

    /**
     * 设置邀请好友 按钮文字样式 和背景
     */
    public static void setInviteButton(Button btnInviteFriend) {
        btnInviteFriend.setTextColor(ResourcesCompat.getColor(btnInviteFriend.getContext().getResources(), R.color.white, btnInviteFriend.getContext().getTheme()));
        btnInviteFriend.setText(R.string.friend_invite);
        btnInviteFriend.setBackgroundResource(R.drawable.btn_blue_rounded);
    }

    public static void setFriendButton(TextView tvFollow, MAccount user) {
        // Default drawables: btn_green_rounded for the follow action and
        // bg_white_green_round_stroke for the already-followed state.
        setFriendButtonWithListener(tvFollow, user, null,
                R.drawable.btn_green_rounded, R.drawable.bg_white_green_round_stroke);
    }

    public static void setFriendButton(TextView tvFollow,
                                       MAccount user, int followedDrawable, int unFollowDrawable){
        setFriendButtonWithListener(tvFollow, user, null,
                followedDrawable, unFollowDrawable);
    }

    public static void setFriendButton(final TextView tvFollow,
                                       final MAccount user,
                                       final View.OnClickListener l) {
        setFriendButtonWithListener(tvFollow, user, l,
                R.drawable.btn_green_rounded, R.drawable.bg_white_green_round_stroke);
    }

    public static void setFriendButtonWithListener(final TextView tvFollow,
                                                   final MAccount user,
                                                   final View.OnClickListener l, final int followedDrawable, final int unFollowDrawable){
        // Returns without touching the view when the user or the view is null.
        if (user == null || tvFollow == null) {
            return;
        }

        tvFollow.setVisibility(View.VISIBLE);

        Context ctx = tvFollow.getContext();

        // The status checks are tried in the order add friend, chat, followed, follow, and the
        // first match sets text, colors and click action. The add-friend and chat states always
        // use btn_green_rounded and ignore the drawable arguments.
        if (user.showAddFriendFriendStatus()) {
            //加好友
            tvFollow.setTextColor(ResourcesCompat.getColor(ctx.getResources(), R.color.white, ctx.getTheme()));
            tvFollow.setText(R.string.add_friend);
            tvFollow.setBackgroundResource(R.drawable.btn_green_rounded);

            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog needs a FragmentActivity's fragment manager. With any other
                    // activity the click does nothing, and the extra listener is not called
                    // either.
                    Activity activity = findActivity(tvFollow);
                    if (activity instanceof FragmentActivity) {
                        FragmentActivity fragmentActivity = (FragmentActivity) activity;
                        // The current user's name goes to the dialog; it is empty while logged
                        // out.
                        MAccount account = AccountManager.getCurrentAccount();
                        String userName = "";
                        if (account != null) {
                            userName = account.getName();
                        }
                        AddFriendDialog dialog = AddFriendDialog.showWith(fragmentActivity.getSupportFragmentManager(), user.getId(), userName, fragmentActivity.getString(R.string.request_add_friend_tips));
                        dialog.setListener(new ValueCallback2() {
                            @Override
                            public void onValue(String text, int status) {
                                // Storing the reported status and redrawing switches the button to
                                // whatever state that status selects.
                                user.setFriend_status(status);
                                setFriendButtonWithListener(tvFollow, user, l, followedDrawable, unFollowDrawable);
                            }
                        });
                        if (l != null) {
                            // The extra listener runs right after the dialog opens, before any
                            // status comes back.
                            l.onClick(v);
                        }
                    }
                }
            });

        }else if(user.showChatFriendStatus()){
            //聊天状态
            tvFollow.setTextColor(ResourcesCompat.getColor(ctx.getResources(), R.color.white, ctx.getTheme()));
            tvFollow.setBackgroundResource(R.drawable.btn_green_rounded);
            tvFollow.setText(R.string.chat);

            tvFollow.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    // Opens chat for this user's id with the fixed argument 10, then runs the
                    // extra listener.
                    EchoRouter.openChatCategory(findActivity(tvFollow), user.getId(), 10);
                    if (l != null) {
                        l.onClick(v);
                    }
                }
            });

        }else if(user.showFollowedFriendStatus()) {
            //已关注状态
            tvFollow.setTextColor(0xff6ED56C);
            // In the followed state the button uses unFollowDrawable with green text, and a click
            // sends follow value 0.
            tvFollow.setBackgroundResource(unFollowDrawable);
            tvFollow.setText(R.string.fans_follow);

            tvFollow.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    followUser(user, 0, tvFollow, l, followedDrawable, unFollowDrawable);
                    if (l != null) {
                        l.onClick(v);
                    }
                }
            });

        }else if(user.showFollowFriendStatus()){
            //未关注状态
            tvFollow.setTextColor(Color.WHITE);
            // In the not-followed state followedDrawable is the background, and a click sends
            // follow value 1.
            tvFollow.setBackgroundResource(followedDrawable);
            tvFollow.setText(R.string.follow);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        //加关注
                        followUser(user, 1, tvFollow, l, followedDrawable, unFollowDrawable);
                    if (l != null) {
                        l.onClick(v);
                    }
                }
            });
        }

        // If no status check matched, the previous text and listener remain. Only the left padding
        // is compared: when it differs, both sides become VIP_PADDING and top and bottom are kept.
        if (tvFollow.getPaddingLeft() != VIP_PADDING) {
            tvFollow.setPadding(VIP_PADDING, tvFollow.getPaddingTop(), VIP_PADDING, tvFollow.getPaddingBottom());
        }
    }

    private static Activity findActivity(View v) {
        Context ctx = v.getContext();
        // A view's context need not be the Activity itself; in that case
        // APPConfig.getFirstActivity() is used instead.
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        return APPConfig.getFirstActivity();
    }

    private static void followUser(final MAccount user,
                                   int follow,
                                   final TextView tvFollow,
                                   final View.OnClickListener l,
                                   final int followedDrawable,
                                   final int unFollowDrawable) {
        // Sends the user's id and follow value (1 from the follow state, 0 from the followed
        // state) through RxFunctions.applyNetSchedulers. Only deliverResponse is overridden here.
        RetrofitApi.create2(ApiUser.class).follows(user.getId(), follow).compose(RxFunctions.applyNetSchedulers()).subscribe(new HttpSubscriber<RespFriendStatus>() {
            @Override
            public void deliverResponse(RespFriendStatus result) {
                MFriendStatus status = result.getResult();
                // Without a status in the result, the button stays as it is and no toast appears.
                if (status == null) {
                    return;
                }
                // The friend list reload is triggered before the button redraws with the new
                // status.
                handleFriendStatus(status);

                user.setFriend_status(status.friend_status);
                setFriendButtonWithListener(tvFollow, user, l, followedDrawable, unFollowDrawable);
                String msg = status.msg;
                // A non-empty message from the response is shown as a toast after the redraw.
                if (!TextUtils.isEmpty(msg)) {
                    ToastManager.getInstance();
                    ToastManager.showToast(AppProxy.getApp(), msg, 0);
                }
            }
        });
    }

    public static void handleFriendStatus(MFriendStatus status) {
        // Only friend status 3 reloads the friend list through FriendManager; every other status
        // does nothing here.
        if (status.friend_status == 3) {
            FriendManager.getInstance().loadFriends();
        }
    }

    public static void setFollowIcon(ImageView imgFollow,
                                     @NonNull MAccount user,
                                     @DrawableRes int unFollowDrawable,
                                     @DrawableRes int followedDrawable) {
        // Hidden on the signed-in user's own entry; isCurrentUser also matches an empty id while
        // logged out. Otherwise is_follow 1 selects followedDrawable and any other value selects
        // unFollowDrawable.
        boolean isCurrent = AccountManager.isCurrentUser(user.getId());
        if (isCurrent) {
            imgFollow.setVisibility(View.GONE);
        } else {
            imgFollow.setVisibility(View.VISIBLE);
            if (user.getIs_follow() == 1) { // 已关注
                imgFollow.setImageResource(followedDrawable);
            } else {
                imgFollow.setImageResource(unFollowDrawable);
            }
        }
    }

    /**
     * 获取vip图标
     */
    public static int getVipIconRes(MAccount user) {
        // Ignores pay_status. Classes 1 to 5 map to silver, gold, orange, blue and rainbow, 6 to
        // 14 to black, and above 14 to green; 0 and negatives give 0, meaning no icon. For
        // example, pay class 9 gives vip_black_icon and 20 gives vip_green_icon.
        int res = 0;
        switch (user.getPay_class()) {
            case 0:
                res = 0;
                break;
            case 1:
                res = R.drawable.vip_silver_icon;
                break;
            case 2:
                res = R.drawable.vip_gold_icon;
                break;
            case 3:
                res = R.drawable.vip_orange_icon;
                break;
            case 4:
                res = R.drawable.vip_blue_icon;
                break;
            case 5:
                res = R.drawable.vip_rainbow_icon;
                break;
            default:
                if (user.getPay_class() >= 6 && user.getPay_class() <= 14) {
                    res = R.drawable.vip_black_icon;
                } else if (user.getPay_class() > 14) {
                    res = R.drawable.vip_green_icon;
                }
                break;
        }

        return res;
    }

    /**
     * 获取vip 为小会员 图标
     */
    public static int getMemberIconRes(MAccount user) {
        // Uses the same tiers as getVipIconRes with member drawables, but gives 0 whenever
        // pay_status is not 1.
        int res = 0;
        if (user.pay_status == 1) {
            switch (user.getPay_class()) {
                case 0:
                    res = 0;
                    break;
                case 1:
                    res = R.drawable.member_silver;
                    break;
                case 2:
                    res = R.drawable.member_gold;
                    break;
                case 3:
                    res = R.drawable.member_orange;
                    break;
                case 4:
                    res = R.drawable.member_blue;
                    break;
                case 5:
                    res = R.drawable.member_rainbow;
                    break;
                default:
                    if (user.getPay_class() >= 6 && user.getPay_class() <= 14) {
                        res = R.drawable.member_black;
                    } else if (user.getPay_class() > 14) {
                        res = R.drawable.member_green;
                    }
                    break;
            }
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * 获取圆形 vip 图标
     */
    public static int getCircleVipIconRes(MAccount user) {
        // A circular variant of the same tiers, again 0 unless pay_status is 1. Pay class 3 maps
        // to cricle_vip_gold3 here, where the other lookups use an orange resource.
        int res = 0;
        if (user.pay_status == 1) {
            switch (user.getPay_class()) {
                case 0:
                    res = 0;
                    break;
                case 1:
                    res = R.drawable.cricle_vip_silver;
                    break;
                case 2:
                    res = R.drawable.cricle_vip_gold;
                    break;
                case 3:
                    res = R.drawable.cricle_vip_gold3;
                    break;
                case 4:
                    res = R.drawable.cricle_vip_bule;
                    break;
                case 5:
                    res = R.drawable.cricle_vip_rainbow;
                    break;
                default:
                    if (user.getPay_class() >= 6 && user.getPay_class() <= 14) {
                        res = R.drawable.cricle_vip_black;
                    } else if (user.getPay_class() > 14) {
                        res = R.drawable.cricle_vip_gangqing;
                    }
                    break;
            }
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * 获取vip 文字
     */
    public static int getVipLabelRes(MAccount user) {
        // With pay_status 1 and pay class 0 or negative, the result stays R.string.empty. A
        // pay_status other than 1 gives 0, so callers can get two different no-label values.
        int res = R.string.empty;
        if (user.pay_status == 1) {
            switch (user.getPay_class()) {
                case 0:
                    break;
                case 1:
                    res = R.string.member_silver;
                    break;
                case 2:
                    res = R.string.member_gold;
                    break;
                case 3:
                    res = R.string.member_orange;
                    break;
                case 4:
                    res = R.string.member_blue;
                    break;
                case 5:
                    res = R.string.member_rainbow;
                    break;
                default:
                    if (user.getPay_class() >= 6 && user.getPay_class() <= 14) {
                        res = R.string.member_black;
                    } else if (user.getPay_class() > 14) {
                        res = R.string.member_green;
                    }
                    break;
            }
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * 获取vip文字颜色
     */
    public static int getVipColor(MAccount user) {
        // Uses the same tiers as getVipIconRes and ignores pay_status. Pay class 0, negatives and
        // anything unmatched resolve to black; for example, pay class 15 gives member_green.
        int color = AppConfig.getApplication().getResources().getColor(R.color.black);
        switch (user.getPay_class()) {
            case 0:
                color = AppConfig.getApplication().getResources().getColor(R.color.black);
                break;
            case 1:
                color = AppConfig.getApplication().getResources().getColor(R.color.member_silver);
                break;
            case 2:
                color = AppConfig.getApplication().getResources().getColor(R.color.member_gold);
                break;
            case 3:
                color = AppConfig.getApplication().getResources().getColor(R.color.member_orange);
                break;
            case 4:
                color = AppConfig.getApplication().getResources().getColor(R.color.member_blue);
                break;
            case 5:
                color = AppConfig.getApplication().getResources().getColor(R.color.member_rainbow);
                break;
            default:
                if (user.getPay_class() >= 6 && user.getPay_class() <= 14) {
                    color = AppConfig.getApplication().getResources().getColor(R.color.member_black);
                } else if (user.getPay_class() > 14) {
                    color = AppConfig.getApplication().getResources().getColor(R.color.member_green);
                } else {
                    color = AppConfig.getApplication().getResources().getColor(R.color.black);
                }
                break;
        }
        return color;
    }

    public static String getAuthorLabel(MVoiceDetails voiceDetails, boolean isUserName) {
        // The first version check that holds picks the label, in the order origin, cover, rebuild,
        // 3D. If none holds, the result is voiceDetails.getUserName() when isUserName is true,
        // otherwise the not-original-author string.
        return voiceDetails.isOriginVersion() ? AppConfig.getApplication().getResources().getString(R.string.publish_content_origin_author) : //原创作者
                voiceDetails.isCoverVersion() ? AppConfig.getApplication().getResources().getString(R.string.publish_cover_singer) : //翻唱者
                        voiceDetails.isReBuildVersion() ? AppConfig.getApplication().getResources().getString(R.string.publish_music_re_arranger) : //二次创作者
                                voiceDetails.isThreeDVersion() ? AppConfig.getApplication().getResources().getString(R.string.echo_editor_3d_author) : //三维制作者
                                        isUserName ? voiceDetails.getUserName() : AppConfig.getApplication().getResources().getString(R.string.author_not_origin);
    }

}
