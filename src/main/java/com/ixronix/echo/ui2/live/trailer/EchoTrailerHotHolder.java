/*
 * Shows one "hot" trailer item in a list row. setItemView binds the views once and fixes the row's
 * look: the bottom bar is hidden and the hot label is shown. bindData then fills the row for each
 * item: it sizes the picture, loads or hides it, and sets the name, info text and a date range
 * built by formatTimeRange. setItemView must run before bindData, because the view fields stay
 * null until ButterKnife binds them.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.EchoTvTrailerData;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.Date;

public class EchoTrailerHotHolder extends BaseHolder<EchoTvTrailerData.TrailerHotModel> {

    @BindView(R.id.trailer_begin_time_tv)
    TextView mTrailerBeginTimeTv;
    @BindView(R.id.trailer_title_tv)
    TextView mTrailerTitleTv;
    @BindView(R.id.trailer_hot_label)
    TextView mTrailerHotLabel;
    @BindView(R.id.trailer_pic_iv)
    ImageView mTrailerPicIv;
    @BindView(R.id.trailer_content_tv)
    TextView mTrailerContentTv;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;


    /**
     * The layout id goes to the base holder. The fragment is kept in the inherited context field,
     * which loadImage and getString3 may rely on.
     */
    public EchoTrailerHotHolder(BaseFragment context) {
        super(R.layout.item_echo_tv_trailer_list);
        this.context = context;
    }

    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        ButterKnife.bind(this, view);
        // These visibilities are set once per item view rather than on every bind, so no item can
        // change them.
        mBottomRl.setVisibility(View.GONE);
        mTrailerHotLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData(EchoTvTrailerData.TrailerHotModel trailerHotModel) {
        super.bindData(trailerHotModel);

        // The height is half of the width left after 40dp. For example, if getWidth() returns 1080
        // and dp2Px(40) returns 120, the height is (1080 - 120) / 2 = 480. The division is integer
        // division.
        mTrailerPicIv.getLayoutParams().height = (ViewUtils.getWidth() - ViewUtils.dp2Px(40.0F)) / 2;

        // TextUtils.isEmpty is true for both null and "", so either case hides the image. Each
        // branch sets visibility explicitly, so the result does not depend on the view's earlier
        // state.
        if (TextUtils.isEmpty(trailerHotModel.getPic())) {
            mTrailerPicIv.setVisibility(View.GONE);
        } else {
            mTrailerPicIv.setVisibility(View.VISIBLE);
            loadImage(trailerHotModel.getPic(),mTrailerPicIv,R.drawable.img_loading_placeholder_lan);
        }

        mTrailerTitleTv.setText(trailerHotModel.getName());


        mTrailerContentTv.setText(trailerHotModel.getInfo());

        // If the timestamps cannot be parsed, formatTimeRange returns "", so the time view shows
        // an empty string instead of throwing.
        mTrailerBeginTimeTv.setText(formatTimeRange(trailerHotModel.getStart_time(), trailerHotModel.getEnd_time()));


    }

    /**
     * Both times are timestamps in seconds held as strings. If both fall on the same calendar
     * day, only the start is shown. Otherwise the range drops the year, then the month, as those
     * match. Any failure returns "".
     */
    private String formatTimeRange(String beginTime, String endTime) {

        try {
            // The same-day test compares fixed yyyy/MM/dd strings, whatever display format is used
            // afterwards.
            if (DateUtils.formatTimestamp(beginTime, "yyyy/MM/dd").equals(DateUtils.formatTimestamp(endTime, "yyyy/MM/dd"))) {
                return DateUtils.formatTimestamp(beginTime, getString3(R.string.echo_tv_data_format));
            } else {
                // The seconds value is multiplied by 1000 to get the milliseconds that Date
                // expects. Long.valueOf throws on null or non-numeric text, and the catch below
                // handles it.
                Date startDate = new Date(Long.valueOf(beginTime) * 1000);
                Date endDate = new Date(Long.valueOf(endTime) * 1000);

                // getYear and getMonth read the date in the default time zone, so the choice of
                // branch follows device-local dates.
                if (startDate.getYear() != endDate.getYear()) {
                    String beginTimeStr = DateUtils.formatTimestamp(beginTime, getString3(R.string.date_format_ymr));
                    String endTimeStr = DateUtils.formatTimestamp(endTime, getString3(R.string.date_format_ymr));
                    return beginTimeStr + "~" + endTimeStr;
                } else if (startDate.getMonth() != endDate.getMonth()) {
                    String beginTimeStr = DateUtils.formatTimestamp(beginTime, getString3(R.string.date_format_mr));
                    String endTimeStr = DateUtils.formatTimestamp(endTime, getString3(R.string.date_format_mr));
                    return beginTimeStr + "~" + endTimeStr;
                } else {
                    // Same year and month but a different day: the start and end use two different
                    // format resources.
                    String beginTimeStr = DateUtils.formatTimestamp(beginTime, getString3(R.string.date_format_md_star));
                    String endTimeStr = DateUtils.formatTimestamp(endTime, getString3(R.string.date_format_md_end));
                    return beginTimeStr + "~" + endTimeStr;
                }
            }
        } catch (Exception e) {
            // Any parse or format error ends up here and falls through to the empty result.
            e.printStackTrace();
        }

        return "";



    }

}
