/*
 * Lets the user choose one or several sounds from four sources: keyword search results, liked
 * sounds, the current user's own sounds and local play history. The choice is posted as an
 * MEchoEventBusEntity of type FEED_PICK_SOUND, and then the screen closes. Each source has its own
 * list and SoundAdapter, and the search bar and the radio tab decide which list is visible, so
 * soundSelect takes its selection from the visible list. search, getLikes and getUserList release
 * any earlier request of their own kind, and their callbacks pass pages to setData, which replaces
 * the items on the first page and appends them after that. The static mEventId is read in
 * createView and attached to every posted event, including the single-tap path inside
 * SoundAdapter.onClick.
 */
package com.ixronix.echo.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SearchApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MLikeSounds;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.account.RespUserSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoices;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.holder.SoundMultiHolder;
import com.ixronix.echo.ui.adapter.BatchSelectAdapter;
import com.ixronix.echo.ui.index.EchoLikeSoundFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EchoPickSoundFragment extends EchoBaseFragment {
    /**
     * Static, so the static nested SoundAdapter can attach it when it posts; createView resets it
     * to null so an id from an earlier screen is not reused.
     */
    private static String mEventId = null;
    private SearchBarController mSearchView;
    private View mLNormal;
    private View mAddBtn;

    /**
     * Holds 0 when the arguments lack BUNDLE_KEY_STATUS, because Bundle.getInt returns 0 for a
     * missing key, and 0 equals NORMAL_STATUS.
     */
    private       int            mStatus;
    private       RadioGroup     mTab;
    private XListView      mLvSearch;
    private XListView      mLvUser;
    private XListView      mLvLike;
    private ListView       mLvHistory;
    /**
     * 搜索
     */
    private SoundAdapter   mSearchAdapter;
    /**
     * The adapters are created lazily: search on the first search, user and history on the first
     * selection of their tab; likes is created in initView.
     */
    private SoundAdapter   mUserAdapter;
    private SoundAdapter   mLikeAdapter;
    private SoundAdapter   mHistoryAdapter;
    private SearchApi        mApiSearch;
    private SoundApi           mApiVoice;
    private UserApi2           mApiUser;
    private String             mSearchKey;
    /**
     * Next page to request on load-more for each source; each is set to page + 1 only after a
     * non-empty page arrives, so an empty page leaves it unchanged.
     */
    private int                mSearchPage;
    private int                mLikePage;
    private int                mUserPage;
    private static final int LIMIT      = 10;
    private static final int START_PAGE = MDataPage.START_PAGE;
    /**
     * Each in-flight request is released before another of the same source replaces it, and is set
     * back to null when its response or error arrives.
     */
    private BaseRequest mSearchRequest;
    private BaseRequest<RespLikeSound> mLikeRequest;
    private BaseRequest                  mUserSoundRequest;
    /**
     * Captured in initView; when it is null, getUserList only ends the list's loading state and
     * sends no request.
     */
    private MAccount mUser;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mEventId = null;
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // mStatus must be set before the isMulti check below and before any adapter is built,
            // because both depend on it.
            mStatus = mBundle.getInt("BUNDLE_KEY_STATUS");
            mEventId = mBundle.getString("id");
        }
        mContentView = (ViewGroup) inflate(R.layout.activity_add_sound, null);
        View v= findViewById(R.id.search_view);
        mSearchView=new SearchBarController(v);
        mLNormal = findViewById(R.id.l_normal);
        mAddBtn = findViewById(R.id.add_btn);

        mTab = (RadioGroup) findViewById(R.id.tab);
        mLvSearch = (XListView) findViewById(R.id.listview_search);
        mLvLike = (XListView) findViewById(R.id.listview_like);
        mLvUser = (XListView) findViewById(R.id.listview_user);
        mLvHistory = (ListView) findViewById(R.id.listview_history);
        // Only multi-select mode needs the add button; in single mode, tapping a row posts that
        // sound right away.
        if (isMulti()) {
            mAddBtn.setVisibility(View.VISIBLE);
        } else {
            mAddBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the search bar, tab switching and pull-to-refresh listeners, then creates the
     * favourites adapter and loads its first page.
     */
    @Override public void initView() {
        super.initView();
        mUser = EchoUtils.getCurrentAccount();
        mSearchView.setHint(getString(R.string.song_er_album));
        mSearchView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While search results are showing, the back button clears the search first
                // instead of leaving the screen.
                if (mLvSearch.isShown()) {
                    mSearchView.clearInput();
                } else {
                    getActivity().finish();
                }
            }
        });
        mSearchView.setListener(new SearchBarController.SearchBarListener() {
            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onSearch(String key) {
                mSearchKey = key;
                // Shows the results list and hides the normal layout; onClear below does the
                // reverse.
                setVisible(mLvSearch, mLNormal);
                // The search adapter is built once and reused, and each new keyword starts again
                // at START_PAGE, so its results replace the old ones.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new SoundAdapter(EchoPickSoundFragment.this, isMulti());
                    mLvSearch.setAdapter(mSearchAdapter);
                }
                search(key, START_PAGE);
            }

            @Override
            public void onClear() {
                setGone(mLvSearch, mLNormal);
            }
        });
        mTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case shows one of the three tab lists and hides the other two; the
                // favourites case needs no setup because initView already gave mLvLike its
                // adapter.
                switch (checkedId) {
                    case R.id.rb_favorites:
                        setVisible(mLvLike, mLvHistory, mLvUser);
                        break;
                    case R.id.rb_user:
                        setVisible(mLvUser, mLvLike, mLvHistory);
                        if (mUserAdapter == null) {
                            mUserAdapter = new SoundAdapter(EchoPickSoundFragment.this, isMulti());
                            mLvUser.setAdapter(mUserAdapter);
                        }
                        // A fetch runs only while the adapter is empty, so switching back to this
                        // tab keeps the pages already loaded.
                        if (mUserAdapter.isEmpty()) {
                            getUserList(START_PAGE);
                        }
                        break;
                    case R.id.rb_history:
                        setVisible(mLvHistory, mLvLike, mLvUser);
                        // History is read from local play history only when the adapter is first
                        // built, so later tab switches show the same snapshot; mLvHistory is a
                        // plain ListView with no refresh listener.
                        if (mHistoryAdapter == null) {
                            mHistoryAdapter = new SoundAdapter(EchoPickSoundFragment.this, isMulti());
                            // An empty history shows the no-data view instead of filling the
                            // adapter; the adapter is still attached in both cases.
                            if (SettingsUtils.isCollectionEmpty(getHistories())) {
                                if (mNodataView != null) {
                                    mNodataView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (mNodataView != null) {
                                    mNodataView.setVisibility(View.GONE);
                                }
                                mHistoryAdapter.replaceItems(getHistories());
                            }
                            mLvHistory.setAdapter(mHistoryAdapter);

                        }
                        break;
                }
            }
        });
        // For all three paged lists, pull-to-refresh reloads from START_PAGE and load-more asks
        // for the stored next page.
        mLvSearch.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                search(mSearchKey, START_PAGE);
            }

            @Override
            public void onLoadMore() {
                search(mSearchKey, mSearchPage);
            }
        });
        mLvLike.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                EchoPickSoundFragment.this.getLikes(START_PAGE);
            }

            @Override
            public void onLoadMore() {
                EchoPickSoundFragment.this.getLikes(mLikePage);
            }
        });
        mLvUser.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                getUserList(START_PAGE);
            }

            @Override
            public void onLoadMore() {
                getUserList(mUserPage);
            }
        });
        // The favourites list is the only one filled when the view is set up; the other sources
        // wait for a search or a tab selection.
        mLikeAdapter = new SoundAdapter(EchoPickSoundFragment.this, isMulti());
        mLvLike.setAdapter(mLikeAdapter);
        getLikes(START_PAGE);
    }

    private boolean isMulti() {
        return mStatus == EchoPickSoundActivity.MULTI_STATUS;
    }

    @Override
    public void initListener() {
        super.initListener();
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundSelect();
            }
        });
    }

    /**
     * Collects the selection of whichever list is currently shown and posts it; the search list is
     * checked first, so it wins whenever it is visible.
     */
    private void soundSelect() {
        SoundAdapter adapter = null;
        if (mLvSearch.isShown()) {
            adapter = mSearchAdapter;
        } else if (mLvLike.isShown()) {
            adapter = mLikeAdapter;
        } else if (mLvUser.isShown()) {
            adapter = mUserAdapter;
        } else if (mLvHistory.isShown()) {
            adapter = mHistoryAdapter;
        }
        // With no adapter or an empty selection, nothing is posted and the screen stays open.
        if (adapter != null && CollectionUtils.isNotEmpty(adapter.getSelectedItems())) {
            MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_PICK_SOUND);
            if (mEventId != null) {
                entity.setId(mEventId);
            }
            // Here the tag is the whole list of selected sounds, while the single-tap path in
            // SoundAdapter.onClick posts one MVoiceDetails.
            entity.setTag(adapter.getSelectedItems());
            entity.post();
            finish();
        }
    }

    /**
     * Ends the refresh and load-more states of the given list, stores the current time in "MM-dd
     * HH:mm" form as a preference keyed by this class name, and shows it as the list's refresh
     * time; a null list is ignored.
     */
    private void onLoad(XListView listView) {
        if(listView==null) return;
        listView.enableFooter();
        listView.finishRefresh();
        listView.finishLoadMore();
        Date currentTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String date = format.format(currentTime);
        SettingsUtils.setStringPref(getActivity(), this.getClass().getName(),
                date);
        listView.setRefreshTime(date);
        // The progress bar is hidden only when the flag says it is showing.
        if (this.mProgressBarShow) {
            this.hideProgressBar();
        }
    }

    /**
     * Builds the search API on first use and reuses it after that.
     */
    private SearchApi getApiSearch() {
        if (mApiSearch == null)
            mApiSearch = new SearchApi(mVolleyTag);
        return mApiSearch;
    }


    /**
     * Loads one page of search results for key. Only the first page resets the list's has-more
     * state and shows the progress bar; later pages rely on the list's own load-more footer.
     */
    private void search(String key, final int page) {
        if (mApiVoice == null)
            mApiVoice = new SoundApi(mVolleyTag);
        if (mSearchRequest != null) {
            mSearchRequest.release();
        }
        if (page == START_PAGE) {
            mLvSearch.reapplyHasMoreData();
            addProgressBar();
        }
        mSearchRequest = getApiSearch().searchVoices(new ResponseListener<RespVoices>() {

                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Once the fragment is detached the error is
                                                        // ignored, so no views are touched.
                                                        if(isDetached()) return;
                                                        mSearchRequest = null;
                                                        onLoad(mLvSearch);
                                                    }

                                                    @Override
                                                    public void deliverResponse(RespVoices response) {
                                                        if (isDestroy) {
                                                            return;
                                                        }
                                                        mSearchRequest = null;
                                                        onLoad(mLvSearch);

                                                        mSearchAdapter.onDownload();
                                                        List<MVoiceDetails> result = null;
                                                        if (response != null
                                                                && response.getResult() != null) {
                                                            // An empty or missing data list leaves result null,
                                                            // so setData marks no more data, and mSearchPage
                                                            // moves forward only on a non-empty page: if
                                                            // START_PAGE returns items, mSearchPage becomes
                                                            // START_PAGE + 1 and the next load-more asks for
                                                            // that page.
                                                            if (!SettingsUtils.isCollectionEmpty(response.getResult().getData())) {
                                                                result = response.getResult().getData();
                                                                mSearchPage = page + 1;
                                                            }
                                                        }
                                                        setData(page, mSearchAdapter, mLvSearch, result);
                                                    }
                                                }, key, page
        );
    }

    /**
     * Loads one page of the current account's liked sounds into the favourites list; with no
     * signed-in account it returns at once, and no progress bar is shown.
     */
    public void getLikes(final int page) {
        MAccount mAccount = EchoUtils.getCurrentAccount();
        if (mAccount == null) {
            return;
        }

        if (mApiVoice == null)
            mApiVoice = new SoundApi(mVolleyTag);
        if (mLikeRequest != null)
            mLikeRequest.release();
        // Unlike search, every likes page shows the progress bar, including load-more pages.
        addProgressBar();
        mLikeRequest = mApiVoice.getPlayerLikesByTag(new ResponseListener<RespLikeSound>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The request is cleared before the destroy check, so the field is reset even when
                // the views are gone.
                mLikeRequest = null;
                if (isDestroy)
                    return;
                hideProgressBar();
                onLoad(mLvLike);
            }

            @Override
            public void deliverResponse(RespLikeSound response) {
                onLoad(mLvLike);
                mLikeRequest = null;
                if (isDestroy)
                    return;
                hideProgressBar();
                // A null response or result leaves the list unchanged and skips the has-more
                // update, although onLoad has already ended the loading state.
                if (response == null || response.getResult() == null) {
                    return;
                }
                MLikeSounds result = response
                        .getResult();
                // setData gets the raw sounds list, so an empty page sets has-more to false; the
                // next-page counter moves only when that list has items.
                setData(page, mLikeAdapter, mLvLike, result.getSounds());
                if (!SettingsUtils.isCollectionEmpty(result.getSounds())) {
                    mLikePage = page + 1;
                }

            }
        }, 0, page, LIMIT, mAccount.getId());
    }

    /**
     * Turns the GdPlayHistory entries into their voices in the same order. It returns an empty
     * list, never null, when there is no history.
     */
    private List<MVoiceDetails> getHistories() {
        List<GdPlayHistory> lists = EchoLikeSoundFragment.getHistory();
        List<MVoiceDetails> result = new ArrayList<MVoiceDetails>();
        if (lists != null && lists.size() > 0) {
            for (GdPlayHistory item : lists) {
                result.add(item.getVoice());
            }
        }
        return result;
    }

    /**
     * Loads one page of sounds uploaded by the account captured in initView into the user tab's
     * list.
     */
    private void getUserList(final int page) {
        if (mUser == null) {
            onLoad(mLvUser);
            return;
        }
        if (mApiUser == null)
            mApiUser = new UserApi2(mVolleyTag);
        if (mUserSoundRequest != null) {
            mUserSoundRequest.release();
        }

        // The error callback ends the loading state even after destroy, while deliverResponse
        // returns early once isDestroy is set.
        mUserSoundRequest = mApiUser.getUserSounds(new ResponseListener<RespUserSound>() {
                                                       @Override
                                                       public void onErrorResponse(VolleyError error) {
            onLoad(mLvUser);
            if (mUserSoundRequest != null) {
                mUserSoundRequest = null;
            }
        }

                                                       @Override
                                                       public void deliverResponse(RespUserSound response) {
                                                           if (isDestroy) {
                                                               return;
                                                           }
                                                           onLoad(mLvUser);
                                                           if (mUserSoundRequest != null) {
                                                               mUserSoundRequest = null;
                                                           }
                                                           // If any level of the response is missing or the
                                                           // data list is empty, setData gets null: on the
                                                           // first page this clears the list, and in every case
                                                           // it marks no more data.
                                                           if (response != null && response.getResult() != null &&
                                                                   response.getResult().getData() != null &&
                                                                   response.getResult().getData().size() > 0) {
                                                               setData(page, mUserAdapter, mLvUser, response.getResult().getData());
                                                               mUserPage = page + 1;
                                                           } else {
                                                               setData(page, mUserAdapter, mLvUser, null);
                                                           }
                                                       }
                                                   }
                , mUser.getId(), "new", page, LIMIT);
    }

    /**
     * Row holder that shows a sound's cover image, name and uploader name, and hides the
     * creation-time view.
     */
    private static class SoundHolder extends SoundMultiHolder<MVoiceDetails> {

        public SoundHolder(boolean isBatch) {
            super(isBatch);
        }

        @Override
        public void bindData(MVoiceDetails voiceDetails) {
            super.bindData(voiceDetails);
            loadImage(voiceDetails.getPic_100(), soundImage, R.drawable.pic_sound_default);
            soundTitle.setText(voiceDetails.getName());
            soundChannel.setText(voiceDetails.getUserName());
            createTime.setVisibility(View.GONE);
        }

        @Override
        public void setContext(IContext pContext) {
            super.setContext(pContext);
        }
    }
    /**
     * List adapter shared by all four sources. Whether a row tap picks at once or toggles
     * selection depends on isBatchMode(), and the constructor calls onSeek when isBatch is true.
     */
    public static class SoundAdapter extends BatchSelectAdapter<MVoiceDetails> implements View.OnClickListener {
        public SoundAdapter(BaseFragment context, boolean isBatch) {
            super(context);
            if (isBatch) {
                onSeek();
            }
        }

        /**
         * Bounds check on the upper end: with 10 items, position 9 returns the last item and
         * position 10 returns null.
         */
        public MVoiceDetails findCheckable(int postion) {
            if (dataList != null && postion <= dataList.size() - 1) {
                return dataList.get(postion);
            }
            return null;
        }

        @Override
        public TypeToken<ArrayList<MVoiceDetails>> getTypeToken() {
            return new TypeToken<ArrayList<MVoiceDetails>>() {
            };
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new holder is made and recorded in holders only when there is no view to recycle;
            // a recycled view's untyped tag is cast to SoundHolder, the same cast onClick relies
            // on.
            SoundHolder holder = null;
            if (view == null) {
                holder = new SoundHolder(isBatchMode());
                holder.setContext(fragment);
                holders.add(holder);
            } else {
                holder = (SoundHolder) view.getTag();

            }
            MVoiceDetails item = findCheckable(i);
            // A position with no item keeps whatever the holder showed before, while the click,
            // position and check state below are still reset.
            if (item != null) {
                holder.bindData(item);
            }
            holder.getView().setOnClickListener(this);
            // The position is stored under a keyed tag so it does not overwrite the untyped holder
            // tag; onClick reads it back to toggle selection.
            holder.getView().setTag(R.string.listview_position, i);
            holder.setChecked(isBatchMode(), false);
            // The check state comes from the adapter's selection, not from the holder, so recycled
            // rows show the correct state.
            holder.setChecked(isSelected(i));
            holder.setPosition(i);
            return holder.getView();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayPause() {

        }

        /**
         * In single mode, posts the tapped sound with the current mEventId and closes the host
         * activity; in batch mode, toggles that row's selection and updates its check mark.
         */
        @Override
        public void onClick(View v) {
            SoundHolder holder = (SoundHolder) v.getTag();
            if (!isBatchMode()) {
                Activity mActivity = fragment.getActivity();
                // Without a host activity there is nothing to close, so nothing is posted.
                if (mActivity == null) {
                    return;
                }
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_PICK_SOUND);
                if (mEventId != null) {
                    entity.setId(mEventId);
                }
                entity.setTag(holder.getItem2());
                entity.post();
                mActivity.finish();
            } else {
                int i = (int) v.getTag(R.string.listview_position);
                toggleSelected(i);
                holder.setChecked(isSelected(i));
            }
        }

        /**
         * Delegates to findCheckable, so a position past the end gives null instead of throwing.
         */
        @Override
        public Object getItem(int i) {
            return findCheckable(i);
        }
    }

    /**
     * Makes the first view VISIBLE and every other view GONE; setGone below does the opposite.
     */
    private void setVisible(View visibleView, View... views) {
        visibleView.setVisibility(View.VISIBLE);
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void setGone(View visibleView, View... views) {
        visibleView.setVisibility(View.GONE);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Always uses the footer rule, so an empty page turns off load-more.
     */
    protected void setData(int page, SoundAdapter adapter, XListView listView, List data) {
        setData(page, adapter, listView, data, true);
    }

    /**
     * A page at or below START_PAGE replaces the adapter's items and a later page appends to them.
     * For example, page START_PAGE + 2 with 10 items appends those 10 and keeps has-more true,
     * while an empty append leaves the items as they are and sets has-more to false. Any exception
     * is printed and swallowed, so a bad page never escapes into the network callback.
     */
    protected void setData(int page, SoundAdapter adapter, XListView listView, List data, boolean is_footer) {
        try {
            if (page <= START_PAGE) {
                adapter.replaceItems(data);
            } else {
                adapter.appendItems(data);
            }
            // The shared no-data view is updated only for the visible list, so a response for a
            // hidden list cannot change it.
            if(mNodataView!=null && listView.isShown()){
                if(adapter.getCount()==0){
                    mNodataView.setVisibility(View.VISIBLE);
                }else{
                    mNodataView.setVisibility(View.GONE);
                }
            }
            if (is_footer) {
                if (SettingsUtils.isCollectionEmpty(data)) {
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }
            } else {
                // When is_footer is false, has-more stays true whatever the page holds.
                listView.setHasMoreData(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true exactly while the search results list is showing.
     */
    @Override public boolean doCanBack() {
        return this.mLvSearch.isShown();
    }

    @Override public void doClickBlack() {
        super.doClickBlack();
        // Going back from search results clears the input.
        this.mSearchView.clearInput();
    }
}
