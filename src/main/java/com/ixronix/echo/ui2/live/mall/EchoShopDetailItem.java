/*
 * Recycler view holder that shows one goods picture loaded from its picUrl. When it is attached to
 * a context that implements OnPictureClickListener, a click on the picture is handed to that
 * context together with the bound MGoodsPicture; createHolder makes a fresh holder of the same
 * kind for the adapter.
 */
package com.ixronix.echo.ui2.live.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MGoodsPicture;

public class EchoShopDetailItem extends BaseRVAdapter.BaseViewHolder<MGoodsPicture> {

    private ImageView picture;
    private Activity  mActivity;

    public EchoShopDetailItem() {
        super(BaseRVAdapter.BaseViewHolder.inflate(R.layout.live_shop_shop_pic_item));

        picture = (ImageView)itemView.findViewById(R.id.iv_shop_pic);
    }

    private boolean mAutoPictureZoom = true;

    public void setAutoPictureZoom(boolean b) {
        mAutoPictureZoom = b;
    }

    @Override public void onAttach(IContext context) {
        super.onAttach(context);
        mActivity = context.getActivity();

        // The listener is set only when the attached context implements the interface; otherwise
        // the picture does not react to clicks.
        if(context instanceof OnPictureClickListener) {
            getPicture().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnPictureClickListener)mContext).onClick((ImageView)v, getData());
                }
            });
        }
    }

    @Override public void setData(MGoodsPicture goodsPicture) { super.setData(goodsPicture);
        // A transparent placeholder shows while the image loads.
        ImageLoadUtils.loadImage(getData().picUrl, getPicture(), R.drawable.transparent);
    }



    @Override public void clear() {
        super.clear();
        // The activity reference is dropped on clear so the holder does not keep it once it is
        // detached.
        mActivity = null;
    }

    public ImageView getPicture() {
        return picture;
    }

    @Override public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoShopDetailItem();
    }

    public interface OnPictureClickListener {
        void onClick(ImageView picture, MGoodsPicture goodsPicture);
    }
}
