/*
 * Binds one danmu-on-TV row from an MComment: background picture, danmu text, like state and
 * count, date, author avatar, VIP and famous badges, and author name. The constructor inflates the
 * row and looks up the views into public fields that callers use, for example to set click
 * listeners. The listener argument is not kept. bindComment skips each null field and leaves the
 * matching view as it was. A null comment changes nothing.
 */
package com.ixronix.echo.ui2.live.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DateUtils;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.ExpandAdapterListener;

public class DanmuOnTvItemHolder extends ViewHolder {
    public ImageView bgImage;
    public RoundAngleImageView headImage;
    public ImageView famousIcon;
    public ImageView vipIcon;
    public TextView nameText;
    public TextView danmuText;
    public ImageView likeIcon;
    public TextView likeNum;
    public TextView dateText;
    public LinearLayout likeLayout;

    public DanmuOnTvItemHolder(ExpandAdapterListener l) {
        super(View.inflate(DeviceInfo.context, R.layout.danmu_on_tv_item_layout, null));
        findViews();
    }

    public void findViews() {
        bgImage = (ImageView) itemView.findViewById(R.id.bg_iv);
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

    public void bindComment(MComment comment) {
        if (comment != null) {
            // Without a picture URL, the background keeps its current image.
            if (comment.getPic() != null) {
                loadImage2(comment.getPic(), bgImage, R.drawable.image_defult);
            }
            if (comment.getContent() != null) {
                danmuText.setText(comment.getContent());
            }
            // Both branches set the state, so reused rows lose the old like mark.
            if (comment.isLike()) {
                likeIcon.setSelected(true);
            } else {
                likeIcon.setSelected(false);
            }
            // A null like count leaves the previous count text.
            if (comment.getLike_count() != null) {
                likeNum.setText(comment.getLike_count());
            }
            // The date is formatted on every bind, with no null check on the timestamp here.
            dateText.setText(DateUtils.formatTime(comment.getCreated_at()));
            MAccount user = comment.getUser();
            if (user != null) {
                // The account sets both the VIP and famous badge views.
                user.setVipAndFamous(vipIcon,famousIcon);
                if (user.getAvatar_100() != null) {
                    loadImage2(comment.getUser().getAvatar_100(), headImage, R.drawable.pic_default_200_200);
                }
                // A null name leaves the previous name text.
                if (user.getName() != null) {
                    nameText.setText(user.getName());
                }
            }
        }
    }
}
