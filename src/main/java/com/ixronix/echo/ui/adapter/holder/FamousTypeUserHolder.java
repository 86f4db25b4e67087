/*
 * Binds an MAccount into a user list row whose layout changes with a UserUiType mode the caller
 * chooses. The two-argument constructor looks up the child views and wires a row click that opens
 * the profile of whatever user getUser resolves from the bound data. setData loads the avatar and
 * name, sets the follow button and the badge icons through AccountViewHelper, and between those
 * steps switches on the mode to show a follower count line, a content description or the user
 * intro. The mode is read only inside setData, so setUserUiType must be called before setData for
 * it to affect that bind.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.famous.FriendFollowModel;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;

public class FamousTypeUserHolder extends EchoItemDecoration.BaseItemSizeHolder<MAccount> {

    ImageView head;
    ImageView vip_class_icon, famous_person_icon;
    TextView  title;
    TextView  des;
    /**
     * Public so callers can assign it; initView does not look it up, and setFriendButton receives
     * whatever value the field holds.
     */
    public Button    mTvFollow;
    private TextView des_tv, famous_tv;
    /**
     * Defaults to normal, so a holder whose mode is never set shows the intro text.
     */
    UserUiType mUserUiType = UserUiType.normal;
    View                   mBottomLine;
    private TextView       follow_count;

    /**
     * The stored mode is read on the next setData call; changing it does not redraw a row that is
     * already bound.
     */
    public void setUserUiType(UserUiType type) {
        mUserUiType = type;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_famous_type_user;
    }

    /**
     * Selects which of the three layouts setData applies.
     */
    public enum UserUiType {
        normal, famous, friend_follow
    }

    /**
     * initView runs only from the two-argument constructor, so this constructor leaves every view
     * field unset.
     */
    public FamousTypeUserHolder() {
    }

    public FamousTypeUserHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
        initView();
    }

    /**
     * setData null-checks famous_tv, des, des_tv and follow_count before using them, so layouts
     * without some of these ids still bind.
     */
    private void initView() {
        head = (ImageView) findViewById(R.id.head_iv);
        title = (TextView) findViewById(R.id.name_tv);
        des = (TextView) findViewById(R.id.des);
        des_tv = (TextView) findViewById(R.id.des_tv);
        famous_tv = (TextView) findViewById(R.id.famous_tv);
        vip_class_icon = (ImageView) findViewById(R.id.vip_class_icon);
        famous_person_icon = (ImageView) findViewById(R.id.famous_person_icon);
        mBottomLine = findViewById(R.id.fan_bottom_line);
        follow_count = (TextView) findViewById(R.id.tv_follow_count);
        // The click resolves the user through getUser at click time, so it follows whatever data
        // is bound then, not the data present at construction.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoUserinfoActivity.open(mContext, getUser());
            }
        });
    }

    @Override
    public void setData(MAccount entity) {
        super.setData(entity);
        ImageLoadUtils.loadImage(entity.getAvatar_100(), head, R.drawable.pic_default_small);
        title.setText(entity.getName());

        // Stores the account on the avatar view's tag, replacing the entity from the previous
        // bind.
        head.setTag(entity);

        AccountViewHelper.setFriendButton(mTvFollow, entity);
        switch (mUserUiType) {
            // Follower count with word order chosen by app language: for a formatted count X,
            // English shows X, a tab, then the fans label; other languages show the label followed
            // directly by X.
            case friend_follow:
                if (famous_tv != null) {
                    famous_tv.setVisibility(View.VISIBLE);
                    if (famous_tv.getLayoutParams() != null) {
                        // Restores WRAP_CONTENT because normal mode zeroes this height and a
                        // recycled holder may come from that mode.
                        famous_tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    if ("en".equals(LanguageManager.getAppLan())) {
                        famous_tv.setText(EchoUtils.formatCountLocalized(entity.getFollowed_count()) + "\t" + getString(R.string.fans));
                    } else {
                        famous_tv.setText(getString(R.string.fans) + EchoUtils.formatCountLocalized(entity.getFollowed_count()));
                    }
                }

                if (des_tv != null) {
                    des_tv.setVisibility(View.GONE);
                }
                break;
            // Shows the content text in des plus a followers line; famous_tv is hidden here even
            // though its text is still filled in.
            case famous:
                String famousdes = entity.getContent();
                if (famous_tv != null) {
                    famous_tv.setVisibility(View.GONE);
                    if (famous_tv.getLayoutParams() != null) {
                        famous_tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    if ("en".equals(LanguageManager.getAppLan())) {
                        famous_tv.setText(EchoUtils.formatCountLocalized(entity.getFollowed_count()) + "\t" + getString(R.string.fans));
                    } else {
                        famous_tv.setText(getString(R.string.fans) + EchoUtils.formatCountLocalized(entity.getFollowed_count()));
                    }
                }

                if (des != null) {
                    // An empty description collapses des to zero height instead of changing its
                    // visibility; the else branch restores WRAP_CONTENT for recycled rows.
                    if (TextUtils.isEmpty(famousdes)) {
                        des.getLayoutParams().height = 0;
                    } else {
                        des.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        des.setText(famousdes);
                    }
                }
                if (des_tv != null) {
                    des_tv.setVisibility(View.GONE);
                    // Caps the width of des at ViewUtils.getWidth(); this step runs only when
                    // des_tv exists in the layout.
                    des.setMaxWidth(ViewUtils.getWidth());
                }
                // The count goes in as a plain decimal string, e.g. 1500 becomes "1500", unlike
                // the localized formatting used for famous_tv.
                String info = entity.getFollowed_count() + "";
                if (follow_count != null) {
                    if (!TextUtils.isEmpty(info)) {
                        follow_count.setVisibility(View.VISIBLE);
                        follow_count.setText(getString(R.string.famous_followers__, info));
                    } else {
                        follow_count.setVisibility(View.GONE);
                    }
                }
                break;
            // Shows the intro instead of the content, and zeroes the height of famous_tv so a row
            // recycled from another mode loses its followers line.
            case normal:
                String nomaldes = entity.getIntro();
                if (famous_tv != null && famous_tv.getLayoutParams() != null) {
                    famous_tv.getLayoutParams().height = 0;
                }

                if (des != null) {
                    if (TextUtils.isEmpty(nomaldes)) {
                        des.getLayoutParams().height = 0;
                    } else {
                        des.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        des.setText(nomaldes);
                    }
                }
                if (des_tv != null) {
                    des_tv.setVisibility(View.GONE);
                    des.setMaxWidth(ViewUtils.getWidth());
                }
                break;
            default:
                break;
        }

        // Runs after the switch, so badges are set for every mode.
        AccountViewHelper.setBadgeIcons(entity, vip_class_icon, famous_person_icon);
    }


    /**
     * The bound data may be a FriendFollowModel wrapping the famous user or a plain MAccount; any
     * other type is cast to MFans and its user field is returned. FriendFollowModel is checked
     * first.
     */
    public MAccount getUser() {
        Object entity = getData();
        if (entity instanceof FriendFollowModel) {
            return ((FriendFollowModel) entity).getFamous_user();
        } else if (entity instanceof MAccount) {
            return (MAccount) entity;
        } else {
            return ((MFans) entity).user;
        }
    }

    /**
     * Left divider inset of 68 dp, converted to pixels so it scales with screen density.
     */
    @Override
    public int marginLeft() {
        return ViewUtils.dp2Px(68F);
    }
}
