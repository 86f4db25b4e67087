/*
 * Shows a page-by-page list of a user's fans, or of the accounts that user follows, chosen by the
 * KEY_TYPE_FANS argument. It loads the list through UserApi2, with this fragment as the response
 * listener. initView reads the arguments and sets up the adapter, and initListener then wires
 * pull-to-refresh, load-more and item taps before starting the first load. The isLoading flag lets
 * only one request run at a time, and deliverResponse or onErrorResponse clears it. mDataPage.page
 * moves forward on load-more and moves back if that request fails.
 */
package com.ixronix.echo.ui.index.fansgroup;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.account.RespFans;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.FansAdapter;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.widget.XListView;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 粉丝 / 关注列表页面。
 */
public class EchoFansFragment extends EchoListFragment<FansAdapter> implements IRegisterDebugMethod,
        ResponseListener<RespFans> {

    /**
     * Values of mType: FANS requests getFansList, and any other value requests getFollowList.
     */
    public static final int FANS = 0;
    public static final int ATTENTIONS = 1;

    public static final int SHOW_TOOL_BAR = 2;
    @Override
    public String getDataKey() {
        // mUserId is read from the arguments here when initView has not set it yet.
        if(mUserId==null){
            mUserId = getArguments().getString("id");
            return super.getDataKey()+mUserId + "_"+mType;
        }
        return super.getDataKey()+"_"+mType;
    }

    /**
     * Resets paging and reloads from page one. For the fans list it also zeroes the shared
     * new-fans counter and passes that object to EventBus.getDefault().post.
     */
    @Override
    public void refreshDate() {
        super.refreshDate();
        mDataPage.reset();
        // Cleared so that an error on this reload does not step the freshly reset page back.
        mLoadingMore = false;
        loadFansOrAttentions();
        if (mType == FANS) {
            MNewNum mNewNum = NewNumManager.getInstance().getNewNum();
            mNewNum.setNew_fans_num(0);
            EventBus.getDefault().post(mNewNum);
        }
    }

    int                     mType;
    UserApi2                mApiUser = new UserApi2(mVolleyTag);
    private String          mUserId;
    @Override
    public void initView() {
        super.initView();
        showLeftIbOrBtn(true);
        mType = getArguments().getInt("KEY_TYPE_FANS");
        // The top bar is hidden only when the argument is present and false; a missing argument
        // keeps the bar visible.
        if (!getArguments().getBoolean("KEY_TYPE_SHOW_TOOL_BAR", true)) {
            getTopBar().getBarView().setVisibility(View.GONE);
        }
        mUserId = getArguments().getString("id");
        switch (mType) {
            case FANS:
                setTitle(getString(R.string.profile_followed,""));
                break;

            case ATTENTIONS:
                setTitle(R.string.profile_following);
                break;

            default:
                break;
        }
        mAdapter = new FansAdapter(this);
        mAdapter.setMode(mType);
        mListView.setAdapter(mAdapter);
        mNodataTv2.setVisibility(View.GONE);
    }

    /**
     * EventBus delivers posted MAccount objects here on the main thread, and the adapter updates
     * the follow state it shows for that account.
     */
    public void onEventMainThread(MAccount musicAlbum) {
        mAdapter.updateFollow(musicAlbum);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh that arrives while a request is running is dropped, not
                // queued.
                if(isLoading){
                    return;
                }
                mDataPage.reset();
                loadFansOrAttentions();
            }

            @Override
            public void onLoadMore() {
                if(isLoading){
                    return;
                }
                // The page is advanced before the request and the load is flagged, so
                // onErrorResponse can undo the advance.
                mDataPage.page++;
                mLoadingMore = true;
                loadFansOrAttentions();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // List positions include header views, so the header count is subtracted to get
                // the adapter index; a null user opens nothing.
                if (mAdapter.getFanUser(position - mListView.getHeaderViewsCount()) == null) {
                    return;
                }
                EchoUserinfoActivity.open(getActivity(), mAdapter.getFanUser(position - mListView.getHeaderViewsCount()));
            }

        });
        loadFansOrAttentions();
    }

    private boolean isLoading;
    /**
     * True while the request in flight was started by load-more and advanced the page.
     */
    private boolean mLoadingMore;
    private void loadFansOrAttentions() {
        if(isLoading){
            return;
        }
        isLoading = true;
        if(mUserId==null){
            return;
        }
        if (mType == FANS) {
            mApiUser.getFansList(this,mUserId, mDataPage.page);
        } else {
            mApiUser.getFollowList(this,mUserId, mDataPage.page);
        }
    }
    @Override
    public void deliverResponse(RespFans result) {
        onLoad(mListView);
        isLoading = false;
        mLoadingMore = false;
        // A missing result or missing data ends paging: setHasMoreData(false) stops further
        // load-more on the list.
        if (result == null || result.getResult() == null || result.getResult().getData() ==null) {
            mDataPage.pageCount = 0;
            mListView.setHasMoreData(false);
        } else {
            mDataPage.pageCount = 111111111;
            setData(mDataPage, mAdapter, mListView, result.getResult().getData());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading state is reset and a failed load-more page is reverted; the list keeps
        // whatever it already shows.
        onLoad(mListView);
        isLoading = false;
        // For example, a load-more that moved the page from 1 to 2 and then failed sets it back to
        // 1, so the next load-more asks for page 2 again.
        if (mLoadingMore) {
            mDataPage.page--;
        }
        mLoadingMore = false;
    }

    @Override
    public void registerDebugMethod(Map<String, Object> handlerList) {

    }
}
