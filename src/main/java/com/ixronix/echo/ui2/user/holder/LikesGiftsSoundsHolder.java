/*
 * Renders a white vertical card. Its first row is a LabelHolder tab strip with an "all" link, and
 * below it sits one vertical list of sound rows for each tab page of a VoiceGroups value. setData
 * builds the tabs and lists once and wires the tab listener, which then shows only the list at the
 * selected index. mCurrentTab records that index, so a row click can find its sound in the
 * matching page. A row click hands the tab pages and the clicked sound to MusicManager in the
 * user-liked-sounds play mode, and the "all" link opens UserAllSoundsFragment.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.ChannelCountUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui2.user.UserAllSoundsFragment;
import com.ixronix.echo.ui2.user.data.VoiceGroups;

import java.util.List;

public class LikesGiftsSoundsHolder extends SuperViewHolder<VoiceGroups> {
    /**
     * Index of the visible tab. The tab listener writes it and play reads it, so it has to match
     * the entry of mLSounds that is currently visible.
     */
    private int                   mCurrentTab = 0;

    public LabelHolder         mLabelHolder;
    /**
     * One container per entry of data.tabPages, in the same order, so index j holds the rows of
     * page j.
     */
    private LinearLayout[] mLSounds;

    /**
     * Builds no itemView; createHolder is what produces a usable holder with a parent.
     */
    public LikesGiftsSoundsHolder() {
    }

    /**
     * The itemView is built in code rather than inflated. The label row is its first child, and
     * setData later appends the per-tab lists after it.
     */
    public LikesGiftsSoundsHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout linearLayout = (LinearLayout) itemView;
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LabelHolder labelHolder = new LabelHolder<String>(parent);
        mLabelHolder = labelHolder;
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setVisibility(View.GONE);
        mLabelHolder.setTabColor(R.color.gray_darkgray_selector);
        mLabelHolder.setBoldTab();
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        linearLayout.addView(mLabelHolder.itemView);

        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });

    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new LikesGiftsSoundsHolder(parent);
    }

    /**
     * Passes data.title under the key "id", so data must already be set when the link is clicked.
     */
    private void showAll() {
        Bundle bundle = new Bundle();
        bundle.putString("id", data.title);
        EchoFragmentContainerActivity.open(mContext.getActivity(), UserAllSoundsFragment.class, bundle);
    }

    @Override
    public void setData(VoiceGroups data) {
        // the tabs and sound lists are built only once per holder
        if (this.data != null) {
            // A later call keeps the first data entirely, so binding this holder to another
            // VoiceGroups leaves the earlier content on screen.
            return;
        }
        super.setData(data);
        if (CollectionUtils.isEmpty(data.tabPages)) {
            // With no pages, data is stored, but no tabs, lists, count text or tab listener are
            // set up.
            return;
        }
        LinearLayout linearLayout = (LinearLayout) itemView;
        // The constructor adds only the label row, so more than two children means at least two
        // tab lists are already attached, and building is skipped.
        if (linearLayout.getChildCount() > 2) {
            return;
        }
        List<String> title = data.tabTitles;
        int tabCount = title.size();
        TextView tv;
        // Tab position i later selects mLSounds[i], so titles in tabTitles and pages in tabPages
        // line up by index.
        for (int i = 0; i < tabCount; i++) {
            tv = mLabelHolder.addItem(title.get(i), true);
            // Only the first tab gets the collect icon.
            if (i == 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect_black, 0, 0, 0);
            }
        }

        List<List<MVoiceDetails>> sounds = data.tabPages;

        final int sizeGroup = sounds.size();
        mLSounds = new LinearLayout[sizeGroup];
        Context context = (itemView.getContext());
        for (int j = 0; j < sizeGroup; j++) {
            List<MVoiceDetails> soundDetails = sounds.get(j);
            int sizeChild = soundDetails.size();
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
            // Only page 0 starts visible, which matches the initial mCurrentTab of 0.
            linearLayout1.setVisibility(j == 0 ? View.VISIBLE : View.GONE);
            mLSounds[j] = linearLayout1;
            linearLayout.addView(linearLayout1);
            for (int i = 0; i < sizeChild; i++) {
                MVoiceDetails sound = soundDetails.get(i);
                // Each row is its own UserSoundHolder, created with itemView as parent. Its index
                // inside the page is stored under R.id.position, so the shared listener can find
                // the sound later.
                UserSoundHolder soundHolder = (UserSoundHolder) new UserSoundHolder().createHolder((ViewGroup) itemView);
                soundHolder.setData(sound);
                soundHolder.itemView.setTag(R.id.position, i);
                // All rows share one listener. Only rows of the visible page can be tapped, so the
                // tag plus mCurrentTab identifies the sound. For example, tapping row 2 while tab
                // 1 is shown resolves to tabPages.get(1).get(2).
                soundHolder.itemView.setOnClickListener(mOnClickListener);
                linearLayout1.addView(soundHolder.itemView);
            }
        }

        // The "all" link shows data.index, formatted by ChannelCountUtils.
        ChannelCountUtils.setChannelCountText(mLabelHolder.mTvAll, data.index);

        // Selecting tab pos shows mLSounds[pos] and hides the rest. With three pages and pos 1,
        // lists 0 and 2 become GONE.
        mLabelHolder.setOnItemClickListener(new LabelHolder.ItemListener() {
            @Override
            public void onItemSelected(int pos) {
                mCurrentTab = pos;
                int count = mLSounds.length;
                for (int j = 0; j < count; j++) {
                    mLSounds[j].setVisibility(mCurrentTab == j ? View.VISIBLE : View.GONE);
                }

            }
        });
    }

    private View.OnClickListener mOnClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Reads back the row index stored in setData.
            int pos = (int) v.getTag(R.id.position);
            play(pos);
        }
    };

    private void play(int pos) {
        // The sound is picked from the visible page. The playlist passed on is the whole tabPages
        // list, with PlayMode.userLikeSounds.
        MVoiceDetails voiceDetails = data.tabPages.get(mCurrentTab).get(pos);
        int tabPos=mCurrentTab;
        PlayMode playMode=PlayMode.userLikeSounds;
        MusicManager.openPlayList(data.tabPages, mContext, voiceDetails,playMode);
    }
}
