/*
 * Lets a RecyclerView adapter report row taps to an OnItemClickListener. Each ClickViewHolder
 * registers itself as its item view's click listener and, on a tap, passes the view and
 * getAdapterPosition() to its own listener; the adapter-level field is only stored and cleared in
 * this class, so subclasses decide how it reaches the holders.
 */
package com.garvobex.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.utils.Clearable;

public abstract class ItemClickRecyclerAdapter<VH extends ItemClickRecyclerAdapter.ClickViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnItemClickListener listener;

    public void clearOnItemClickListener() {
        listener = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Clearable {
        protected OnItemClickListener listener;

        /**
         * Also stores the holder as the view's tag but leaves listener null, so taps do nothing
         * until a subclass assigns the protected field.
         */
        public ClickViewHolder(View v) {
            super(v);
            v.setTag(this);
            v.setOnClickListener(this);
        }

        public ClickViewHolder(View v, OnItemClickListener listener) {
            super(v);
            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed or before layout has run, and that value is passed on unchanged.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public void clear() {
            listener = null;
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
