/*
 * Drives a search screen made of a text box, a saved history list, a hot-keyword flow, delayed
 * suggestion words and two result lists. One result list mixes every result kind; the other pages
 * through a single kind. Input from the keyboard, history rows, hot keys and suggestions funnels
 * through setSearch and the two search overloads to the presenter, which calls back into
 * renderHint, renderAll, renderList and renderHot. mKey, mSearchType and mSrc are the state all
 * these paths share: a null mSearchType means the mixed view is active, and a non-null type
 * switches to the paged list and slides in a back arrow that onBack or the back key reverses. The
 * views must already be bound when onCreate runs init.
 */
package com.ixronix.echo.ui.search;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import nucleus.factory.RequiresPresenter;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.search.HotKey;
import com.ixronix.echo.data.model2.search.HotKeywordResult;
import com.ixronix.echo.data.model2.search.SearchRecommendResult;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.search.RespKuyinSearch;
import com.ixronix.echo.data.retrofit.search.SearchResult;
import com.ixronix.echo.db.SearchHistoryDBHelper;
import com.ixronix.echo.gdmodel.GdSearchHistory;
import com.ixronix.echo.music.BaiduMusic;
import com.ixronix.echo.ui.adapter.SearchRecommendAdapter;
import com.ixronix.echo.ui.adapter.holder.HotKeyHolder;
import com.ixronix.echo.ui.adapter.holder.SearchBellHolder;
import com.ixronix.echo.ui.adapter.holder.SearchChannelHolder;
import com.ixronix.echo.ui.adapter.holder.SearchHistoryHolder;
import com.ixronix.echo.ui.adapter.holder.SearchKuyinHolder;
import com.ixronix.echo.ui.adapter.holder.SearchTopicHolder;
import com.ixronix.echo.ui.adapter.holder.SearchTvMvHolder;
import com.ixronix.echo.ui.search.v5_9_1.HelperProvider;
import com.ixronix.echo.ui.search.v5_9_1.SearchCoverHolder;
import com.ixronix.echo.ui.search.v5_9_1.SearchEventHolder;
import com.ixronix.echo.ui.search.v5_9_1.SearchMusicAlbumHolder;
import com.ixronix.echo.ui.search.v5_9_1.SearchSoundHolder;
import com.ixronix.echo.ui.search.v5_9_1.SearchSuggest;
import com.ixronix.echo.ui.search.v5_9_1.SearchUserHolder;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.KeywordHighlighter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
@RequiresPresenter(value = SearchAllPresenter.class)
public class SearchAllFragment extends BaseFragment<SearchAllPresenter> implements
        SearchSectionHeader.OnSearchListener, SearchHistoryCallback, SearchSuggest.SuggestClickListener,
        HelperProvider {
    /**
     * Handler message code for a delayed suggestion fetch. message() is what reacts to it.
     */
    private static final int MSG_SEARCH_HINT = 17;
    /**
     * Read once when the class loads, from the system settings, so every instance uses the same
     * delay until the process restarts.
     */
    private static final long SEARCH_HINT_DELAY = MSystem.getSystemSetting().getSearch_input_recommend_wait_time();
    /**
     * 40dp converted to pixels. The back arrow is hidden by sliding its left margin to minus this
     * width.
     */
    private static final int BACK_WIDTH = ViewUtils.dp2Px(40);

    /**
     * Name of the cache file holding the last hot-keyword result. renderHot reads it when it is
     * called without a fresh result.
     */
    private static final String HOT_KEY_FILE_NAME = "h_k_f";
    protected BaseRVAdapter mAdapter;
    protected BaseRVAdapter mAllAdapter;

    @BindView(value = R.id.v_back)
    ImageView mVBack;
    @BindView(value = R.id.et_search)
    EditText mEtSearch;
    @BindView(value = R.id.iv_clear)
    ImageView mIvClear;
    @BindView(value = R.id.v_cancel)
    TextView mVCancel;
    @BindView(value = R.id.l_search)
    RelativeLayout mLSearch;
    @BindView(value = R.id.l_history)
    LinearLayout mLHistory;
    @BindView(value = R.id.v_show_all_history)
    TextView mVShowAllHistory;
    @BindView(value = R.id.v_delete_all_history)
    TextView mVDeleteAllHistory;
    @BindView(value = R.id.v_shadow)
    View mVShadow;
    @BindView(value = R.id.l_flow)
    FlowLayout mLFlow;
    @BindView(value = R.id.l_search_hot)
    LinearLayout mLSearchHot;
    @BindView(value = R.id.l_history_hot)
    LinearLayout mLHistoryHot;
    @BindView(value = R.id.sl_history)
    ScrollView mSlHistory;
    @BindView(value = R.id.listview_hint)
    ListView mLvHint;
    @BindView(value = R.id.rv_list_all)
    IRecyclerView mRvListAll;
    @BindView(value = R.id.rv_list)
    IRecyclerView mRvList;
    @BindView(value = R.id.l_search_label)
    LinearLayout mLSearchLabel;
    @BindView(value = R.id.tv_search_label)
    TextView mTvSearchLabel;
    @BindView(value = R.id.tv_search_third_part)
    TextView mTvSearchThirdPart;
    @BindView(value = R.id.search_third_part_rl)
    RelativeLayout mSearchThirdPartRl;
    @BindView(value = R.id.third_part_container)
    FrameLayout mThirdPartContainer;

    /**
     * Current trimmed keyword. Suggestion responses for any other key are dropped by renderHint.
     */
    private String mKey;
    /**
     * Null while the mixed search is shown; otherwise the result kind (for example "sound") sent
     * as the search title, which also drives onBackPressed.
     */
    private String mSearchType;
    /**
     * Keyword that was active when a typed view was entered from a section header. onBack puts it
     * back into the box if the user changed it.
     */
    private String mOldKey;
    private LinkedList<GdSearchHistory> mHistories;
    /**
     * Next page the paged list will request on load-more. renderList advances it only when a page
     * returns data.
     */
    private int mPage = 1;
    private SearchHistoryDBHelper mSearchHistoryDBHelper;
    private List<HotKey> mHots;
    private SearchRecommendAdapter mHintAdapter;
    /**
     * 1 or 0, taken from the CONTAIN_INTRO event and sent as the start parameter of typed
     * searches. It stays 0 until such an event arrives.
     */
    private int mSearchInfo;
    /**
     * How the current search was started: 1 for typing or history, 2 for a hot keyword, 3 for a
     * suggestion word. It is sent with every request.
     */
    protected int mSrc = 1;

    /**
     * Version of the hot-keyword list currently shown. It is sent when refreshing hot keywords and
     * with searches started from a hot key.
     */
    private String mHotKeywordVersion;

    private ThirdPartSearchFragment mThirdPartSearchFragment; //搜索声音时的第三方搜索
    private KeywordHighlighter mHighLightHelper;
    /**
     * Last tapped hot key. search discards it as soon as mSrc is no longer 2, so hot ids go out
     * only with that one search.
     */
    private HotKey mHotKeyword;

    /**
     * Fixed pool of ten history rows that renderHistory shows or hides instead of rebuilding the
     * views.
     */
    private List<SearchHistoryHolder> mHistoryHolders;
    private Map<String, String> mSearchLabelMap;//搜索结果的标签

    private boolean isOpenRalnoZo = false;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit counts as a typed search, even after a hot key or suggestion filled the
            // box.
            mSrc = 1;
            mKey = s.toString().trim();
            // Debounce: each keystroke cancels the pending hint fetch and schedules a new one. For
            // example, typing "a" then "b" within the delay produces a single request, for "ab".
            handler.removeMessages(MSG_SEARCH_HINT);
            setGone(mLvHint, mRvListAll);
            if (TextUtils.isEmpty(mKey)) {
                // History reappears on an empty box only in the mixed mode; in a typed view the
                // list area stays as it is.
                if (mSearchType == null) {
                    setVisible(mSlHistory);
                }
                setGone(mIvClear);
            } else {
                setVisible(mIvClear);
                setGone(mSlHistory);
                handler.sendEmptyMessageDelayed(MSG_SEARCH_HINT, SEARCH_HINT_DELAY);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Kept so a new toggle can cancel an animation still running.
     */
    private ValueAnimator mBackViewAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> manager) {
        super.onCreate(savedInstanceState, manager);
        init();

    }

    private void toggleBackView(boolean isShow) {
        // Cancelling first stops two animators from writing the same margin at once.
        if (null != mBackViewAnimator && mBackViewAnimator.isRunning()) {
            mBackViewAnimator.cancel();
        }
        // Starts from the current margin rather than a fixed end, so reversing mid-slide continues
        // from where the arrow is.
        mBackViewAnimator = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mVBack.getLayoutParams()).leftMargin,
                isShow ? 0 : -BACK_WIDTH);
        mBackViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mBackViewAnimator.setDuration(200);
        mBackViewAnimator.addUpdateListener(mAnimatorUpdateListener);
        mBackViewAnimator.start();
    }

    /**
     * Returns from a typed result list to the mixed results: clears the type, resets paging, hides
     * the typed-only views and slides the arrow out.
     */
    private void onBack() {
        mSearchType = null;
        mPage = 1;
        setVisible(mRvListAll);
        setGone(mLvHint, mRvList, mLSearchLabel,mSearchThirdPartRl,mThirdPartContainer);
        toggleBackView(false);
        if (isOpenRalnoZo) {
            toggleSoundTab(mSearchThirdPartRl);
        }
        // If the user edited the keyword inside the typed view, the box is restored to the keyword
        // the mixed results belong to, without re-triggering the watcher.
        if (null != mOldKey && !mOldKey.equals(mKey)) {
            replaceSearchEdit(mOldKey);
        }
    }

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the interpolated margin into the arrow's layout params.
                    // requestLayout is needed because changing the params alone does not
                    // re-measure the view.
                    int currentLeftMargin = (int) animation.getAnimatedValue();
                    View view = mVBack;
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin =
                            currentLeftMargin;
                    view.requestLayout();
                }
            };

    /**
     * Order matters: the adapters need their holders registered before use, the history DB helper
     * must exist before initGdSearchHistory reads it, and the cached hot keys are shown before the
     * network request replaces them.
     */
    private void init() {
        initSearchView();
        mRvListAll.setLoadMoreEnabled(false);
        mAllAdapter = new BaseRVAdapter(this);
        mAdapter = new BaseRVAdapter(this);
        setupRecyclerView(mRvListAll, mAllAdapter);
        mRvList.setLoadMoreFooterView(new LoadMoreFooterView(getActivity()));
        setupRecyclerView(mRvList, mAdapter);
        mRvListAll.setAdapter(mAllAdapter);
        mRvList.setAdapter(mAdapter);
        mRvList.setLoadMoreEnabled(true);
        // Load-more on the paged list asks for mPage of the current type. An empty key means
        // nothing has been searched, so nothing is requested.
        mRvList.setOnLoadMoreListener(new IRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                if (TextUtils.isEmpty(mKey)) {
                    return;
                }
                search(mSearchType, mKey, mPage);
            }
        });
        mSearchHistoryDBHelper = SearchHistoryDBHelper.getInstance();
        initGdSearchHistory();
        initHints();
        renderHot(null);
        // Passes the cached version, so the presenter can tell which hot-keyword list the screen
        // already has.
        getPresenter().getHotKeywords(mHotKeywordVersion);
    }

    private void initSearchView() {
        if (getArguments() != null) {
            // The caller may supply hint text for the box through the "EXTRA_STRING" argument.
            String hint = getArguments().getString("EXTRA_STRING");
            mEtSearch.setHint(hint);
        }
        mVBack.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                onBack();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key. Returning
                // true consumes the event so the IME does not also handle it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(mKey);
                    return true;
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(mTextWatcher);
        mIvClear.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                mEtSearch.setText("");
            }
        });
        mVCancel.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                finish();
            }
        });
        // Focus and the soft keyboard are requested 200ms later. The activity check skips this if
        // the fragment was detached in the meantime.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mEtSearch.requestFocus();
                    ViewUtils.showSoftKeyboard(SearchAllFragment.this.getActivity());
                }
            }
        }, 200);
        mHighLightHelper = KeywordHighlighter.create();
    }

    /**
     * Both lists get the same mapping from model class to holder, so any result kind can appear in
     * either list. Data of a class not registered here has no holder.
     */
    private void setupRecyclerView(RecyclerView recyclerView, BaseRVAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.build(MVoiceDetails.class, new SearchSoundHolder());
        adapter.build(MAccount.class, new SearchUserHolder());
        adapter.build(MChannel.class, new SearchChannelHolder());
        adapter.build(MTopic.class, new SearchTopicHolder());
        adapter.build(MTvMvMedia.class, new SearchTvMvHolder());
        adapter.build(MBells.class, new SearchBellHolder());
        adapter.build(MCover.class, new SearchCoverHolder());
        adapter.build(MEvent.class, new SearchEventHolder());
        adapter.build(MMusicAlbum.class, new SearchMusicAlbumHolder());
        adapter.build(SearchSuggest.SuggestData.class, new SearchSuggest());
        adapter.build(SearchTag.class, new SearchSectionHeader());
        adapter.build(RespKuyinSearch.MKuyinMusic.class, new SearchKuyinHolder());
        adapter.build(BaiduMusic.class, new SearchThirdPartHolder());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    private void clearFlowHots() {
        ViewUtils.clearHolder(mLFlow);
    }

    private void clearHistoryView() {
        ViewUtils.clearHolder(mLHistory);
    }

    private void showOrHideSeparator() {
        // The separator shows only when both history and hot keywords have entries; with one of
        // them empty it would divide nothing.
        if (CollectionUtils.isNotEmpty(mHistories) && CollectionUtils.isNotEmpty(mHots)) {
            mVShadow.setVisibility(View.VISIBLE);
        } else {
            mVShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void message(Message msg) {
        super.message(msg);
        switch (msg.what) {
            case MSG_SEARCH_HINT:
                // Fires after the debounce delay and uses whatever mKey holds at that moment,
                // which is the latest text.
                getPresenter().getHint(mKey);
                break;
            default:
                break;
        }
    }

    //热词单击事件
    private View.OnClickListener mHotClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // The row's tag is its HotKeyHolder. The hot key is remembered so search can attach
            // its id, type and version.
            HotKey hotKey = ((HotKeyHolder) v.getTag()).getItem2();
            mSrc = 2;
            mHotKeyword = hotKey;
            setSearch(hotKey.getName());
        }
    };

    //历史单击事件
    private View.OnClickListener mHistoryClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // A history entry's id is the keyword itself, as addToHistory builds it, so the id is
            // searched directly.
            GdSearchHistory searchHistory = ((SearchHistoryHolder) v.getTag()).getItem2();
            mSrc = 1;
            setSearch(searchHistory.getId());
        }
    };

    //历史条目中删除事件
    private View.OnClickListener mHistoryDeleteListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Delete buttons carry the entry itself as tag, not the holder. It is removed from
            // both memory and the database before redrawing.
            GdSearchHistory searchHistory = (GdSearchHistory) v.getTag();
            mHistories.remove(searchHistory);
            mSearchHistoryDBHelper.deleteById(searchHistory.getId());
            renderHistory();
        }
    };

    private View.OnClickListener mSoundTabClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Switches between the app's own sound results and the third-party results tab.
            toggleSoundTab(v);
            if (v == mTvSearchLabel) {
                mThirdPartContainer.setVisibility(View.GONE);
            } else {
                // The third-party fragment is created and attached once. Later taps only pass the
                // current keyword and show the container.
                if (mThirdPartSearchFragment == null) {
                    mThirdPartSearchFragment = new ThirdPartSearchFragment();
                    SearchAllFragment.this.getChildFragmentManager().beginTransaction().add(R.id.third_part_container,
                            mThirdPartSearchFragment).commitAllowingStateLoss();
                    mThirdPartSearchFragment.setKeyWord(mKey);
                    SearchAllFragment.this.getChildFragmentManager().beginTransaction().show(mThirdPartSearchFragment)
                            .commitAllowingStateLoss();
                }
                mThirdPartSearchFragment.setKeyWord(mKey);
                mThirdPartContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    private void toggleSoundTab(View v) {
        // The chosen tab gets fake-bold dark text and the other gets light gray, so exactly one of
        // the two looks selected.
        if (v == mTvSearchLabel) {
            mTvSearchLabel.getPaint().setFakeBoldText(true);
            mTvSearchThirdPart.getPaint().setFakeBoldText(false);
            mTvSearchLabel.setTextColor(getResource().getColor(R.color.text_color_dark_gray));
            mTvSearchThirdPart.setTextColor(getResource().getColor(R.color.text_color_light_gray));
        } else {
            mTvSearchLabel.getPaint().setFakeBoldText(false);
            mTvSearchThirdPart.getPaint().setFakeBoldText(true);
            mTvSearchLabel.setTextColor(getResource().getColor(R.color.text_color_light_gray));
            mTvSearchThirdPart.setTextColor(getResource().getColor(R.color.text_color_dark_gray));
        }

    }

    /**
     * Once set by "show all", it stays true for the life of the fragment, so later redraws keep
     * every entry visible.
     */
    private boolean mIsShowAllHistories = false;

    /**
     * 渲染搜索历史纪录
     */
    private void renderHistory() {
        int count;
        if (mIsShowAllHistories) {
            mVShowAllHistory.setVisibility(View.GONE);
            mVDeleteAllHistory.setVisibility(View.VISIBLE);
            count = mHistories.size();
        } else {
            int totalHistory = mHistories == null ? 0 : mHistories.size();
            // Collapsed mode shows at most three rows. For example, with 5 entries the "show all"
            // link appears and rows 0 to 2 are shown.
            if (totalHistory > 3) {
                mVShowAllHistory.setVisibility(View.VISIBLE);
            } else {
                mVShowAllHistory.setVisibility(View.GONE);
            }
            count = Math.min(3, totalHistory);
        }
        // Walks all ten pooled rows so rows beyond count are hidden. With 5 entries and the
        // collapsed view, rows 3 to 9 are hidden.
        for (int i = 0; i < 10; i++) {
            SearchHistoryHolder holder = mHistoryHolders.get(i);
            if (i < count && mHistories.size() > i) {
                holder.show();
                holder.bind(mHistories.get(i));
            } else {
                holder.hide();
            }
        }
        // With no history, the whole block and its delete-all button are hidden.
        if (CollectionUtils.isEmpty(mHistories)) {
            mVDeleteAllHistory.setVisibility(View.GONE);
            mLHistory.setVisibility(View.GONE);
        } else {
            mLHistory.setVisibility(View.VISIBLE);
        }
        showOrHideSeparator();
    }


    /**
     * Builds the ten reusable history rows before reading the saved list. renderHistory indexes
     * these rows, so they must exist first. Ten matches the cap that addToHistory enforces.
     */
    private void initGdSearchHistory() {
        mHistoryHolders = new ArrayList<>();
        //这里现将历史记录的holder控件都添加到布局中，然后通过设置holder和他的内容布局可见属性来展示不同的布局
        for (int i = 0; i < 10; i++) {
            SearchHistoryHolder holder = new SearchHistoryHolder();
            holder.setItemClickListener(mHistoryClickListener);
            holder.setDeleteClickListener(mHistoryDeleteListener);
            holder.hide();
            mLHistory.addView(holder.getView());
            mHistoryHolders.add(holder);
        }
        // Loads saved keywords from the database into the in-memory list that every history change
        // edits in step with the DB.
        mHistories = mSearchHistoryDBHelper.getList();
        mVShowAllHistory.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                mIsShowAllHistories = true;
                mVShowAllHistory.setVisibility(View.GONE);
                mVDeleteAllHistory.setVisibility(View.VISIBLE);
                renderHistory();
                // Hides the keyboard, presumably so the expanded list is not covered.
                ViewUtils.hideSoftKeyboard(mContentView);
            }
        });
        mVDeleteAllHistory.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Clears memory and storage together so the two stay in step.
                mHistories.clear();
                mSearchHistoryDBHelper.deleteAll();
                renderHistory();
            }
        });
        // The tab listeners are attached here only when isOpenRalnoZo is set.
        if (isOpenRalnoZo) {
            mSearchThirdPartRl.setOnClickListener(mSoundTabClickListener);
            mTvSearchLabel.setOnClickListener(mSoundTabClickListener);
        }

        if (!CollectionUtils.isEmpty(mHistories)) {
            mLHistoryHot.setVisibility(View.VISIBLE);
            mLHistory.setVisibility(View.VISIBLE);
        }

        renderHistory();
    }


    private void initHints() {
        mHintAdapter = new SearchRecommendAdapter(this);
        mHintAdapter.setWordClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                String name = (String) v.getTag(R.id.data);
                mSrc = 3;
                setSearch(name);
            }
        });
        mLvHint.setAdapter(mHintAdapter);
    }

    public void renderHot(HotKeywordResult responseHotKeyword) {
        // Guards against a presenter callback arriving after the views were unbound.
        if (mLFlow == null) {
            return;
        }
        if (responseHotKeyword == null) {
            // Without a fresh result it falls back to the cached file.
            responseHotKeyword = EchoFileCacheUtils.getJson(HOT_KEY_FILE_NAME, HotKeywordResult.class);

        }
        // If there is neither a fresh nor a cached result, the previous mHots and version stay in
        // place.
        if (responseHotKeyword != null) {
            mHots = responseHotKeyword.getData();
            mHotKeywordVersion = responseHotKeyword.getVersion();
        }
        clearFlowHots();
        if (CollectionUtils.isNotEmpty(mHots)) {
            setVisible(mLSearchHot);
            for (HotKey hotKey : mHots) {
                // Each key is stamped with the list's version so taps report which list they came
                // from.
                hotKey.setVersion(mHotKeywordVersion);
                HotKeyHolder holder = new HotKeyHolder();
                holder.setItemClickListener(mHotClickListener);
                holder.bind(hotKey);
                mLFlow.addView(holder.getView());
            }
        } else {
            setGone(mLSearchHot);
        }
        showOrHideSeparator();
    }

    /**
     * Drops a stale response. For example, a reply for "ab" arriving after the user typed "abc" is
     * ignored.
     */
    public void renderHint(String key, SearchRecommendResult hints) {
        if (!TextUtils.equals(key, mKey)) {
            return;
        }
        setGone(mLSearchLabel, mRvList, mRvListAll);
        setVisible(mLvHint);
        mHintAdapter.setSearchResult(hints);
    }

    /**
     * Prefixes a section with its header row. The header carries the current keyword in extra, so
     * a header tap can start the typed search for the same word.
     */
    private void addAllData(List list, List data, SearchTag tag) {
        if (tag != null) {
            tag.extra = mKey;
            list.add(tag);
        }
        list.addAll(data);
    }

    /**
     * Builds the mixed result list in a fixed order: suggestion first, then sound, third-party
     * music, album, user, channel, bell, ringback, accompany, tv, topic and event. Each non-empty
     * group is preceded by its header. An empty or null result hides the list.
     */
    public void renderAll(SearchResult result) {
        setGone(mLSearchLabel, mLvHint, mRvList);
        if (result == null || result.isEmpty()) {
            setGone(mRvListAll);
        } else {
            setHighLightKeys(result.keys);
            List listSound = new ArrayList();
            if (CollectionUtils.isNotEmpty(result.suggest)) {
                listSound.add(SearchSuggest.SuggestData.build(result.suggest));
            }
            if (CollectionUtils.isNotEmpty(result.sound)) {
                addAllData(listSound, result.sound, new SearchTag(false,
                        getString(R.string.search_sounds_label), "sound"));
            }

            if (CollectionUtils.isNotEmpty(result.mThirdPartMusics)) {
                addAllData(listSound, result.mThirdPartMusics, new SearchTag(false,
                        getString(R.string.search_third_part_label), "third_part").withEnabled(false));
            }

            if (CollectionUtils.isNotEmpty(result.album)) {
                addAllData(listSound, result.album, new SearchTag(true,
                        getString(R.string.search_albums_label), "album"));
            }
            if (CollectionUtils.isNotEmpty(result.user)) {
                addAllData(listSound, result.user, new SearchTag(true,
                        getString(R.string.search_user_label), "user_all"));
            }
            if (CollectionUtils.isNotEmpty(result.channel)) {
                addAllData(listSound, result.channel, new SearchTag(true,
                        getString(R.string.search_channel_label), "channel"));
            }
            if (CollectionUtils.isNotEmpty(result.bell)) {
                addAllData(listSound, result.bell, new SearchTag(true,
                        getString(R.string.search_bell_label), "bell"));
            }
            if (CollectionUtils.isNotEmpty(result.ringback_music)) {
                addAllData(listSound, result.ringback_music, new SearchTag(true,
                        getString(R.string.search_ringback_tone_label), "kuyin"));
            }
            if (CollectionUtils.isNotEmpty(result.accompany)) {//伴奏
                addAllData(listSound, result.accompany, new SearchTag(true,
                        getString(R.string.search_accompany_label), "accompany"));
            }
            if (CollectionUtils.isNotEmpty(result.tv)) {//tv mv
                addAllData(listSound, result.tv, new SearchTag(true,
                        getString(R.string.search_tv_label), "tv"));
            }
            if (CollectionUtils.isNotEmpty(result.topic)) {
                addAllData(listSound, result.topic, new SearchTag(true,
                        getString(R.string.search_topic_label), "topic"));
            }

            if (CollectionUtils.isNotEmpty(result.event)) {
                addAllData(listSound, result.event, new SearchTag(false,
                        getString(R.string.search_event_label), "event"));
            }
            mAllAdapter.setData(listSound);
            setVisible(mRvListAll);
            ViewUtils.scrollToTop(mRvListAll);
        }
    }


    /**
     * Page 1 replaces the list and scrolls to the top, while later pages append. For example,
     * after page 1 returns data mPage becomes 2, so the next load-more asks for page 2.
     */
    public void renderList(SearchResult result, int page) {
        setGone(mLvHint);
        if (result == null) {
            setGone(mRvList);
        } else {
            setVisible(mRvList, mLSearchLabel);
            setGone(mLvHint, mRvListAll);
            setHighLightKeys(result.getKeys());
            List list = new ArrayList();
            if (CollectionUtils.isNotEmpty(result.getData())) {
                // Only the first page of sound results starts with a suggestion row that shows the
                // intro option.
                if (page == 1 && "sound".equals(mSearchType)) {
                    SearchSuggest.SuggestData suggest = SearchSuggest.SuggestData.build(result.getSuggest());
                    suggest.showContainIntro = true;
                    list.add(suggest);
                }
                list.addAll(result.getData());
                if (page == 1) {
                    mAdapter.setData(list);
                    ViewUtils.scrollToTop(mRvList);
                } else {
                    mAdapter.addData(list);
                }
                mPage = page + 1;
            } else if (page == 1) {
                mAdapter.setData(list);
            }
        }
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.CONTAIN_INTRO) {
            // The event tag must be a Boolean: true maps to 1 and false to 0. The current keyword
            // is then searched again with the new setting.
            mSearchInfo = (Boolean) (entity.getTag()) ? 1 : 0;
            search(mKey);
        }
    }

    /**
     * Detaching the watcher while setting the text keeps the change from resetting mSrc,
     * scheduling a hint fetch or toggling the history view.
     */
    private void replaceSearchEdit(String key) {
        mKey = key;
        mEtSearch.removeTextChangedListener(mTextWatcher);
        mEtSearch.setText(key);
        // Puts the cursor at the end of the inserted keyword.
        mEtSearch.setSelection(mEtSearch.length());
        mEtSearch.addTextChangedListener(mTextWatcher);
    }

    private void setSearch(String key) {
        // Ignored once the fragment is detached, since a search would touch views and the
        // presenter.
        if (getActivity() == null) {
            return;
        }
        replaceSearchEdit(key);
        mEtSearch.clearFocus();
        search(key);
    }

    /**
     * Called by a section header to open the paged list for one result kind. The current keyword
     * is remembered so onBack can restore it.
     */
    @Override
    public void onSearch(String type, String defKey) {
        mOldKey = defKey;
        mSearchType = type;
        setSearch(defKey);
        // The type-to-label map is built on first use. A type without an entry gives a null label.
        if (mSearchLabelMap == null) {
            mSearchLabelMap = new HashMap<>();
            mSearchLabelMap.put("sound", getString(R.string.search_sounds_result_label));
            mSearchLabelMap.put("album", getString(R.string.search_albums_result_label));
            mSearchLabelMap.put("user_all", getString(R.string.search_user_result_label));
            mSearchLabelMap.put("channel", getString(R.string.search_channel_result_label));
            mSearchLabelMap.put("bell", getString(R.string.search_bell_result_label));
            mSearchLabelMap.put("accompany", getString(R.string.search_accompany_result_label));
            mSearchLabelMap.put("tv", getString(R.string.search_tv_result_label));
            mSearchLabelMap.put("topic", getString(R.string.search_topic_result_label));
            mSearchLabelMap.put("event", getString(R.string.search_event_result_label));
            mSearchLabelMap.put("kuyin", getString(R.string.search_kuyin_result_label));
        }
        String searchTypeStr = mSearchLabelMap.get(type);
        mTvSearchLabel.setText(searchTypeStr);
        // The third-party tab appears only for "sound" results, outside the overseas app, and when
        // isOpenRalnoZo is set; otherwise it is hidden and the label is not clickable.
        if (!LanguageManager.isOverseasApp() && type.equals("sound") && isOpenRalnoZo) {
            mSearchThirdPartRl.setVisibility(View.VISIBLE);
            mSearchThirdPartRl.setEnabled(true);
            toggleSoundTab(mTvSearchLabel);
            mTvSearchLabel.setOnClickListener(mSoundTabClickListener);
        } else {
            mSearchThirdPartRl.setVisibility(View.GONE);
            mSearchThirdPartRl.setEnabled(false);
            mTvSearchLabel.setOnClickListener(null);
        }
    }

    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A progress indicator is shown only when a request can actually go out.
        if (NetworkUtils.isNetworkAvailable()) {
            showProgress(R.string.loading);
        }
        search(mSearchType, key, 1);
        // A visible third-party tab is kept on the same keyword as the main search.
        if (mThirdPartContainer.getVisibility() == View.VISIBLE) {
            mThirdPartSearchFragment.setKeyWord(mKey);
        }
    }

    private void search(String type, String key, int page) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Cancels both the pending and any in-flight hint fetch, so a late suggestion list cannot
        // cover the results.
        handler.removeMessages(MSG_SEARCH_HINT);
        getPresenter().cancelGetHint();
        if (!key.equals(mKey)) {
            mKey = key;
            mEtSearch.setText(key);
        }
        // Hides suggestions and history. Every search also goes into history before the request is
        // sent.
        setGone(mLvHint, mSlHistory);
        setVisible(mIvClear);
        ViewUtils.hideSoftKeyboard(mEtSearch);
        addToHistory(key);
        // Hot-key details apply only to a search started by a hot key. Any other source drops
        // them.
        if (mSrc != 2 && mHotKeyword != null) {
            mHotKeyword = null;
        }
        String hotId = null;
        String hotVersion = null;
        String hotType = null;
        if (mHotKeyword != null) {
            hotVersion = mHotKeywordVersion;
            hotId = mHotKeyword.getId();
            hotType = mHotKeyword.getType();
        }
        // A null type runs the mixed search. Otherwise a typed, paged search runs and the back
        // arrow slides in.
        if (type == null) {//综合搜索
            getPresenter().searchAll(key, mSrc, hotId, hotVersion, hotType);
        } else {
            toggleBackView(true);
            mSearchType = type;
            SearchParams params = new SearchParams();
            params.setTitle(mSearchType);
            params.setKeyword(key).setPage(page).setSrc(mSrc).setHotVersion(hotVersion).setHotId(hotId)
                    .setHotType(hotType).setStart(mSearchInfo);
            getPresenter().search(params);
        }
    }

    @Override
    public void addToHistory() {
        addToHistory(mKey);
    }

    /**
     * Moves a repeated keyword to the front instead of storing it twice, and saves it. Trimming
     * runs before the insert, so the list keeps at most 10. Always returns true.
     */
    public boolean addToHistory(String keyword) {
        int duplicationIndex = -1;
        for (int i = 0, size = mHistories.size(); i < size; i++) {
            if (mHistories.get(i).getId().equals(keyword)) {
                duplicationIndex = i;
                break;
            }
        }
        if (duplicationIndex > -1) {
            mHistories.remove(duplicationIndex);
        }
        // For example, with ten entries a new keyword evicts the oldest from both the list and the
        // database. A repeated keyword was already removed above, so the list has nine and nothing
        // is evicted.
        if (mHistories.size() >= 10) {
            GdSearchHistory old = mHistories.removeLast();
            mSearchHistoryDBHelper.deleteById(old.getId());
        }
        GdSearchHistory gdSearchHistory = new GdSearchHistory(keyword, System.currentTimeMillis());
        mHistories.addFirst(gdSearchHistory);
        mSearchHistoryDBHelper.saveOrUpdate(gdSearchHistory);
        renderHistory();
        return true;
    }


    @Override
    public void hideProgress() {
        // Also clears the paged list's loading state, so load-more can fire again after a request
        // ends, successfully or not.
        super.hideProgress();
        if (null != mRvList) {
            mRvList.resetLoading();
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_search_all;
    }

    private void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Views already at the target visibility are skipped, avoiding redundant layout
            // requests.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    private void setVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    private void setGone(View... views) {
        setVisibility(View.GONE, views);
    }

    private void setHighLightKeys(List<String> keys) {
        // The highlighter is shared with the holders through getHelper, so new keys change the
        // highlighting of every row drawn afterwards.
        mHighLightHelper.setKeywords(keys);
    }

    @Override
    public KeywordHighlighter getHelper() {
        return mHighLightHelper;
    }

    @Override
    public void onSuggestClick(String key) {
        setSearch(key);
    }

    @Override
    public boolean onBackPressed() {
        // In a typed view, back returns to the mixed results and consumes the press. Otherwise the
        // default handling runs.
        if (mSearchType!=null){
            onBack();
            return true;
        }else {
            return super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the highlighter's cache together with the fragment.
        mHighLightHelper.clearCache();
    }
}
