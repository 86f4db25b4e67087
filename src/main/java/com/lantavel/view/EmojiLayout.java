/*
 * Shows a paged emoji picker: a ViewPager with a circle indicator whose pages are grids, one
 * RecyclerView per page. A caller builds an EmojiConfig with EmojiConfigBuilder and passes it to
 * setEmojiConfig. That method subscribes to the config's data source, splits the emitted list into
 * pages of rows times columns items, and hides the progress bar. Each grid adapter reports picks
 * to the shared EmojiPresenter, which forwards them to the config's listener. The adapters list
 * lets highlightEmoji reach every page after showEmojis has run.
 */
package com.lantavel.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.res.R;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.presenter.PresenterHost;
import com.ixronix.android.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.ixronix.android.ui.adapter.EmojiGridAdapter;
import com.lantavel.view.adapter.EmojiPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EmojiLayout extends RelativeLayout {
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private EmojiPagerAdapter pagerAdapter;
    private EmojiPresenter presenter;

    /**
     * Holds the grid adapters of the pages currently shown, and is replaced on each showEmojis
     * call.
     */
    private List<EmojiGridAdapter> adapters = new ArrayList<>();

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_emoji_layout, this);
        // The cast requires the view to be created with a FragmentActivity context; any other
        // context throws ClassCastException here.
        presenter = new EmojiPresenter((FragmentActivity) getContext());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new EmojiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    private void showEmojis(EmojiConfig config, List data) {
        List<View> pages = new ArrayList<>();
        int pageSize = config.getRows() * config.getColumns();
        // For example, 50 items with 4 rows and 7 columns give pageSize 28 and pageCount ceil(50 /
        // 28) = 2, while empty data gives no pages.
        int pageCount = (int) Math.ceil((double) data.size() / pageSize);
        // Set before the adapters are made, so picks from every new page reach the current
        // config's listener.
        presenter.setListener(config.getListener());
        adapters.clear();

        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), config.getColumns()));
            EmojiGridAdapter adapter = new EmojiGridAdapter(presenter);
            recyclerView.setAdapter(adapter);
            adapter.setAdapterConfig(config.getAdapterConfig());
            int fromIndex = i * pageSize;
            // The last page is cut at data.size(): in the 50-item example, page 1 takes indexes 28
            // to 50, which is 22 items.
            int toIndex = (i + 1) * pageSize < data.size() ? (i + 1) * pageSize : data.size();
            // subList returns a view, so each page shares its elements with data rather than
            // copying them.
            adapter.setData(data.subList(fromIndex, toIndex));

            adapters.add(adapter);
            pages.add(recyclerView);
        }
        pagerAdapter.setPages(pages);
        // Notifies the pager only after all pages are built, so it sees the full new set at once.
        pagerAdapter.notifyDataSetChanged();
    }

    public void setEmojiConfig(final EmojiConfig config) {
        // The error callback only hides the progress bar, leaving whatever pages were shown
        // before.
        config.getDataSource().subscribe(new Action1<List>() {
            @Override
            public void call(List data) {
                showEmojis(config, data);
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

    public static class EmojiConfig {
        EmojiGridAdapter.AdapterConfig adapterConfig;
        private Observable<List> dataSource;
        private EmojiSelectListener listener;
        private int columns;
        private int rows;

        public EmojiGridAdapter.AdapterConfig getAdapterConfig() {
            return adapterConfig;
        }

        public int getColumns() {
            return columns;
        }

        public int getRows() {
            return rows;
        }

        public EmojiSelectListener getListener() {
            return listener;
        }

        public Observable<List> getDataSource() {
            return dataSource;
        }
    }

    public interface EmojiSelectListener<T> {
        void onSelected(T data);
    }

    public static class EmojiConfigBuilder {
        private Observable<List> dataSource;
        private EmojiSelectListener listener;
        private int columns;
        private int rows;
        private List data;
        /**
         * Created up front so that addType calls collect item types before build hands this same
         * object to the config.
         */
        private EmojiGridAdapter.AdapterConfig adapterConfig = new EmojiGridAdapter.AdapterConfig();

        private EmojiConfigBuilder() {
        }

        public static EmojiConfigBuilder newBuilder() {
            return new EmojiConfigBuilder();
        }

        public EmojiConfigBuilder addType(String type, EmojiGridAdapter.ItemListener listener) {
            adapterConfig.addType(type, listener);
            return this;
        }

        public EmojiConfigBuilder setData(List data) {
            this.data = data;
            return this;
        }

        public EmojiConfigBuilder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public EmojiConfigBuilder setRows(int rows) {
            this.rows = rows;
            return this;
        }

        public EmojiConfigBuilder setDataSource(Observable dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public EmojiConfigBuilder setListener(EmojiSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public EmojiConfig build() {
            EmojiConfig config = new EmojiConfig();
            config.adapterConfig = adapterConfig;
            config.listener = listener;
            // An explicit data source wins. Otherwise the static list from setData is wrapped in a
            // one-item Observable, so setEmojiConfig handles both cases the same way.
            config.dataSource = dataSource == null ? Observable.just(data) : dataSource;
            config.columns = columns;
            config.rows = rows;
            return config;
        }
    }

    /**
     * Acts as the single selection sink for all page adapters and relays each pick to the listener
     * set by showEmojis; when no listener is set, picks are dropped.
     */
    class EmojiPresenter extends BasePresenter implements EmojiSelectListener {
        private EmojiSelectListener listener;

        public EmojiPresenter(@NonNull FragmentActivity activity) {
            // The host passed to the base presenter is fixed: it reports not destroyed and not
            // added, and returns a null viewPrepare.
            super(activity, new PresenterHost() {
                @Override
                public boolean isDestroy() {
                    return false;
                }

                @Override
                public boolean isAdded() {
                    return false;
                }

                @Override
                public Observable viewPrepare() {
                    return null;
                }
            });
        }

        @Override
        public void onSelected(Object data) {
            if (listener != null) {
                listener.onSelected(data);
            }
        }

        public void setListener(EmojiSelectListener listener) {
            this.listener = listener;
        }
    }

    public void highlightEmoji(Object emoji) {
        for (EmojiGridAdapter adapter : adapters) {
            // Each adapter gets its own index of the emoji through indexOf, so a page that lacks
            // it receives -1; matching uses equals.
            adapter.setSelected(adapter.getData().indexOf(emoji));
        }
    }
}
