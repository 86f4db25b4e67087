/*
 * Renders one row of a user's liked-items list for three kinds of content with one shared layout:
 * liked voices, activities and liked topics. bindDataWithPosition chooses the kind from its second
 * argument (4, 5 or 6) and casts the data to the matching model. It fills image, title, subtitle
 * and relative time, then sizes and rounds the image for that kind. Activity and topic rows open
 * their detail screens when tapped, and voice rows get no click action. Any other value only hands
 * the item to BaseHolder and leaves the views as they were.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.RoundAngleImageView;

/**
 * T changes with the kind of content. The caller must pass an MVoiceDetails for 4 and a
 * UserLikeListModel for 5 or 6, or the cast throws ClassCastException.
 */
public class UserLikeHolder<T> extends BaseHolder<T> {
    RelativeLayout layoutItem;
    RoundAngleImageView soundImg;
    TextView titleTv, subNameTv, timeToNow;
    private int viewType;

    public UserLikeHolder(BaseFragment context) {
        super(View.inflate(AppConfig.getApplication(), R.layout.item_user_info_like, null));
        this.context = context;
        findViews();
    }


    public void findViews() {
        layoutItem = (RelativeLayout) findView2(R.id.layout_item);
        soundImg = (RoundAngleImageView) findView2(R.id.sound_img);
        titleTv = (TextView) findView2(R.id.tv_title11);
        subNameTv = (TextView) findView2(R.id.tv_sub_name);
        timeToNow = (TextView) findView2(R.id.time_to_now);

    }

    @Override
    public void bindDataWithPosition(T data, int positon) {
        // super.bind runs before the null check, so a null item still reaches the base class.
        super.bind(data);
        if (data == null) return;
        switch (positon) {
            // liked sound
            case 4:
                final MVoiceDetails mvoiceDetail = (MVoiceDetails) data;
                if (mvoiceDetail.getPic_100() != null) {
                    ImageLoadUtils.loadImage(mvoiceDetail.getPic_100(), soundImg,
                            R.drawable.image_loading_default);
                } else {
                    soundImg.setImageResource(R.drawable.image_loading_default);
                }
                if (mvoiceDetail.getName() != null) {
                    titleTv.setText(mvoiceDetail.getName());
                } else {
                    titleTv.setText("");
                }
                // The subtitle shows the voice's user name. A missing user or name clears the
                // subtitle instead of keeping the previous row's text.
                if (mvoiceDetail.getUser() != null && mvoiceDetail.getUser().getName() != null) {
                    subNameTv.setText(mvoiceDetail.getUser().getName());
                } else {
                    subNameTv.setText("");
                }
                // When create_time is null, the time text is not touched and keeps whatever this
                // reused row showed before.
                if (mvoiceDetail.getCreate_time() != null) {
                    timeToNow.setText(EchoUtils.formatTimestampString(mvoiceDetail.getCreate_time()));
                }

                // Width and corner radius are set on every bind because the same row may later
                // show a topic. Voices and activities use a 45dp image with 5dp rounding, while
                // topics use 90dp with square corners.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) soundImg.getLayoutParams();
                layoutParams.width = ViewUtils.dp2Px(45);
                soundImg.setLayoutParams(layoutParams);
                soundImg.setRoundHeight(ViewUtils.dp2Px(5));
                soundImg.setRoundWidth(ViewUtils.dp2Px(5));
                // Clears any activity or topic click handler left from an earlier binding of this
                // row.
                layoutItem.setOnClickListener(null);
                break;


            // activity
            case 5:
                final UserLikeListModel activityModel = (UserLikeListModel) data;
                if (activityModel.getPic() != null) {
                    ImageLoadUtils.loadImage(activityModel.getPic(), soundImg,
                            R.drawable.image_loading_default);
                }
                if (activityModel.getTitle() != null) {
                    titleTv.setText(activityModel.getTitle());
                }
                if (activityModel.getDesp() != null) {
                    subNameTv.setText(activityModel.getDesp());
                }
                if (activityModel.getCreated_at() != null) {
                    timeToNow.setText(EchoUtils.formatTimestampString(activityModel.getCreated_at()));
                }

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) soundImg.getLayoutParams();
                lp.width = ViewUtils.dp2Px(45);
                soundImg.setLayoutParams(lp);
                soundImg.setRoundHeight(ViewUtils.dp2Px(5));
                soundImg.setRoundWidth(ViewUtils.dp2Px(5));

                // The listener captures activityModel, so it opens the detail for the id bound
                // now, with the fragment as the context.
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HuoDongContentDetailActivity.open(context, activityModel.getId());
                    }
                });
                break;


            // liked topic
            case 6:
                final UserLikeListModel topicModel = (UserLikeListModel) data;
                if (topicModel.getPic() != null) {
                    ImageLoadUtils.loadImage(topicModel.getPic(), soundImg,
                            R.drawable.image_loading_default);
                }
                if (topicModel.getTitle() != null) {
                    titleTv.setText(topicModel.getTitle());
                }
                // Topics have no subtitle, so this line is always emptied for them.
                subNameTv.setText("");

                if (topicModel.getCreated_at() != null) {
                    timeToNow.setText(EchoUtils.formatTimestampString(topicModel.getCreated_at()));
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) soundImg.getLayoutParams();
                params.width = ViewUtils.dp2Px(90);
                soundImg.setLayoutParams(params);
                // Zero rounding gives square corners to the wider topic image.
                soundImg.setRoundHeight(0);
                soundImg.setRoundWidth(0);

                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the id is copied into a new MTopic. Its other fields stay as the
                        // MTopic constructor leaves them when the details screen opens.
                        MTopic topic = new MTopic();
                        topic.setId(topicModel.getId());
                        EchoTopicDetailsActivity.open(context.getActivity(), topic);
                    }
                });
                break;

        }

    }
}
