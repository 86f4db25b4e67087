/*
 * Binds one user row (avatar, name, two text lines, follow button and badge icons) from any of
 * four model types, each resolved to a single MAccount first. bindData resolves the account, fills
 * the common views, then lets the status field pick what the text lines show, so setStatus must be
 * called before bindData. getAccount repeats the same resolution at click time, so a row tap opens
 * the profile of the item currently bound. The follow button is hidden last on overseas builds.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.TextSpanUtils;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

/**
 * 粉丝实体
 */
public class FanHolder2 extends BaseHolder<BaseModel> implements LanguageManager.AbroadListener {
    public enum FanStatus {
        /**
         * 默认
         */
        normal,
        /**
         * 排行榜
         */
        famous,
        /**
         * 共同关注
         */
        friend_follow
    }


    ImageView headImage;
    TextView nameText;
    TextView desText;
    public Button followButton;
    ImageView vipIcon;
    ImageView famousIcon;
    View bottomLine;
    /**
     * Read on every bindData. The default, normal, shows the user's intro.
     */
    FanStatus status = FanStatus.normal;
    /**
     * famousText, introText and followCountText are null-checked before use, so layouts without
     * these views still bind.
     */
    private TextView famousText;
    private TextView introText;
    private TextView followCountText;

    /**
     * Resolves the account on each click through getAccount rather than capturing it at bind time,
     * so a recycled row opens the user it currently shows.
     */
    View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EchoUserinfoActivity.open(context, getAccount());
        }
    };


    /**
     * Inflates with the fragment's activity, so the fragment must be attached. The context is set
     * before the views are looked up.
     */
    public FanHolder2(BaseFragment context) {
        super(View.inflate(context.getActivity(), R.layout.item_echo_fan, null));
        setContext(context);
        initViews();
    }

    /**
     * Only stores the mode; it takes effect on the next bindData.
     */
    public void setStatus(FanStatus status) {
        this.status = status;
    }

    private void initViews() {
        headImage = (ImageView) itemView.findViewById(R.id.head_iv);
        followButton = (Button) itemView.findViewById(R.id.follow_iv);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        desText = (TextView) itemView.findViewById(R.id.des);
        introText = (TextView) itemView.findViewById(R.id.des_tv);
        famousText = (TextView) itemView.findViewById(R.id.famous_tv);
        vipIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
        famousIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);
        bottomLine = findView2(R.id.fan_bottom_line);
        followCountText = (TextView) findView2(R.id.tv_follow_count);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    @Override
    public void bindData(BaseModel model) {
        super.bindData(model);
        MAccount fans = null;
        // The branches are checked in order: FriendFollowModel, MFamousUser, MAccount, and
        // anything else is cast to MFans. friendFollowModel stays null outside the first branch,
        // which later limits the friend_follow names line to that model.
        boolean isFriendFollow = model instanceof FriendFollowModel;
        FriendFollowModel friendFollowModel = null;
        if (isFriendFollow) {
            friendFollowModel = (FriendFollowModel) model;
            fans = friendFollowModel.getFamous_user();
        } else if (model instanceof MFamousUser){
            // 排行榜数据，取第一个用户
            ArrayList<MAccount> users = ((MFamousUser) model).getUsers();
            if(users != null && users.size() > 0) {
                fans = users.get(0);
            }
        } else if (model instanceof MAccount){
            fans = (MAccount) model;
        } else {
            fans = ((MFans) model).user;
        }

        // With no account, for example an MFamousUser with a null or empty list or an MFans with a
        // null user, this returns before touching any view. The row then keeps whatever the
        // previous bind left in it.
        if (fans == null) {
            return;
        }

        loadImage(fans.getAvatar_100(), headImage, R.drawable.pic_default_small);
        nameText.setText(fans.getName());
        headImage.setTag(fans);
        itemView.setOnClickListener(userClickListener);

        // Runs before change2Abroad at the end, so the overseas hide is applied after the button
        // has been set up.
        AccountViewHelper.setFriendButton(followButton, fans);

        // A height of 0 collapses a text view while leaving it VISIBLE, and -2 is
        // LayoutParams.WRAP_CONTENT. Each case uses these to show or collapse a line instead of
        // toggling visibility.
        switch (status) {
            case normal:
                String intro = fans.getIntro();

                // In normal mode the fan-count line is collapsed to height 0.
                if (famousText != null) {
                    if (famousText.getLayoutParams() != null)
                        famousText.getLayoutParams().height = 0;
                }
                if (desText != null) {
                    // An empty or null intro collapses the description line; otherwise the line
                    // wraps to the intro text.
                    if (android.text.TextUtils.isEmpty(intro)) {
                        desText.getLayoutParams().height = 0;
                    } else {
                        desText.getLayoutParams().height = -2;
                        desText.setText(intro);
                    }
                }

                if (introText != null) {
                    introText.setVisibility(View.GONE);
                    desText.setMaxWidth(ViewUtils.getWidth());
                }
                break;
            case famous:
                // Famous mode fills the description line with the account's content instead of its
                // intro.
                String content = fans.getContent();
                if (famousText != null) {
                    // Famous rows show the count in followCountText below, so this line stays hidden.
                    famousText.setVisibility(View.GONE);
                    if (famousText.getLayoutParams() != null)
                        famousText.getLayoutParams().height = -2;
                    // English puts the formatted count first, then a tab, then the fans label.
                    // Other languages put the label first with no separator.
                    if ("en".equals(LanguageManager.getAppLan())) {
                        famousText.setText(EchoUtils.formatCountLocalized(fans.getFollowed_count()) + "\t"
                                + getString3(R.string.fans));
                    } else {
                        famousText.setText(getString3(R.string.fans)
                                + EchoUtils.formatCountLocalized(fans.getFollowed_count()));
                    }

                }
                if (desText != null) {
                    if (TextUtils.isEmpty(content)) {
                        desText.getLayoutParams().height = 0;
                    } else {
                        desText.getLayoutParams().height = -2;
                        desText.setText(content);
                    }
                }

                if (introText != null) {
                    introText.setVisibility(View.GONE);
                    desText.setMaxWidth(ViewUtils.getWidth());
                }

                // The count is turned into text by concatenating it with an empty string, so a
                // count of 0 becomes "0" and is passed to the famous_followers__ format.
                String fansCount = fans.getFollowed_count() + "";

                if (followCountText != null) {
                    if (!TextUtils.isEmpty(fansCount)) {
                        followCountText.setVisibility(View.VISIBLE);
                        followCountText.setText(getFormattedString(R.string.famous_followers__, fansCount));
                    } else {
                        followCountText.setVisibility(View.GONE);
                    }
                }
                break;
            case friend_follow:
                // Friend-follow mode gives the fan-count line wrap height and leaves it visible.
                // It uses the same language-dependent order as famous mode.
                if(famousText != null) {
                    if (famousText.getLayoutParams() != null)
                        famousText.getLayoutParams().height = -2;
                    if ("en".equals(LanguageManager.getAppLan())) {
                        famousText.setText(EchoUtils.formatCountLocalized(fans.getFollowed_count()) + "\t"
                                + getString3(R.string.fans));
                    } else {
                        famousText.setText(getString3(R.string.fans)
                                + EchoUtils.formatCountLocalized(fans.getFollowed_count()));
                    }

                }
                if (introText != null) {
                    introText.setVisibility(View.GONE);
                }
                // The names line is filled only when the model was a FriendFollowModel with at
                // least one user. LinkMovementMethod lets clickable spans in the built text
                // respond to taps, and the max width drops to half of ViewUtils.getWidth().
                if(desText != null && friendFollowModel != null) {
                    ArrayList<MAccount> users = friendFollowModel.getUsers();
                    if(users != null && !users.isEmpty()) {
                        desText.setText(TextSpanUtils.buildAccountNames(users, 2, getString3(R.string.profile_entry_friend), ""));
                        desText.setMovementMethod(LinkMovementMethod.getInstance());
                        introText.setVisibility(View.VISIBLE);
                        desText.setMaxWidth(ViewUtils.getWidth() / 2);
                    }
                }
                break;
        }

        // Badge icons are set for every status, after the mode-specific text.
        AccountViewHelper.setBadgeIcons(fans, vipIcon, famousIcon);
        change2Abroad();

    }

    /**
     * Resolves FriendFollowModel, MFamousUser, MAccount and MFans the same way bindData does.
     */
    public MAccount getAccount() {
        // Uses the same order of type checks as bindData. An MFamousUser with no users yields
        // null, and any model that is not one of the first three types is cast to MFans.
        Object model = getItem2();
        if (model instanceof FriendFollowModel) {
            return ((FriendFollowModel) model).getFamous_user();
        } else if (model instanceof MFamousUser) {
            ArrayList<MAccount> users = ((MFamousUser) model).getUsers();
            return users != null && users.size() > 0 ? users.get(0) : null;
        } else {
            return model instanceof MAccount?(MAccount)model : ((MFans)model).user;
        }

    }

     @Override
    public void change2Abroad() {
        // Only ever hides the button; this method never makes it visible.
        if (LanguageManager.isOverseasApp()) {// 海外版隐藏关注按钮
            followButton.setVisibility(View.GONE);
        }
    }

}
