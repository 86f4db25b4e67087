/*
 * Shows one MAlbumType as a selectable tag: its name, its selected flag mirrored onto the text
 * view, and a hidden badge. Clicks are throttled and forwarded, with the item stored as the view's
 * tag, to the attached context if it implements OnItemClickListener. onAttach must run before a
 * click for the click to be delivered.
 */
package com.ixronix.echo.ui2.categories.popupwindow;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.ixronix.widget.badgeview.BadgeView;
import com.garvobex.click.ClickThrottleListener;

public class PopFilterItemHolder extends BaseRVAdapter.BaseViewHolder<MAlbumType> {
    @BindView(R.id.text_tv)
    TextView mTextTv;
    @BindView(R.id.badge_num_tv)
    BadgeView mBadgeNumTv;

    /**
     * Stays null when the attached context is not a listener; clicks then go nowhere.
     */
    private OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    @Override
    public void onAttach(IContext fragment) {
        super.onAttach(fragment);
        // Only a context that implements the interface becomes the listener.
        if (null != fragment && fragment instanceof OnItemClickListener) {
            onClickListener = (OnItemClickListener) fragment;
        }
    }

    public PopFilterItemHolder() {
    }

    public PopFilterItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_echo_filter_tag);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new PopFilterItemHolder(parent);
    }

    @Override
    public void setData(MAlbumType popMenuFilter) {
        super.setData(popMenuFilter);
        mBadgeNumTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getName())) mTextTv.setText(data.getName());
        // Reflects the model flag that AlbumFilterDataManager sets in place. The view changes only
        // when setData runs again or the row is rebuilt.
        mTextTv.setSelected(popMenuFilter.getSelected());

        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // onItemClick receives only the view, so the item is stored as the view's tag for
                // the listener to read.
                v.setTag(data);
                if (null != onClickListener) onClickListener.onItemClick(v);
            }
        });
    }
}
