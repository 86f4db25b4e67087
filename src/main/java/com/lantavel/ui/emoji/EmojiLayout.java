/*
 * Shows a list of emoji as swipeable pages, each a grid of rows times columns. An EmojiConfig made
 * by EmojiConfigBuilder carries the grid size, the holder creators per model, a click listener and
 * an Observable data source. setEmojiConfig subscribes to that source, and showEmojis splits each
 * emitted list into pages. Each page is a RecyclerView whose adapter shares one EmojiContext,
 * which forwards emoji clicks to the config's listener. The pages reach the ViewPager through
 * EmojiPagerAdapter, with a circle indicator attached.
 */
package com.lantavel.ui.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixronix.android.app.ContextWrapper;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.e.R2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EmojiLayout extends RelativeLayout {
    private ViewPager viewPager;
    private EmojiPagerAdapter pagerAdapter;
    /**
     * Shared by every page adapter; showEmojis swaps its click listener each time the pages are
     * rebuilt.
     */
    private EmojiContext emojiContext;
    private ProgressBar progressBar;

    private boolean isLoading;
    /**
     * Holds one adapter for each current page, so refreshItem and clearEmojis can reach all of
     * them.
     */
    private List<BaseRVAdapter> adapters = new ArrayList<>();

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R2.layout.view_emoji_layout, this);
        // The view's context must implement IContext, or construction fails on this cast.
        emojiContext = new EmojiContext((IContext) getContext());
        viewPager = (ViewPager) findViewById(R2.id.viewpager);
        progressBar = (ProgressBar) findViewById(R2.id.progressBar);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R2.id.indicator);
        pagerAdapter = new EmojiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    public void onPageSelected(int position) {

    }

    private void showEmojis(EmojiConfig config, List emojies) {
        this.config = config;
        isLoading = false;
        List<View> emojiPages = new ArrayList<>();
        // Example: 3 rows by 7 columns give 21 per page, so 45 emoji make ceil(45 / 21.0) = 3
        // pages holding 21, 21 and 3. An empty list makes no pages.
        int perPageCount = config.getColumnCount() * config.getRowCount();
        int pageCount = (int) Math.ceil(emojies.size() / (double) perPageCount);
        emojiContext.setOnEmojiClickListener(config.getEmojiClickListener());
        // Adapters of the previous pages are dropped before new ones are built.
        adapters.clear();
        for (int i = 0; i < pageCount; i++) {
            View view = new RecyclerView(getContext());
            RecyclerView.LayoutManager layoutManager =
                    new GridLayoutManager(getContext(), config.getColumnCount());
            ((RecyclerView) view).setLayoutManager(layoutManager);
            BaseRVAdapter adapter = new BaseRVAdapter(emojiContext);
            ((RecyclerView) view).setAdapter(adapter);
            adapter.setHolderBuilder(config.getHolderBuilder());
            // The last page's end is clamped to the list size.
            int toIndex = (i + 1) * perPageCount;
            if (toIndex >= emojies.size()) {
                toIndex = emojies.size();
            }
            // subList returns a view backed by the emitted list, not a copy.
            adapter.setData(emojies.subList(i * perPageCount, toIndex));
            adapters.add(adapter);
            emojiPages.add(view);
        }
        // setViews calls notifyDataSetChanged, so the pager swaps in the new pages.
        pagerAdapter.setViews(emojiPages);
    }

    /**
     * Set right away by setEmojiConfig and set again by showEmojis when data arrives.
     */
    EmojiConfig config;


    /**
     * 设置CellData依赖的Model以及对应的Holder
     */
    public static class EmojiConfig {
        BaseRVAdapter.HolderBuilderUtils holderBuilder;
        private int rowCount;
        private int columnCount;
        private OnEmojiClickListener emojiClickListener;
        /**
         * Expected to emit the whole emoji list; it is kept as a raw Observable.
         */
        private Observable dataSource;

        public BaseRVAdapter.HolderBuilderUtils getHolderBuilder() {
            return holderBuilder;
        }

        public int getRowCount() {
            return rowCount;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public OnEmojiClickListener getEmojiClickListener() {
            return emojiClickListener;
        }

        public Observable<List> getDataSource() {
            return dataSource;
        }

        /**
         * setEmojiConfig subscribes to whatever source is set at that moment, so a replacement
         * source must be set before that call.
         */
        public void setDataSource(Observable dataSource) {
            this.dataSource = dataSource;
        }
    }

    public static class EmojiConfigBuilder {
        /**
         * Each builder owns one HolderBuilderUtils. addHolder registers a creator for each model
         * string, and build passes this same instance to the config.
         */
        private BaseRVAdapter.HolderBuilderUtils holderBuilder = new BaseRVAdapter.HolderBuilderUtils();
        private List data;
        private int rowCount;
        private int columnCount;
        private Observable<List> dataObservable;
        private OnEmojiClickListener emojiClickListener;

        private EmojiConfigBuilder() {
        }

        public static EmojiConfigBuilder create() {
            return new EmojiConfigBuilder();
        }

        public EmojiConfigBuilder data(List data) {
            this.data = data;
            return this;
        }

        public EmojiConfigBuilder addHolder(String model, BaseRVAdapter.IHolderCreator creator) {
            holderBuilder.add(model, creator);
            return this;
        }

        public EmojiConfigBuilder rowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public EmojiConfigBuilder columnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public EmojiConfigBuilder dataObservable(Observable dataObservable) {
            this.dataObservable = dataObservable;
            return this;
        }

        public EmojiConfigBuilder emojiClickListener(OnEmojiClickListener emojiClickListener) {
            this.emojiClickListener = emojiClickListener;
            return this;
        }

        public EmojiConfig build() {
            EmojiConfig config = new EmojiConfig();
            config.holderBuilder = holderBuilder;
            config.emojiClickListener = emojiClickListener;
            // An explicit dataObservable wins over data. A plain list is wrapped with
            // Observable.just, so both kinds of source reach showEmojis through the same
            // subscription.
            config.dataSource = dataObservable == null
                    ? Observable.just(data)
                    : dataObservable;
            config.rowCount = rowCount;
            config.columnCount = columnCount;
            return config;
        }
    }

    public EmojiConfig getEmojiConfig() {
        return config;
    }

    /**
     * 加载配置中的数据并显示，完成或失败后隐藏进度条
     *
     * @param config 每页显示的元素数量，每行元素数量，内容
     */
    public void setEmojiConfig(final EmojiConfig config) {
        // The config is stored before data arrives, so getEmojiConfig returns it at once. Each
        // emission rebuilds all pages, and the progress bar is hidden on data or on error.
        this.config = config;
        config.getDataSource().subscribe(new Action1<List>() {
            @Override
            public void call(List list) {
                showEmojis(config, list);
                progressBar.setVisibility(GONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressBar.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each page adapter is notified at the position that indexOf finds for o in that adapter's own
     * data, matched by equals.
     */
    public void refreshItem(Object o) {
        for (BaseRVAdapter adapter : adapters) {
            adapter.notifyItemChanged(adapter.getData().indexOf(o));
        }
    }

    /**
     * Empties every page adapter and the pager, but keeps the adapter list and the config.
     */
    public void clearEmojis() {
        for (BaseRVAdapter adapter : adapters) {
            adapter.clear();
        }
        pagerAdapter.clearViews();
    }


    public interface OnEmojiClickListener<T> {
        void onEmojiClick(T t);
    }

    /**
     * The context handed to every page adapter. Clicks passed to onEmojiClick reach the listener
     * that showEmojis last set, and are dropped while none is set.
     */
    static class EmojiContext extends ContextWrapper implements OnEmojiClickListener {
        private OnEmojiClickListener mOnEmojiClickListener;

        public EmojiContext(@NonNull IContext at) {
            super(at);
        }

        @Override
        public void onEmojiClick(Object o) {
            if (mOnEmojiClickListener != null) {
                mOnEmojiClickListener.onEmojiClick(o);
            }
        }

        public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
            mOnEmojiClickListener = onEmojiClickListener;
        }
    }
}
