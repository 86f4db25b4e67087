/*
 * Section header with a title and an optional more view, inflated from a default or given layout.
 * Callers attach the more action through setMoreClickListener.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.garvobex.framwork.BaseFragment;

public class LabelWithMoreHolder<D> extends BaseHolder<D> {
    
    public TextView titleText;
    public TextView moreText;
   
    /**
     * Inflates with the given Context and, unlike the fragment constructors, does not set the
     * holder's context field.
     */
    public LabelWithMoreHolder(Context context) {
        super(View.inflate(context, R.layout.item_normal_label, null));
        initViews();
    }
    
    public LabelWithMoreHolder(BaseFragment baseFragment) {
        this(baseFragment, R.layout.item_normal_label);
    }
    
    public LabelWithMoreHolder(BaseFragment baseFragment, @LayoutRes int layoutId) {
        // Inflates with the application context but stores the fragment as the holder's context.
        super(View.inflate(AppConfig.getApplication(), layoutId, null));
        this.context = baseFragment;
        initViews();
    }
    
    private void initViews() {
        titleText = (TextView) itemView.findViewById(R.id.title_tv);
        moreText = (TextView) findView2(R.id.more_tv);
    }
    
    public void setMoreClickListener(View.OnClickListener listener) {
        // Does nothing when the layout has no more_tv view.
        if (moreText != null) {
            moreText.setOnClickListener(listener);
        }
    }
}
