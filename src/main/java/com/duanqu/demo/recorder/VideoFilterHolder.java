/*
 * Binds one video filter model to a row showing its name and picture, and highlights the row when
 * the model's selected flag equals 1. In onAttach the holder takes the hosting context as its
 * click listener if that context implements OnFilterClickListener. Each click on the row reports
 * the holder's adapter position to that listener.
 */
package com.duanqu.demo.recorder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duanqu.demo.R;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.data.model2.ugc.VideoFilterModel;
import com.ixronix.manager.ImageManager;

public class VideoFilterHolder extends BaseRVAdapter.BaseViewHolder<VideoFilterModel> {

    ImageView mBgIv;
    TextView mNameTv;
    OnFilterClickListener mOnFilterClickListener;

    /**
     * This constructor inflates nothing and leaves mBgIv and mNameTv null; only the ViewGroup
     * constructor inflates the layout and looks up the views.
     */
    public VideoFilterHolder() {
    }

    public VideoFilterHolder(ViewGroup parent) {
        super(parent, R.layout.item_video_filter);
        initView();
    }

    private void initView() {
        mBgIv = (ImageView) findViewById(R.id.bg_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The listener is set only when the context implements the interface; otherwise the null
        // check in click ignores clicks.
        if (context instanceof OnFilterClickListener) {
            mOnFilterClickListener = (OnFilterClickListener) context;
        }
    }

    @Override
    public void setData(VideoFilterModel videoFilterModel) {
        super.setData(videoFilterModel);
        mNameTv.setText(videoFilterModel.getName());
        mNameTv.setTextColor(videoFilterModel.getSelected() == 1 ? Color.parseColor("#21be8e") : Color.WHITE);
        ImageManager.getInstance().loadImage(videoFilterModel.getPic(),mBgIv);
        mBgIv.setImageResource(videoFilterModel.getImgRes());
        // Passing resource 0 clears the background, so a reused holder loses the highlight when it
        // is bound to an unselected model.
        itemView.setBackgroundResource(videoFilterModel.getSelected() == 1 ? R.drawable.bg_ugc_selected : 0);

        // A new listener is attached on each bind; getAdapterPosition is read at click time, so
        // the reported position is the row's current one.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mOnFilterClickListener != null) {
                    mOnFilterClickListener.onFilterClick(getAdapterPosition());
                }
            }
        });
    }

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new VideoFilterHolder(parent);
    }
}
