/*
 * Drives a search screen. While text is typed, it waits briefly and then shows suggestion hints.
 * When a search runs, it fetches paged results: the first page fills header sections of people,
 * topics, channels and TV/MV items above a list of sounds. A search starts from search() or from a
 * tapped history entry, hot keyword or hint; those three taps set searchSource to 1, 2 or 3 first.
 * doSearch then drops pending work, moves the keyword to the top of history and calls the search
 * API. History lives both in a LinkedList and in a database helper, drawn into ten pre-built rows,
 * while hot keywords load from a file cache and then from the network.
 */
package com.ixronix.echo.ui.search;

import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.gdmodel.GdSearchHistory;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.db.SearchHistoryDBHelper;
import com.ixronix.echo.data.api2.SearchApi;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.data.model2.search.HotKeywordResult;
import com.ixronix.echo.data.model2.search.RespHotKeywords;
import com.ixronix.echo.data.model2.search.RespSearchList;
import com.ixronix.echo.data.model2.search.RespSearchRecommend;
import com.ixronix.echo.data.model2.search.SearchRecommendResult;
import com.ixronix.echo.data.modle2.search.SearchResult;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui.adapter.SearchRecommendAdapter;
import com.ixronix.echo.ui.adapter.SearchResultAdapter;
import com.ixronix.echo.ui.adapter.adapterdata.ExploreCommendData;
import com.ixronix.echo.ui.adapter.holder.SearchChannelHolder;
import com.ixronix.echo.ui.adapter.holder.SearchHistoryHolder;
import com.ixronix.echo.ui.adapter.holder.SearchHotKeyHolder;
import com.ixronix.echo.ui.adapter.holder.SearchPeopleHolder;
import com.ixronix.echo.ui.adapter.holder.SearchTopicHolder;
import com.ixronix.echo.ui.adapter.holder.SearchTvMvHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.HighLightStringHelper;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.garvobex.utils.CommonUtils;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.FlowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own TextWatcher, so the search input can report edits to onTextChanged. Result rows
 * go through SearchResultAdapter, and the header sections are built by hand in addHeaderViews.
 */
public class EchoSearchSoundFragment extends BaseListFragment<SearchResultAdapter> implements TextWatcher {
    /**
     * Page number for a fresh search. Pages at or below it rebuild the header sections and replace
     * the list, while higher pages append.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * 自动补齐延迟时间
     */
    private static final long SEARCH_WAIT_TIME = MSystem.getSystemSetting().getSearch_input_recommend_wait_time();
    /**
     * Message code for the delayed hint lookup. onTextChanged posts it, cancelPendingRequests
     * removes it, and message() reacts to it.
     */
    private static final int HINT_MSG_WHAT = 17;
    /**
     * File cache key under which the last hot keyword result is saved and read back.
     */
    private static final String hotKeyCacheKey = "h_k_f";
    /**
     * 历史记录列表
     */
    private LinkedList<GdSearchHistory> searchHistory;
    /**
     * 历史记录本地存储
     */
    private SearchHistoryDBHelper historyDao;
    /**
     * 历史记录视图
     */
    private List<SearchHistoryHolder> historyViews;
    /**
     * 是否显示全部历史记录
     */
    private boolean showAllHistory = false;
    /**
     * 历史记录列表布局
     */
    private LinearLayout historyListLayout;
    /**
     * 显示热门关键字流式布局
     */
    private FlowLayout hotFlowLayout;
    /**
     * Container of the hot keyword block, hidden when there are no hot keys to draw.
     */
    private View hotLayout;
    /**
     * Parent of both the history and hot keyword blocks. It is shown while the input is empty and
     * hidden once a search or hint is active.
     */
    private View historyHotLayout;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_search, null);
    }

    /**
     * Finds the views, then wires the result adapter and the shared highlight helper. It then
     * fills history, shows cached hot keys and asks for fresh ones.
     */
    @Override
    public void initView() {
        super.initView();

        historyHotLayout = findViewById(R.id.l_history_hot);
        historyListLayout = (LinearLayout) findViewById(R.id.listview_history);
        deleteAllHistoryView = findViewById(R.id.v_delete_all_history);
        showAllHistoryView = findViewById(R.id.v_show_all_history);

        shadowView = findViewById(R.id.v_shadow);

        hotLayout = findViewById(R.id.l_search_hot);
        hotFlowLayout = (FlowLayout) findViewById(R.id.l_flow);

        hintListView = (ListView) findViewById(R.id.listview_hint);

        // Headers are added before setAdapter, because on older platform versions a ListView
        // rejects a header added after its adapter is set.
        addHeaderViews();
        adapter = new SearchResultAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        // The same helper instance goes to the adapter here and to every header holder later, so
        // one setKeys call in showSearchResult highlights them all.
        highLightHelper = HighLightStringHelper.getInstance();
        adapter.setHighLightStringHelper(highLightHelper);

        historyDao = SearchHistoryDBHelper.getInstance();
        initHistoryViews();
        // The cache is deleted before refreshHotKeys, so with this setting on, the hot block
        // starts empty until loadHotKeywords returns data.
        if (MSystem.getSystemSetting().isDeleteSearchCache()) {
            EchoFileCacheUtils.deleteCache(hotKeyCacheKey);
        }
        // Draws whatever the file cache holds right away; loadHotKeywords may then replace it with
        // network data.
        refreshHotKeys();
        loadHotKeywords();

        initRecommendView();
    }

    /**
     * Pull-to-refresh reruns the current keyword from the first page, with the current
     * searchSource.
     */
    @Override
    public void onRefresh() {
        search();
    }

    /**
     * Starts the next page only when no search request is in flight. searchRequest is set to null
     * once a response or error arrives, so a scroll during loading does not start a second page.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (searchRequest == null) {
            doSearch(keyword, nextPage, searchSource);
        }
    }

    private View deleteAllHistoryView;
    private View showAllHistoryView;

    private void initHistoryViews() {
        historyViews = new ArrayList<SearchHistoryHolder>();
        // Ten holders are built once and reused. This matches the ten-entry cap that addToHistory
        // enforces, so every stored entry has a row.
        final int size = 10;
        for (int i = 0; i < size; i++) {
            SearchHistoryHolder view = new SearchHistoryHolder();
            view.setOnclickListener(historyClickListener);
            view.setDeleteListener(historyDeleteListener);
            view.hide();
            historyListLayout.addView(view.getView());
            historyViews.add(view);
        }
        // The stored history is loaded after the rows exist, so the refreshHistoryViews call at
        // the end can bind them.
        searchHistory = historyDao.getList();

        // Expanding is one-way: nothing shown here sets showAllHistory back to false, so later
        // refreshes keep every entry visible.
        showAllHistoryView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAllHistory = true;
                showAllHistoryView.setVisibility(View.GONE);
                deleteAllHistoryView.setVisibility(View.VISIBLE);
                refreshHistoryViews();
                CommonUtils.hideKeyboard(mContentView);
            }
        });
        // Empties both the in-memory list and the database, then redraws, which hides the rows and
        // the delete-all control.
        deleteAllHistoryView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                searchHistory.clear();
                historyDao.deleteAll();
                refreshHistoryViews();
            }
        });

        // Nothing here hides the layouts when history is empty; refreshHistoryViews below does
        // that.
        if (!CommonUtils.isEmpty(searchHistory)) {
            historyHotLayout.setVisibility(View.VISIBLE);
            historyListLayout.setVisibility(View.VISIBLE);
        }
        refreshHistoryViews();
    }

    /**
     * 刷新历史记录
     */
    private void refreshHistoryViews() {
        int historyCount;
        // historyCount is how many of the ten rows get bound. When expanded, it is the full list
        // size. When collapsed, it is at most three, and show-all appears only when more entries
        // exist. For example, five entries collapsed give historyCount 3 with show-all visible,
        // and expanded give 5.
        if (showAllHistory) {
            showAllHistoryView.setVisibility(View.GONE);
            deleteAllHistoryView.setVisibility(View.VISIBLE);
            historyCount = searchHistory.size();

        } else {
            int size = 0;
            if (searchHistory == null) {
                size = 0;
            } else {
                size = searchHistory.size();
            }
            if (size > 3) {
                showAllHistoryView.setVisibility(View.VISIBLE);
            } else {
                showAllHistoryView.setVisibility(View.GONE);
            }
            // Math.min keeps the collapsed view at three rows. With two entries, it gives 2.
            historyCount = Math.min(3, size);
        }
        final int size = 10;
        for (int i = 0; i < size; i++) {
            SearchHistoryHolder view = historyViews.get(i);
            // The second check keeps get(i) inside the list, in case historyCount is larger than
            // the list. Rows past the count are hidden, not removed, so they can be reused.
            if (i < historyCount && searchHistory.size() > i) {
                view.show();
                view.setTag(searchHistory.get(i));
            } else {
                view.hide();
            }
        }

        // An empty list hides the delete-all control and the rows together, whether or not the
        // view was expanded.
        if (CommonUtils.isEmpty(searchHistory)) {
            deleteAllHistoryView.setVisibility(View.GONE);
            historyListLayout.setVisibility(View.GONE);

        } else {
            historyListLayout.setVisibility(View.VISIBLE);
        }
        // History and hot keys both affect the shadow, so each of their refresh methods recomputes
        // it.
        updateShadowVisibility();
    }

    private View shadowView;

    /**
     * The shadow is visible only when both history and hot keys have entries. If either is null or
     * empty, it is hidden.
     */
    private void updateShadowVisibility() {
        if (CommonUtils.isEmpty(searchHistory) || CommonUtils.isEmpty(hotKeys)) {
            shadowView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the hot keyword views from hotKeys. When hotKeys has not been set yet, it first
     * reads it from the file cache. Returns early until initView has found the flow layout.
     */
    private void refreshHotKeys() {
        if (hotFlowLayout == null) {
            return;
        }
        // The cache is read only while hotKeys is null, so a list already set by loadHotKeywords
        // is never replaced by older cached data.
        if (hotKeys == null) {
            HotKeywordResult result =
                    EchoFileCacheUtils.getJson(hotKeyCacheKey, HotKeywordResult.class);
            if (result != null) {
                hotKeys = result.getData();
                hotKeyVersion = result.getVersion();
            }
        }
        // Old hot views are cleared first so that repeated refreshes do not pile up duplicate
        // chips.
        clearHotKeyViews();
        if (!CommonUtils.isEmpty(hotKeys)) {
            hotLayout.setVisibility(View.VISIBLE);
            for (HotKey hotKey : hotKeys) {
                // Each key carries the current list version, which doSearch sends along when that
                // key starts a search.
                hotKey.setVersion(hotKeyVersion);
                SearchHotKeyHolder hotView = new SearchHotKeyHolder();
                hotView.setOnclickListener(hotKeyClickListener);
                hotView.setTag(hotKey);
                hotFlowLayout.addView(hotView.getView());
            }
        } else {
            hotLayout.setVisibility(View.GONE);
        }
        updateShadowVisibility();
    }

    private void clearHotKeyViews() {
        ViewUtils.clearHolder(hotFlowLayout);
    }

    private void clearHistoryViews() {
        ViewUtils.clearHolder(historyListLayout);
    }

    /**
     * The clicked view's tag is the row holder, whose own tag is the history entry. The entry id
     * is the keyword text itself, because addToHistory builds entries from the key and matches on
     * getId().
     */
    private View.OnClickListener historyClickListener = new DelayClickListener() {

        @Override
        public void click(View v) {
            GdSearchHistory history = ((SearchHistoryHolder) v.getTag()).getTag();
            searchSource = 1;
            startSearch(history.getId());
        }
    };
    /**
     * Unlike the row click, this view's tag is the history entry itself. The entry is removed from
     * memory and from the database by id, and then the rows are redrawn.
     */
    private View.OnClickListener historyDeleteListener = new DelayClickListener() {

        @Override
        public void click(View v) {
            GdSearchHistory history = (GdSearchHistory) v.getTag();
            searchHistory.remove(history);
            historyDao.deleteById(history.getId());

            refreshHistoryViews();
        }
    };

    private View.OnClickListener hotKeyClickListener = new DelayClickListener() {

        @Override
        public void click(View v) {
            // The chip's tag is its holder, and the holder's tag is the HotKey. selectedHotKey is
            // set before startSearch so that the hot key fields are attached to the request.
            SearchHotKeyHolder view = (SearchHotKeyHolder) v.getTag();
            HotKey hotKey = view.getTag();
            searchSource = 2;
            selectedHotKey = hotKey;
            startSearch(hotKey.getName());
        }
    };

    /**
     * Number sent as src with each search. Tapping a history row, a hot key or a hint sets it to
     * 1, 2 or 3. It keeps its last value for later refreshes, load-more calls and the more-results
     * screens.
     */
    private int searchSource = 1;
    /**
     * 输入关键字
     */
    private String keyword;

    private ListView hintListView;

    private SearchRecommendAdapter recommendAdapter;

    /**
     * Suggestion results kept for up to ten recent keys. Retyping a cached key shows hints without
     * a request. onHide empties it.
     */
    private LruCache<String, SearchRecommendResult> recommendCache = new LruCache<String, SearchRecommendResult>(
            10);

    private HighLightStringHelper highLightHelper;

    /**
     * Page that onLoadMore asks for next. showSearchResult advances it to page + 1.
     */
    private int nextPage = FIRST_PAGE;
    private LinearLayout peopleLayout;
    /**
     * Header holders taken out of the people section and waiting for reuse on the next first-page
     * result. The topic, channel and TV lists below follow the same scheme.
     */
    private LinkedList<SearchPeopleHolder> peopleViewCache;
    private LinearLayout channelLayout;
    private LinkedList<SearchChannelHolder> channelViewCache;
    private View headerView;
    private LinearLayout topicLayout;
    private LinkedList<SearchTopicHolder> topicViewCache;

    private LabelHolder peopleLabel;
    private LabelHolder topicLabel;
    private LabelHolder channelLabel;
    private LabelHolder soundLabel;
    private LabelHolder tvLabel;

    private LinearLayout tvLayout;
    private LinkedList<SearchTvMvHolder> tvViewCache;

    /**
     * Wraps a label row whose first child is the title text and whose second child is a count
     * text. The count text doubles as the link to the full result list.
     */
    private static class LabelHolder {
        private View container;
        TextView labelView;
        TextView countView;

        public LabelHolder(ViewGroup itemView) {
            container = itemView;
            labelView = (TextView) itemView.getChildAt(0);
            countView = (TextView) itemView.getChildAt(1);
        }

        public void setLabelText(String label) {
            labelView.setText(label);
        }

        public void setCountText(String count) {
            countView.setText(count);
        }

        public void setCountClickListener(View.OnClickListener listener) {
            countView.setOnClickListener(listener);
        }

        public void hide() {
            container.setVisibility(View.GONE);
        }

        public void show() {
            container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates one header holding the four result sections and the sound label, and keeps
     * references to the layouts that the show methods refill. The header is added as not
     * selectable, so taps on it are not reported as list item clicks.
     */
    private void addHeaderViews() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_search, null);
        headerView = view;
        peopleLabel = new LabelHolder((ViewGroup) headerView.findViewById(R.id.l_people_label));
        topicLabel = new LabelHolder((ViewGroup) headerView.findViewById(R.id.fragment_search_topic_label_rl));
        channelLabel = new LabelHolder((ViewGroup) headerView.findViewById(R.id.l_channel_label));
        soundLabel = new LabelHolder((ViewGroup) headerView.findViewById(R.id.l_sound_label));
        tvLabel = new LabelHolder((ViewGroup) headerView.findViewById(R.id.l_tv_label));
        peopleLayout = (LinearLayout) headerView.findViewById(R.id.l_people);
        topicLayout = (LinearLayout) headerView.findViewById(R.id.fragment_search_topic_ll);
        channelLayout = (LinearLayout) headerView.findViewById(R.id.l_channel);
        tvLayout = (LinearLayout) headerView.findViewById(R.id.l_tv);

        listView.addHeaderView(headerView, null, false);
    }

    /**
     * Tapping a hint runs it as a search with source 3. The hint text is read from the view's tag
     * stored under R.id.data.
     */
    private void initRecommendView() {
        recommendAdapter = new SearchRecommendAdapter(this);
        recommendAdapter.setTextClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                String hint = (String) v.getTag(R.id.data);
                searchSource = 3;
                startSearch(hint);
            }
        });

        hintListView.setAdapter(recommendAdapter);

    }

    /**
     * Records the current keyword using the same rules as the String overload.
     */
    public void addToHistory() {
        addToHistory(keyword);
    }

    /**
     * Moves the key to the front of history, in memory and in the database, keeping at most ten
     * entries. For example, [a, b, c] with key b becomes [b, a, c]. With ten distinct entries, a
     * new key drops the oldest, then takes the front. Always returns true.
     */
    public boolean addToHistory(String key) {
        int exed = -1;
        final int size = searchHistory.size();

        for (int i = 0; i < size; i++) {
            GdSearchHistory history = searchHistory.get(i);

            if (history.getId().equals(key)) {
                exed = i;
                break;
            }
        }

        // A matching key is removed first, so a repeated search moves it to the front and does not
        // make a duplicate.
        if (exed > -1) {
            searchHistory.remove(exed);
        }

        // The cap is checked after removing any duplicate, so re-searching an existing key never
        // evicts another entry.
        if (searchHistory.size() >= 10) {
            GdSearchHistory model = searchHistory.removeLast();
            historyDao.deleteById(model.getId());
        }

        GdSearchHistory model = new GdSearchHistory(key);
        searchHistory.addFirst(model);
        // saveOrUpdate is called even for a moved entry, since the in-memory order changed.
        historyDao.saveOrUpdate(model);

        refreshHistoryViews();
        return true;
    }

    /**
     * 点击列表
     */
    private void startSearch(String key) {
        // The search runs only when hosted by EchoMainActivity. The keyword is passed to its
        // setSearch, and with any other host the call does nothing.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof EchoMainActivity) {
            keyword = key;
            ((EchoMainActivity) activity).setSearch(key);
            CommonUtils.hideKeyboard(mContentView);
            // Any source other than a hot key tap drops the stored hot key, so its fields are not
            // sent with an unrelated search.
            if (searchSource != 2 && selectedHotKey != null) {
                selectedHotKey = null;
            }
            search();
        }

    }

    private String hotKeyVersion;
    private ArrayList<HotKey> hotKeys;
    private HotKey selectedHotKey;

    /**
     * Always restarts from the first page with the current keyword and source.
     */
    public void search() {
        doSearch(keyword, FIRST_PAGE, searchSource);
    }

    /**
     * Handle of the search in flight. It is null when idle, and both response paths reset it to
     * null, which gates onLoadMore.
     */
    private ApiRequest<RespSearchList> searchRequest;

    /**
     * Every search, including load-more pages, first cancels earlier search and hint work. So a
     * late reply can never overwrite newer results.
     */
    private void doSearch(final String keyword, final int page, int src) {
        cancelPendingRequests();
        // An empty keyword only clears the results, with no request and no history entry.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            return;
        }

        hintListView.setVisibility(View.GONE);
        historyHotLayout.setVisibility(View.GONE);
        // Called on every page, so loading more pages also keeps the keyword at the top of
        // history.
        addToHistory(keyword);

        // The first page uses the full-screen progress bar, while later pages use the list's
        // footer progress.
        if (page == FIRST_PAGE) {
            addProgressBar();
        } else {
            listView.showProgressbar(true);
        }
        SearchParams request = new SearchParams();
        request.setKeyWord(keyword).setPage(page).setSrc(src);
        // The hot key id, type and list version are sent only when the search came from a hot
        // keyword chip.
        if (selectedHotKey != null) {
            request.setHot_id(selectedHotKey.getId());
            request.setHot_type(selectedHotKey.getType());
            request.setHot_version(hotKeyVersion);
        }

        // On success, the result goes to showSearchResult together with the page and keyword
        // captured here. A null response or result still goes through it, with null, so the empty
        // view appears.
        searchRequest = getSearchApi().searchAll(new ResponseListener<RespSearchList>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        searchRequest = null;
                        hideProgressBar();
                    }

                    @Override
                    public void deliverResponse(RespSearchList response) {
                        searchRequest = null;
                        // A reply that arrives after the fragment is destroyed is dropped before
                        // it touches any views.
                        if (isDestroy) {
                            return;
                        }
                        if (response != null && response.getResult() != null) {
                            SearchResult result = response.getResult();
                            showSearchResult(result, page, keyword);
                        } else {
                            showSearchResult(null, page, keyword);
                        }
                    }
                }, request
        );
    }

    /**
     * Applies one page of results. The header sections and highlight keys change only on the first
     * page. Sounds replace the list on the first page and are appended on later ones. The no-data
     * view follows whether the whole result is empty.
     */
    void showSearchResult(SearchResult result, final int page, final String keyword) {
        ArrayList<MVoiceDetails> soundList = null;
        hideProgressBar();
        ArrayList<String> keys = null;
        if (result != null) {
            keys = result.getKeys();
            soundList = result.getData();
        }
        // Page 1 always sets nextPage to 2, even when no sounds came back, so a later load-more
        // asks for page 2.
        if (page <= FIRST_PAGE) {
            nextPage = page + 1;
            // Highlight keys from the server are set before the sections are rebuilt, so the new
            // rows render with the right highlights.
            highLightHelper.setKeys(keys);
            ArrayList<MAccount> peopleList = null;
            ArrayList<MTopic> topicList = null;
            ArrayList<MChannel> channelList = null;
            ArrayList<MTvMvMedia> tvList = null;

            if (result != null) {
                peopleList = result.getUser();
                topicList = result.getTopic();
                channelList = result.getChannel();
                tvList = result.getTv();
            }

            showPeopleList(peopleList, keyword, keys);
            showTopicList(topicList, keyword, keys);
            showChannelList(channelList, keyword, keys);
            showTvMvList(tvList, keyword, keys);
        }

        // Each sound becomes its own adapter item of type 3, holding a one-element musics list.
        ArrayList<ExploreCommendData> data = new ArrayList<ExploreCommendData>();
        if (soundList != null && soundList.size() > 0) {
            soundLabel.show();

            final int size = soundList.size();
            for (int i = 0; i < size; i++) {
                MVoiceDetails sound = soundList.get(i);
                ExploreCommendData item = new ExploreCommendData();
                item.type = 3;
                item.musics = new ArrayList<MVoiceDetails>();
                item.musics.add(sound);
                data.add(item);
            }
            // The next page only advances when this page returned sounds. An empty later page
            // leaves nextPage where it was.
            nextPage = page + 1;
        } else {
            soundLabel.hide();
        }

        // On later pages, an empty batch leaves the list unchanged. On the first page, even an
        // empty list replaces old results.
        if (page <= FIRST_PAGE) {
            adapter.setData(data);
        } else {
            if (data.size() > 0) {
                adapter.addData(data);
            }
        }

        // Visibility follows result.isEmpty(), not the sound count. A first page with only people
        // or topics still shows the list and its header.
        if (result != null && !result.isEmpty()) {
            mNodataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (page <= FIRST_PAGE) {
                scrollTop();
            }
            hintListView.setVisibility(View.GONE);

            // More data is reported whenever the result is not empty, so the list keeps offering
            // load-more until a page comes back empty or fails to parse.
            listView.setHasMoreData(true);
        } else {
            // The no-data layout shows the people-empty hint string, and the text view it
            // configures stays hidden.
            mNodataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyTextView
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bt_add_218_60, 0, 0);
            emptyTextView.setPadding(0, 20, 0, 0);
            emptyTextView.setGravity(Gravity.CENTER);
            emptyTextView.setText("");
            emptyHintView.setText(R.string.search_people_empty);
            emptyTextView.setVisibility(View.GONE);
            listView.setHasMoreData(false);
        }
    }

    /**
     * Rebuilds the TV/MV section. Current rows are moved into tvViewCache and detached, then
     * holders are taken back from the cache's tail, or created, for each item.
     */
    private void showTvMvList(ArrayList<MTvMvMedia> tvList, final String keyword, final ArrayList<String> keys) {
        final int size = tvLayout.getChildCount();
        // Every child's tag must be its SearchTvMvHolder, which holds for views added by this
        // method.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = tvLayout.getChildAt(i);
                SearchTvMvHolder viewHolder = (SearchTvMvHolder) childView.getTag();
                if (tvViewCache == null) {
                    tvViewCache = new LinkedList<>();
                }
                tvViewCache.add(viewHolder);
            }
            tvLayout.removeAllViews();
        }
        if (CommonUtils.isEmpty(tvList)) {
            tvLabel.hide();
            tvLayout.setVisibility(View.GONE);

        } else {
            tvLabel.show();
            tvLayout.setVisibility(View.VISIBLE);

            // The listener captures the keyword and keys of this result. searchSource and
            // selectedHotKey are read when it is clicked, so they reflect any later change.
            tvLabel.setCountClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    EchoSearchMoreTvMvActivity.open(EchoSearchSoundFragment.this, keyword, keys, searchSource, selectedHotKey);
                }
            });

            int index = 0;
            for (MTvMvMedia tv : tvList) {
                SearchTvMvHolder viewHolder = null;
                // Holders are reused before new ones are made. Leftover holders stay in the cache
                // when the new list is shorter.
                if (!CommonUtils.isEmpty(tvViewCache)) {
                    viewHolder = tvViewCache.removeLast();
                } else {
                    viewHolder =
                            new SearchTvMvHolder(this);
                }
                viewHolder.setHighLightStringHelper(highLightHelper);
                // In the TV section, only the first row shows its line.
                viewHolder.setLineIsVisible(index == 0);
                viewHolder.setTag(tv);
                tvLayout.addView(viewHolder.getView());

                index++;
            }
        }
    }

    /**
     * Rebuilds the people section the same way as the TV section, reusing holders from
     * peopleViewCache.
     */
    private void showPeopleList(ArrayList<MAccount> peopleList,
                                final String keyword, final ArrayList<String> keys) {
        final int size = peopleLayout.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = peopleLayout.getChildAt(i);
                SearchPeopleHolder viewHolder = (SearchPeopleHolder) childView.getTag();
                if (peopleViewCache == null) {
                    peopleViewCache = new LinkedList<>();
                }
                peopleViewCache.add(viewHolder);
            }
            peopleLayout.removeAllViews();
        }
        if (CommonUtils.isEmpty(peopleList)) {
            peopleLabel.hide();
            peopleLayout.setVisibility(View.GONE);
        } else {
            peopleLabel.show();
            peopleLayout.setVisibility(View.VISIBLE);
            peopleLabel.setCountClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    EchoSearchMorePeopleActivity.open(EchoSearchSoundFragment.this,
                            keyword, keys, searchSource, selectedHotKey);
                }
            });

            int index = 0;
            for (MAccount people : peopleList) {
                SearchPeopleHolder viewHolder = null;
                if (!CommonUtils.isEmpty(peopleViewCache)) {
                    viewHolder = peopleViewCache.removeLast();
                } else {
                    viewHolder =
                            new SearchPeopleHolder(this);
                }
                viewHolder.setHighLightStringHelper(highLightHelper);
                // Here the line is shown on every row except the first.
                viewHolder.setLineVisibility(index != 0);
                viewHolder.setTag(people);
                peopleLayout.addView(viewHolder.getView());

                index++;
            }
        }
    }

    /**
     * Rebuilds the topic section with topicViewCache, following the same recycle, show-label and
     * bind steps as the people section.
     */
    private void showTopicList(ArrayList<MTopic> topicList, final String keyword, final ArrayList<String> keys) {
        final int size = topicLayout.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = topicLayout.getChildAt(i);
                SearchTopicHolder viewHolder = (SearchTopicHolder) childView.getTag();
                if (topicViewCache == null) {
                    topicViewCache = new LinkedList<>();
                }
                topicViewCache.add(viewHolder);
            }
            topicLayout.removeAllViews();
        }
        if (CommonUtils.isEmpty(topicList)) {
            topicLabel.hide();
            topicLayout.setVisibility(View.GONE);
        } else {
            topicLabel.show();
            topicLayout.setVisibility(View.VISIBLE);
            topicLabel.setCountClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    EchoSearchMoreTopicActivity.open(EchoSearchSoundFragment.this, keyword, keys, searchSource, selectedHotKey);
                }
            });

            int index = 0;
            for (MTopic topic : topicList) {
                SearchTopicHolder viewHolder = null;
                if (!CommonUtils.isEmpty(topicViewCache)) {
                    viewHolder = topicViewCache.removeLast();
                } else {
                    viewHolder =
                            new SearchTopicHolder(this);
                }
                viewHolder.setHighLightStringHelper(highLightHelper);
                viewHolder.setLineVisibility(index != 0);
                viewHolder.setTag(topic);
                topicLayout.addView(viewHolder.getView());

                index++;
            }
        }
    }

    /**
     * Rebuilds the channel section with channelViewCache. Channel rows get no separator line
     * setting.
     */
    private void showChannelList(ArrayList<MChannel> channelList, final String keyword, final ArrayList<String> keys) {
        final int size = channelLayout.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = channelLayout.getChildAt(i);
                SearchChannelHolder viewHolder = (SearchChannelHolder) childView.getTag();
                if (channelViewCache == null) {
                    channelViewCache = new LinkedList<>();
                }
                channelViewCache.add(viewHolder);
            }
            channelLayout.removeAllViews();
        }
        if (CommonUtils.isEmpty(channelList)) {
            channelLabel.hide();
            channelLayout.setVisibility(View.GONE);
        } else {
            channelLabel.show();
            channelLayout.setVisibility(View.VISIBLE);
            channelLabel.setCountClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    EchoSearchMoreChannelActivity.open(EchoSearchSoundFragment.this, keyword, keys, searchSource, selectedHotKey);
                }
            });
            // Unlike the other sections, no index is tracked, because channel rows do not vary by
            // position.
            for (MChannel channel : channelList) {
                SearchChannelHolder viewHolder = null;
                if (!CommonUtils.isEmpty(channelViewCache)) {
                    viewHolder = channelViewCache.removeLast();
                } else {
                    viewHolder =
                            new SearchChannelHolder(this);
                }
                viewHolder.setHighLightStringHelper(highLightHelper);
                viewHolder.setTag(channel);
                channelLayout.addView(viewHolder.getView());
            }
        }
    }

    /**
     * Stops the search and hint work: calls clear on the search and recommend requests, removes a
     * queued hint message and hides the progress bar. Hot keyword requests are left alone, so they
     * can finish.
     */
    private void cancelPendingRequests() {
        if (searchRequest != null && !searchRequest.isCanceled()) {
            searchRequest.clear();
            searchRequest = null;
        }
        // Guarded because the handler may be null when this runs; message codes other than the
        // hint are kept.
        if (handler != null) {
            handler.removeMessages(HINT_MSG_WHAT);
        }
        if (recommendRequest != null && !recommendRequest.isCanceled()) {
            recommendRequest.clear();
            recommendRequest = null;
        }
        hideProgressBar();
    }

    @Override
    public void saveCache() {

    }

    /**
     * Clears the channel and people holder caches and the highlight helper, closes the hint
     * adapter, and drops every request before views are cleared. super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (channelViewCache != null) {
            if (channelViewCache.size() > 0) {
                for (SearchChannelHolder view : channelViewCache) {
                    view.clear();
                }
            }
            channelViewCache.clear();
            channelViewCache = null;
        }
        if (peopleViewCache != null) {
            if (peopleViewCache.size() > 0) {
                for (SearchPeopleHolder view : peopleViewCache) {
                    view.clear();
                }
            }
            peopleViewCache.clear();
            peopleViewCache = null;
        }
        if (highLightHelper != null) {
            highLightHelper.clear();

            highLightHelper = null;
        }
        if (recommendAdapter != null) {
            recommendAdapter.close();
            recommendAdapter = null;
        }
        // Called after recommendAdapter is set to null. Its work only touches requests, the
        // handler and the progress bar.
        cancelPendingRequests();
        if (hotKeyRequest != null) {
            hotKeyRequest.clear();
            hotKeyRequest = null;
        }

        clearHistoryViews();
        clearHotKeyViews();
        super.onDestroy();
    }

    private ApiRequest recommendRequest;

    private SearchApi searchApi;

    /**
     * Creates the API once, on first use, tagged with mVolleyTag, and reuses it for every search,
     * hint and hot keyword call.
     */
    private SearchApi getSearchApi() {
        if (searchApi == null) {
            searchApi = new SearchApi(mVolleyTag);
        }
        return searchApi;
    }

    private ApiRequest hotKeyRequest;

    /**
     * Fetches hot keywords for logged-in users only; otherwise it returns without a request. The
     * current list version is sent with the call.
     */
    private void loadHotKeywords() {
        if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
            return;
        }
        if (hotKeyRequest != null && !hotKeyRequest.isCanceled()) {
            hotKeyRequest.clear();
        }

        // The version is copied before the request, so the call carries whatever list was loaded
        // from cache or by an earlier reply.
        String version = hotKeyVersion;
        hotKeyRequest = getSearchApi().hotKeyWords(new ResponseListener<RespHotKeywords>() {
            @Override
            public void deliverResponse(RespHotKeywords response) {
                hotKeyRequest = null;
                if (isDestroy()) {
                    return;
                }
                if (response != null && response.getResult() != null) {
                    HotKeywordResult result = response.getResult();
                    // An empty reply keeps the current keys and cache. Only a non-empty list is
                    // saved to the file cache and drawn.
                    if (!CommonUtils.isEmpty(result.getData())) {
                        EchoFileCacheUtils.saveJson(result, hotKeyCacheKey);
                        hotKeys = result.getData();
                        hotKeyVersion = result.getVersion();
                        refreshHotKeys();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hotKeyRequest = null;
            }
        }, version);
    }

    /**
     * Shows hints for a key, from the LRU cache when present, otherwise from a request whose reply
     * is cached under that key.
     */
    private void loadRecommend(final String key) {
        // Cancelling first also drops any earlier hint request, so only hints for the newest key
        // can arrive.
        cancelPendingRequests();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Example: a cached "ab" followed by an edit back to "ab" shows the stored hints at once,
        // with no network call.
        if (recommendCache.get(key) != null) {
            recommendAdapter.setData(recommendCache.get(key));
            hintListView.setVisibility(View.VISIBLE);
        } else {
            recommendRequest = getSearchApi().recommend(new ResponseListener<RespSearchRecommend>() {
                @Override
                public void deliverResponse(RespSearchRecommend response) {
                    if (isDestroy()) {
                        return;
                    }
                    recommendRequest = null;

                    if (response != null && response.getResult() != null) {
                        SearchRecommendResult result = response.getResult();
                        recommendAdapter.setData(result);
                        hintListView.setVisibility(View.VISIBLE);
                        // Only non-null results are cached, so a failed lookup is tried again next
                        // time.
                        recommendCache.put(key, result);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    recommendRequest = null;
                }
            }, key);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each edit resets the screen to the typing state: results, hints and the no-data view are
     * hidden, and pending work is cancelled. A hint lookup is queued after SEARCH_WAIT_TIME.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // The trimmed text becomes the keyword used by both the hint lookup and a later search()
        // call.
        keyword = str.trim();
        handler.removeMessages(HINT_MSG_WHAT);
        listView.setVisibility(View.GONE);
        hintListView.setVisibility(View.GONE);
        if (mNodataView.getVisibility() != View.GONE) {
            mNodataView.setVisibility(View.GONE);
        }
        // Editing the text ends any hot keyword search, so the next request carries no hot key
        // fields.
        if (selectedHotKey != null) {
            selectedHotKey = null;
        }
        cancelPendingRequests();
        // Whitespace-only input counts as empty and brings back the history and hot keyword block.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            historyHotLayout.setVisibility(View.VISIBLE);
        } else {
            historyHotLayout.setVisibility(View.GONE);
            // Debounce: typing "a" then "b" within the wait removes the first message, so only one
            // lookup runs, for "ab".
            handler.sendEmptyMessageDelayed(HINT_MSG_WHAT, SEARCH_WAIT_TIME);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * When the delayed hint message arrives, it looks up hints for the keyword as it stands then,
     * not as it was when the message was posted.
     */
    @Override
    public void message(Message message) {
        super.message(message);
        if (message.what == HINT_MSG_WHAT) {
            loadRecommend(keyword);
        }
    }

    /**
     * Retries the hot keyword fetch when none are loaded yet, for example after an earlier call
     * skipped it because no one was logged in.
     */
    public void onShow() {
        if (hotKeys == null) {
            loadHotKeywords();
        }
    }

    /**
     * Clears shown results and the hint cache on hide. History and hot keywords stay.
     */
    public void onHide() {
        if (adapter != null) {
            adapter.clearData();
        }
        // Emptied so that hints are fetched fresh after the screen is shown again.
        recommendCache.evictAll();

        listView.setVisibility(View.GONE);
        hintListView.setVisibility(View.GONE);
    }

    /**
     * On a REFRESH_SOUND event, updates the matching sound among the adapter's sounds through
     * AppSession, with the event's tag taken as the new sound details.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case REFRESH_SOUND:
                if (adapter != null) {
                    MVoiceDetails data = (MVoiceDetails) entity.getTag();
                    AppSession.refreshSoundInfo(((SearchResultAdapter) adapter).getSounds(),
                            data);
                }
                break;
        }
    }
}
