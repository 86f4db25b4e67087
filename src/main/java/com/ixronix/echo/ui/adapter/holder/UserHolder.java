/*
 * Binds a user row from either an account or a fan record and opens that user's profile on tap.
 * bind resolves the account, loads the avatar, sets the optionally highlighted name, tags the head
 * and follow button with the account and wires the item click. The Mode then picks the intro line
 * and whether the famous line is shown. getAccount uses the same account-or-fan rule, so a click
 * opens the account that was bound. clear removes the follow and item listeners, clears the avatar
 * and drops the context.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.KeywordHighlighter;

public class UserHolder extends BaseHolder<BaseModel> {

    private TextView famousText;
    Button followButton;
    ImageView headImage;
    TextView nameText;
    TextView introText;
    AccountApi followApi;
    ImageView vipIcon;
    ImageView famousIcon;

    public void setTextFormatter(KeywordHighlighter textFormatter) {
        this.textFormatter = textFormatter;
    }

    private KeywordHighlighter textFormatter;
    Mode mode = Mode.normal;

    public void setExternalClickListener(View.OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    private View.OnClickListener externalClickListener;

    /**
     * Opens the profile first and then forwards the same click to the external listener, if any,
     * so that listener runs after the open call.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EchoUserinfoActivity.open(context, getAccount());

            if (externalClickListener != null) {
                externalClickListener.onClick(v);
            }
        }
    };

    public static int sequence;

    /**
     * findViewById returns null for ids missing from the layout, which is why bind checks
     * famousText and introText before using them.
     */
    public UserHolder(View itemView) {
        super(itemView);

        findViews();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    private void findViews() {
        headImage = (ImageView) itemView.findViewById(R.id.head_iv);
        followButton = (Button) itemView.findViewById(R.id.follow_iv);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        introText = (TextView) itemView.findViewById(R.id.des);
        famousText = (TextView) itemView.findViewById(R.id.famous_tv);
        vipIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
        famousIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);

    }

    @Override
    public void setContext(IContext context) {
        super.setContext(context);

    }

    @Override
    public void bind(BaseModel data) {
        super.bind(data);

        MAccount account;

        // data must be a non-null MAccount or MFans; any other type fails the cast.
        if (data instanceof MAccount) {
            account = (MAccount) data;
        } else {
            MFans fans = (MFans) data;
            account = fans.user;
        }

        // A fan record with no user stops binding here, leaving the views from the previous bind
        // in place.
        if (account == null) {
            return;
        }

        loadImage(account.getAvatar_50(), headImage, R.drawable.pic_default_small);

        if (textFormatter != null) {
            nameText.setText(textFormatter.highlight(account.getName()));
        } else {
            nameText.setText(account.getName());
        }

        headImage.setTag(account);
        followButton.setTag(account);

        itemView.setOnClickListener(itemClickListener);
        headImage.setOnClickListener(itemClickListener);

        AccountViewHelper.setFriendButton(followButton, account);

        String intro = null;
        // normal shows the account intro and collapses famousText to zero height. famous shows the
        // content text plus a localized follower count, with famousText wrapping its content.
        // friend_fans shows when the fan record was created, formatted from seconds. Heights are
        // changed on the existing layout params.
        switch (mode) {
            case normal:
                intro = account.getIntro();
                if (famousText != null && null != famousText.getLayoutParams()) {
                    famousText.getLayoutParams().height = 0;
                }
                break;
            case famous:
                intro = account.getContent();
                if (famousText != null) {
                    if (null != famousText.getLayoutParams()) {
                        famousText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    famousText.setText(getFormattedString(R.string.focus_num,
                            EchoUtils.formatCountLocalized(account.getFollowed_count())));
                }
                break;
            case friend_fans:
                // For friend_fans bound with a plain MAccount, intro stays null and the intro line
                // is hidden below.
                if (data instanceof MFans) {
                    intro = EchoUtils.formatTimestampSeconds(((MFans) data).getCreated_at());
                }
                if (famousText != null && null != famousText.getLayoutParams()) {
                    famousText.getLayoutParams().height = 0;
                }
                break;
            default:
                break;
        }
        if (introText != null) {
            // A null or empty intro clears the text and removes the line with GONE.
            if (TextUtils.isEmpty(intro)) {
                introText.setText("");
                introText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.VISIBLE);
                introText.setText(intro);
            }
        }
        AccountViewHelper.setBadgeIcons(account, vipIcon, famousIcon);
    }

    public Button getFollowButton() {
        return followButton;
    }

    public void setFollowButton(Button followButton) {
        this.followButton = followButton;
    }

    public ImageView getHeadImage() {
        return headImage;
    }

    public void setHeadImage(ImageView headImage) {
        this.headImage = headImage;
    }

    public TextView getNameText() {
        return nameText;
    }

    public void setNameText(TextView nameText) {
        this.nameText = nameText;
    }

    public TextView getIntroText() {
        return introText;
    }

    public void setIntroText(TextView introText) {
        this.introText = introText;
    }

    public MAccount getAccount() {
        // Mirrors the account resolution in bind: an MAccount is returned directly, and anything
        // else is read as MFans and its user returned, which may be null.
        Object data = getItem2();

        return (data instanceof MAccount)
                ? (MAccount) data
                : ((MFans) data).user;
    }

    @Override
    public void clear() {
        super.clear();

        if (followButton != null) {
            followButton.setOnClickListener(null);
        }

        if (itemView != null) {
            itemView.setOnClickListener(null);
        }

        DrawableUtils.clearImageView(headImage);

        followApi = null;

        context = null;
    }

    /**
     * Selects where bind takes the intro text from and whether the famous line is shown.
     */
    public enum Mode {
        normal, famous, friend_fans
    }
}
