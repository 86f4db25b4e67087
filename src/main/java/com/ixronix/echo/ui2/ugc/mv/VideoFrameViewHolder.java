/*
 * A RecyclerView holder for FrameData items. createHolder inflates a new holder from
 * video_frame_view_holder under the given parent, so an instance made with the empty constructor
 * can serve as its factory.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;

public class VideoFrameViewHolder extends BaseRVAdapter.BaseViewHolder<VideoFrameViewHolder.FrameData> {
    public VideoFrameViewHolder() {
    }

    public VideoFrameViewHolder(ViewGroup parent, int itemRes) {
        super(parent, itemRes);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new VideoFrameViewHolder(parent, R.layout.video_frame_view_holder);
    }

    /**
     * Each frame item carries only one text string.
     */
    public static class FrameData {
        public String text;
    }
}
