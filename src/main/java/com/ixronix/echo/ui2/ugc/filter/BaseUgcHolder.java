/*
 * Binds a downloadable item into a list row. It shows name, picture and selected state the same
 * way the filter holder does, and adds a download indicator. The download status picks which of
 * the icon and the progress bar is shown. An item with an empty url hides both, whatever its
 * status.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.BaseUgcModel;
import com.ixronix.proxy.image.ImageProxyImp;

public class BaseUgcHolder<T extends BaseUgcModel> extends BaseRVAdapter.BaseViewHolder<T> {

    @BindView(R.id.name_tv)
    TextView                mNameTv;
    @BindView(R.id.bg_iv)
    ImageView               mBgIv;
    @BindView(R.id.type_tv)
    TextView                mTypeTv;
    @BindView(R.id.download_iv)
    ImageView               mDownloadIv;
    @BindView(R.id.download_pb)
    ProgressBar             mDownloadPb;

    /**
     * Unselected text color, set by the owning adapter; it stays 0, a transparent color, until
     * setColor is called.
     */
    int                     mColor;
    /**
     * Each holder parses its own copy of the selected color.
     */
    int                     mGreenColor = Color.parseColor("#21bf8e");

    public BaseUgcHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        mNameTv.setText(data.getName());
        mNameTv.setTextColor(data.getSelected() == 1 ? mGreenColor : mColor);
        ImageLoadUtils.loadImage(data.getPic(), mBgIv, ImageProxyImp.PLACEHOLDER);
        itemView.setBackgroundResource(data.getSelected() == 1 ? R.drawable.bg_ugc_selected : 0);
        // Status 0 shows the download icon, 1 the progress bar and 2 neither; any other value
        // leaves both as the reused row last had them.
        switch (data.getDownload_status()) {
            case 0:
                mDownloadIv.setVisibility(View.VISIBLE);
                mDownloadPb.setVisibility(View.GONE);
                break;
            case 1:
                mDownloadIv.setVisibility(View.GONE);
                mDownloadPb.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDownloadIv.setVisibility(View.GONE);
                mDownloadPb.setVisibility(View.GONE);
                break;
        }

        // Nothing to download without a url
        if (TextUtils.isEmpty(data.getUrl())) {
            mDownloadIv.setVisibility(View.GONE);
            mDownloadPb.setVisibility(View.GONE);
        }
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
