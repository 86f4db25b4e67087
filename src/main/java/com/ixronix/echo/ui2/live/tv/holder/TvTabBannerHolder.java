/*
 * Holds the banner views of the TV tab and remembers the id of this week's TV item from a
 * TvsResult. bindResult returns false for a null result and true otherwise; when the result has no
 * this-week item, the previously stored id, initially empty, is kept.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvsResult;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

public class TvTabBannerHolder extends ViewHolder {

    public RelativeLayout bannerContainer;

    public ImageView bannerPic;

    private String currentWeekTvId = "";

    public TvTabBannerHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.appContext, R.layout.tv_tab_banner_layout, null));
        this.fragment = pane;
        initViews();
    }

    public void initViews() {
        bannerContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        bannerPic = (ImageView) itemView.findViewById(R.id.banner_pic);
    }

    /**
     * The return value only reports whether the result was non-null, not whether an id was found.
     */
    public boolean bindResult(TvsResult data) {
        if (data == null) {
            return false;
        }
        if (data.getTv_of_this_week() != null) {
            currentWeekTvId = data.getTv_of_this_week().getId();
        }
        return true;
    }
}
