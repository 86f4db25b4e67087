/*
 * Shows an album's episode picker: a horizontal RecyclerView of sitcoms plus a count label.
 * bindData builds a fresh SitcomAdapter from the result and hands it whatever click listener is
 * stored at that moment, so setSitcomClickListener must come before binding for the listener to
 * reach the adapter. Scrolling, selection and marking all go through that adapter and need a prior
 * bind, while markAllPlayed and resetSitcomAdapter simply do nothing until one has happened. clear
 * detaches the listener from both the holder and the adapter.
 */
package com.ixronix.echo.ui2.mv;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAlbumResult;
import com.ixronix.echo.data.model2.live.MSitcom;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.ArrayList;

public class AlbumChooseSitcomHolder extends BaseHolder<MAlbumResult> {
    private TextView countText;
    private RecyclerView sitcomList;
    private SitcomAdapter sitcomAdapter;
    private OnSitcomClickListener sitcomClickListener;

    public AlbumChooseSitcomHolder() {
        this(R.layout.album_choose_sitcom_view_holder);
    }

    public AlbumChooseSitcomHolder(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public AlbumChooseSitcomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        countText = (TextView) view.findViewById(R.id.tv_album_sum);
        // 选集列表
        sitcomList = (RecyclerView) view.findViewById(R.id.rv_choose_video);
        // Horizontal and not reversed, so episodes scroll sideways in list order.
        sitcomList.setLayoutManager(new LinearLayoutManager(getView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        sitcomList.setItemAnimator(new DefaultItemAnimator());
        // Shows a zero count until bindData fills in the album's real sitcom count.
        resetSumText();
    }

    @Override
    public void bindData(MAlbumResult s) {
        super.bindData(s);
        // A new adapter is created on every bind, so anything held by the previous adapter is
        // discarded.
        sitcomAdapter = new SitcomAdapter(s.getSitcom());
        sitcomAdapter.setListener(sitcomClickListener);
        sitcomList.setAdapter(sitcomAdapter);
        countText.setText(getFormattedString(R.string.album_video_sum, s.getAlbum().getSitcom_count()));
    }

    public SitcomAdapter getAdapter() {
        return sitcomAdapter;
    }

    public void scrollToSitcom(int sitcomIndex) {
        // Scrolls first, then marks the index selected in the adapter; before any bind the adapter
        // is null and this throws a NullPointerException.
        sitcomList.scrollToPosition(sitcomIndex);
        sitcomAdapter.select(sitcomIndex);
    }

    /**
     * @param sitcomId 子视频的key
     */
    public void scrollToSitcomByKey(String sitcomId) {
        scrollToSitcom(sitcomAdapter.indexOfId(sitcomId));
    }

    public void setSitcomClickListener(OnSitcomClickListener sitcomClickListener) {
        this.sitcomClickListener = sitcomClickListener;
    }

    public void resetSumText() {
        countText.setText(getFormattedString(R.string.album_video_sum, 0));
    }

    public void markAllPlayed() {
        if (sitcomAdapter != null) {
            ArrayList<MSitcom> sitcoms = sitcomAdapter.getSitcoms();
            if (sitcoms != null) {
                for (MSitcom sitcom : sitcoms) {
                    if (sitcom != null) {
                        // Sets the play flag to 1 on each non-null entry, and notifyDataSetChanged
                        // then redraws every row.
                        sitcom.setPlay(1);
                    }
                }
            }
            sitcomAdapter.notifyDataSetChanged();
        }
    }

    public void resetSitcomAdapter() {
        if (sitcomAdapter != null) {
            sitcomAdapter.playNext();
        }
    }

    @Override
    public void clear() {
        super.clear();
        sitcomClickListener = null;
        if (sitcomAdapter != null) {
            sitcomAdapter.setListener(null);
        }
    }

    public interface OnSitcomClickListener {
        void onClick(View selfView, MSitcom sitcom, int position);
    }
}
