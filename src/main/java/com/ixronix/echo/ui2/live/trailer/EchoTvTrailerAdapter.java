/*
 * Feeds a ListView with a mixed list of trailer-page models and picks one of three row layouts per
 * item. getItemViewType maps each item's getEchoViewType string to a hot, buy or trailer type.
 * getView then builds the matching holder for a new row, or reuses the holder stored on a recycled
 * row, and binds the item. The trailer holder fills in title, time, description, follow count and
 * picture. It keeps a LiveRemindButton whose callback flips the remind text and the model's
 * notification flag.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.EchoTvTrailerData;
import com.ixronix.echo.manager.LiveRemindButton;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

import rx.functions.Action1;

public class EchoTvTrailerAdapter extends BaseListAdapter<BaseModel> {

    private static final int TYPE_HOT = 0;
    private static final int TYPE_BUY = 1;
    private static final int TYPE_TRAILER = 2;


    private static final int TYPE_COUNT = 3;

    public EchoTvTrailerAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public TypeToken<ArrayList<BaseModel>> getTypeToken() {

        return new TypeToken<ArrayList<BaseModel>>() {
        };
    }

    @Override
    public int getItemViewType(int position) {

        // Compares the item's view type string with the fully qualified names of the three model
        // classes.
        if (getItemAt(position).getEchoViewType().equals(EchoTvTrailerData.TrailerHotModel.class.getName())) {
            return TYPE_HOT;
        } else if (getItemAt(position).getEchoViewType().equals(EchoTvTrailerData.TrailerBuyModel.class.getName())) {
            return TYPE_BUY;
        } else if (getItemAt(position).getEchoViewType().equals(EchoTvTrailerData.TrailerModel.class.getName())) {
            return TYPE_TRAILER;
        }

        // Any other string is shown with the trailer layout rather than failing.
        return TYPE_TRAILER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        View itemView;
        // A null convertView means there is no recycled row to reuse. ListView recycles rows per
        // view type, so a reused row was built for the same type as this item.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_HOT:
                    holder = new EchoTrailerHotHolder(fragment);
                    break;
                case TYPE_BUY:
                    holder = new EchoTrailerBuyHolder(fragment);
                    break;
                case TYPE_TRAILER:
                    holder = new EchoTvTrailerHolder(fragment);
                    break;
                default:
                    holder = new BaseHolder();
                    break;
            }
            itemView = holder.getView();
            // Each new holder is also kept in the base adapter's holders list.
            holders.add(holder);
        } else {
            // Expects the holder to have been stored as the row's tag when the row was created.
            holder = (BaseHolder) convertView.getTag();
            itemView = convertView;
        }
        holder.bindData(getItemAt(position));
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which are 0, 1 and
        // 2.
        return TYPE_COUNT;
    }

    class EchoTvTrailerHolder extends BaseHolder<EchoTvTrailerData.TrailerModel> {

        @BindView(R.id.trailer_begin_time_tv)
        TextView   mTrailerBeginTimeTv;
        @BindView(R.id.trailer_title_tv)
        TextView   mTrailerTitleTv;
        @BindView(R.id.trailer_content_tv)
        TextView   mTrailerContentTv;
        @BindView(R.id.trailer_hot_tv)
        TextView   mTrailerHotTv;
        @BindView(R.id.trailer_notification_tv)
        TextView   mTrailerNotificationTv;
        @BindView(R.id.trailer_pic_iv)
        ImageView  mTrailerPicIv;
        @BindView(R.id.trailer_hot_label)
        TextView   mTrailerHotLabel;
        LiveRemindButton mRemindManager;

        public EchoTvTrailerHolder(BaseFragment fragment) {
            super(R.layout.item_echo_tv_trailer_list);
            this.context = fragment;
            // mTrailerNotificationTv is handed over here, so it must already be bound when the
            // super constructor returns, meaning setItemView has run inside it.
            mRemindManager = new LiveRemindButton(fragment, mTrailerNotificationTv);
            mRemindManager.setCallback(new Action1<LiveRemindButton>() {
                @Override
                public void call(LiveRemindButton p) {
                    onRemindClick(p);
                }

                public void onRemindClick(LiveRemindButton p) {

                    // Reads the button's current notification value and mirrors it into the row's
                    // text, selection and model.
                    updateRemindState(LiveRemindButton.isRemindOn(p.getNotification()));
                }
            });


        }

        @Override
        public void setItemView(View itemView) {
            super.setItemView(itemView);
            ButterKnife.bind(this, itemView);
            // The hot label is hidden on every trailer row, once, when the view is bound.
            mTrailerHotLabel.setVisibility(View.GONE);
        }

        @Override
        public void bindData(EchoTvTrailerData.TrailerModel data) {
            super.bindData(data);
            if (data == null) {
                return;
            }

            // The picture height is half of the screen width minus 40dp. For example, 1080px wide
            // at density 3 gives (1080 - 120) / 2 = 480px.
            mTrailerPicIv.getLayoutParams().height = (ViewUtils.getWidth() - ViewUtils.dp2Px(40)) / 2;

            // Passes the model's notification flag and id, so the remind button starts in this
            // row's saved state.
            mRemindManager.updateRemind(data.getNotification(), data.getId());

            mTrailerBeginTimeTv.setText(DateUtils.formatTimestamp(data.getStart_time(), getString3(R.string.echo_tv_data_format)));
            mTrailerContentTv.setText(data.getInfo());
            mTrailerTitleTv.setText(data.getName());
            // follow_count is turned into a string, shortened by formatShortCount, and then placed
            // into the follow-count template.
            mTrailerHotTv.setText(getFormattedString(R.string.echo_tv_mv_trailer_follow_count, EchoUtils.formatShortCount(
                data.getFollow_count() + "")));


            // An empty or null picture path hides the image view, so the row collapses instead of
            // showing a placeholder.
            if (!TextUtils.isEmpty(data.getPic())) {
                mTrailerPicIv.setVisibility(View.VISIBLE);
                loadImage(data.getPic(), mTrailerPicIv, R.drawable.img_loading_placeholder_lan);
            } else {
                mTrailerPicIv.setVisibility(View.GONE);
            }


        }

        /**
         * Besides the view state, this writes "1" or "0" back to the item from getItem2. That is
         * the same notification field bindData passes to updateRemind, so a rebound row keeps the
         * new choice.
         */
        private void updateRemindState(boolean on) {
            if (on) {
                mTrailerNotificationTv.setSelected(true);
                mTrailerNotificationTv.setText(getString3(R.string.echo_tv_cancel_remind));
                getItem2().setNotification("1");
            } else {
                mTrailerNotificationTv.setSelected(false);
                mTrailerNotificationTv.setText(getString3(R.string.echo_tv_remind_me));
                getItem2().setNotification("0");
            }
        }


    }

}
