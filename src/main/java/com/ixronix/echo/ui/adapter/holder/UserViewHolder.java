/*
 * Binds a user row: setModel takes either an MAccount or an MFans that wraps one, then fills the
 * avatar, name, description and badges and attaches two click listeners. A row tap opens the
 * user's profile through getAccount, which resolves the model the same way setModel does. A tap on
 * the follow icon changes the account, icon and follower text at once, then calls ApiAuth.follow,
 * and undoes those changes only if the request fails. The account is stored as the tag of
 * headImage and followIcon. The follow handler reads it back from the clicked view, not from the
 * model.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiAuth;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;

public class UserViewHolder extends ViewHolder<BaseModel> {

    /**
     * Selects the description source and famousText visibility in setModel: normal shows the intro
     * and collapses famousText, famous shows the content and the follower count.
     */
    public enum UserUiType {
        normal, famous
    }

    ImageView   headImage;
    TextView nameText;
    TextView   desText;
    UserUiType    uiType = UserUiType.normal;
    ImageView vipClassIcon;
    ImageView famousPersonIcon;

    public ImageView followIcon;

    private TextView famousText;

    /**
     * Takes the context from the fragment's activity, so the fragment must already be attached
     * when the holder is built.
     */
    public UserViewHolder(View view, BaseFragment fragment) {
        super(view);
        setFragment(fragment);
        context = fragment.getActivity();
        initViews();
    }

    public void setUiType(UserUiType uiType) {
        this.uiType = uiType;
    }

    public UserViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews();
    }

    private void initViews() {
        headImage = (ImageView) itemView.findViewById(R.id.head_iv);
        followIcon = (ImageView) itemView.findViewById(R.id.follow_iv);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        desText = (TextView) itemView.findViewById(R.id.des);
        famousText = (TextView) itemView.findViewById(R.id.famous_tv);
        vipClassIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
        famousPersonIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);
    }

    /**
     * Inflates item_echo_fan without a parent, so the row gets layout params only when a container
     * adds it.
     */
    public UserViewHolder(BaseFragment itemView) {
        super(View.inflate(itemView.getActivity(),
                R.layout.item_echo_fan,
                null));
        setFragment(itemView);
        initViews();
        context = itemView.getActivity();
    }

    /**
     * Opens the profile and login screens; each constructor must assign it because it is final.
     */
    private final Context context;

    /**
     * Runs on every bind of a row. A model that is neither an MAccount nor an MFans fails the
     * MFans cast with a ClassCastException.
     */
    @Override
    public void setModel(BaseModel model) {
        super.setModel(model);
        MAccount account = null;
        if (model instanceof MAccount) {
            account = (MAccount) model;
        } else {
            MFans fan = (MFans) model;
            account = fan.user;
        }
        // An MFans with a null user skips all binding, so the views keep whatever an earlier model
        // put there.
        if (account != null) {
            loadImage2(account.getAvatar_50(), headImage, R.drawable
                    .pic_default_small);
            nameText.setText(account.getName());
            // The tag ties the icon to this account. The follow handler takes the account from it,
            // and the error callback compares it to see whether the row was rebound in the
            // meantime.
            headImage.setTag(account);
            followIcon.setTag(account);
            followIcon.setOnClickListener(followClickListener);
            itemView.setOnClickListener(itemClickListener);
            if (followIcon != null) {
                if (account.getIs_follow() == 1) {
                    followIcon.setImageResource(R.drawable.added_user);
                } else {
                    followIcon.setImageResource(R.drawable.add_user);
                }
                // Hides the follow button on the signed-in user's own row; getUserId must not
                // return null here, since equals is called on it.
                if (EchoCommon.getUserId().equals(account.getId())) {
                    followIcon.setVisibility(View.GONE);
                } else {
                    followIcon.setVisibility(View.VISIBLE);
                }
            }

            String text = null;
            // The same famousText line serves both modes: normal sets its height to 0 to hide it,
            // and famous restores WRAP_CONTENT and fills it with the formatted followed count plus
            // a fixed suffix.
            switch (uiType) {
                case normal:
                    text = account.getIntro();
                    if (famousText != null && famousText.getLayoutParams() != null) {
                        famousText.getLayoutParams().height = 0;
                    }
                    break;
                case famous:
                    text = account.getContent();
                    if (famousText != null) {
                        if (famousText.getLayoutParams() != null) {
                            famousText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        famousText.setText(EchoCommon.formatPlayCount(account.getFollowed_count()) + "关注者");
                    }
                    break;
            }

            // desText collapses to zero height when the chosen text is null or empty, for example
            // an account with no intro in normal mode.
            if (desText != null) {
                if (account != null && !TextUtils.isEmpty(text)) {
                    desText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    desText.setText(text);
                } else {
                    desText.getLayoutParams().height = 0;
                }
            }

            // Lets the account set the VIP class and famous-person icons itself.
            account.setVipAndFamous(vipClassIcon, famousPersonIcon);
        }
    }

    /**
     * Reads the account through getAccount at click time, so a recycled row opens whichever user
     * it is bound to now.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EchoUserinfoActivity.open(context, getAccount());
        }
    };

    /**
     * Follow toggle with an optimistic update: the new state, icon and count are applied before
     * the request, and onErrorResponse reverses them. Example: is_follow 0 and count 10 become 1
     * and 11 at once; if the request fails they return to 0 and 10.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {


        @Override
        public void onClick(final View v) {
            // Signed-out users are sent to login, and no state changes.
            if (!AccountManager.isLoggedIn(context)) {// 未登录
                EchoLoginActivity.open(context);
            } else {
                if (v.getTag() instanceof MAccount) {
                    final MAccount account = (MAccount) v.getTag();
                    // One ApiAuth is created on first use and reused by later clicks on this
                    // holder.
                    if (apiAuth == null) {
                        apiAuth = new ApiAuth("tag");
                    }
                    // follow is the state being requested, 1 to follow and 0 to unfollow; it is
                    // both applied locally and sent to the server.
                    int follow = account.getIs_follow() == 0 ? 1
                            : 0;
                    String id = account.getId();
                    assert v instanceof ImageView;
                    final ImageView icon = (ImageView) v;
                    // Captures the requested value for the callback; the rollback works out the
                    // old state by inverting it.
                    final int previousFollow = follow;
                    account.setIs_follow(follow);
                    if (follow == 1) {
                        icon.setImageResource(R.drawable.added_user);
                        account.setFollowed_count(account.getFollowed_count() + 1);
                    } else {
                        icon.setImageResource(R.drawable.add_user);
                        account.setFollowed_count(account.getFollowed_count() - 1);
                    }
                    // famousText is updated in both ui types; in normal mode it is present but has
                    // zero height.
                    if (famousText != null) {
                        famousText.setText(EchoCommon.formatPlayCount(account.getFollowed_count()) + "关注者");
                    }
                    apiAuth.follow(new EchoBaeApiCallback<BaseResponse>() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //回滚
                            account.setIs_follow(previousFollow == 1 ? 0 : 1);
                            // The account is always reverted, but the icon and famousText are
                            // touched only while the icon's tag is still this account, so a row
                            // rebound to another user during the request is left alone.
                            final boolean bound = icon.getTag() == account;
                            if (bound) {
                                if (account.getIs_follow() == 1) {
                                    icon.setImageResource(R.drawable.added_user);
                                } else {
                                    icon.setImageResource(R.drawable.add_user);
                                }
                            }
                            // Reverses the count change made before the request: a failed follow
                            // subtracts one and a failed unfollow adds one. The icon ends on the
                            // matching not-followed or followed image.
                            if (previousFollow == 1) {
                                if (bound) icon.setImageResource(R.drawable.add_user);
                                account.setFollowed_count(account.getFollowed_count() - 1);
                            } else {
                                if (bound) icon.setImageResource(R.drawable.added_user);
                                account.setFollowed_count(account.getFollowed_count() + 1);
                            }
                            if (bound && famousText != null) {
                                famousText.setText(EchoCommon.formatPlayCount(account.getFollowed_count()) + "关注者");
                            }
                        }

                        // Success needs no work, because the local state already matches the
                        // request.
                        @Override
                        public void deliverResponse(BaseResponse arg0) {
                        }
                    }, follow, id);
                }
            }
        }
    };
    /**
     * Created lazily in followClickListener; null until the first follow tap by a signed-in user.
     */
    ApiAuth   apiAuth;

    public ImageView getFollowIcon() {
        return followIcon;
    }

    public void setFollowIcon(ImageView followIcon) {
        this.followIcon = followIcon;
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

    public TextView getDesText() {
        return desText;
    }

    public void setDesText(TextView desText) {
        this.desText = desText;
    }

    /**
     * Resolves the bound model as setModel does: an MAccount directly, otherwise the user of an
     * MFans, which may be null.
     */
    public MAccount getAccount() {
        MAccount account;
        Object obj = getModel();
        if (obj instanceof MAccount) {
            account = (MAccount) obj;
        } else {
            MFans fan = (MFans) obj;
            account = fan.user;
        }
        return account;
    }
}
