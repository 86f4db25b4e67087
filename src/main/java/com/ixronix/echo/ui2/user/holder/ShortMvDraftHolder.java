/*
 * A row for one saved short-video draft. It shows a thumbnail taken from the first clip's video
 * frame, the draft's name, its formatted creation time, and a delete button. Tapping the row opens
 * the recorder with the draft. A click on the delete button goes to the attached parent when that
 * parent is a View.OnClickListener, and the parent can read which draft was pressed from the
 * button's tag.
 */
package com.ixronix.echo.ui2.user.holder;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.duanqu.demo.recorder.RecordActivity;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.Clip;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.proxy.image.VideoFrameLoader;

public class ShortMvDraftHolder extends SuperViewHolder<MShortVideo> {

    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.play_iv)
    ImageView mIvPlay;
    @BindView(R.id.tv_name)
    TextView  mTvName;
    @BindView(R.id.tv_time)
    TextView  mTvTime;
    @BindView(R.id.btn_delete)
    TextView  mBtnDelete;

    public ShortMvDraftHolder() {
    }

    public ShortMvDraftHolder(ViewGroup parent) {
        super(parent, R.layout.holder_mv_draft);

        // A tap anywhere on the row opens the draft in RecordActivity.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showDetail();
            }
        });
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new ShortMvDraftHolder(parent);
    }

    @Override
    public void onAttach(IContext parent) {
        super.onAttach(parent);
        // The parent handles deletion for every row. A parent that does not implement the listener
        // leaves the button with no handler from here.
        if (parent instanceof View.OnClickListener) {
            mBtnDelete.setOnClickListener((View.OnClickListener) parent);
        }
    }

    private void showDetail() {
        RecordActivity.open(mContext, data);
    }

    private CharSequence getFormatTime(String date) {
        long dateTaken;
        try {
            // create_time is read as epoch milliseconds in a string. If parsing fails, the current
            // time is used instead; for example, "abc" shows the current time.
            dateTaken = Long.parseLong(date);
        } catch (Exception e) {
            dateTaken = System.currentTimeMillis();
        }

        // The pattern gives year-month-day and 24-hour hours:minutes in the device's default time
        // zone.
        return DateFormat.format("yyyy-MM-dd HH:mm", dateTaken);
    }

    /**
     * Also used by ShortMvHolder. Only the first clip's video is used for the frame. A null item,
     * an empty clip list or a null video leaves the image unchanged.
     */
    public static void loadVideoFrame(ImageView imageView, MShortVideo data) {
        if (data != null && CollectionUtils.isNotEmpty(data.getClip_list())) {
            Clip clip = (Clip) data.getClip_list().get(0);
            if (clip.getVideo() != null) {
                VideoFrameLoader.loadImage(imageView,clip.getVideo());
            }
        }
    }

    @Override
    public void setData(MShortVideo data) {
        super.setData(data);
        // The tag under R.id.data lets the shared delete listener tell which draft was pressed.
        mBtnDelete.setTag(R.id.data,data);
        // Clearing the image first stops a recycled row from showing the previous draft's frame
        // when no new frame loads.
        mIvThumb.setImageDrawable(null);
        loadVideoFrame(mIvThumb,data);
        mTvName.setText(data.getName());
        String date = data.getCreate_time();
        // An empty or null time hides the time view. Otherwise the view is made visible again,
        // since a recycled row may have hidden it.
        if (TextUtils.isEmpty(date)) {
            mTvTime.setVisibility(View.GONE);
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(getFormatTime(date));
        }
    }

}
