/*
 * A profile section that lists a user's short videos in tabs, draws each one with
 * ShortMvSmallHolder, and offers an "all" link that opens the user's full list. Each view-backed
 * instance registers on the default EventBus in its constructor and unregisters in clear, so clear
 * has to run when the holder is discarded. While registered, a draft-deletion event for the
 * signed-in user reloads the drafts, replaces the draft entry at the head of the first tab, and
 * refreshes the adapter.
 */
package com.ixronix.echo.ui2.user.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.recyclerview.MarginItemDecoration;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.ui2.user.UserAllShortVideosFragment;
import com.ixronix.echo.ui2.user.data.ShortVideoGroups;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.ShortVideoDraftUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PublishShortMvsHolder extends BaseListHolder<ShortVideoGroups> {

    public PublishShortMvsHolder() {
    }

    public PublishShortMvsHolder(ViewGroup parent) {
        super(parent);

        MarginItemDecoration decoration = new MarginItemDecoration();
        // Each item gets a 10 dp right margin and no other margin.
        decoration.setMargins(0, 0, ViewUtils.dp2Px(10), 0);
        mRecyclerView.addItemDecoration(decoration);

        // Adds 16 dp of padding below the whole section.
        itemView.setPadding(0, 0, 0, ViewUtils.dp2Px(16));

        mLabelHolder.mTvTitle.setVisibility(View.GONE);
        mLabelHolder.setTabColor(R.color.gray_darkgray_selector);
        mLabelHolder.setBoldTab();

        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        // showAll reads data, so it depends on setData having run before the click.
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });

        // Only the constructor that takes a parent registers; the no-arg prototype never
        // subscribes.
        EventBus.getDefault().register(this);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new PublishShortMvsHolder(parent);
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MShortVideo.class, new ShortMvSmallHolder());
    }

    private void showAll() {
        Bundle b = new Bundle();
        // The user id is passed under the key "id" to the fragment that lists all of the user's
        // videos.
        b.putString("id", data.userId);
        EchoFragmentContainerActivity.open(mContext.getActivity(), UserAllShortVideosFragment.class, b);
    }

    private boolean isMyself() {
        return AccountManager.isCurrentUser(data.userId);
    }

    @Override
    protected void onSetTab(int position, String title, TextView tabView) {
        super.onSetTab(position, title, tabView);
        // Only the first tab gets the short-video icon, placed on its left.
        if (position == 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_short_video_black, 0, 0, 0);
        }
    }

    @Override
    protected void setBaseData() {
        super.setBaseData();

        // When there is exactly one item and a draft is present, the "all" link text is cleared
        // and the link is hidden.
        if (mTotalCount == 1 && data.shortVideo != null) {
            mLabelHolder.mTvAll.setText("");
            mLabelHolder.mTvAll.setVisibility(View.GONE);
        }
    }

    private void reRender() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Events are ignored unless this profile belongs to the current user, and null events are
        // dropped.
        if (!isMyself() || entity == null) {
            return;
        }
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.DELETE_USER_SHORT_VIDEO_DRAFT) {
            // The first draft in the list becomes data.shortVideo. If there are no drafts, it
            // becomes null.
            List<MShortVideo> videos = ShortVideoDraftUtils.listDrafts();
            if (CollectionUtils.isNotEmpty(videos)) {
                data.shortVideo = videos.get(0);
            } else {
                data.shortVideo = null;
            }
            if (CollectionUtils.isNotEmpty(data.tabPages)) {
                List<MShortVideo> groups = data.tabPages.get(0);
                if (CollectionUtils.isNotEmpty(groups)) {
                    // ShortMvHolder treats an item with a null id as a draft. So a draft at the
                    // head is removed, and then the current draft, if there is one, is put back at
                    // index 0. An empty first page is left unchanged.
                    if (groups.get(0).getId() == null) {
                        groups.remove(0);
                    }
                    if (data.shortVideo != null) {
                        groups.add(0, data.shortVideo);
                    }
                }
            }
            // The refresh is skipped if the adapter has not been built yet.
            reRender();
        }
    }


    @Override
    public void clear() {
        super.clear();
        // Unregistering stops events from reaching a holder that has been discarded.
        EventBus.getDefault().unregister(this);
    }

}
