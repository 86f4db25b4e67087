/*
 * Card for one MV: cover, view count, title, uploader name and avatar, plus a mask when play
 * history marks the item as played. bindData fills these views and wires the cover, title and
 * uploader name to this holder's onClick. A click on the cover or title goes to the caller's click
 * action once MvLinkHandler declines to open the item as an album. With no action set, the same
 * click opens the play page instead, and the name opens the uploader's profile.
 */
package com.ixronix.echo.ui2.mv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.history.PlayHistoryChecker;
import com.ixronix.echo.manager.MvLinkHandler;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.garvobex.framwork.BaseFragment;

import rx.functions.Action;
import rx.functions.Action2;

public final class MvPicHolder extends BaseHolder<MMv> implements PlayerEvents.CompletionListener {
    private ImageView coverImage;
    private TextView viewCountText;
    private TextView nameText;
    private TextView userNameText;
    /**
     * Receives the clicked item and whether it was already played.
     */
    private Action2<MMv, Boolean> clickAction;
    private ImageView avatarImage;
    private ImageView playMaskImage;

    public void setClickAction(Action a) {
        // The passed action must be an Action2 or this cast throws; its type arguments are not
        // checked.
        this.clickAction = (Action2<MMv, Boolean>) a;
    }

    public MvPicHolder(BaseFragment fragment) {
        // setItemView runs first so the overridden version fills in the view fields that the width
        // settings below rely on.
        this.setItemView(View.inflate(AppConfig.getApplication(), R.layout.item_mv_pic, null));
        setContext(fragment);
        int itemWidth = (ViewUtils.getWidth() - 3 * AppConfig.screenHeight) / 2;
        findView2(R.id.pic_layout).getLayoutParams().width = itemWidth;
        nameText.getLayoutParams().width = itemWidth;
        userNameText.getLayoutParams().width = itemWidth;
    }

    /**
     * Wraps an already inflated root; unlike the other constructor, it sets no widths.
     */
    public MvPicHolder(IContext context, View root) {
        super(root);
        setContext(context);
    }

    @Override
    public void setItemView(View itemView) {
        super.setItemView(itemView);
        coverImage = (ImageView) findView2(R.id.bg);
        viewCountText = (TextView) findView2(R.id.view_count);
        nameText = (TextView) findView2(R.id.mvname);
        userNameText = (TextView) findView2(R.id.username);
        avatarImage = (ImageView) findView2(R.id.mv_thumb_iv);
        playMaskImage = (ImageView) findView2(R.id.echo_tv_mv_play_mask);
    }

    @Override
    public void bindData(MMv data) {
        super.bindData(data);
        // With null data nothing is refreshed and no click listeners are attached, so the views
        // keep whatever they showed before.
        if (data != null) {
            loadImage(data.getPic_200(), coverImage, R.drawable.img_loading_placeholder_lan);
            viewCountText.setText(StringUtils.getHtmlString(StringUtils.getCountString(data.getView_count(),
                            R.string.ten_thousand), getString3(R.string.play_count_label),
                    "", ""));
            nameText.setText(data.getName());

            MAccount user = data.getUser();
            // Without a user the name is blanked and the avatar hidden, so a reused card shows
            // nothing from its previous item.
            if (user != null) {
                userNameText.setText(data.getUser().getName());
                avatarImage.setVisibility(View.VISIBLE);
                loadImage(user.getAvatar_50(), avatarImage, R.drawable.pic_default_small);
            } else {
                userNameText.setText("");
                avatarImage.setVisibility(View.GONE);
            }
            // Visibility is set in both branches because holders are reused across items.
            if (PlayHistoryChecker.isPlayed(data)) {
                playMaskImage.setVisibility(View.VISIBLE);
            } else {
                playMaskImage.setVisibility(View.GONE);
            }

            getCoverImage().setOnClickListener(this);
            getNameText().setOnClickListener(this);
            getUserNameText().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (getCoverImage() == v) {
            if (clickAction != null) {
                // openAlbum returning false means it did not handle the item, so the click falls
                // through to the action.
                if (!MvLinkHandler.openAlbum(context, getItem2())) {
                    handleItemClick(getItem2());
                }
            } else {
                openPlayPage();
            }
        } else if (getUserNameText() == v) {
            openUserProfile();
        } else if (getNameText() == v) {
            if (clickAction != null) {
                if (!MvLinkHandler.openAlbum(context, getItem2())) {
                    handleItemClick(getItem2());
                }
            } else {
                openPlayPage();
            }
        }
    }

    private void openUserProfile() {
        EchoUserinfoActivity.open(context, getItem2().getUser());
    }

    private void openPlayPage() {
        MMv mv = getItem2();
        // Only positions above 0 are reported to PlayMarkApi with the "famous" tag; position 0 or
        // below opens the page without marking.
        if (mv.positionInList > 0) {
            PlayMarkApi.markMv(mv.id, mv.positionInList, "famous");
        }
        EchoMvPlayActivity.open(context.getActivity(), mv);
    }

    /**
     * 设置宽度 兼容4row
     *
     * @param width
     */
    public void setItemWidth(int width) {
        // Giving the picture block and both labels the same width keeps them aligned in narrower
        // layouts such as four per row.
        findView2(R.id.pic_layout).getLayoutParams().width = width;
        nameText.getLayoutParams().width = width;
        userNameText.getLayoutParams().width = width;
    }

    /**
     * 设置封面高度
     */
    public void setCoverHeight(int height) {
        findView2(R.id.bg).getLayoutParams().height = height;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(ImageView coverImage) {
        this.coverImage = coverImage;
    }

    public TextView getViewCountText() {
        return viewCountText;
    }

    public void setViewCountText(TextView viewCountText) {
        this.viewCountText = viewCountText;
    }

    public TextView getNameText() {
        return nameText;
    }

    public void setNameText(TextView nameText) {
        this.nameText = nameText;
    }

    public TextView getUserNameText() {
        return userNameText;
    }

    public void setUserNameText(TextView userNameText) {
        this.userNameText = userNameText;
    }

    @Override
    public void clear() {
        super.clear();
        // Drops the cover drawable and the click action so a cleared holder no longer references
        // either.
        getCoverImage().setImageDrawable(null);
        clickAction = null;
    }

    private void handleItemClick(MMv data) {
        // The played flag is read from the bound data, which must be a SoundItem for this cast,
        // and is passed as the action's second argument.
        final boolean played = PlayHistoryChecker.isPlayed((SoundItem) getData());
        if (played) {
            if (clickAction != null) clickAction.call(data, true);
        } else {
            if (clickAction != null) clickAction.call(data, false);
        }
    }

    @Override
    public void onCompletion(PlayerEvents player) {

    }
}
