/*
 * Shows the text of an EchoTvLabelModel, unwrapped from an AdapterItemWrapper, in a single label
 * view. The constructors that take a context delegate to the layout constructor and then store the
 * context.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.echotv.EchoTvLabelModel;
import com.ixronix.echo.ui.adapter.adapterdata.AdapterItemWrapper;
import com.garvobex.framwork.BaseFragment;

public class TvLabelHolder<T extends AdapterItemWrapper<EchoTvLabelModel>> extends BaseHolder<T> {

    private TextView labelView;
    private View leftLineView;
    private EchoTvLabelModel label;

    public TvLabelHolder(BaseFragment context,int layout) {
        this(layout);
        this.context = context;
    }

    public TvLabelHolder(BaseFragment context) {
        this(R.layout.item_tv_label);
        this.context = context;
    }

    /**
     * Views are found right after super(layout), so the item view must exist once the base
     * constructor returns.
     */
    public TvLabelHolder(int layout) {
        super(layout);
        leftLineView = findView(R.id.item_tv_label_left_line);
        labelView = findView(R.id.tv_item_tv_label);
    }

    @Override
    public void bindData(T data) {
        super.bindData(data);
        label = data.getData();
        // A null label returns early and leaves the previous text shown.
        if (label == null) {
            return;
        }
        labelView.setText(label.getData());
    }
}
