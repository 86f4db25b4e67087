/*
 * Header row for one search section, bound to a SearchTag. It shows the tag's title, shows a
 * divider when the tag is highlighted, and shows a search link only when the tag is enabled.
 * Tapping the link passes the tag's url and extra to the hosting context if that context
 * implements OnSearchListener; otherwise the tap does nothing.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;

public class SearchSectionHeader extends EchoItemDecoration.BaseItemSizeHolder<SearchTag> {
    public SearchSectionHeader() {}

    public SearchSectionHeader(ViewGroup parent) {
        super(parent,R.layout.header_search_section);

        mTvSearch.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if(mContext instanceof OnSearchListener){
                    ((OnSearchListener)mContext).onSearch(data.url,data.extra);
                }

            }
        });
    }

    @BindView(R.id.v_divider) View mVDivider;
    @BindView(R.id.tv_label) TextView mTvLabel;
    @BindView(R.id.tv_search) TextView mTvSearch;
    @Override
    public void setData(SearchTag data) {
        super.setData(data);

        // The divider and the search link are set on every bind, so a recycled header never keeps
        // the previous tag's visibility.
        mVDivider.setVisibility(data.highlighted? View.VISIBLE:View.GONE);
        mTvLabel.setText(data.title);
        mTvSearch.setTag(R.id.data, data.url);
        if (data.enabled) {
            mTvSearch.setVisibility(View.VISIBLE);
        } else {
            mTvSearch.setVisibility(View.GONE);
        }

    }

    @Override
    public int marginLeft() {
        // Left and right margins are both 10 dp, converted to pixels on each call.
        return ViewUtils.dp2Px(10);
    }

    @Override
    public int marginRight() {
        return ViewUtils.dp2Px(10);
    }

    @Override
    public int itemSize() {
        return 0;
    }

    public interface OnSearchListener{
        void onSearch(String url, String extra);
    }
}
