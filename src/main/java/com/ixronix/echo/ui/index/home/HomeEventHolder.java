/*
 * Card for one event that shows its title, a formatted joined-count and a preview image, and on
 * tap opens the event detail screen with the event id.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.proxy.image.ImageProxyImp;

public class HomeEventHolder extends EchoItemDecoration.BaseItemSizeHolder<MEvent>{
    private ImageView mIvImage;
    public HomeEventHolder(){

    }

    public HomeEventHolder(ViewGroup parent){
        super(parent, R.layout.item_home_event);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        // The image height is half of ViewUtils.getWidth() minus 24dp; for example, if that width
        // is 1080 and dp2Px(24) gives 72, the height is (1080 - 72) / 2 = 504 pixels.
        mIvImage.getLayoutParams().height = (ViewUtils.getWidth()-ViewUtils.dp2Px(24))/2;
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // A tap before a context or data is bound does nothing.
                if (mContext != null && data != null) {
                    HuoDongDetailActivity.open(mContext.getActivity(), data.getId());
                }
            }
        });
    }

    @Override
    public void setData(MEvent data) {
        super.setData(data);
        // data must not be null here, because every line below reads from it.
        setText(R.id.tv_title, data.getTitle());
        setText(R.id.tv_count, getString(R.string._people_joined,
                EchoUtils.formatCount(data.getUserCount())));
        ImageLoadUtils.loadImage(data.preview_pic, mIvImage, ImageProxyImp.PLACEHOLDER_LAN);
    }

    @Override
    protected int contentLayoutRes(){
        return R.layout.item_home_event;
    }

}
