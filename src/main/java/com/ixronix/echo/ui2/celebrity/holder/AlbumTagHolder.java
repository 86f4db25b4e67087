/*
 * Shows one tag as a selectable chip with its name and count, keeping the selection flag in step
 * with the bound tag model. setData passes the tag's isMyTag flag to setSelect. setSelect writes
 * the flag back to the model and swaps the text colours and background. toggleSelect flips the
 * flag through the same path. setSelect reads data, so it must run after setData has stored the
 * tag.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdEchoTag;

public class AlbumTagHolder extends BaseRVAdapter.BaseViewHolder<GdEchoTag> {
    @BindView(value = R.id.tv_tag_name)
    TextView mTvTagName;
    @BindView(value = R.id.tv_tag_count)
    TextView mTvTagCount;


    /**
     * 1 means selected and any other value means unselected; setSelect mirrors it into the model's
     * isMyTag.
     */
    public int isSelect;

    public AlbumTagHolder() {
    }

    public AlbumTagHolder(ViewGroup parent) {
        super(parent, R.layout.item_album_tag);
        // Stores the holder as the row view's tag, so code that has only the view can get back to
        // its holder.
        itemView.setTag(this);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new AlbumTagHolder(parent);
    }

    @Override
    public void setData(GdEchoTag tag) {
        super.setData(tag);
        // A null flag counts as unselected, 0.
        setSelect(tag.getIsMyTag() == null ? 0 : tag.getIsMyTag());
        mTvTagName.setText(tag.getName());
        // Appending an empty string turns the count into text, rather than handing setText a
        // number it would read as a resource id.
        mTvTagCount.setText(tag.getCount() + "");
    }

    public void toggleSelect() {
        // Any value other than 1 flips to 1, so a stored flag of 2 becomes selected.
        setSelect(isSelect == 1 ? 0 : 1);
    }

    public void setSelect(int select) {
        this.isSelect = select;
        this.data.setIsMyTag(select);
        if (select == 1) {
            mTvTagName.setTextColor(0xFF6ED56C);
            mTvTagCount.setTextColor(0xFF6ED56C);
            itemView.setBackgroundResource(R.drawable.bg_tag_green);
        } else {
            mTvTagName.setTextColor(0xFF666666);
            mTvTagCount.setTextColor(0xFF666666);
            itemView.setBackgroundResource(R.drawable.bg_tag_gray);
        }
    }
}
