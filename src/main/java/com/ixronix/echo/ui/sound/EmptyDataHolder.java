/*
 * Shows one text message, taken from an EmptyData value, in the empty-data item layout.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;

public class EmptyDataHolder extends SuperViewHolder<EmptyDataHolder.EmptyData> {


    private BaseTextView mTextTv;

    public EmptyDataHolder() {
    }

    /**
     * Both constructors that receive a view look up the text view. The no-argument one does not,
     * so setData needs an instance built with a view.
     */
    public EmptyDataHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        initView();
    }

    public EmptyDataHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void setData(EmptyDataHolder.EmptyData data) {
        super.setData(data);
        mTextTv.setText(data.text);
    }

    private void initView() {
        mTextTv = (BaseTextView) findViewById(R.id.text_tv);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_empty_data;
    }

    /**
     * Holds only the message text, which setData reads directly.
     */
    public static class EmptyData {
        String text;

        public EmptyData(String text) {
            this.text = text;
        }
    }
}
