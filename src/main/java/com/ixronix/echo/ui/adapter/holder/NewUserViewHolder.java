/*
 * Binds one user row in a list, taking its user from a FriendFollowModel, an MAccount or an MFans,
 * and lays the row out in one of three UserUiType modes. setModel fills the avatar, name, follow
 * button and the mode's text views, and tags headIv and followIv with the bound MAccount. The
 * follow button's listener reads that tag back, flips the follow state and follower count on
 * screen at once, then sends the request through a lazily built ApiAuth. On failure, the callback
 * rolls the model back and repaints only if the button still belongs to the same account.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiAuth;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.MFans;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.BaseModle;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class NewUserViewHolder extends ViewHolder<BaseModle> {

    /**
     * Chooses which texts setModel shows: normal shows the intro, famous shows the user's content
     * with a follower count, and friend_follow shows the follower count plus a list of friends who
     * follow.
     */
    public static enum UserUiType {
        /**
         * 默认ui
         */
        normal,
        famous,
        /** 朋友关注 */
        friend_follow
    }

    public ImageView followIv;

    ImageView headIv;

    TextView nameTv;

    TextView introTv;

    /**
     * Created on the first follow tap and reused for later taps on this holder.
     */
    ApiAuth apiAuth;

    /**
     * Read only when setModel runs, so setUiType must be called before binding for the mode to
     * take effect.
     */
    UserUiType uiType = UserUiType.normal;

    ImageView vipClassIcon;

    ImageView famousPersonIcon;

    private TextView famousTv;

    private TextView descTv;

    /**
     * Used by the row click to open the profile page; the fragment constructors take it from the
     * fragment's activity.
     */
    private final Context context;

    public NewUserViewHolder(final View view, final Context context) {
        super(view);
        this.context = context;
        initViews();
    }

    public NewUserViewHolder(final View view, final BaseFragment fragment) {
        super(view);
        setFragment(fragment);
        context = fragment.getActivity();
        initViews();
    }

    /**
     * Inflates the fan item layout itself; context is assigned after initViews, which is fine
     * because initViews only looks up child views.
     */
    public NewUserViewHolder(BaseFragment fragment) {
        super(View.inflate(fragment.getActivity(), R.layout.item_echo_fan, null));
        setFragment(fragment);
        initViews();
        context = fragment.getActivity();
    }

    public void setUiType(final UserUiType type) {
        uiType = type;
    }

    /**
     * Any view may be missing from the inflated layout, which is why setModel null-checks
     * followIv, introTv, descTv and famousTv before use.
     */
    private void initViews() {
        headIv = (ImageView) itemView.findViewById(R.id.head_iv);
        followIv = (ImageView) itemView.findViewById(R.id.follow_iv);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        introTv = (TextView) itemView.findViewById(R.id.des);
        descTv = (TextView) itemView.findViewById(R.id.des_tv);
        famousTv = (TextView) itemView.findViewById(R.id.famous_tv);

        vipClassIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
        famousPersonIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);

    }

    /**
     * Unwraps the user the same way as getCurrentAccount; a model that is neither a
     * FriendFollowModel nor an MAccount is cast to MFans, and followModel stays null unless the
     * model is a FriendFollowModel.
     */
    @Override
    public void setModel(BaseModle model) {
        super.setModel(model);
        FriendFollowModel followModel = null;
        MAccount user;

        if (model instanceof FriendFollowModel) {
            if (model instanceof FriendFollowModel) {
                followModel = (FriendFollowModel) model;
            }
            user = followModel.getFamous_user();
        } else if (model instanceof MAccount) {
            user = (MAccount) model;
        } else {
            user = ((MFans) model).user;
        }
        if (user != null) {

            loadImage2(user.getAvatar_50(), headIv, R.drawable.pic_default_small);
            nameTv.setText(user.getName());
            headIv.setTag(user);
            // The row click resolves its account through getCurrentAccount at tap time rather than
            // from a tag.
            itemView.setOnClickListener(itemClickListener);
            if (followIv != null) {
                followIv.setTag(user);
                followIv.setOnClickListener(followClickListener);
                // An is_follow value of 1 means already followed; any other value shows the add
                // icon.
                if (user.getIs_follow() == 1) {
                    followIv.setImageResource(R.drawable.added_user);
                } else {
                    followIv.setImageResource(R.drawable.add_user);
                }
                // Hides the follow button on the current user's own row so nobody can follow
                // themselves.
                if (EchoCommon.getUserId().equals(user.getId())) {
                    followIv.setVisibility(View.GONE);
                } else {
                    followIv.setVisibility(View.VISIBLE);
                }
            }

            switch (uiType) {
                case normal:
                    String intor = user.getIntro();
                    if (famousTv != null && famousTv.getLayoutParams() != null) {
                        // Rows collapse views by setting their height to 0 instead of hiding them,
                        // and restore WRAP_CONTENT when there is text, so a recycled row does not
                        // keep the previous mode's layout.
                        famousTv.getLayoutParams().height = 0;
                    }

                    if (introTv != null) {
                        if (user == null || TextUtils.isEmpty(intor)) {
                            introTv.getLayoutParams().height = 0;
                        } else {
                            introTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            introTv.setText(intor);
                        }
                    }
                    if (descTv != null) {
                        descTv.setVisibility(View.GONE);
                        // With descTv hidden, the intro may use the full screen width;
                        // friend_follow narrows it instead.
                        introTv.setMaxWidth(DeviceInfo.screenWidth);
                    }

                    break;
                case famous:

                    String intro = user.getContent();

                    if (famousTv != null) {
                        if (famousTv.getLayoutParams() != null) {
                            famousTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        // Follower count text, e.g. a count of 1200 is passed through
                        // formatPlayCount and followed by the 关注者 label.
                        famousTv.setText(EchoCommon.formatPlayCount(user.getFollowed_count()) + "关注者");
                    }

                    if (introTv != null) {
                        if (user == null || TextUtils.isEmpty(intro)) {
                            introTv.getLayoutParams().height = 0;
                        } else {
                            introTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            introTv.setText(intro);
                        }
                    }
                    if (descTv != null) {
                        descTv.setVisibility(View.GONE);
                        introTv.setMaxWidth(DeviceInfo.screenWidth);
                    }

                    break;
                case friend_follow:

                    if (famousTv != null) {
                        if (famousTv.getLayoutParams() != null) {
                            famousTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        famousTv.setText(EchoCommon.formatPlayCount(user.getFollowed_count()) + "关注者");
                    }
                    if (descTv != null) {
                        descTv.setVisibility(View.GONE);
                    }
                    if (introTv != null && followModel != null) {
                        ArrayList<MAccount> users = followModel.getUsers();
                        if (users != null && !users.isEmpty()) {
                            // Shown only when the FriendFollowModel carries at least one friend;
                            // the link movement method makes the name spans in the built text
                            // clickable.
                            introTv.setText(AtUtils.buildNameList(users, 2, "好友", ""));
                            introTv.setMovementMethod(LinkMovementMethod.getInstance());
                            if (descTv != null) {
                                descTv.setVisibility(View.VISIBLE);
                            }
                            // Halves the intro's width while descTv is visible beside it.
                            introTv.setMaxWidth(DeviceInfo.screenWidth / 2);

                        }
                    }
                    break;
            }
            user.setVipAndFamous(vipClassIcon, famousPersonIcon);

        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            EchoUserinfoActivity.open(context, getCurrentAccount());
        }
    };

    /**
     * Optimistic follow toggle: the model and views change before the request, and onErrorResponse
     * undoes them. It uses the fragment's activity, so the holder must have been created with a
     * fragment.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Logged-out users are sent to the login screen instead of following.
            if (AccountManager.isLoggedIn(fragment.getActivity())) {
                if (v.getTag() instanceof MAccount) {
                    final MAccount account = (MAccount) v.getTag();
                    if (apiAuth == null) {
                        apiAuth = new ApiAuth("tag");
                    }
                    int action;
                    // The new state is the opposite of the current one: 0 becomes 1 (follow),
                    // anything else becomes 0 (unfollow).
                    if (account.getIs_follow() == 0) {
                        action = 1;
                    } else {
                        action = 0;

                    }
                    String id = account.getId();

                    assert v instanceof ImageView;
                    final ImageView imageView = (ImageView) v;
                    // Example: a user with 10 followers and is_follow 0 becomes is_follow 1 with
                    // 11 followers, and the label is refreshed at once.
                    account.setIs_follow(action);

                    if (action == 1) {
                        imageView.setImageResource(R.drawable.added_user);
                        account.setFollowed_count(account.getFollowed_count() + 1);
                    } else {
                        imageView.setImageResource(R.drawable.add_user);
                        account.setFollowed_count(account.getFollowed_count() - 1);
                    }
                    if (famousTv != null) {
                        famousTv.setText(EchoCommon.formatPlayCount(account.getFollowed_count()) + "关注者");
                    }
                    // Captured so the callback knows which direction the request went when it has
                    // to undo it.
                    final int followState = action;
                    apiAuth.follow(new EchoBaeApiCallback<BaseResponse>() {

                        @Override
                        public void deliverResponse(final BaseResponse response) {
                        }

                        // roll back the follow state shown before the request
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            account.setIs_follow(followState == 1 ? 0 : 1);
                            // The holder may have been rebound to another user while the request
                            // was pending; in that case only the account model is rolled back and
                            // the views are left alone.
                            final boolean bound = imageView.getTag() == account;
                            if (bound) {
                                if (account.getIs_follow() == 1) {
                                    imageView.setImageResource(R.drawable.added_user);
                                } else {
                                    imageView.setImageResource(R.drawable.add_user);
                                }
                            }
                            // Undoes the count change made before the request, e.g. 11 goes back
                            // to 10 after a failed follow.
                            if (followState == 1) {
                                if (bound) imageView.setImageResource(R.drawable.added_user);
                                account.setFollowed_count(account.getFollowed_count() - 1);
                            } else {
                                if (bound) imageView.setImageResource(R.drawable.add_user);
                                account.setFollowed_count(account.getFollowed_count() + 1);
                            }
                            if (bound && famousTv != null) {
                                famousTv.setText(EchoCommon.formatPlayCount(account.getFollowed_count()) + "关注者");
                            }
                        }
                    }, action, id);
                }
            } else {
                EchoLoginActivity.open(fragment.getActivity());
            }
        }
    };

    public ImageView getFollowIv() {
        return followIv;
    }

    public void setFollowIv(final ImageView followIv) {
        this.followIv = followIv;
    }

    public ImageView getHeadIv() {
        return headIv;
    }

    public void setHeadIv(final ImageView headIv) {
        this.headIv = headIv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public void setNameTv(final TextView nameTv) {
        this.nameTv = nameTv;
    }

    public TextView getIntroTv() {
        return introTv;
    }

    public void setIntroTv(final TextView introTv) {
        this.introTv = introTv;
    }

    /**
     * Resolves the bound user with the same rules as setModel, so the row click opens the profile
     * of the user currently shown.
     */
    public MAccount getCurrentAccount() {
        MAccount user;
        Object item = getModel();
        if (item instanceof FriendFollowModel) {
            user = ((FriendFollowModel) item).getFamous_user();
        } else if (item instanceof MAccount) {
            user = (MAccount) item;
        } else {
            user = ((MFans) item).user;

        }
        return user;
    }
}
