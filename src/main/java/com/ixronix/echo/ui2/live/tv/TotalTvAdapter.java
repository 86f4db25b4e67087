/*
 * Feeds a RecyclerView with TV shows: each row shows the stage as its title, a cover image, the
 * name as its description and a tinted strip chosen by timing_status. The RecyclerView callbacks
 * delegate to createHolder, which inflates a row and wraps it in a ViewHolder, and to bindHolder,
 * which fills that holder from the model at the given position. The item click listener is copied
 * into each holder when the holder is created, and a tap reports the holder's adapter position.
 */
package com.ixronix.echo.ui2.live.tv;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvShowModel;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;

public class TotalTvAdapter extends RecyclerView.Adapter {
    /**
     * Colors are ARGB with alpha 0xAA, about 67% opaque.
     */
    public static final int COLOR_GREEN = Color.parseColor("#aa5ebf60");
    public static final int COLOR_RED = Color.parseColor("#aa780000");
    public static final int COLOR_BLACK = Color.parseColor("#aa000000");

    /**
     * Read only in createHolder, so set it before the list creates its holders; holders that
     * already exist keep the listener they were built with.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private ArrayList<TvShowModel> models;
    private BaseFragment imageLoader;

    public TotalTvAdapter(ArrayList<TvShowModel> models) {
        this.models = models;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the inflater does not apply the layout's root layout_
        // attributes against the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.total_tv_program_item_layout, null);
        ViewHolder vh = new ViewHolder(view, itemClickListener);
        return vh;
    }

    public void bindHolder(ViewHolder holder, int position) {
        // A null entry leaves a recycled row showing whatever its previous item set.
        TvShowModel model = models.get(position);
        if (model != null) {
            if (model.getStage() != null) {
                holder.titleView.setText(model.getStage());
            } else {
                // Clears the text so that a recycled row does not keep an earlier title.
                holder.titleView.setText("");
            }
            // With no cover URL, picView shows the default image.
            if (model.getCover_url() != null) {
                ImageLoadUtils.loadImage(model.getCover_url(), holder.picView,
                        R.drawable.image_loading_default);
            } else {
                holder.picView.setImageResource(R.drawable.image_loading_default);
            }
            if (model.getName() != null) {
                holder.descView.setText(model.getName());
            } else {
                holder.descView.setText("");
            }
            // Only statuses "1", "2" and "3" set a color. Any other value, or null, leaves the
            // background transparent.
            holder.descBgView.setBackgroundColor(Color.TRANSPARENT);
            if (model.getTiming_status() != null) {
                if (model.getTiming_status().equals("1")) {
                    holder.descBgView.setBackgroundColor(COLOR_GREEN);
                }else if(model.getTiming_status().equals("2")) {
                    holder.descBgView.setBackgroundColor(COLOR_RED);
                }else if(model.getTiming_status().equals("3")) {
                    holder.descBgView.setBackgroundColor(COLOR_BLACK);
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener clickListener;
        public ImageView picView;
        public TextViewPlus titleView;
        public TextView descView;
        public LinearLayout descBgView;

        public ViewHolder(View view, OnItemClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            this.picView = (ImageView) view.findViewById(R.id.past_tv_pic_iv);
            this.titleView = (TextViewPlus) view.findViewById(R.id.past_tv_title_tvp);
            this.descView = (TextView) view.findViewById(R.id.tv_show_des);
            this.descBgView = (LinearLayout) view.findViewById(R.id.tv_show_des_bg_ll);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change is
                // waiting for layout, and it is passed on as is.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BaseFragment getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(BaseFragment imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ArrayList<TvShowModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<TvShowModel> models) {
        // Swaps the list reference without calling any notify method, so the RecyclerView is not
        // redrawn until it is told of a change.
        this.models = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return models == null ? 0 : models.size();
    }

}
