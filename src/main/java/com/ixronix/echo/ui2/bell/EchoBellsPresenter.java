/*
 * Drives the bells list screen. Each refresh loads a sectioned index of bought, liked, new and hot
 * bells, with a label model leading each section. Alongside it, the refresh fetches the first
 * new-list page and, through a restartable task, the user's liked list. Later pages come from the
 * hot or new endpoint, chosen by the current tag of mRequestResponseManager; it also keeps data
 * per tag, so setType can switch tabs without reloading. A like or unlike is mirrored into
 * likeBellList, the two-row liked area and equal bells in both tabs. Likes made while the liked
 * list loads sit in two pending caches and are merged when it arrives.
 */
package com.ixronix.echo.ui2.bell;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.RespBellList;
import com.ixronix.echo.data.model2.bells.RespBellsIndex;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui2.bell.EchoBellsLabelHolder.EchoBellLabelModel;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class EchoBellsPresenter extends ListPresenter<EchoBellsFragment, List> {

    private EchoDataCacheManager mEchoDataCacheManager = EchoDataCacheManager.getInstance();

    /**
     * Cache key for the bells newHotBell found new on its first run; setType overwrites it with an
     * empty list when switching to the new tab.
     */
    public static final String LAST_HOT_BELL = "LAST_CACHE";

    /**
     * Cache key for the full new-list page last fetched by getNewHotBell, which is the baseline
     * the next first run compares against.
     */
    private static final String HOT_BELL = "HOT_BELL_LAST_CACHE";

    private static final String LAST_CACHE_TIME = "LAST_CACHE_TIME";

    /**
     * One hour in milliseconds.
     */
    private static final long REFRESH_DURATION = 60 * 60 * 1000;

    /**
     * Static, so every instance in the process shares it: only the first newHotBell call in the
     * process diffs against the stored baseline, and later calls reuse the stored result.
     */
    private static boolean firstLoad = true;

    public static final String NEW = "new";

    public static final String HOT = "hot";

    ApiBells getApiBells() {
        return RetrofitApi.create2(ApiBells.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start on the hot tab; loadData reads this tag to choose which endpoint serves later
        // pages.
        mRequestResponseManager.setTag(HOT);
        init();
    }

    public void init() {
        view().subscribe(new Action1<EchoBellsFragment>() {
            @Override
            public void call(final EchoBellsFragment fragment) {
                if (fragment != null) {
                    fragment.setEnableRefresh(true);
                    // Registered here, before onRefresh, because the first loadData and
                    // loadMoreLikedBell restart this task through start(LOAD_LIKED_BELL).
                    restartable(LOAD_LIKED_BELL, new Func0<Subscription>() {
                        @Override
                        public Subscription call() {
                            return loadFirstLikedPage();
                        }
                    });
                    onRefresh();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always returns to the hot tab and rewinds the new tab's page counter.
        mRequestResponseManager.setTag(HOT);
        mRequestResponseManager.resetPage(NEW);
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    /**
     * Restartable id for the liked-list load; see init.
     */
    private static int LOAD_LIKED_BELL = 3;

    @Override
    public Observable<List> loadData() {

        // First page: pending like changes are dropped, the liked-list load restarts, the new
        // tab's page is fetched alongside, and the sectioned index is returned. Later pages follow
        // the current tab.
        if (mRequestResponseManager.isFirst()) {
            mCancelLikedCache.clear();
            mLikedCache.clear();
            start(LOAD_LIKED_BELL);
            freshNewData();
            return loadFirstPage();
        } else if (mRequestResponseManager.isCurrentTag(HOT)) {
            return loadMoreHotBells();
        } else {
            return loadMoreNewBells();
        }

    }

    public Observable<List> loadFirstPage() {

        // Maps the index response into one flat list of labels and bells; a missing part of the
        // response gives an empty list.
        return getApiBells().getIndexList().map(new Func1<RespBellsIndex, List<BaseModel>>() {
            @Override
            public List<BaseModel> call(final RespBellsIndex respBellsIndex) {
                return parserRespBell(respBellsIndex);
            }
        }).compose(RxUtils.<List>observeIoToMain());

    }

    /**
     * Fetches the first page of ten new bells and hands it, with the stored HOT_BELL baseline, to
     * newHotBell.
     */
    public Observable<List> getNewHotBell() {


        return getApiBells().getNewList("10", "1").compose(RxUtils.<RespBellList>observeIoToMain())
                .map(new Func1<RespBellList, List>() {
                    @Override
                    public List call(final RespBellList httpData) {

                        // Missing data yields an empty list and skips newHotBell, so neither cache
                        // is written and no event is posted.
                        if (httpData == null || httpData.getResult() == null || httpData.getResult().getData() == null)
                            return new ArrayList<>();

                        return newHotBell(mEchoDataCacheManager.get(HOT_BELL,
                                new TypeToken<ArrayList<MBells>>() {
                                }), httpData.getResult().getData());
                    }
                });
    }

    /**
     * Section order is fixed: bought, liked, new, hot. Each section starts with its label even
     * when its list is null or empty, so a usable response always begins with the "my_bell" label.
     */
    private List parserRespBell(final RespBellsIndex respBellsIndex) {
        final List<BaseModel> bellModelList = new ArrayList<>();

        if (respBellsIndex == null || respBellsIndex.getResult() == null || respBellsIndex.getResult().getData() == null) {
            return bellModelList;
        }

        bellModelList.addAll(parserBells(respBellsIndex.getResult().getData().getBuy_list(),
                                         "my_bell", true));

        bellModelList.addAll(parserBells(respBellsIndex.getResult().getData().getLike_list(),
                                         "like_bell", true));

        bellModelList.addAll(parserBells(respBellsIndex.getResult().getData().getNew_bells_list(),
                                         "new_bells", true));

        bellModelList.addAll(parserBells(respBellsIndex.getResult().getData().getHot_bells_list(),
                                         "hot_bells", true));
        return bellModelList;
    }

    /**
     * Example on the first run: baseline [A, B] and fresh [C, A, B] give [C], using MBells.equals.
     * With no baseline the fresh list is taken as is, and a null fresh list gives an empty result.
     */
    private List newHotBell(final List<MBells> cache, final List<MBells> newCache) {
        List<MBells> newBellList = new ArrayList<>();
        if (firstLoad) {
            if (cache == null) {
                newBellList = newCache;
            } else if (newCache != null) {
                for (MBells bells : newCache) {
                    if (!cache.contains(bells)) {
                        newBellList.add(bells);
                    }
                }
            }
            firstLoad = false;
            saveHotBell(newBellList);
        } else {
            // After the first run the stored result is returned unchanged until setType overwrites
            // it.
            newBellList = mEchoDataCacheManager.get(LAST_HOT_BELL, new TypeToken<ArrayList<MBells>>() {
            });


        }
        // The fresh page always becomes the next baseline, and the result is posted on EventBus as
        // a plain List.
        saveCache(newCache);
        EventBus.getDefault().post(newBellList);
        return newBellList;
    }

    private void saveCache(final List<MBells> newCache) {
        mEchoDataCacheManager.add(HOT_BELL, newCache);
    }

    private void saveHotBell(final List<MBells> hotBells) {
        mEchoDataCacheManager.add(LAST_HOT_BELL, hotBells);
    }

    /**
     * Builds a section: the label when addLabel is set, then the bells, each tagged with listType.
     * Hot and new sections keep every bell; other sections keep the first two, so five bought
     * bells show two rows. The label is built from the full list.
     */
    private List<MBells> parserBells(final List<MBells> bells, final String listType, final boolean addLabel) {
        final List mBellsList = new ArrayList<>();

        final EchoBellsLabelHolder.EchoBellLabelModel labelModel;
        if (addLabel) {
            labelModel = new EchoBellsLabelHolder.EchoBellLabelModel(listType, bells);
            mBellsList.add(labelModel);
        } else {
            labelModel = null;
        }

        // A null or empty list returns just the label, or an empty list when addLabel is false.
        if (bells == null || bells.size() == 0) return mBellsList;

        // The label already in mBellsList is not reused here; setBellsType builds a new list and
        // adds the same label once.
        if (listType.equals("hot_bells")) {
            return setBellsType(bells, listType, labelModel);
        } else if (listType.equals("new_bells")) {
            return setBellsType(bells, listType, labelModel);
        }
        // While a liked-list load is pending, the index's full liked list replaces likeBellList
        // before the section is cut to two rows.
        if (listType.equals("like_bell") && isLoad) {
            likeBellList.clear();
            likeBellList.addAll(bells);
        }
        // 其余列表只展示前两个
        return setBellsType(bells.size() >= 2 ? bells.subList(0, 2) : bells, listType, labelModel);
    }

    /**
     * Sets each bell's list type in place; the returned list is new, with labelModel first when it
     * is non-null.
     */
    protected List<MBells> setBellsType(final List<MBells> bells, final String listType, final BaseModel labelModel) {
        final List mBellsList = new ArrayList<>();
        if (labelModel != null) {
            mBellsList.add(labelModel);
        }

        for (final MBells bell : bells) {
            bell.setListType(listType);
            mBellsList.add(bell);
        }
        return mBellsList;
    }

    private Observable<List> loadMoreNewBells() {
        // Asks for ten bells from the new list at the new tab's current page.
        return getApiBells().getNewList("10", "" + mRequestResponseManager.getPage(NEW))
                .map(new Func1<RespBellList, List>() {
                    @Override
                    public List call(final RespBellList mBellsResponse) {
                        if (mBellsResponse == null
                                || mBellsResponse.getResult() == null
                                || mBellsResponse.getResult().getData() == null
                                || mBellsResponse.getResult().getData().isEmpty()) {
                            // A missing or empty result ends load-more for this list.
                            setLoadMoreEnabled(false);
                            return new ArrayList<>();
                        }
                        final List<MBells> newBellList = mBellsResponse.getResult().getData();

                        // Passes the first bell's creation time to the home screen's red-point
                        // indicator.
                        EchoHomeFragment.refreshBellRedPoint(mBellsResponse.getResult().getData().get(0).getCreated_at());

                        return parserBells(newBellList, "hot_bells", false);
                    }
                }).compose(RxUtils.<List>observeIoToMain());
    }

    private Observable<List> loadMoreHotBells() {


        // Asks for ten bells from the hot list at the hot tab's current page. Only a missing list
        // disables load-more; an empty list just adds nothing.
        return getApiBells().getHotList("10", "" + mRequestResponseManager.getPage(HOT)).compose(RxUtils.<RespBellList>observeIoToMain())
                .map(new Func1<RespBellList, List>() {
                    @Override
                    public List call(final RespBellList mBellsResponse) {

                        if (mBellsResponse == null
                                || mBellsResponse.getResult() == null
                                || mBellsResponse.getResult().getData() == null) {
                            setLoadMoreEnabled(false);
                            return new ArrayList<>();
                        }

                        return parserBells(mBellsResponse.getResult().getData(), "hot_bells", false);
                    }
                });
    }


    /**
     * Removes from newBells every entry equal to one already shown in the view.
     */
    private void filterRepeat(final List<MBells> newBells) {
        for (final Object oldBell : getData()) {
            if (newBells.contains(oldBell)) {
                newBells.remove(oldBell);
            }
        }
    }

    /**
     * isLike is sent as text, "1" to like and "0" to unlike; the result goes to the caller's
     * onNext or onError.
     */
    public void like(final MBells bell, final int isLike, final Action1 onNext,
            final Action1 onError) {
        getApiBells().like(bell.getId(), "" + isLike).compose(RxUtils.observeIoToMain()).subscribe(onNext,
                                                                                                   onError);
    }

    public void delBells(final MBells mBells) {

        // On success the view drops the bell and a DELETE_BELL event is posted, which
        // onEventMainThread handles with a refresh; failures are only logged.
        getApiBells().delMyBell(mBells.getId()).compose(RxUtils.<RespBellList>observeIoToMain()).subscribe(new HttpSubscriber<RespBellList>() {
            @Override
            public void deliverResponse(final RespBellList respBellList) {
                doWhenUseView(new Action1<EchoBellsFragment>() {
                    @Override
                    public void call(final EchoBellsFragment v) {
                        notifyBellDeleted(v);
                    }

                    void notifyBellDeleted(final EchoBellsFragment v) {
                        v.notifyData(mBells);
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DELETE_BELL);
                    }
                });
            }

            @Override
            public void onErrorResponse(final ApiException error) {
                super.onErrorResponse(error);
                Logs.e("delBells: ", error.getMessage());
            }
        });
    }

    /**
     * @param like true 表示当前已喜欢，点击后取消喜欢；false 表示点击后标记为喜欢
     */
    public void likeBell(final MBellHolder holder, final boolean like) {
        if (!AccountManager.isLoggedIn()) return;

        // Unliking can leave the liked area short of bells, so a liked-list reload may start first
        // (see loadMoreLikedBell).
        if (like) {
            loadMoreLikedBell();
        }
        // The flag sent is the opposite of like: 1 when liking, 0 when unliking.
        like(holder.getData(), !like ? 1 : 0, new Action1<Object>() {
            @Override
            public void call(final Object o) {

                if (!like) {
                    // A new like goes to the front of likeBellList and re-enables liked reloads;
                    // it is also recorded so that a liked load already in flight keeps it.
                    likeBellList.add(0, holder.getData());
                    loadMoreLiked = true;
                    updateWhenLiked(holder.getData());
                    toast(R.string.bell_add_to_liked_list);
                } else {
                    likeBellList.remove(holder.getData());
                    updateWhenCancelLiked(holder.getData());
                    toast(R.string.action_unmark_like);
                }
                // The bell's new like state is then copied to both tabs, and the liked rows and
                // label are rebuilt.
                checkSameBellStatus(holder.getData());
                updateView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // On failure the bell's like state is set back to its state before the click, and
                // its row is redrawn.
                holder.getData().setIs_like(like ? 1 : 0);
                final int index = getData().indexOf(holder.getData());

                getView().updateData(index, holder.getData());
            }
        });
    }

    @Override
    public List<Object> getData() {
        return getView().getData();
    }

    private void updateView() {
        updateLikedArea(getData());
        updateLikedLAbel(getData());
    }

    private void loadMoreLikedBell() {
        // Reloads only when fewer than four liked bells are known, no load is running, and the
        // last load was not empty or a like has come since. The pending caches are cleared because
        // the new load supersedes them.
        if (likeBellList.size() < 4 && !isLoad && loadMoreLiked) {


            mLikedCache.clear();
            mCancelLikedCache.clear();
            start(LOAD_LIKED_BELL);
            isLoad = true;
        }
    }

    /**
     * When logged out, the filter drops the item and nothing, isLoad included, changes. Otherwise
     * it fetches ten liked bells from page one, tags them "like_bell", merges pending changes
     * through checkVersion and replaces likeBellList; an empty result stops reloads until the next
     * like.
     */
    private Subscription loadFirstLikedPage() {
        return Observable.just(1).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(final Integer integer) {
                return AccountManager.isLoggedIn();
            }
        }).flatMap(new Func1<Integer, Observable<RespBellList>>() {
            @Override
            public Observable<RespBellList> call(final Integer
                    integer) {
                return getApiBells().getLikeList("10", "1");
            }
        }).compose(RxUtils.<RespBellList>observeIoToMain()).map(new Func1<RespBellList, List<MBells>>() {
            @Override
            public List<MBells> call(final RespBellList mBellsList) {
                if (mBellsList == null
                        || mBellsList.getResult() == null
                        || mBellsList.getResult().getData() == null) {
                    return new ArrayList<>();
                }
                return setBellsType(mBellsList.getResult().getData(), "like_bell", null);
            }
        }).subscribe(new Action1<List<MBells>>() {
            @Override
            public void call(final List<MBells> bells) {
                checkVersion(bells);
                likeBellList = bells;
                if (bells.size() == 0) {
                    loadMoreLiked = false;
                }
                isLoad = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                isLoad = false;
            }
        });
    }

    /**
     * Refills the liked label's bell list from likeBellList and redraws that label; it does
     * nothing when the list is empty or has no liked label.
     */
    private void updateLikedLAbel(final List data) {
        if (CollectionUtils.isEmpty(data)) return;

        final int likedLabelIndex = getLikedLabelPosition();
        if (likedLabelIndex == -1) return;

        final EchoBellLabelModel label = (EchoBellLabelModel) data.get(likedLabelIndex);

        if (label.getBellsList() == null) {
            label.setBellsList(new ArrayList<MBells>());
        }

        label.getBellsList().clear();
        if (likeBellList != null) {
            label.getBellsList().addAll(likeBellList);
        }

        getView().updateData(likedLabelIndex, label);
    }

    /**
     * Liked rows lie between the liked label and the new label. Example: labels at 3 and 6 give
     * two rows, and with one liked bell, row 5 is removed. Then the first two liked bells go into
     * the rows after the label.
     */
    private void updateLikedArea(final List data) {
        if (data == null || data.size() == 0) return;
        final int likedLabelIndex = getLikedLabelPosition();

        if (likeBellList.size() >= 0) {
            int count = getLikedCount();
            if (count > likeBellList.size()) {

                // Counting down removes the last row first, so the indices still to be removed do
                // not shift.
                for (int index = (count - likeBellList.size()); index > 0; index--) {
                    getView().remove(likeBellList.size() + likedLabelIndex + index);
                }

            }

            if (!CollectionUtils.isEmpty(data)) {
                int index = 0;

                for (final MBells bell : likeBellList) {
                    // Stops after two rows, matching the two rows parserBells keeps for the liked
                    // section.
                    if (index > 1) return;

                    boolean updated;
                    // Read again on each pass because an insert moves the new label down one.
                    // Example: labels at 3 and 5 with liked [X, Y]: X updates row 4, and since row
                    // 5 is the label, Y is inserted at 5.
                    final int newLabelIndex = getNewLabelPosition();

                    int updateIndex = likedLabelIndex + 1 + index;
                    updated = (data.get(updateIndex) instanceof MBells) && (updateIndex < newLabelIndex);

                    if (updated) {
                        getView().updateData(updateIndex, bell);
                    }

                    if (!updated) {
                        getView().insertData(updateIndex, bell);

                    }

                    index++;
                }
            }
        }
    }

    /**
     * Copies the bell's like state to equal bells (MBells.equals) in the other tab's stored data
     * and in the visible list; only visible rows are redrawn.
     */
    private void checkSameBellStatus(final MBells bell) {
        final List others = mRequestResponseManager.getData(mRequestResponseManager.getTag().equals(HOT) ? NEW : HOT);
        for (int index = 0; index < others.size(); index++) {
            final Object oldData = others.get(index);
            if (oldData instanceof MBells) {
                final MBells mBellData = (MBells) oldData;
                if (mBellData.equals(bell)) {
                    mBellData.setIs_like(bell.getIs_like());
                }
            }
        }

        for (int index = 0; index < getData().size(); index++) {
            final Object oldData = getData().get(index);
            if (oldData instanceof MBells) {
                final MBells mBellData = (MBells) oldData;

                if (mBellData.equals(bell)) {
                    mBellData.setIs_like(bell.getIs_like());
                    getView().updateData(index, mBellData);
                }
            }
        }

    }

    /**
     * Each finder scans the view's list for one section's label model and returns -1 when it is
     * absent.
     */
    private int getHotLabelPosition() {
        for (int index = 0; index < getData().size(); index++) {
            if ((getData().get(index) instanceof EchoBellLabelModel) && ((EchoBellLabelModel) getData().get(
                    index)).getType().equals("hot_bells")) return index;
        }

        return -1;
    }

    private int getNewLabelPosition() {
        for (int index = 0; index < getData().size(); index++) {
            if ((getData().get(index) instanceof EchoBellLabelModel) && ((EchoBellLabelModel) getData().get(
                    index)).getType().equals("new_bells")) return index;
        }

        return -1;
    }

    private int getLikedLabelPosition() {
        for (int index = 0; index < getData().size(); index++) {
            if ((getData().get(index) instanceof EchoBellLabelModel) && ((EchoBellLabelModel) getData().get(
                    index)).getType().equals("like_bell")) return index;
        }

        return -1;
    }


    /**
     * Counts the rows between the liked and new labels: labels at 2 and 5 give 2. With neither
     * label present both positions are -1 and the result is -1.
     */
    public int getLikedCount() {
        return getNewLabelPosition() - getLikedLabelPosition() - 1;
    }

    /**
     * Refresh requests, successful purchases and deletions all lead to a full refresh.
     */
    public void onEventMainThread(final MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case ECHO_BELL_REFRESH:
                onRefresh();
                break;
            case ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS:
                onRefresh();
                break;
            case DELETE_BELL:
                onRefresh();
                break;
        }
    }

    /**
     * Full liked list from the last liked load, kept current by likeBell; it feeds the liked rows
     * and label.
     */
    private List<MBells> likeBellList = new ArrayList<>();

    /**
     * Likes and unlikes made since the last liked load started; checkVersion applies them to its
     * result. A bell is never in both lists, and never twice in one.
     */
    private List<MBells> mLikedCache = new ArrayList<>(); // 喜欢的

    private List<MBells> mCancelLikedCache = new ArrayList<>();//取消喜欢的

    /**
     * Drops bells unliked since the load began and puts bells liked since then at the front, in
     * recorded order: liked [X, Y] and result [A] give [X, Y, A]. Both caches are then emptied.
     */
    private void checkVersion(final List<MBells> result) {
        for (MBells bells : mCancelLikedCache) {
            result.remove(bells);
        }

        mCancelLikedCache.clear();

        for (int i = mLikedCache.size() - 1; i >= 0; i--) {
            result.add(0, mLikedCache.get(i));
        }
        mLikedCache.clear();
    }

    /**
     * 在请求成功后调用
     */
    private void updateWhenLiked(final MBells item) {
        // A like cancels a pending unlike of the same bell; otherwise it is recorded once.
        if (mCancelLikedCache.contains(item)) {
            mCancelLikedCache.remove(item);
        } else if (!mLikedCache.contains(item)) {
            mLikedCache.add(item);
        }
    }

    /**
     * An unlike cancels a pending like of the same bell; otherwise it is recorded once.
     */
    private void updateWhenCancelLiked(final MBells item) {
        if (mLikedCache.contains(item)) {
            mLikedCache.remove(item);
        } else if (!mCancelLikedCache.contains(item)) {
            mCancelLikedCache.add(item);
        }
    }

    Object lock = new Object();
    /**
     * Set by loadMoreLikedBell and cleared when loadFirstLikedPage succeeds or fails; it blocks a
     * second reload and lets parserBells refresh likeBellList from the index.
     */
    private boolean isLoad = false;

    public String getCurrentType() {
        return (String) mRequestResponseManager.getTag();
    }

    /**
     * Switching to the new tab empties the stored LAST_HOT_BELL list and posts an empty list on
     * EventBus. On a tab change, the tab's stored data is shown if present; otherwise the list is
     * emptied and refreshed. The liked rows and label are rebuilt in every case.
     */
    void setType(final String type) {
        if (type.equals(NEW)) {

            EchoDataCacheManager.getInstance().add(LAST_HOT_BELL, new ArrayList<MBells>());
            EventBus.getDefault().post(new ArrayList<MBells>());
        }

        if (!mRequestResponseManager.isCurrentTag(type)) {
            mRequestResponseManager.setTag(type);
            final List data = mRequestResponseManager.getData(type);
            if (CollectionUtils.isEmpty(data)) {
                getView().setData(new ArrayList());
                onRefresh();
            } else {
                getView().setData(data);
                setLoadMoreEnabled(data);
            }
        }
        updateView();
    }

    /**
     * Cleared when a liked load returns nothing and set again by a new like; it gates
     * loadMoreLikedBell.
     */
    private boolean loadMoreLiked = true;

    @Override
    protected void onSuccess(final EchoBellsFragment fragment, final List result, final Object tag,
            final int requestId) {
        super.onSuccess(fragment, result, tag, requestId);
        // After each successful load, the new tab's data is rebuilt with the shared header
        // sections.
        updateNewData();
    }

    /**
     * Loads the new tab's current page, stores it as page 1 and merges in the header. Errors are
     * ignored, so the new tab keeps its previous data.
     */
    private void freshNewData() {


        loadMoreNewBells().subscribe(new Action1<List>() {
            @Override
            public void call(final List bells) {
                mRequestResponseManager.putCache(NEW, 1, bells);
                mRequestResponseManager.setPage(NEW, 1);
                updateNewData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {

            }
        });
    }

    /**
     * Builds the new tab as the hot data's header, every item up to and including the new label,
     * followed by the new bells. Data that already starts with the bought label is left alone. The
     * cut uses the new label's position in the visible list: with the label at 4, five hot items
     * are copied.
     */
    private void updateNewData() {
        final List hotData = mRequestResponseManager.getData(HOT);
        final List newData = mRequestResponseManager.getData(NEW);
        if (hotData == null && newData == null) return;
        if (newData != null
                && newData.size() > 0
                && newData.get(0) instanceof EchoBellLabelModel
                && ((EchoBellLabelModel) newData.get(0)).getType().equals("my_bell"))
            return;

        final List neeData = new ArrayList();

        if (hotData != null && hotData.size() != 0) {
            neeData.addAll(hotData.subList(0, getNewLabelPosition() + 1));
        }

        neeData.addAll(newData == null ? new ArrayList() : newData);

        mRequestResponseManager.putCache(NEW, mRequestResponseManager.getPage(NEW), neeData);
        updateUiIfNeed();
    }

    /**
     * Applies only when the new tab is current and has data.
     */
    private void updateUiIfNeed() {
        final String currentTag = (String) mRequestResponseManager.getTag();
        if (currentTag.equals(NEW)) {
            final List newData = mRequestResponseManager.getData(NEW);
            if (CollectionUtils.isEmpty(newData)) return;
            getView().setData(newData);
        }
    }
}
