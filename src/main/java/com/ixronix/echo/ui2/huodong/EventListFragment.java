/*
 * Shows a paged list of events, with an optional top bar that is shown only when the arguments
 * carry a true "EXTRA_BOOLEAN". initView sets up the XListView and adapter and loads the first
 * page. onRefresh resets the paging state and reloads, and onLoadMore moves to the next page.
 * loadData allows only one request at a time, tracked in mRequest. A failed later page rolls the
 * page number back so it can be retried.
 */
package com.ixronix.echo.ui2.huodong;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.huodong.RespHuoDongList;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui2.adapter.EventListAdapter;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.widget.XListView;

import java.util.List;

public class EventListFragment extends EchoListFragment<EventListAdapter> {
    /**
     * Page size sent with every request.
     */
    private static final int PAGE_COUNT = 10;
    private EventApi mApiEvent;

    /**
     * Only the event type is stored, so with these arguments alone the top bar stays hidden.
     */
    public static EventListFragment newInstance(int type){
        EventListFragment fragment=new EventListFragment();
        Bundle args=new Bundle();
        args.putInt("EXTRA_INT",type);
        fragment.setArguments(args);
        return fragment;
    }
    private int mType = 0;
    @Override
    public void initView() {
        super.initView();
        boolean mIsTop=false;
        Bundle bundle=getArguments();
        if(bundle!=null){
            // The type filters the request and picks the title; type 0 gets the campaign title.
            mType = bundle.getInt("EXTRA_INT");
            mIsTop=bundle.getBoolean("EXTRA_BOOLEAN");
        }
        if(mIsTop){
            mTopLayout.setVisibility(View.VISIBLE);
            if(mType == 0){
                setTitle(R.string.campaign);
            }
        }else{
            mTopLayout.setVisibility(View.GONE);
        }
        mListView= (XListView) findViewById(R.id.listview);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(null);
        mContentView.setBackgroundResource(R.drawable.echo_bg);
        // The adapter must exist before loadData, because setData fills it.
        mAdapter=new EventListAdapter(this);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private EventApi getApi() {
        if (mApiEvent == null) {
            mApiEvent = new EventApi(mVolleyTag);
        }
        return mApiEvent;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mDataPage.reset();
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // While a request is still running, the page is not advanced, so extra scroll events
        // cannot skip a page.
        if(mRequest==null){
            mDataPage.page++;
            loadData();
        }
    }


    private BaseRequest mRequest;
    private void loadData(){
        // Drops the call if a request is already running; callers rely on this single-request
        // rule.
        if(mRequest!=null)return;
        // Captured so the error handler can compare it with the page number current when the
        // failure arrives.
        final int page=mDataPage.page;
        // Only the first page shows the full progress bar; later pages use the list footer.
        if(page==1){
            addProgressBar();
        }
        mRequest = getApi().getEventList(new ResponseListener(){
            @Override
            public void deliverResponse(BaseResponse response) {
                onDataLoaded((RespHuoDongList) response);
            }

            public void onDataLoaded(RespHuoDongList bean){
                // Releasing and clearing the request first lets the next loadData run even if this
                // fragment is already destroyed.
                if(mRequest!=null){
                    mRequest.release();
                }
                mRequest=null;
                // Stops view updates after the fragment is destroyed.
                if(isDestroy) return;
                hideProgressBar();
                setData(mDataPage,mAdapter,mListView,(List) bean.getResult());

                // Every successful page load also triggers a new-count reload.
                NewNumManager.getInstance().loadNewNum();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mRequest=null;
                // Rolls back only a later page whose number is unchanged, so page 3 failing goes
                // back to 2 and the next load-more asks for 3 again; page 1 and a page reset by
                // refresh are left as they are.
                if(page>1&&mDataPage.page==page)mDataPage.page--;
                hideProgressBar();
            }
        },page,PAGE_COUNT,mType);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
