/*
 * Pager adapter that shows a SoundsHolder section's pages, each a slice of the list plus its
 * index. Page views come from SoundsHolder.createPageView, which reuses detached page holders, and
 * the item object is the view itself. Every page but the last is 30dp narrower than the screen, so
 * part of the next page shows beside it; the last page is full width.
 */
package com.ixronix.echo.ui.index.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.List;

public class SoundsPagerAdapter extends PagerAdapter {

    /**
     * Set by setPages; while it is null the count is 0.
     */
    private ArrayList<PageData> pages;
    private SoundsHolder soundsHolder;

    public SoundsPagerAdapter(SoundsHolder soundsHolder) {
        this.soundsHolder=soundsHolder;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(pages);
    }

    public void setPages(ArrayList<PageData> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SuperViewHolder holder = getPageHolder(position);
        if (holder.itemView.getParent()==null){
            container.addView(holder.itemView);
        }
        // Matches getPageWidth: every page before the last loses 30dp.
        int right = position == getCount() - 1 ? 0 : ViewUtils.dp2Px(30f);
        holder.getView().getLayoutParams().width = ViewUtils.getWidth() - right;
        holder.getView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder.itemView;
    }

    public SuperViewHolder getPageHolder(int position) {
        SuperViewHolder holder = null;
        // Returns null for a position outside the page list.
        if (pages != null && position < pages.size()) {
            holder = soundsHolder.createPageView(pages.get(position).index, pages.get(position).sounds);
        }
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Fraction of the pager width, computed from the screen width. On a 1080 px screen where 30dp
     * is 90 px, inner pages take 990/1080, about 0.917, and the last page takes 1.0.
     */
    @Override
    public float getPageWidth(int position) {
        return (float) (ViewUtils.getWidth() - (
                position == getCount() - 1 ? 0 : ViewUtils.dp2Px(30f))) / ViewUtils.getWidth();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public static class PageData {
        private final int                   index;
        private final List<MVoiceDetails> sounds;

        public PageData(int index, List<MVoiceDetails> sounds) {
            this.index = index;
            this.sounds = sounds;
        }
    }
}
