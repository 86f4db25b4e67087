/*
 * Renders a date header row: the date as a short English month-and-day label, a divider hidden on
 * the first header, and a button that opens the daily sign screen for the header's timestamp.
 * Views come from the @BindView fields. onAttach configures the button, hides the progress bar and
 * installs the click handler, and setData sets the label and the divider.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui2.mine.EchoMusicSignActivity;
import com.garvobex.click.ClickThrottleListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayLabelHolder extends SuperViewHolder<TodayLabelHolder.TodayLabelData> {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.exchange_pb)
    ProgressBar mExchangePb;

    @BindView(R.id.btn_more)
    TextView mBtnMore;
    @BindView(R.id.line)
    View mLine;

    public TodayLabelHolder() {
    }

    public TodayLabelHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Horizontal padding on each side is twice AppConfig.screenHeight, with no vertical
        // padding.
        itemView.setPadding(AppConfig.screenHeight * 2, 0, AppConfig.screenHeight * 2, 0);
        mBtnMore.setText(R.string.today_sign);
        mBtnMore.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.icon_today_sign),
                null, null, null);
        // Clears the title's compound drawables, leaving only text.
        mTitle.setCompoundDrawables(null, null, null, null);
        mExchangePb.setVisibility(View.GONE);
        // Reads getData at click time, so the sign screen opens with the timestamp of whatever
        // data is bound then.
        mBtnMore.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                EchoMusicSignActivity.openTodaySign(mContext.getActivity(),getData().getTimestamp());
            }
        });
    }

    /**
     * A null value is stored but leaves the title and divider as they were.
     */
    @Override
    public void setData(TodayLabelData data) {
        super.setData(data);
        if (data != null) {
            mTitle.setText(dateToShortName(data));
            if (data.isFirst()){
                mLine.setVisibility(View.GONE);
            }else {
                mLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the day string with DateUtils.parseDayDate and formats it with pattern MMM d in the
     * English locale. The result is an abbreviated month name, a space and the day without zero
     * padding.
     */
    private String dateToShortName(TodayLabelData data) {
        Date date = DateUtils.parseDayDate(data.getTime());
        String tag = "MMM d";
        SimpleDateFormat sdf = new SimpleDateFormat(tag, Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Plain model: time is the day string shown in the title, timestamp is passed to the sign
     * screen, and isFirst hides the divider.
     */
    public static class TodayLabelData extends BaseModel{
        private String time;
        private String timestamp;
        private boolean isFirst;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.label_today_base;
    }
}
