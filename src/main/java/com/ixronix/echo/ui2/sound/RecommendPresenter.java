/*
 * Runs the list screen for recommended sound items by sharing the singleton RecommendLoader and
 * its request manager. onCreate either gives the loader this presenter's request manager or takes
 * over the one the loader already holds, clears its cache and passback state, and registers a
 * listener that sends loader callbacks to onSuccess with the attached fragment. loadData asks the
 * loader for the current channel type, with an action ("down" on refresh, "up" on load more, null
 * on a tab switch) and a tab-change flag, and drops results for any other channel type. onSuccess
 * merges each page through the loader before the base class renders it, and onDestroy removes the
 * listener.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.VoiceStatsReporter;

import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.functions.Func1;

public class RecommendPresenter extends ListPresenter<RecommendFragment, RecommendLoader.RecommendResult> {

    /**
     * Sent to the loader as the action by onRefresh; ACTION_UP is sent by onLoadMore.
     */
    public static final String ACTION_DOWN = "down";
    public static final String ACTION_UP   = "up";

    /**
     * Null after a tab switch through setSceneSounds.
     */
    private String mCurrentAction;

    public RecommendLoader mSceneTabsDataManager;

    /**
     * Starts true, so the first load counts as a tab change; onRefresh and onLoadMore set it
     * false, and setSceneSounds sets it true again.
     */
    protected boolean isTabChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSceneTabsDataManager = RecommendLoader.getInstance();
        // The first presenter installs its own manager; later ones adopt the loader's, so page and
        // tag state are shared between them.
        if (mSceneTabsDataManager.getRequestManager() == null) {
            mSceneTabsDataManager.setRequestManager(mRequestResponseManager);
        } else {
            mRequestResponseManager = mSceneTabsDataManager.getRequestManager();
        }

        mRequestResponseManager.clearCache();
        mSceneTabsDataManager.resetPassback();

        mSceneTabsDataManager.setListener(new RecommendLoader.OnRecommendLoadedListener() {
            @Override
            public void onLoaded(final int position, final Object tag, final List<MRecommend> recommends) {
                // The loader's position argument is passed on as the loadType of onSuccess.
                view().subscribe(fragment ->
                {
                    RecommendPresenter.this.onSuccess(fragment, recommends, tag, position);
                });
            }
        });

        mCurrentType = ChannelTabManager.getSelectedItem();
        // Type 1 gets the "echo_guess" tag, which onSuccess checks and getRecommendCache reads.
        if (mCurrentType != null && mCurrentType.getType() == 1) {
            mRequestResponseManager.setTag("echo_guess");
            mSceneTabsDataManager.updateCacheTag(mCurrentType);
        }
    }

    private MChannelType mCurrentType;

    public void setCurrentType(MChannelType type) {
        mSceneTabsDataManager.updateCacheTag(type);
        mCurrentType = type;
    }

    public MChannelType getCurrentType() {
        return mCurrentType;
    }

    public void setTabChange(boolean tabChange) {
        isTabChange = tabChange;
    }

    int count;

    @Override
    public Observable<RecommendLoader.RecommendResult> loadData() {
        // The counter is only used in this log message.
        Logs.e(((RecommendFragment) getView()).mVolleyTag, "loaddata" + (count++));
        mSceneTabsDataManager.getRequestManager().getTag();
        mSceneTabsDataManager.getRequestManager().getPage();
        // Refreshes the loader's cache tag from mCurrentType before each load, even when
        // setCurrentType was not called.
        mSceneTabsDataManager.updateCacheTag(mCurrentType);
        return mSceneTabsDataManager.loadRecommend(mCurrentType, mCurrentAction, isTabChange)
                .filter(result -> {
                    // A result for a tab that is no longer selected is dropped, but progress is
                    // hidden and the loading flag is cleared either way.
                    boolean b = result.channelType.equals(mCurrentType);
                    APPConfig.post(() -> hideProgress());
                    setLoading(false);
                    return b;
                })
                .map(new Func1<Object, RecommendLoader.RecommendResult>() {
                    @Override
                    public RecommendLoader.RecommendResult call(Object o) {
                        return (RecommendLoader.RecommendResult)o;
                    }
                });
    }

    @Override
    protected void onError(RecommendFragment fragment, Throwable e, Object tag) {
        super.onError(fragment, e, tag);
    }

    /**
     * Renders only when the cached object is a RecommendResult, using the page of the shared
     * request manager.
     */
    private void renderFromCache(Object tag, int loadType) {
        Object cache = EchoDataCacheManager.getInstance().get(getKey(tag, loadType));
        if (cache instanceof RecommendLoader.RecommendResult) {
            setData(mSceneTabsDataManager.getRequestManager().getPage(),
                    respToList((RecommendLoader.RecommendResult)cache));
        }
    }

    private String getKey(Object tag, int loadType) {
        // With mVolleyTag "rec", tag "echo_guess" and loadType 1, the key is "rececho_guess_1".
        return mVolleyTag + tag + "_" + loadType;
    }

    @Override
    protected List respToList(RecommendLoader.RecommendResult resp) {
        return resp.recommends;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loader callbacks from reaching this presenter after it is destroyed.
        mSceneTabsDataManager.setListener((RecommendLoader.OnRecommendLoadedListener)null);
    }

    @Override
    protected boolean needNetwork() {
        // Because this returns false, truthRefresh never skips a load for lack of network.
        return false;
    }

    public List<MRecommend> getRecommendCache() {
        return (List<MRecommend>) mRequestResponseManager.getData("echo_guess");
    }

    public void clearRecommendCache() {
        mSceneTabsDataManager.clearGuessCache();
    }

    @Override
    public void onLoadMore() {
        setAction(ACTION_UP);
        setTabChange(false);
        super.onLoadMore();
    }

    @Override
    public void onRefresh() {
        setAction(ACTION_DOWN);
        setTabChange(false);
        truthRefresh();
    }

    public void setAction(String action) {
        mCurrentAction = action;
    }

    /**
     * Returns without loading while a load is running; otherwise resets the page to 1 and starts
     * again from the first page.
     */
    public void truthRefresh() {
        if (needNetwork() && !NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
            return;
        }
        if (isLoading) {
            return;
        }
        mRequestResponseManager.setPage(1);
        startLoadData();
    }

    protected void setSceneSounds(MChannelType mChannelType, int position) {
        // Reloads only when ChannelTabManager does not already report this type and position as
        // selected.
        if (!ChannelTabManager.isSelected(mChannelType, position)) {
            setTabChange(true);
            setAction(null);
            truthRefresh();
        }
    }

    @Override
    protected void onSuccess(RecommendFragment fragment, List list, Object tag, int loadType) {
        // The base class receives the list returned by mergeRecommends for this loadType, not the
        // raw list.
        super.onSuccess(fragment, mSceneTabsDataManager.mergeRecommends(loadType, list, tag), tag, loadType);
        if (loadType == 1) {
            VoiceStatsReporter.send();
        }
        // The tag is compared by reference with the literal that onCreate passes to setTag.
        if (loadType == 1 && tag == "echo_guess") {
            MNewNum newNum = NewNumManager.getInstance().getNewNum();
            // On the first page of the guess tab, a positive unread commend count is set to 0 and
            // posted on EventBus once; a count already at 0 is not posted again.
            if (newNum != null && mRequestResponseManager.isFirst() && newNum.getCommend_unread() > 0) {
                newNum.setCommend_unread(0);
                EventBus.getDefault().post(newNum);
            }
        }
    }
}
