package com.ixronix.echo.ui.comm.holder;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.widget.BaseRecyclerAdapter;
import com.garvobex.widget.ItemClickRecyclerAdapter;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdChannelType;
import com.ixronix.echo.manager.ChannelCategoryManager;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.channel.EchoChannelTypeActivity;
import com.ixronix.echo.ui.channel.EchoChannelTypeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的水平类型列表 (channel categories, famous-person types): a title line over a horizontal
 * row of icon + name items. Each item view is tagged with its item, and taps go to the listener set
 * with setOnItemClickListener, with the tapped view and its position.
 */
public class HorizontalTypeHolder<T extends HorizontalTypeHolder.IHorizentalType> extends BaseHolder<List<T>> {

    /**
     * An item of the row: the name shown under the icon and the icon's image URL.
     */
    public interface IHorizentalType {
        String getText();

        String getUrl();
    }

    /** The whole holder view, as itemView. */
    public View view;
    /** The title line; hidden until a title is set. */
    public TextView title_tvp;

    private final RecyclerView recyclerView;
    private final HorizontalTypeAdapter<T> adapter;
    private BaseRecyclerAdapter.ItemListener itemListener;
    private int itemWidth;
    private int itemHeight;
    private boolean itemSizeSet;

    /** A row of one line of items. */
    public static HorizontalTypeHolder create(IContext context) {
        return new HorizontalTypeHolder(context);
    }

    public HorizontalTypeHolder(IContext context) {
        this(context, 1);
    }

    /**
     * @param rows lines of items the row scrolls sideways as
     */
    public HorizontalTypeHolder(IContext context, int rows) {
        super(R.layout.holder_horizontal_type);
        setContext(context);
        view = itemView;
        title_tvp = (TextView) itemView.findViewById(R.id.title_tvp);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_recyclerview_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), Math.max(1, rows),
                GridLayoutManager.HORIZONTAL, false));
        adapter = new HorizontalTypeAdapter<T>(new ArrayList<T>()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                if (itemSizeSet) {
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
                }
                return holder;
            }
        };
        // Rows keep the listener they were created with, so they report to this holder, which
        // passes the tap on to whichever listener is set now.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(@StringRes int resId) {
        title_tvp.setText(resId);
        title_tvp.setVisibility(View.VISIBLE);
    }

    public void setTitleRes(@StringRes int resId) {
        setTitle(resId);
    }

    /** Icon shown while an item's image loads, or for items without one. */
    public void setDefaultIconResid(@DrawableRes int resId) {
        adapter.setDefaultIconRes(resId);
    }

    public void setDefaultIcon(@DrawableRes int resId) {
        setDefaultIconResid(resId);
    }

    public void setIconRes(@DrawableRes int resId) {
        setDefaultIconResid(resId);
    }

    /** Width of each item view, in px or a ViewGroup.LayoutParams constant. */
    public void setItemWidth(int width) {
        itemWidth = width;
        if (!itemSizeSet) {
            itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemSizeSet = true;
    }

    /** Height of each item view, in px or a ViewGroup.LayoutParams constant. */
    public void setItemHeight(int height) {
        itemHeight = height;
        if (!itemSizeSet) {
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemSizeSet = true;
    }

    @Override
    public void bindData(List<T> data) {
        super.bindData(data);
        adapter.setItems(data);
    }

    public void setDataList(List<T> data) {
        bindData(data);
    }

    public void setTypes(List<T> data) {
        bindData(data);
    }

    /** Shows the items again, after the caller changed them in place. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.ItemListener listener) {
        itemListener = listener;
    }

    public void setOnItemClickListener(final ItemClickRecyclerAdapter.OnItemClickListener listener) {
        itemListener = listener == null ? null : new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                listener.onItemClick(v, position);
            }
        };
    }

    /**
     * Shows the top-level channel categories stored by ChannelCategoryManager; a tap opens that
     * category's channels. Categories without an id open nothing.
     */
    @SuppressWarnings("unchecked")
    public void setDataAndListener() {
        List<GdChannelType> categories = ChannelCategoryManager.getInstance().getChildCategories("0");
        if (categories == null || categories.isEmpty()) {
            return;
        }
        bindData((List) categories);
        setOnItemClickListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                GdChannelType type = (GdChannelType) v.getTag();
                if (type != null && type.getId() != null && context != null) {
                    Bundle args = new Bundle();
                    args.putString(EchoChannelTypeFragment.CHANNEL_ID, type.getId());
                    context.showActivity(EchoChannelTypeActivity.class, args);
                }
            }
        });
    }

    @Override
    public void clear() {
        itemListener = null;
        super.clear();
    }
}
