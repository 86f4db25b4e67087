/*
 * Shows one live broadcast's cover, start-time label and description. Tapping the cover opens the
 * live's detail screen. bindLive must run before setFragment, because the click handler is only
 * attached when a live is already stored. It also offers a helper that turns a calendar date into
 * a Chinese weekday name.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui2.live.EchoMLiveDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.ExpandAdapterListener;

/**
 * 直播中 ViewHolder
 */
public class UserInfoLivingHolder extends ViewHolder {

    private RoundAngleImageView coverImage;

    private TextViewPlus startDateText;

    private TextView descText;

    private MLive live;

	/**
	 * Does not look up child views, so every view field stays null and setFragment attaches no
	 * click handler.
	 */
	public UserInfoLivingHolder(View itemView) {
        super(itemView);
	}

	public UserInfoLivingHolder(ExpandAdapterListener adapterListener) {
        super(View.inflate(DeviceInfo.appContext,R.layout.user_info_living_layout,null));
        initViews();
	}

    private void initViews() {
        coverImage = (RoundAngleImageView) itemView.findViewById(R.id.live_lable);
        startDateText = (TextViewPlus) itemView.findViewById(R.id.live_start_date);
        descText = (TextView) itemView.findViewById(R.id.live_des);
    }

    /**
     * A null live leaves all views unchanged, and any null field leaves its own view as it was, so
     * earlier content can remain.
     */
    public void bindLive(MLive live) {
        this.live = live;
        if (live != null) {
            if (live.getCover_url() != null) {
                loadImage2(live.getCover_url(), coverImage,R.drawable.transparent);
            }

            if (live.getStart_time_label() != null) {
                startDateText.setText(live.getStart_time_label());
            }

            if (live.getInfo() != null) {
                descText.setText(live.getInfo());
            }
        }

    }

    /**
     * If bindLive has not stored a live yet, no handler is attached, and a later bindLive call
     * does not add one.
     */
    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);

        if (coverImage != null && live != null) {
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EchoMLiveDetailsActivity.open(UserInfoLivingHolder.this.fragment, live);
                }
            });
        }
    }

    /**
     * 根据年、月、日返回对应的星期
     */
    public String getWeekday(int year, int month, int day) {

        // 一月、二月按上一年的十三、十四月计算
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // Weekday formula where 0 means Monday. Example for 2024-01-01: January becomes month 13
        // of 2023, so 1 + 26 + 42/5 (8) + 2023 + 505 − 20 + 5 = 2548, and 2548 % 7 = 0, which
        // gives 星期一.
        int week = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7;
        String result = null;
        switch (week) {
            case 1:
                result = "星期二";
                break;
            case 2:
                result = "星期三";
                break;
            case 3:
                result = "星期四";
                break;
            case 4:
                result = "星期五";
                break;
            case 5:
                result = "星期六";
                break;
            case 6:
                result = "星期日";
                break;
            case 0:
                result = "星期一";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

}
