package com.garvobex.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter whose rows report taps to one ItemListener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /** Told about a tap on a row: its view and its adapter position. */
    public interface ItemListener {
        void onItemClick(View view, int position);
    }

    protected ItemListener listener;

    /** Rows created afterwards report to it. */
    public void setOnItemClickListener(ItemListener listener) {
        this.listener = listener;
    }

    /** A row whose taps go to the adapter's listener. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView, final ItemListener adapterListener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (adapterListener != null && position != RecyclerView.NO_POSITION) {
                        adapterListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
