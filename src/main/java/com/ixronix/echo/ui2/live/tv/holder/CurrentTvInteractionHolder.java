/*
 * Inflates the TV interaction card layout and caches its five child views, so binding code can
 * reach them without searching the view tree. The TvsResult shown by the card is kept in a field
 * that is read and written only through the getter and setter.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvsResult;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.ExpandAdapterListener;

public class CurrentTvInteractionHolder extends ViewHolder {

    private ImageView tvLabelIv;

    private ImageView interactionIv;

    private ImageView tvPicIv;

    private TextView showDesTv;

    private TextView joinNumTv;

    private TvsResult tvsResult;


    /**
     * The layout is inflated with the application context and a null parent; initViews must run
     * before any view field is read, because each view field stays null until then.
     */
    public CurrentTvInteractionHolder(ExpandAdapterListener listener) {
        super(View.inflate(DeviceInfo.appContext, R.layout.current_tv_interaction_layout, null));
        initViews();
    }

    public void initViews() {
        tvLabelIv = (ImageView) itemView.findViewById(R.id.tv_lable);
        interactionIv = (ImageView) itemView.findViewById(R.id.current_tv_interaction_iv);
        tvPicIv = (ImageView) itemView.findViewById(R.id.tv_pic);
        showDesTv = (TextView) itemView.findViewById(R.id.tv_show_des);
        joinNumTv = (TextView) itemView.findViewById(R.id.join_num);
    }

    public void bindData(TvsResult data){

    }

    public TvsResult getTvsResult() {
        return tvsResult;
    }

    /**
     * Stores the reference only; no view is updated here.
     */
    public void setTvsResult(TvsResult tvsResult) {
        this.tvsResult = tvsResult;
    }
}
