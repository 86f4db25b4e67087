/*
 * Abstract search-screen fragment. While the attached EditText is empty it shows recent-search
 * rows and hot keywords; while the user types it shows debounced hint suggestions; when a keyword
 * is confirmed it records it in history and hands a built SearchParams to the subclass's
 * search(SearchParams). setEditText must be called before any typing or search, because the
 * watcher, the IME action and doSearch all use mSearchEt. initView builds the history rows, shows
 * cached hot keywords, asks the server for fresh ones and sets up the hint list. The fields
 * mKeyWord, mSrc and mHotKeyword carry the current keyword, where it came from and any hot-keyword
 * ids between these steps. clearSearchRequest cancels pending work before each new request and on
 * destroy.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SearchApi;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.data.model2.search.HotKeywordResult;
import com.ixronix.echo.data.model2.search.RespHotKeywords;
import com.ixronix.echo.data.model2.search.RespSearchList;
import com.ixronix.echo.data.model2.search.RespSearchRecommend;
import com.ixronix.echo.data.model2.search.SearchRecommendResult;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.db.SearchHistoryDBHelper;
import com.ixronix.echo.gdmodel.GdSearchHistory;
import com.ixronix.echo.ui.adapter.SearchRecommendAdapter;
import com.ixronix.echo.ui.adapter.holder.HotKeyHolder;
import com.ixronix.echo.ui.adapter.holder.SearchHistoryHolder;
import com.ixronix.echo.ui.search.SearchHistoryCallback;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

/**
 * Subclasses supply search(SearchParams) to run the actual query and show results in mResultView.
 * This class handles the input, hints, history and hot-keyword parts.
 */
public abstract class EchoBaseSearchFragment extends BaseFragment<BasePresenter> implements TextWatcher,
        SearchHistoryCallback {
    /**
     * Name of the file cache that holds the last non-empty hot-keyword result between launches.
     */
    private static final String HOT_KEY_FILE_NAME = "h_k_f";
    private static final int MSG_SEARCH_HINT = 17;
    private static final int START_PAGE = 1;
    /**
     * Read once, when the class is loaded, from the system setting. It is the pause after the last
     * keystroke before a hint request is sent.
     */
    private static final long SEARCH_HINT_DELAY = MSystem.getSystemSetting().getSearch_input_recommend_wait_time();
    private SearchApi mApiSearch;
    private FlowLayout mFlowHots;
    protected KeywordHighlighter mHighLightStringHelper;
    private SearchRecommendAdapter mHintAdapter;
    /**
     * Newest-first list of recent searches, loaded from the database and kept in step with it.
     * addToHistory caps it at 10 entries.
     */
    private LinkedList<GdSearchHistory> mHistories;
    /**
     * Ten row holders that are created once and then shown, hidden or rebound by updateHistory.
     * They are never re-created.
     */
    private List<SearchHistoryHolder> mHistoryHolders;
    private HotKey mHotKeyword;
    private String mHotKeywordVersion;
    private ArrayList<HotKey> mHots;
    private String mKeyWord;
    private View mLHistoryHot;
    private View mLHot;
    private ListView mLvHint;
    private LinearLayout mLvHistory;
    View mResultView;
    /**
     * Source code sent with a search: 1 for typed or history keywords, 2 for a hot keyword, 3 for
     * a hint word.
     */
    protected int mSrc = 1;
    protected EditText mSearchEt;
    private BaseRequest mSearchHintRequest;
    private SearchHistoryDBHelper mSearchHistoryDBHelper;
    private BaseRequest mSearchHotRequest;
    private BaseRequest<RespSearchList> mSearchReq;
    /**
     * Hint results keyed by the exact typed text, holding up to 10 entries. It spares a request
     * when the same text is typed again, and onHide clears it.
     */
    private LruCache<String, SearchRecommendResult> mSearchRecommendCache = new LruCache<>(10);
    private Subscription mSubscription;
    private View mVClearHistory;
    private View mVSeperator;
    private View mVShowHistory;
    private View.OnClickListener mHistoryClickListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            // The row's tag is its holder, which gives back the stored history entry. The id of
            // that entry is the keyword text itself.
            SearchHistoryHolder tag = (SearchHistoryHolder) v.getTag();
            GdSearchHistory item = tag.getItem2();
            mSrc = 1;
            setSearch(item.getId());
        }
    };
    private View.OnClickListener mHistoryDeleteListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            Object tag = v.getTag();
            // The delete button's tag is the history entry itself. It is removed from the
            // in-memory list and, by its id, from the database.
            GdSearchHistory history = (GdSearchHistory) tag;
            mHistories.remove(history);
            mSearchHistoryDBHelper.deleteById(history.getId());
            updateHistory();
        }
    };

    /**
     * Once set by "show all", it stays true for the life of the fragment, so every stored entry up
     * to 10 stays visible.
     */
    private boolean mIsShowAllHistories = false;

    private View.OnClickListener mHotClickListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            HotKeyHolder tag = (HotKeyHolder) v.getTag();
            HotKey hotKey = tag.getItem2();
            // Marks the search as coming from a hot keyword. The kept HotKey lets search() add its
            // id, type and version to the request.
            mSrc = 2;
            mHotKeyword = hotKey;
            setSearch(hotKey.getName());
        }
    };

    /**
     * Hooks this fragment to the search box as its text watcher and routes the keyboard search
     * action to doSearch.
     */
    public void setEditText(EditText editText) {
        mSearchEt = editText;
        mSearchEt.addTextChangedListener(this);
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key event. Returning
                // true consumes it, so the keyboard does not also act on it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    public void doSearch() {
        // The empty check uses the trimmed box text. search() itself uses mKeyWord, which
        // onTextChanged already stores trimmed, so both agree.
        if (TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
            SettingsUtils.showToast(getActivity(), R.string.search_key_error);
        } else {
            search();
            ViewUtils.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        // Inflated without a parent. BaseFragment is expected to attach mContentView.
        mContentView = (ViewGroup) inflate(contentLayoutRes(), null);
    }

    protected abstract void search(SearchParams searchParams);

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_search;
    }

    /**
     * The order matters. The history holders need mLvHistory, and initHots reads the cached
     * version before getHotKeyWords sends it, so the server sees which version the client holds.
     */
    @Override
    public void initView() {
        super.initView();
        mResultView = findViewById(R.id.result_content);
        mLHistoryHot = findViewById(R.id.l_history_hot);
        mLvHistory = (LinearLayout) findViewById(R.id.listview_history);
        mVClearHistory = findViewById(R.id.v_delete_all_history);
        mVShowHistory = findViewById(R.id.v_show_all_history);
        mVSeperator = findViewById(R.id.v_shadow);

        mLHot = findViewById(R.id.l_search_hot);
        mFlowHots = (FlowLayout) findViewById(R.id.l_flow);
        mLvHint = (ListView) findViewById(R.id.listview_hint);

        mHighLightStringHelper = KeywordHighlighter.create();
        mSearchHistoryDBHelper = SearchHistoryDBHelper.getInstance();

        initGdSearchHistory();

        // When the system setting asks for it, the cached hot keywords are dropped, so initHots
        // finds nothing and only a fresh server result fills the list.
        if (MSystem.getSystemSetting().isDeleteSearchCache())
            EchoFileCacheUtils.deleteCache(HOT_KEY_FILE_NAME);
        initHots();
        getHotKeyWords();

        initHints();
    }

    private void initGdSearchHistory() {
        mHistoryHolders = new ArrayList<>();
        // The loop count matches the ten holders that updateHistory walks. Fewer holders would
        // make updateHistory's get(j) fail.
        for (int i = 0; i < 10; i++) {
            SearchHistoryHolder holder = new SearchHistoryHolder();
            holder.setItemClickListener(mHistoryClickListener);
            holder.setDeleteClickListener(mHistoryDeleteListener);
            holder.hide();
            mLvHistory.addView(holder.getView());
            mHistoryHolders.add(holder);
        }

        mHistories = mSearchHistoryDBHelper.getList();

        mVShowHistory.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                mIsShowAllHistories = true;
                mVShowHistory.setVisibility(View.GONE);
                mVClearHistory.setVisibility(View.VISIBLE);
                updateHistory();
                ViewUtils.hideSoftKeyboard(mContentView);
            }
        });

        mVClearHistory.setOnClickListener(new ClickThrottleListener() {

            @Override
            public void onThrottledClick(View v) {
                mHistories.clear();
                mSearchHistoryDBHelper.deleteAll();
                updateHistory();
            }
        });

        // This only reveals the section when stored history exists. updateHistory below then
        // decides how many rows to show and whether to show the separator.
        if (!SettingsUtils.isCollectionEmpty(mHistories)) {
            mLHistoryHot.setVisibility(View.VISIBLE);
            mLvHistory.setVisibility(View.VISIBLE);
        }

        updateHistory();
    }

    /**
     * Rebinds the ten holders. For example, with 5 stored entries in collapsed mode, i = min(3, 5)
     * = 3: rows 0–2 are bound, rows 3–9 are hidden, and "show all" appears because 5 > 3. After
     * expanding, i = 5 and rows 0–4 are shown.
     */
    private void updateHistory() {

        int i = 0;

        if (mIsShowAllHistories) {
            mVShowHistory.setVisibility(View.GONE);
            mVClearHistory.setVisibility(View.VISIBLE);
            i = mHistories.size();
        } else {
            // Only this branch checks for null. The expanded branch and the loop read
            // mHistories.size() directly, so they rely on the list loaded in initGdSearchHistory.
            int size = mHistories == null ? 0 : mHistories.size();
            if (size > 3) {
                mVShowHistory.setVisibility(View.VISIBLE);
            } else {
                mVShowHistory.setVisibility(View.GONE);
            }
            i = Math.min(3, size);
        }

        for (int j = 0; j < 10; j++) {
            SearchHistoryHolder itemHolder = mHistoryHolders.get(j);
            // Both checks are needed. i limits the rows in collapsed mode, and the size check
            // keeps get(j) in range.
            if (j < i && mHistories.size() > j) {
                itemHolder.show();
                itemHolder.bind(mHistories.get(j));
            } else {
                itemHolder.hide();
            }
        }

        // With no history, the clear button and the list are hidden. The outer section's
        // visibility is left to search and typing.
        if (SettingsUtils.isCollectionEmpty(mHistories)) {
            mVClearHistory.setVisibility(View.GONE);
            mLvHistory.setVisibility(View.GONE);
        } else {
            mLvHistory.setVisibility(View.VISIBLE);
        }

        showOrHideSeperator();
    }

    private void showOrHideSeperator() {
        // The divider only makes sense between two non-empty blocks, so it is shown only when both
        // history and hot keywords exist.
        if (SettingsUtils.isCollectionEmpty(mHistories) || SettingsUtils.isCollectionEmpty(mHots)) {
            mVSeperator.setVisibility(View.GONE);
        } else {
            mVSeperator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the hot-keyword chips from mHots. The disk cache is read only while mHots is still
     * null, so after a network update the new list in memory is used.
     */
    private void initHots() {

        if (mFlowHots == null) {
            return;
        }

        if (mHots == null) {
            HotKeywordResult hotKeywordResult = EchoFileCacheUtils.getJson(HOT_KEY_FILE_NAME, HotKeywordResult.class);
            if (hotKeywordResult != null) {
                mHots = hotKeywordResult.getData();
                mHotKeywordVersion = hotKeywordResult.getVersion();
            }
        }

        clearFlowHots();

        if (!SettingsUtils.isCollectionEmpty(mHots)) {
            mLHot.setVisibility(View.VISIBLE);
        } else {
            mLHot.setVisibility(View.GONE);
        }

        if (!SettingsUtils.isCollectionEmpty(mHots)) {
            for (HotKey hotKey : mHots) {
                // Each key is stamped with the version of the list it came from before being bound
                // to its chip.
                hotKey.setVersion(mHotKeywordVersion);
                HotKeyHolder holder = new HotKeyHolder();
                holder.setItemClickListener(mHotClickListener);
                holder.bind(hotKey);
                mFlowHots.addView(holder.getView());
            }
        }

        showOrHideSeperator();
    }

    private void clearFlowHots() {
        ViewUtils.clearHolder(mFlowHots);
    }

    private void clearHistoryView() {
        ViewUtils.clearHolder(mLvHistory);
    }

    private void initHints() {
        mHintAdapter = new SearchRecommendAdapter(this);
        mHintAdapter.setWordClickListener(new ClickThrottleListener() {

            @Override
            public void onThrottledClick(View v) {
                // Hint words keep their text in the R.id.data tag, and it is searched with source
                // 3.
                String tag = (String) v.getTag(R.id.data);
                mSrc = 3;
                setSearch(tag);
            }
        });
        mLvHint.setAdapter(mHintAdapter);
    }

    @Override
    public void addToHistory() {
        addToHistory(mKeyWord);
    }

    /**
     * Moves a keyword to the front of history. For example, with [b, a] and keyword "a", "a" is
     * removed, then added first, giving [a, b]. At 10 entries with a new keyword, the last entry
     * is dropped first, so the count stays at 10.
     */
    public boolean addToHistory(String newHistoryKeyword) {
        int index = -1;
        int historyCount = mHistories.size();

        for (int i = 0; i < historyCount; i++) {
            // An equal id marks a repeat, so the old row is removed and re-added fresh. That keeps
            // each keyword in the list once.
            if (mHistories.get(i).getId().equals(newHistoryKeyword)) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            mHistories.remove(index);
        }

        // At 10 entries the oldest is dropped from memory and from the database before the new
        // entry is added.
        if (mHistories.size() >= 10) {
            GdSearchHistory history = mHistories.removeLast();
            mSearchHistoryDBHelper.deleteById(history.getId());
        }

        // The new entry's id is the keyword and its time is now. saveOrUpdate writes it to the
        // database in the same order as the list.
        GdSearchHistory history = new GdSearchHistory(newHistoryKeyword, System.currentTimeMillis());
        mHistories.addFirst(history);
        mSearchHistoryDBHelper.saveOrUpdate(history);
        updateHistory();
        return true;
    }

    /**
     * Fills the search box from a history row, a hot keyword or a hint word, then runs the search
     * straight away.
     */
    private void setSearch(String data) {

        if (getActivity() == null) {
            return;
        }

        mKeyWord = data;
        // The watcher is detached while the text is set. Otherwise onTextChanged would fire, reset
        // mSrc to 1, clear mHotKeyword and schedule a hint request that this search does not want.
        mSearchEt.removeTextChangedListener(this);
        mSearchEt.setText(data);
        mSearchEt.setSelection(mSearchEt.length());
        mSearchEt.addTextChangedListener(this);
        ViewUtils.hideSoftKeyboard(mContentView);

        // Keeps hot-keyword ids only for searches from a hot chip. A history or hint search must
        // not send stale hot ids.
        if (mSrc != 2 && mHotKeyword != null) {
            mHotKeyword = null;
        }

        search();
    }

    public void search() {
        // Cancels any pending hint or search request and any pending hint message first. A late
        // hint could otherwise reopen the hint list over the results.
        clearSearchRequest();
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }

        mResultView.setVisibility(View.VISIBLE);
        mLvHint.setVisibility(View.GONE);

        // Hides the history and hot section and records the keyword. updateHistory then redraws
        // the history rows for the next time the section is shown.
        mLHistoryHot.setVisibility(View.GONE);
        addToHistory(mKeyWord);

        SearchParams params = new SearchParams();
        params.setKeyword(mKeyWord).setSrc(mSrc);
        // Each new keyword starts from the first page. Later pages are left to the subclass.
        params.setPage(START_PAGE);

        if (mHotKeyword != null) {
            params.setHotId(mHotKeyword.getId());
            params.setHotType(mHotKeyword.getType());
            params.setHotVersion(mHotKeywordVersion);
        }

        search(params);
    }

    /**
     * Only unfinished requests are released. The pending hint message is removed as well, so no
     * hint request follows a search.
     */
    private void clearSearchRequest() {
        if (mSearchReq != null && !mSearchReq.isFinished()) {
            mSearchReq.release();
            mSearchReq = null;
        }

        if (handler != null) {
            handler.removeMessages(MSG_SEARCH_HINT);
        }
        if (mSearchHintRequest != null && !mSearchHintRequest.isFinished()) {
            mSearchHintRequest.release();
            mSearchHintRequest = null;
        }

        hideProgress();
    }

    private SearchApi getSearchApi() {
        if (mApiSearch == null) {
            mApiSearch = new SearchApi(mVolleyTag);
        }
        return mApiSearch;
    }

    /**
     * Fetches hot keywords only for a logged-in account. The current version is sent so the server
     * can tell which list the client holds.
     */
    private void getHotKeyWords() {
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            return;
        }

        // Any unfinished earlier request is released, so only the latest response is handled.
        if (mSearchHotRequest != null && !mSearchHotRequest.isFinished()) {
            mSearchHotRequest.release();
        }

        String hotKeywordVersion = mHotKeywordVersion;

        mSearchHotRequest = getSearchApi().getHotKeywords(
            new ResponseListener<RespHotKeywords>() {
                @Override
                public void deliverResponse(RespHotKeywords respHotKeywords) {
                    handleHotKeywords(respHotKeywords);
                }

                public void handleHotKeywords(RespHotKeywords respHotKeywords) {
                    mSearchHotRequest = null;
                    // The reference is cleared before the destroy check, so a later call can send
                    // a new request even if this response is ignored.
                    if (isDestroy()) {
                        return;
                    }
                    if (respHotKeywords != null && respHotKeywords.getResult() != null) {
                        HotKeywordResult result = respHotKeywords.getResult();
                        // An empty list from the server leaves both the cache and the shown chips
                        // as they were.
                        if (!SettingsUtils.isCollectionEmpty(result.getData())) {
                            EchoFileCacheUtils.saveJson(result, HOT_KEY_FILE_NAME);
                            mHots = result.getData();
                            mHotKeywordVersion = result.getVersion();
                            initHots();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mSearchHotRequest = null;
                }
            },
            hotKeywordVersion);
    }

    /**
     * Runs when the debounced hint message fires. Cached text is answered at once; other text is
     * sent to the server.
     */
    private void searchHint(String newText) {
        clearSearchRequest();
        if (TextUtils.isEmpty(newText)) {
            return;
        }

        // An exact-text cache hit shows the stored result without a request.
        if (mSearchRecommendCache.get(newText) != null) {
            mHintAdapter.setSearchResult(mSearchRecommendCache.get(newText));
            mLvHint.setVisibility(View.VISIBLE);
            return;
        }

        mSearchHintRequest = getSearchApi().getSearchRecommend(new ResponseListener<RespSearchRecommend>() {
            @Override
            public void deliverResponse(RespSearchRecommend respSearchRecommend) {
                handleRecommend(respSearchRecommend);
            }

            public void handleRecommend(RespSearchRecommend respSearchRecommend) {
                if (isDestroy()) {
                    return;
                }
                mSearchHintRequest = null;
                if (respSearchRecommend != null && respSearchRecommend.getResult() != null) {
                    SearchRecommendResult result = respSearchRecommend.getResult();
                    mHintAdapter.setSearchResult(result);
                    mLvHint.setVisibility(View.VISIBLE);
                    // The result is stored under the text that was sent, not the current box text,
                    // so the cache key matches its contents.
                    mSearchRecommendCache.put(newText, result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mSearchHintRequest = null;
            }
        }, newText);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each keystroke resets the state: results and hints are hidden, the source goes back to
     * typed, and pending work is cancelled. For example, typing "abc" within the delay posts and
     * removes the message twice, so only "abc" is sent.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The handler may not exist yet, before or after the view's life. In that case typing does
        // not update any state.
        if (handler == null) {
            return;
        }

        mKeyWord = s.toString().trim();
        handler.removeMessages(MSG_SEARCH_HINT);
        mResultView.setVisibility(View.GONE);
        mLvHint.setVisibility(View.GONE);

        if (mHotKeyword != null) {
            mHotKeyword = null;
        }
        mSrc = 1;
        clearSearchRequest();

        // An empty box brings back history and hot keywords. A non-empty box hides them and waits
        // for the delay before asking for hints.
        if (TextUtils.isEmpty(mKeyWord)) {
            mLHistoryHot.setVisibility(View.VISIBLE);
        } else {
            mLHistoryHot.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_SEARCH_HINT, SEARCH_HINT_DELAY);
        }
    }

    @Override
    public void message(Message message) {
        super.message(message);

        // Only the hint message is handled here. Other messages go to the base class.
        switch (message.what) {
            case MSG_SEARCH_HINT:
                searchHint(mKeyWord);
                break;
            default:
                break;
        }
    }

    /**
     * Once the view is ready, hot keywords are requested again if none were loaded. This covers
     * cases such as not being logged in when initView ran.
     */
    public void onShow() {
        viewPrepare().subscribe(aBoolean -> {
            if (mHots == null) {
                getHotKeyWords();
            }
        });
    }

    public void onHide() {
        // Leaving the screen drops the cached hints, so the next visit asks the server again.
        mSearchRecommendCache.evictAll();
        mLvHint.setVisibility(View.GONE);
    }

    /**
     * Subclass resources are released first, then the hint and hot requests are cancelled and the
     * holder views are cleared. The base class is destroyed last.
     */
    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mHighLightStringHelper != null) {
            mHighLightStringHelper.clearCache();
            mHighLightStringHelper = null;
        }
        if (mHintAdapter != null) {
            mHintAdapter.release();
            mHintAdapter = null;
        }
        clearSearchRequest();
        if (mSearchHotRequest != null) {
            mSearchHotRequest.release();
            mSearchHotRequest = null;
        }

        clearHistoryView();
        clearFlowHots();
        super.onDestroy();
    }

    public void setHint(String hint) {
        // A null hint is ignored, and the current hint stays in place.
        if (hint == null) {
            return;
        }
        mSearchEt.setHint(hint);
    }

}
