/*
 * Binds one comment row from a TvComment: like state and count, date, author avatar, VIP and
 * famous badges, and author name. The constructor inflates the row, stores the fragment and looks
 * up all views into public fields. bindComment first hands the comment to setModel, then fills the
 * shared parts. Null fields in the comment or its user leave the matching views unchanged.
 */
package com.ixronix.echo.ui2.live.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DateUtils;
import com.garvobex.widget.RoundAngleImageView;

public class BaseCommentItemHolder extends ViewHolder<TvComment> {
    public RoundAngleImageView headImage;
    public ImageView famousIcon;
    public ImageView vipIcon;
    public TextView nameText;
    public TextView danmuText;
    public ImageView likeIcon;
    public TextView likeNum;
    public TextView dateText;
    public LinearLayout likeLayout;

    public BaseCommentItemHolder(BaseFragment fragment) {
        super(View.inflate(DeviceInfo.context, R.layout.danmu_on_tv_end_item_layout, null));
        this.fragment = fragment;
        findViews();
    }

    public void findViews() {
        headImage = (RoundAngleImageView) itemView.findViewById(R.id.head_iv);
        famousIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);
        vipIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        danmuText = (TextView) itemView.findViewById(R.id.danmu_on_tv_tv);
        likeIcon = (ImageView) itemView.findViewById(R.id.like_icon);
        likeNum = (TextView) itemView.findViewById(R.id.like_num);
        dateText = (TextView) itemView.findViewById(R.id.date);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_ll);
    }

    public void bindComment(TvComment comment) {
        // the row's model: a subclass that renders the content does it in setModel
        setModel(comment);
        if (comment != null) {
            // Both branches set the state, so a reused row never keeps the previous comment's like
            // mark.
            if (comment.isLike()) {
                likeIcon.setSelected(true);
            } else {
                likeIcon.setSelected(false);
            }
            // A null count leaves whatever text the view already had.
            if (comment.getLike_count() != null) {
                likeNum.setText(comment.getLike_count());
            }
            dateText.setText(DateUtils.formatTime(comment.getCreated_at()));
            MAccount user = comment.getUser();
            if (user != null) {
                // The account sets both badge views itself.
                user.setVipAndFamous(vipIcon, famousIcon);
                if (user.getAvatar_100() != null) {
                    // Without an avatar URL, the head image keeps its current content.
                    loadImage2(comment.getUser().getAvatar_100(), headImage, R.drawable.pic_default_200_200);
                }
                if (user.getName() != null) {
                    nameText.setText(user.getName());
                }
            }
        }
    }
}
