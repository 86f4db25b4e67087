/*
 * Recycler adapter that builds every row as a VideoFilterHolder; binding data and handling clicks
 * happen in the holder, not here.
 */
package com.duanqu.demo.recorder;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;

public class VideoFilterAdapter extends BaseRVAdapter {
    public VideoFilterAdapter(IContext context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoFilterHolder(parent);
    }
}
