/*
 * Shows one tab of search results and routes clicks and suggestions back into new searches. The
 * owner creates it with newInstance and must call setSearchParam and setIHighLight before search
 * runs, because search reads the keyword and the presenter reads the tab, params, search info and
 * highlighter from this fragment. A label click reopens this class in single-page mode, passing
 * the tab, a highlighter copy and the params through the argument Bundle. onCreate restores them
 * from that Bundle and searches at once. Row rendering is chosen by registering one holder per
 * model class in buildAdapterHolder.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.Logs;
import com.ixronix.chat.im.ui.live.BgmSelectHolder;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.search.ApiSearch;
import com.ixronix.echo.ui.adapter.holder.SearchBellHolder;
import com.ixronix.echo.ui.adapter.holder.SearchChannelHolder;
import com.ixronix.echo.ui.adapter.holder.SearchTopicHolder;
import com.ixronix.echo.ui.adapter.holder.SearchTvMvHolder;
import com.ixronix.echo.ui.search.BackgroundSoundViewHolder;
import com.ixronix.echo.utils.KeywordHighlighter;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoSearchResultPresenter.class)
public class EchoSearchResultFragment extends EchoBaseListFragment<EchoSearchResultPresenter> implements
        SearchHolder.OnItemTouchListener, SearchLabel.OnLabelClickListener, SearchSuggest.SuggestClickListener,
        HelperProvider {

    /**
     * Supplies the keyword highlighter. getHelper delegates here, and the presenter writes the
     * server's highlight keys into the helper it returns.
     */
    private HelperProvider                 mHighLight;
    /**
     * When null, a suggestion click is handled here by searching again with that key; otherwise
     * the click is handed to this listener.
     */
    private SearchSuggest.SuggestClickListener mSuggestClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when arguments exist and carry the single-page flag, meaning onClick(LabelData)
     * opened this fragment on its own.
     */
    protected boolean isSinglePage() {
        return getArguments() != null && getArguments().getBoolean(KEY_SINGLE_PAGE);
    }

    @Override
    protected int getToolbarFlags() {
        // Single-page mode uses a fixed flag value in place of the parent's toolbar flags.
        int flag = isSinglePage() ? 3 : super.getToolbarFlags();
        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts a pause event on every pause, so background sound playback is asked to stop when
        // the fragment leaves the foreground.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PAUSE_BACKGROUND_SOUND);
    }

    @Override
    public void buildAdapterHolder() {
        // Voice rows get a different holder per tab: preview rows for "background_sound",
        // selectable rows for "multi_sound", plain result rows otherwise. Each model class maps to
        // one holder, so this registration decides how that row type draws.
        if (getTab() != null && (getTab().type.equals("background_sound"))) {
            mAdapter.build(MVoiceDetails.class, new BackgroundSoundViewHolder());
        } else if (getTab() != null && getTab().type.equals("multi_sound")) {
            mAdapter.build(MVoiceDetails.class, new BgmSelectHolder());
        } else {
            mAdapter.build(MVoiceDetails.class, new SearchSoundHolder());
        }

        mAdapter.build(MAccount.class, new SearchUserHolder());
        mAdapter.build(MChannel.class, new SearchChannelHolder());
        mAdapter.build(MTopic.class, new SearchTopicHolder());
        mAdapter.build(MTvMvMedia.class, new SearchTvMvHolder());
        mAdapter.build(MBells.class, new SearchBellHolder());
        mAdapter.build(MCover.class, new SearchCoverHolder());
        mAdapter.build(MEvent.class, new SearchEventHolder());
        mAdapter.build(MMusicAlbum.class, new SearchMusicAlbumHolder());
        mAdapter.build(LabelData.class, new SearchLabel());
        mAdapter.build(SearchSuggest.SuggestData.class, new SearchSuggest());

        // The decoration reads item sizes and margins from holders such as SearchCoverHolder,
        // which let an item's extra tag override the size.
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    /**
     * Passed by the presenter as the request's start value. The CONTAIN_INTRO event sets it to 1
     * or 0.
     */
    private int mSearchInfo = 0;

    public void setSearchInfo(int searchInfo) {
        mSearchInfo = searchInfo;
    }

    public int getSearchInfo() {
        return mSearchInfo;
    }

    /**
     * On CONTAIN_INTRO the tag must be a Boolean: true stores 1, false stores 0. The search is
     * then refreshed so the new value is sent from the first page.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.CONTAIN_INTRO) {
            setSearchInfo((Boolean) (entity.getTag()) ? 1 : 0);
            search(true);
        }
    }

    /**
     * Counts instances made by newInstance; it is only written to the log.
     */
    static int count;
    /**
     * Bundle keys written by onClick(LabelData) and read back in onCreate for single-page mode.
     */
    private static final String KEY_TAB         = "KEY_TAB";
    private static final String KEY_HIGH_LIGHT  = "KEY_HIGH_LIGHT";
    private static final String KEY_PARAM       = "KEY_PARAM";
    private static final String KEY_SINGLE_PAGE = "KEY_SINGLE_PAGE";

    private SearchParams.ParamsProvider mSearchParam;
    private SearchFragment.SearchTab mTab;

    @Override
    protected void findViews() {
        super.findViews();
        mListViewDefaultImpl.setErrorViewRes(R.layout.foot_no_more_layout).setLoadingViewRes(R.layout.foot_no_data_layout);
        // The add button is shown only on the "multi_sound" tab. Its click collects every selected
        // voice row in list order and finishes with that list as "EXTRA_DATA".
        if (getTab() != null && getTab().type.equals("multi_sound")) {
            findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("multi_sound".equals(getTab().type)) {
                        Intent intent = new Intent();
                        ArrayList<MVoiceDetails> list = new ArrayList<>();
                        for (Object o : getData()) {
                            if (o instanceof MVoiceDetails && ((MVoiceDetails) o).isSelected()) {
                                list.add((MVoiceDetails) o);
                            }
                        }
                        intent.putExtra("EXTRA_DATA", list);
                        finish(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // Single-page mode restores the tab, the highlighter and the params from the arguments.
        // The title is the tab name.
        if (isSinglePage()) {
            mTab = (SearchFragment.SearchTab) getArguments().getSerializable(KEY_TAB);
            setTitle(mTab.name);
            final KeywordHighlighter highLight      = (KeywordHighlighter) getArguments().getSerializable
                    (KEY_HIGH_LIGHT);
            final SearchParams      searchParamProvider = (SearchParams) getArguments().getSerializable
                    (KEY_PARAM);

            // Sets the total to 1 for "background_sound" and 0 otherwise. The presenter's
            // setParams sets it again for the cover and background_sound tabs on each request.
            if (mTab.type.equals("background_sound")) {
                searchParamProvider.setTotal(1);
            } else {
                searchParamProvider.setTotal(0);
            }

            // The lambdas return the same deserialized objects every time. An edit such as
            // onSuggestClick changing the keyword therefore lasts across later requests.
            setSearchParam(() -> searchParamProvider);
            setIHighLight(() -> highLight);
            search(true);
        }
    }

    public SearchParams.ParamsProvider getSearchParam() {
        return mSearchParam;
    }

    public HelperProvider getHighLight() {
        return mHighLight;
    }

    public EchoSearchResultFragment setSearchParam(SearchParams.ParamsProvider searchRequest) {
        mSearchParam = searchRequest;
        return this;
    }

    @Override
    public void setData(int position, List data) {
        super.setData(position, data);
    }

    @Override
    public boolean enableLoadMore() {
        // In the embedded view, the "cover" and "other" tabs show a sectioned preview with no
        // paging. Their single-page version, and every other tab, defer to the base class.
        if (!isSinglePage()) {
            if (getTab() != null &&
                    ("cover".equals(getTab().type) ||
                    "other".equals(getTab().type))) return false;
        }
        return super.enableLoadMore();
    }

    public static EchoSearchResultFragment newInstance(SearchFragment.SearchTab tab) {
        EchoSearchResultFragment fragment = new EchoSearchResultFragment();
        fragment.setTab(tab);
        Logs.d("EchoSearchResultFragment newInstance: " + (count++));
        return fragment;
    }

    public void search(boolean isRefresh) {
        // The tag is the tab name, "_" and the keyword, for example "sound_rain". On load-more the
        // presenter compares it with the stored tag to detect a changed query. The tab and the
        // search param must already be set.
        String search = getTab().name + "_" + getSearchParam().getParam().getKeyword();
        getPresenter().search(search, mRefreshLayout, isRefresh);
    }

    public void setTab(SearchFragment.SearchTab tab) {
        mTab = tab;
    }

    public SearchFragment.SearchTab getTab() {
        return mTab;
    }

    public EchoSearchResultFragment setIHighLight(HelperProvider iHighLight) {
        this.mHighLight = iHighLight;
        return this;
    }

    public EchoSearchResultFragment setSuggestClickListener(SearchSuggest.SuggestClickListener suggestClickListener) {
        mSuggestClickListener = suggestClickListener;
        return this;

    }

    @Override
    public KeywordHighlighter getHelper() {
        // Returns null when no provider has been set.
        if (mHighLight != null) {
            return mHighLight.getHelper();
        }
        return null;
    }

    @Override
    public void onClick(LabelData data) {
        // Maps the label text back to a tab type by comparing it with the same strings the
        // presenter used to build the labels; unmatched text leaves the tab null. It opens a new
        // single-page instance with a fresh highlighter holding the current keywords and the
        // current params, serialized into the Bundle. mHighLight and mSearchParam must be set.
        SearchFragment.SearchTab tab = null;
        if (data.leftText.equals(getString(R.string.search_accompany_label))) {
            tab = new SearchFragment.SearchTab("accompany");
        } else if (data.leftText.equals(getString(R.string.search_cover_label))) {
            tab = new SearchFragment.SearchTab("cover");
        } else if (data.leftText.equals(getString(R.string.search_topic_label))) {
            tab = new SearchFragment.SearchTab("topic");
        } else if (data.leftText.equals(getString(R.string.search_event_label))) {
            tab = new SearchFragment.SearchTab("event");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TAB, tab);
        KeywordHighlighter helper = KeywordHighlighter.create();
        helper.setKeywords(mHighLight.getHelper().getKeywords());
        bundle.putSerializable(KEY_HIGH_LIGHT, helper);
        bundle.putSerializable(KEY_PARAM, mSearchParam.getParam());
        bundle.putBoolean(KEY_SINGLE_PAGE, true);
        EchoFragmentContainerActivity.open(getContext(), EchoSearchResultFragment.class, bundle);
    }

    @Override
    public void onSuggestClick(String key) {
        // With no external listener, the shared params' keyword is overwritten and the list is
        // refreshed.
        if (mSuggestClickListener == null) {
            mSearchParam.getParam().setKeyword(key);
            search(true);
        } else {
            mSuggestClickListener.onSuggestClick(key);
        }
    }

    @Override
    public void onTouch(Object obj, int position) {
        // Only BaseModel items are reported, each with its id, the tab type and its adapter
        // position.
        if (obj instanceof BaseModel) {
            String             id           = ((BaseModel) obj).getId();
            String             search       = mTab.type;
            SearchParams       searchParams = getSearchParam().getParam();
            ApiSearch.SearchRequests.sendClickMark(searchParams, search, id, position);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_serach_result;
    }

    /**
     * Returns null, so no title bar holder is provided.
     */
    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }
}
