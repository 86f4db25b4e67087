/*
 * Home section titled with the latest-events string; it takes its list from the events of the
 * bound HomeData and draws each event with a new HomeEventHolder.
 */
package com.ixronix.echo.ui.index.home;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.huodong.MEvent;

import java.util.List;

import rx.Observable;

public class HomeEventSectionHolder extends BaseHomeHolder<HomeData,MEvent> {
    public HomeEventSectionHolder(){}

    public HomeEventSectionHolder(ViewGroup parent) {
        super(parent);
        mTvTitle.setText(R.string.latest_events);

        type= HomeData.TYPE_EVENT;
    }

    @Override
    public Observable<List<MEvent>> getList(boolean retry) {
        // Emits the bound section's events, or null when nothing is bound; the retry flag is
        // ignored.
        return Observable.just(data !=null?data.events:null);
    }

    @Override
    public Observable<SuperViewHolder> renderItem(MEvent data, int index) {
        return Observable.just(new HomeEventHolder((ViewGroup)itemView));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams(int width) {
        // The given width is ignored, so each item spans the parent's width and wraps its height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
