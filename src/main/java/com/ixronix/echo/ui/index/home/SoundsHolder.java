/*
 * Shows one home-screen section: a title, a play-all button and a horizontal pager of sound rows
 * split into fixed-size pages. setData subscribes to the section's SoundsData.loadSounds, and
 * renderSounds slices the loaded list into pages for a fresh SoundsPagerAdapter. That adapter
 * calls back into createPageView for each page it instantiates. Page views are pooled SubHolder
 * instances, each a vertical LinearLayout of HomeSoundHolder rows whose images load on a pool
 * thread before the rows are bound on the main thread. While the section is shown and focused it
 * listens on the default EventBus for play-status events and refreshes its rows.
 */
package com.ixronix.echo.ui.index.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.sound.MusicPlayerDetailsFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SoundsHolder extends EchoItemDecoration.BaseItemSizeHolder<SoundsHolder.SoundsData> {

    /**
     * Number of pages from the last render, the ceiling of the sound count divided by pageSize.
     */
    private int                mPage;

    private TextView           mTitleTv;
    private TextView           mPlayTv;
    private ViewPager          mViewPager;
    /**
     * Replaced by a new adapter on every render whose page size is nonzero.
     */
    private SoundsPagerAdapter mAdapter;

    private int mOldScrollX;
    private int mCurScrollX;
    private int mCurrentPage;
    private View mLine;

    /**
     * Pool of page holders used by getPageView; it only grows, and a holder counts as free once
     * its view has no parent.
     */
    private List<SubHolder> mPageViews;

    private int mItemWidth;

    private static final String TAG = "SoundsHolder";

    /**
     * Finds no views and wires no listeners; only the (parent, res) constructor calls initView and
     * addListenerView.
     */
    public SoundsHolder() {
        mPageViews = new ArrayList<>();
        mItemWidth = ViewUtils.getWidth() - ViewUtils.dp2Px(30f);
    }

    public SoundsHolder(ViewGroup parent, int res) {
        super(parent, res);
        mPageViews = new ArrayList<>();
        mItemWidth = ViewUtils.getWidth() - ViewUtils.dp2Px(30f);
        initView();
        addListenerView();
    }

    /**
     * Binds the header at once and the sounds asynchronously. On a load error the section is
     * hidden only if this holder still shows the same data, so a late failure for an earlier
     * binding cannot hide a newer one.
     */
    @Override
    public void setData(final SoundsData data) {
        super.setData(data);

        mTitleTv.setText(data.title);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.iconRes, 0);
        // visibility defaults to 0, which is View.VISIBLE, so the play button shows unless a
        // caller sets otherwise.
        mPlayTv.setVisibility(this.data.visibility);
        data.loadSounds().subscribe((d) -> {
            renderSounds(d);
        }, (e) -> {
            if (data == getData()) {
                hide();
            }
        });


    }


    /**
     * Drops results for data this holder no longer shows and hides the section on a null or empty
     * list. Otherwise it builds pages only when pageSize is nonzero; with pageSize 0 the pager
     * keeps whatever it already had.
     */
    private void renderSounds(SoundsData data) {
        if (data != getData()) {
            return;
        }
        List<MVoiceDetails> sounds = data.sounds;

        long tag = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(sounds)) {
            hide();
            return;
        }
        show();

        if (getData().pageSize != 0) {
            int size = sounds.size();
            int pageSize = getData().pageSize;
            // For example, 7 sounds with pageSize 3 give ceil(7/3) = 3 pages.
            mPage = (int) Math.ceil(size * 1f / pageSize);
            ArrayList<SoundsPagerAdapter.PageData> pages = new ArrayList<>();
            int max = 0;
            for (int i = 0; i < mPage; i++) {
                long tag2 = System.currentTimeMillis();

                // These are subList views over the loaded list: with 7 sounds and pageSize 3 the
                // pages cover [0,3), [3,6) and [6,7).
                List<MVoiceDetails> page = sounds.subList(i * pageSize, Math.min(i * pageSize + pageSize, size));
                SoundsPagerAdapter.PageData pageData = new SoundsPagerAdapter.PageData(i, page);
                pages.add(pageData);
                // max tracks the longest page, 3 in that example, because only the last page can
                // be shorter.
                max = Math.max(CollectionUtils.size(page), max);
                Logs.timeConsuming("renderSounds>>" + i + ":", tag2);
            }

            // The adapter is set on the pager before it receives pages; setPages then notifies the
            // pager of the change.
            mAdapter = new SoundsPagerAdapter(this);
            mViewPager.setAdapter(mAdapter);
            mAdapter.setPages(pages);

            // Each row is allowed 68dp, so the pager is sized for the longest page: 3 rows give
            // 204dp, converted to pixels.
            int pageHeight = 68 * max;
            mViewPager.getLayoutParams().height = ViewUtils.dp2Px(pageHeight);
        }

        Logs.timeConsuming(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", tag);
    }

    /**
     * Called from SoundsPagerAdapter for each page it instantiates. It takes a detached or new
     * SubHolder from the pool, attaches it to this holder's context and binds the page's sounds.
     */
    public SubHolder createPageView(final int index, final List<MVoiceDetails> data) {
        final SubHolder pageView = getPageView(index);

        pageView.onAttach(mContext);
        pageView.setData(data);

        Logs.timeConsuming("setData createPageView", System.currentTimeMillis());

        return pageView;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }


    private void initView() {
        mLine = findViewById(R.id.line);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPlayTv = (TextView) findViewById(R.id.right_tv);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Title clicks go to the listener of the data bound at click time and are ignored when
        // none is set.
        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundsData data = getData();
                if (data != null && data.clickListener != null) {
                    data.clickListener.onClick(view);
                }
            }
        });
        // Play-all stops current playback and the music service. After 16 ms it loads this
        // section's sounds and plays the first one, with the whole list as a normal-mode playlist;
        // an empty list plays nothing.
        mPlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured at click time, so the delayed task plays the data that was bound when
                // the button was pressed.
                SoundsData d = getData();
                MusicManager.getInstance().stopPlay();
                MusicManager.stopService();
                APPConfig.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        d.loadSounds().subscribe((data) -> {
                            if (CollectionUtils.isNotEmpty(data.sounds)) {
                                MusicManager.playWithMode(data.sounds.get(0), new SoundPlaylist() {
                                    @Override
                                    public List<MVoiceDetails> getSounds() {
                                        return data.sounds;
                                    }

                                    @Override
                                    public PlayMode getType() {
                                        return PlayMode.normal;
                                    }
                                });
                            }
                        }, (e) -> {
                            // A failed load plays nothing.
                        });
                    }
                }, 16);

                // A nonzero moreId also triggers ApiRequests.byTypeCode at once, without waiting
                // for the delayed playback.
                if (getData().moreId != 0) {
                    ApiRequests.byTypeCode(getData().moreId);
                }


            }
        });
    }


    @Override
    public void clear() {

        super.clear();

    }


    /**
     * Returns the first pooled SubHolder whose view has no parent, or else creates and pools a new
     * one. The type is set only when a holder is created. The playlist reads this holder's data
     * field at play time, so it returns the sounds bound then, in recommend mode.
     */
    public SubHolder getPageView(int index) {

        SubHolder findHolder = null;
        for (SubHolder view : mPageViews) {
            if (view.getView().getParent() == null) {

                findHolder = view;

                break;
            }
        }
        if (findHolder == null) {
            findHolder = new SubHolder();
            findHolder.setType(data.type);
            findHolder.setGetSounds(new SoundPlaylist() {
                @Override
                public List<MVoiceDetails> getSounds() {
                    return data.sounds;
                }

                @Override
                public PlayMode getType() {
                    return PlayMode.recommend;
                }
            });
            mPageViews.add(findHolder);
        }
        return findHolder;
    }

    @Override
    public int marginLeft() {
        return ViewUtils.dp2Px(20f);
    }

    /**
     * Returns 0 inside MusicPlayerDetailsFragment and the base size everywhere else.
     */
    @Override
    public int itemSize() {
        if (mContext instanceof MusicPlayerDetailsFragment) {
            return 0;
        }
        return super.itemSize();
    }

    /**
     * Refreshes every pooled page, whether or not it is attached.
     */
    @Override
    public void refresh() {
        if (mPageViews != null) {
            for (SubHolder h : mPageViews) {
                h.refresh();
            }
        }
    }

    /**
     * Registers for events only while the holder is both shown and focused, and refreshes the rows
     * at that moment. Any other status change unregisters.
     */
    @Override
    public void onSuperHolderWindowStatusChange(boolean show, boolean hasFocus) {
        super.onSuperHolderWindowStatusChange(show, hasFocus);
        if (show && hasFocus) {
            EventBus.getDefault().register(this);
            refresh();
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread because of its onEventMainThread name. Only
     * TYPE_PLAY_STATUS is handled: it refreshes all rows after one posted task plus a further 100
     * ms delay, and other types are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                APPConfig.post(new Runnable() {
                    @Override

                    public void run() {
                        APPConfig.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        }, 100);

                    }
                });

                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_home_container;
    }

    /**
     * One pager page: a vertical LinearLayout holding a list of HomeSoundHolder rows that only
     * grows; rows past the current list size are hidden rather than removed.
     */
    public static class SubHolder extends SuperViewHolder<List<MVoiceDetails>> {

        /**
         * Passed to each row created after it is set; rows that already exist keep their type.
         */
        int                     mType;
        /**
         * Passed to each row created after it is set, as the playlist that row plays from.
         */
        SoundPlaylist           mGetSounds;
        List<HomeSoundHolder> mHolders;

        public SubHolder() {
            super(new LinearLayout(AppProxy.getApp()));
            mHolders = new ArrayList<>();
            ((LinearLayout) itemView).setOrientation(LinearLayout.VERTICAL);
        }

        public SubHolder setType(int type) {
            mType = type;
            return this;
        }

        public SubHolder setGetSounds(SoundPlaylist getSounds) {
            mGetSounds = getSounds;
            return this;
        }

        /**
         * Rebinding the same list instance only refreshes the existing rows. A different list
         * hides the rows beyond its size, builds any missing rows and binds them once their images
         * have loaded. For example, going from 3 sounds to 2 hides row 2 and rebinds rows 0 and 1.
         */
        @Override
        public void setData(final List<MVoiceDetails> data) {
            final List<MVoiceDetails> old = getData();
            super.setData(data);
            final int size = data.size();

            if (old == data) {
                for (int i = 0; i < Math.min(size, mHolders.size()); i++) {
                    mHolders.get(i).refresh();
                }
                return;
            }
            for (int i = size; i < mHolders.size(); i++) {
                mHolders.get(i).hide();
            }
            createHomeSoundHolder(data).subscribe((list) -> {
                long tag = System.currentTimeMillis();
                for (int i = 0; i < list.size(); i++) {
                    HomeSoundHolder holder = list.get(i);
                    if (i < size) {
                        // A row is added to the layout only once; reused rows are already in it.
                        if (holder.getView().getParent() == null) {
                            ((ViewGroup) itemView).addView(holder.getView());
                        }
                        holder.onAttach(mContext);
                        holder.setData(data.get(i));
                        holder.show();
                    }
                }
                Logs.timeConsuming("createHomeSoundHolder setData", tag);
            });
        }

        /**
         * Creates missing rows on the calling thread and loads images on a pool thread, then emits
         * a copy of the rows once on the main thread.
         */
        private Observable<List<HomeSoundHolder>> createHomeSoundHolder(final List<MVoiceDetails> data) {

            // Grows mHolders to at least size rows before copying, so the pool thread works only
            // on the copy and never touches the live list.
            final int size = data.size();
            if (mHolders.size() < size) {
                for (int i = mHolders.size(); i < size; i++) {
                    HomeSoundHolder holder = new HomeSoundHolder((ViewGroup) itemView, R.layout.item_sound);
                    holder.setType(mType);
                    holder.setGetSounds(mGetSounds);
                    mHolders.add(holder);
                }
            }
            final List<HomeSoundHolder> holders = new ArrayList<>(mHolders);
            return Observable.create(new Observable.OnSubscribe<List<HomeSoundHolder>>() {
                @Override
                public void call(final Subscriber<? super List<HomeSoundHolder>> subscriber) {
                    ThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < holders.size(); i++) {
                                HomeSoundHolder holder = holders.get(i);
                                if (i < size) {
                                    holder.loadImage(data.get(i));
                                }
                            }
                            // This emits a copy of the rows, including hidden rows past size. The
                            // subscriber binds only indexes below size.
                            subscriber.onNext(holders);
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * Refreshes every row, including hidden ones.
         */
        @Override
        public void refresh() {
            for (HomeSoundHolder h : mHolders) {
                h.refresh();
            }
        }
    }

    /**
     * Describes one section: title, header icon, title click listener, row type, page size,
     * optional moreId, play-button visibility, and a source of sounds that loadSounds caches after
     * its first emission. Setters return this for chaining.
     */
    public static class SoundsData {
        private String             title;
        private int                iconRes   = R.drawable.ic_title_more;
        private View.OnClickListener clickListener;
        private int                type      = 0;
        /**
         * Sounds per pager page; 0 makes renderSounds skip building pages.
         */
        private int                pageSize  = 3;
        /**
         * 0 means play-all sends no request.
         */
        private int                moreId    = 0;
        private List<MVoiceDetails> sounds;
        public  int                visibility;
        private Observable<List<MVoiceDetails>> soundsObservable;

        /**
         * Wraps the list in an observable so that the first loadSounds stores it; a null list is
         * never cached and renders as empty.
         */
        public SoundsData(List<MVoiceDetails> sounds, String title) {
            soundsObservable = Observable.just(sounds);
            this.title = title;
        }

        public SoundsData(Observable<List<MVoiceDetails>> soundsObservable, String title) {
            this.soundsObservable = soundsObservable;
            this.title = title;
        }


        public SoundsData setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public SoundsData setMoreId(int moreId) {
            this.moreId = moreId;
            return this;
        }

        public SoundsData setIconRes(int res) {
            this.iconRes = res;
            return this;
        }

        public SoundsData setType2(int type) {
            this.type = type;
            return this;
        }

        public SoundsData setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public SoundsData setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Returns itself at once when sounds are cached. Otherwise it maps the source and stores
         * its emission in sounds as a side effect. Until a value is cached, each subscription
         * subscribes to the source again, for example when setData and the play button both load.
         */
        public Observable<SoundsData> loadSounds() {
            if (sounds != null) {
                return Observable.just(this);
            } else {
                return soundsObservable.map(new Func1<List<MVoiceDetails>, SoundsData>() {
                    @Override
                    public SoundsData call(List<MVoiceDetails> mVoiceDetailses) {
                        sounds = mVoiceDetailses;
                        return SoundsData.this;
                    }
                });
            }

        }
    }
}
