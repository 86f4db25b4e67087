/*
 * Shows a ring-back music search result with its title, listen count and aword text, plus a button
 * that opens a purchase web page. The button calls EchoWebviewActivity.openKuYin with the
 * kuyin_buy_h5 URL from system settings and the entry's id.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.search.RespKuyinSearch;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;

public class SearchKuyinHolder extends SearchHolder<RespKuyinSearch.MKuyinMusic> {
    private TextView mNameTv, mDesTv, mRingBackMusicTv;

    public SearchKuyinHolder() {
    }

    /**
     * The view fields are set only here; the no-arg constructor leaves them null.
     */
    public SearchKuyinHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mDesTv = (TextView) findViewById(R.id.des_tv);
        mRingBackMusicTv = (TextView) findViewById(R.id.ring_back_music_tv);
    }

    @Override
    public void setData(RespKuyinSearch.MKuyinMusic entity) {
        super.setData(entity);
        mNameTv.setText(entity.getTitle());
        // A formatted count X and an aword Y show as "X · Y", with a middle dot between spaces.
        mDesTv.setText(EchoUtils.formatCount(entity.getListencount()) + " \u00b7 " + entity.getAword());
        // A new listener on each bind captures this bind's entity, so a recycled row opens the
        // purchase page for the item it currently shows.
        mRingBackMusicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoWebviewActivity.openKuYin(mContext.getActivity(), MSystem.getSystemSetting().kuyin_buy_h5, entity.id);
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new SearchKuyinHolder(parent, R.layout.item_search_ringback);
    }

    /**
     * The divider uses the LINE_LEFT inset on both sides.
     */
    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
