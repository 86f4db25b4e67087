/*
 * Shows one goods item: its picture, name, coin price formatted by EchoUtils.formatCoins and an
 * approximate cash amount. Tapping the picture opens a gallery of that single image, in which it
 * can be saved.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MGood;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class EchoTvAroundHolder extends BaseHolder<MGood> {

    private TextView    nameView;
    private TextView    goldView;
    private TextView    cnyView;
    private ImageView   picView;

    public EchoTvAroundHolder(BaseFragment context){
        this(context,R.layout.item_echotv_type_around);
    }

    public EchoTvAroundHolder(BaseFragment context,@LayoutRes int layout){
        super(layout);
        setContext(context);
    }

    /**
     * Views are looked up once per item view, and only the picture gets a click listener.
     */
    @Override
    public void setItemView(View itemView) {
        super.setItemView(itemView);
        nameView    = findView(R.id.type_round_name);
        goldView    = findView(R.id.type_round_gold);
        cnyView     = findView(R.id.type_round_cny);
        picView     = findView(R.id.type_round_img);
        picView.setOnClickListener(this);
    }

    @Override
    public void bindData(MGood model) {
        super.bindData(model);
        if(model==null)return;

        // Placeholder resource shown while the picture loads.
        loadImage(model.getPic(), picView, R.drawable.image_loading_default);
        nameView.setText(model.getName());
        goldView.setText(EchoUtils.formatCoins(model.getCoins()));
        cnyView.setText(getFormattedString(R.string.about_cny,model.getCash()));
    }

    @Override
    public void onClick(View view) {
        if(view == picView){
            // Builds a one-element list that uses the picture URL for all three ImageInfo fields
            // and opens the gallery at index 0. Nothing opens if no item is bound.
            ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
            if(getItem() != null){
                list.add(new ImageInfo(getItem().getPic(), getItem().getPic(), getItem().getPic()));
                GalleryActivity.browseAndSave(context.getActivity(),list,0);
            }
        }
    }
}
