/*
 * Shows a vertical pager of recommended items that the presenter loads page by page, and
 * auto-plays short videos as pages are selected. Each page of results arrives in setData, which
 * builds one view holder per item through PageAdapter.createHolder and appends the holder together
 * with its item, so the holders and mMRecommendList stay index-aligned. An item's data is bound to
 * its holder only when its page is selected, or for position 0 on the load that passes type 2.
 * Video resets run on a private HandlerThread, and a successful dislike event rebuilds the list
 * without the disliked sound.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui2.sound.RecommendLargeHolder;
import com.ixronix.echo.ui2.sound.RecommendLargeMvHolder;
import com.ixronix.echo.ui2.sound.RecommendLargeShortMvHolder;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder;
import com.ixronix.echo.ui2.sound.holder.UnLikeReasonDialog;
import com.ixronix.echo.utils.PlayQueue;
import com.garvobex.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoRecommendPresenter.class)
public class EchoRecommendFragment extends BaseFragment<EchoRecommendPresenter> implements ViewPager.OnPageChangeListener {
    public static int RESET_VIDEO = 1;
    @BindView(R.id.view_pager)
    protected VerticalViewPager mViewPager;
    /**
     * Holds only the items that got a holder, in page order; index i matches mPageAdapter.holders
     * index i.
     */
    protected List<MRecommend> mMRecommendList = new ArrayList<>();
    protected PageAdapter mPageAdapter;
    /**
     * Holds the holder of the page that was last bound and passed to autoPlay.
     */
    protected BaseRVAdapter.BaseViewHolder currentHolder;
    /**
     * mHandler runs on mHandlerThread's looper, so RESET_VIDEO resets and delayed auto-play
     * runnables execute off the main thread, in the order they were posted.
     */
    Handler mHandler;
    HandlerThread mHandlerThread;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_daily_recommend;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        setTitle(R.string.common_video);
        // The handler thread must exist before any autoPlay call, because autoPlay uses mHandler;
        // the adapter is attached empty and fills as setData runs.
        initPlayThread();
        mPageAdapter = new PageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initPlayThread() {
        mHandlerThread = new HandlerThread("video player thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Other message codes are ignored; RESET_VIDEO is the only code sent.
                if (msg.what == RESET_VIDEO) {
                    MediaPlayerProxy.getInstance().reset();
                }
            }
        };
    }


    /**
     * Maps each item to a holder type. An obj_type 1 item whose sound has sound_type 2 becomes
     * type 9, an obj_type 6 item whose ad has type 20 becomes type 10, and every other item uses
     * its obj_type directly. For example, such a sound item gets a
     * RecommendLargeShortMvHolderWrapper, which autoPlay treats as a video. createHolder returns
     * null for types it does not know, and those items are skipped, so they never appear in the
     * pager.
     */
    public void setData(int type, List<MRecommend> recommends) {
        for (MRecommend data : recommends) {
            BaseRVAdapter.BaseViewHolder holder = null;
            if (data.getObj_type() == 1) {
                if (data.getSound() != null && data.getSound().getSound_type() == 2) {
                    holder = (mPageAdapter.createHolder(9));
                } else {
                    holder = (mPageAdapter.createHolder(data.getObj_type()));
                }
            } else if (data.getObj_type() == 6) {
                if (data.getAd() != null && data.getAd().getType() == 20) {
//                    商城
                    holder = (mPageAdapter.createHolder(10));
                } else {
                    holder = (mPageAdapter.createHolder(data.getObj_type()));
                }
            } else {
                holder = (mPageAdapter.createHolder(data.getObj_type()));
            }
            if (holder != null) {
                mPageAdapter.holders.add(holder);
                mMRecommendList.add(data);
            }
        }
        // Only holders are created here; each item's data is bound later, in onPageSelected.
        mPageAdapter.notifyDataSetChanged();
        // type is the presenter's page counter, read after mapResp has advanced it. Only the value
        // 2 binds and plays position 0 right away, because the pager reports no selection for the
        // page it starts on.
        if (type == 2 && mMRecommendList.size() > 0) {
            currentHolder = mPageAdapter.getHolder(0);
            currentHolder.setData(mMRecommendList.get(0));
            autoPlay(currentHolder);
        }
    }

    /**
     * Fetches the dislike reasons for the item's sound and opens UnLikeReasonDialog with them on
     * the main thread; a null response or result shows nothing. The item must carry a sound,
     * because getSound() is dereferenced without a check.
     */
    public void unLikeVoice(final MRecommend data) {
        RetrofitApi.create2(ApiSound.class)
                .getUnLikeData(data.getSound().getId())
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespUnLikeData>() {
                    @Override
                    public void deliverResponse(RespUnLikeData result) {
                        if (result == null || result.getResult() == null) {
                            return;
                        }
                        UnLikeReasonDialog.show(getActivity(), result.getResult(), data.getSound().getId(), data.getSound().getRecommend_type());
                    }
                });
    }

    /**
     * 接收不喜欢成功的事件
     */
    public void onEventMainThread(MEchoEventBusEntity data) {
        // Only UNLIKE_SOUND_SUCCESS is handled; its tag carries the disliked sound's id as a
        // String.
        switch (data.getEventBusType()) {
            case UNLIKE_SOUND_SUCCESS:
                String soundId = (String) data.getTag();
                // Playback stops only when the disliked sound is both the current details and the
                // one playing, and the activity has window focus; otherwise only the list entry is
                // removed.
                if (MusicManager.getCurrentDetails() != null && getActivity().hasWindowFocus()
                        && MusicManager.getCurrentDetails().getId().equals(soundId) && MusicManager.isPlayingId(soundId)) {
                    MusicManager.stopService();
                    MusicManager.getInstance().removeVoice(MusicManager.getCurrentDetails());
                    if (MusicManager.getInstance().hasMultipleVoices()) {
                        toast(R.string.only_one_music_in_playlist);
                    } else {
                        MusicManager.getInstance().clearPlayList();
                    }
                }
                // Runs whether or not playback was stopped.
                removeRecommend(soundId);
                break;
            default:
                break;
        }
    }

    /**
     * Removes only the first item whose sound id matches, skipping items without a sound.
     * Returning right after the nested call also stops the loop from iterating a list that call
     * has rebuilt.
     */
    private void removeRecommend(String id) {
        for (MRecommend recommend : mMRecommendList) {
            if (recommend.getSound() != null && id.equals(recommend.getSound().getId())) {
                removeRecommend(recommend);
                return;
            }
        }
    }

    /**
     * Rebuilds the pager from scratch. The item is dropped, the rest are copied aside, both
     * aligned lists are cleared, and setData runs again over the copy to create fresh holders in
     * the same order. The page counter passed in decides whether position 0 is rebound, as in
     * setData. Finally the item's voice is removed from the play queue.
     */
    private void removeRecommend(MRecommend mRecommend) {
        mMRecommendList.remove(mRecommend);
        // The copy is needed because setData appends to mMRecommendList, which is cleared before
        // the call.
        List<MRecommend> list = new ArrayList<>();
        list.addAll(mMRecommendList);
        mMRecommendList.clear();
        mPageAdapter.holders.clear();
        setData(getPresenter().getRequestResponseManager().getPage(), list);
        PlayQueue.getInstance().remove(mRecommend.getVoice());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Nothing can be bound before any item has loaded.
        if (CollectionUtils.isEmpty(mMRecommendList)) {
            return;
        }
        // Reaching the last loaded item asks for the next page; the presenter ignores the call
        // while a load is running or after an empty page.
        if (position == mMRecommendList.size() - 1) {
            onLoadMore();
        }
        // Binding happens on every selection, so a page that is revisited is bound again with its
        // item.
        BaseRVAdapter.BaseViewHolder holder = mPageAdapter.getHolder(position);
        holder.setData(mMRecommendList.get(position));
        autoPlay(holder);
        currentHolder = holder;
    }

    /**
     * Every call cancels pending work on mHandler and queues a player reset. For a short-video
     * holder it also queues that holder's autoPlay 300 ms later, so the reset, queued first on the
     * same looper, has run before playback starts. A null holder or a disabled hook does nothing.
     */
    private void autoPlay(BaseRVAdapter.BaseViewHolder holder) {
        if (!enAbelAutoPlay()) {
            return;
        }
        if (holder != null) {
            if (holder instanceof RecommendLargeShortMvHolderWrapper) {
                // onDestroy quits the thread, and a dead thread's looper accepts no messages, so a
                // new thread and handler are created first.
                if (!mHandlerThread.isAlive()) {
                    initPlayThread();
                }
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(RESET_VIDEO);
                mHandler.postDelayed(() -> {
                    ((RecommendLargeShortMvHolderWrapper) holder).autoPlay();
                }, 300);
            } else {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(RESET_VIDEO);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when the last item is selected; the loaded items come back through setData.
     */
    protected void onLoadMore() {
        getPresenter().loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending resets and auto-play runnables are dropped before the thread is quit; the player
        // is then reset on the calling thread and every holder is cleared.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quitSafely();
        MediaPlayerProxy.getInstance().reset();
        for (BaseRVAdapter.BaseViewHolder holder : mPageAdapter.holders) {
            holder.clear();
        }
        mPageAdapter.holders.clear();
    }

    /**
     * Subclasses can return false to turn off autoPlay entirely, including its player reset.
     */
    protected boolean enAbelAutoPlay() {
        return true;
    }

    /**
     * Pager adapter over prebuilt holders: page i shows holders.get(i).itemView, and the page
     * object is that view itself, so isViewFromObject is an identity check.
     */
    class PageAdapter extends PagerAdapter {
        List<BaseRVAdapter.BaseViewHolder> holders = new ArrayList<>();

        @Override
        public int getCount() {
            return holders == null ? 0 : holders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseRVAdapter.BaseViewHolder holder = getHolder(position);
            container.addView(holder.itemView);
            return holder.itemView;
        }

        /**
         * Returns null for a position past the end instead of throwing.
         */
        public BaseRVAdapter.BaseViewHolder getHolder(int position) {
            if (holders != null && position < holders.size()) {
                return holders.get(position);
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds a holder for one item type, wrapping the large sound, video, ad and short-video
         * holders; types 5, 7 and any other value without a case return null. Every holder that is
         * built is attached to this fragment before it is returned.
         */
        public BaseRVAdapter.BaseViewHolder createHolder(int type) {
            BaseRVAdapter.BaseViewHolder<MRecommend> baseViewHolder = null;
            switch (type) {
                case 1:
                    baseViewHolder = new RecommendLargeHolderWrapper(new RecommendLargeHolder(mViewPager, R.layout.daily_recommend_sound));
                    break;
                case 2:
                    baseViewHolder = new RecommendLargeMvHolderWrapper(new RecommendLargeMvHolder(mViewPager, R.layout.daily_recommend_mv));
                    break;
                case 3:
                    baseViewHolder = new RecommendEventHolder(mViewPager, R.layout.daily_recommend_event);
                    break;
                case 4:
                    baseViewHolder = new RecommendTopicHolder(mViewPager, R.layout.daily_recommend_topic);
                    break;
                case 6:
                    baseViewHolder = new RecommendAdLargeHolderWrapper(new RecommendAdLargeHolder(mViewPager, R.layout.daily_recommend_ad));
                    break;
                case 8:
                    baseViewHolder = new RecommendEchoStarLargeHolder(mViewPager, R.layout.daily_recommend_echo_star);
                    break;
                case 9:
                    baseViewHolder = new RecommendLargeShortMvHolderWrapper(new RecommendLargeShortMvHolder(mViewPager, R.layout.daily_recommend_short_video));
                    break;
                case 10:
                    // Type 10 puts a RecommendAdLargeHolder using the event layout inside its own
                    // wrapper.
                    baseViewHolder = new RecommendEchoMallLargeHolderWrapper(new RecommendAdLargeHolder(mViewPager, R.layout.daily_recommend_event));
                default:
                    break;
            }
            if (baseViewHolder != null) {
                baseViewHolder.onAttach(EchoRecommendFragment.this);
            }
            return baseViewHolder;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
