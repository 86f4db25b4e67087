/*
 * Shows a paged list of bullet comments for one TV entry, under a header that holds popular and
 * latest tabs, a comment count and an HTML intro. createView inflates the layouts. initView wires
 * the header, adapter and pull listeners, then clicks the popular tab to start the first load.
 * Every load goes through loadBullets, which cancels any pending request, takes an offset from the
 * last shown item and passes results to the inherited setData. bulletRequest is non-null only
 * while a request is pending. The TV id read from the launching intent goes to the adapter, to
 * each request and to getLive.
 */
package com.ixronix.echo.ui2.live.tv;

import com.ixronix.echo.ui2.interaction.EchoKeyBoardFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.data.model.RespBullet;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.garvobex.utils.ToastUtils;
import com.garvobex.widget.XListView;

public class EchoTvCommentFragment extends EchoKeyBoardFragment<TvCommentAdapter> {
    /**
     * Sent as the page size of every bullet list request.
     */
    private static final int PAGE_SIZE=10;
    private RelativeLayout headerLayout;
    private TextView mostPopularView;
    private TextView latestView;
    private TextView commentNumView;
    /**
     * Stays "" unless readTvId finds a tv_id extra, and is read into the adapter and every request
     * after that.
     */
    private String tvId="";
    private WebView introWebView;
    /**
     * Holds the current tab's sort code, 1 or 0, so refresh and load-more keep the sort the user
     * chose.
     */
    private int sortType=1;
    private int inactiveTextColor;
    private int activeTextColor;
    private int initialBulletId=-1;
    private int bulletOffset=-1;
    private int pageStart=1;
    /**
     * Non-null only from the moment a request is built until one of its callbacks clears it.
     * onLoadMore checks it so a second page is never requested while one is in flight.
     */
    private BaseRequest<RespBullet> bulletRequest;
    private TvInfoModel tvInfo;
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        toast_success = true;
        mContentView = inflate(R.layout.tv_comment_layout, null);
        // The root of tv_comment_layout must be a RelativeLayout, or this cast throws
        // ClassCastException.
        mRootView = (RelativeLayout)mContentView ;
        initXshKeyBoard();
        // The header is inflated with no parent here and is attached to the list only in initView.
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.tv_comment_header_layout, null) ;
        inactiveTextColor=Color.parseColor("#43ca47");
        activeTextColor=getActivity().getResources().getColor(R.color.white);
        configEmotions();
    }

    @Override
    public void initView() {
        super.initView();
        mostPopularView= (TextView) headerLayout.findViewById(R.id.most_popular_tv);
        // Each tab listener gives its own tab the selected background and activeTextColor, and
        // gives the other tab the unselected ones, before reloading with its sort code.
        mostPopularView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostPopularView.setBackgroundResource(R.drawable.tv_comment_popular_and_latest_bg_sel);
                mostPopularView.setTextColor(activeTextColor);
                latestView.setBackgroundResource(R.drawable.tv_comment_popular_and_latest_bg_nor);
                latestView.setTextColor(inactiveTextColor);
                loadPopular();
            }
        });
        latestView= (TextView) headerLayout.findViewById(R.id.latest_tv);
        latestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostPopularView.setBackgroundResource(R.drawable.tv_comment_popular_and_latest_bg_nor);
                mostPopularView.setTextColor(inactiveTextColor);
                latestView.setBackgroundResource(R.drawable.tv_comment_popular_and_latest_bg_sel);
                latestView.setTextColor(activeTextColor);
                loadLatest();
            }
        });
        commentNumView= (TextView) headerLayout.findViewById(R.id.comment_num_tv);
        introWebView= (WebView) headerLayout.findViewById(R.id.tv_introduce);
        // A colour value of 0 is fully transparent, so the header background shows through the web
        // view.
        introWebView.setBackgroundColor(0);
        // The intro HTML is read under the key "tv_show_des". When it is null, nothing is loaded
        // and the web view stays blank.
        String showDes=ToastUtils.getString(getActivity(),"tv_show_des");
        if(showDes!=null){
            WebSettings webSettings = introWebView.getSettings() ;
            introWebView.loadDataWithBaseURL(null,showDes,"text/html","UTF-8",null);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
        }

        mListView.addHeaderView(headerLayout);
        // readTvId must run before the adapter is built, because setParentId below reads tvId.
        readTvId();
        initTitle() ;

        mEtText = mXhsEmotionsView.getEditText();
        mAdapter = new TvCommentAdapter(this);

        ((TvCommentAdapter)mAdapter).setParentId(tvId);
        mListView.setAdapter(mAdapter);

        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDividerHeight(1);

        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh builds the page state if it is missing, resets it and reloads with the
                // current sort.
                if (mDataPage==null){
                    mDataPage=new MDataPage();
                }
                mDataPage.reset();
                loadBullets(sortType);
            }

            @Override
            public void onLoadMore() {
                if(bulletRequest==null){
                    if (mDataPage==null){
                        mDataPage=new MDataPage();
                    }
                    // The page is advanced before the request. onErrorResponse steps it back, so a
                    // failed page is asked for again on the next pull.
                    mDataPage.page++;
                    loadBullets(sortType);
                }
            }
        });

        // performClick runs the popular listener, so this both styles the tab and starts the first
        // load. loadPopular dereferences mDataPage without a check, so it must already be non-null
        // here.
        mostPopularView.performClick();
    }


    @Override
    public void onGlobalLayout() {
    }

    /**
     * When the extra is missing, tvId keeps "" and tvInfo stays null, so getLive returns null.
     */
    public void readTvId(){
        Bundle b = getActivity().getIntent().getExtras();

        // Both the bundle and the tv_id key must be present. Otherwise tvId keeps "" and tvInfo
        // stays null.
        if (b!=null&&(b.getString("tv_id")!=null)) {
            tvId = b.getString("tv_id");
            tvInfo=new TvInfoModel();
            tvInfo.id = ""+tvId;
        }
    }

    public void initTitle() {
        mTopTitle.setText("好声音第四季echo回声弹幕评论");
        // The one-argument setTextSize uses sp units, so this is 14sp.
        mTopTitle.setTextSize(14);

    }

    @Override
    public void initListener() {
        super.initListener() ;
        mXhsEmotionsView.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        mXhsEmotionsView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A send action from the keyboard, or any editor event carrying the Enter key,
                // sends the text. Returning true consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_SEND) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    sendBullet();
                    return true;
                }
                return false;
            }
        });
    }
    public void loadPopular(){
        mDataPage.reset();
        // 1: sort by popularity
        sortType=1;
        loadBullets(sortType);
    }

    public void loadLatest(){
        mDataPage.reset();
        // 0: newest first
        sortType=0;
        loadBullets(sortType);
    }

    /**
     * The sortType parameter shadows the field of the same name. Callers pass the field, so the
     * two match.
     */
    public void loadBullets(int sortType){
        // Any earlier request is cleared first, so a late response from it cannot overwrite this
        // load.
        if(bulletRequest!=null){
            bulletRequest.clear();
        }
        String offsetId="";
        // The offset is the bullet id of the last adapter item, for example "9" when the last
        // shown comment has id 9. It falls back to "0" when the adapter, its list or that last
        // item is missing or the list is empty. The adapter is not emptied before this, so a
        // refresh or tab switch still sends the last shown id.
        if(mAdapter!=null&&((TvCommentAdapter)mAdapter).getItems()!=null&&
                (!((TvCommentAdapter)mAdapter).getItems().isEmpty())&&
                ((TvCommentAdapter)mAdapter).getItems().get(((TvCommentAdapter)mAdapter).getItems().size()-1)!=null){
            // Every adapter item must be a TvComment, or this cast throws ClassCastException.
            offsetId=((TvComment)((TvCommentAdapter)mAdapter).getItems().get(((TvCommentAdapter)mAdapter).getItems().size()-1)).getBullet_id();
        }else{
            offsetId="0";
        }
        addProgressBar();

        bulletRequest=new ApiLive(mVolleyTag).getBulletList(new EchoBaeApiCallback<RespBullet>(){

            @Override
            public void deliverResponse(RespBullet bulletList) {
                onLoad(mListView);
                // Clearing the request lets onLoadMore fire again.
                bulletRequest=null;
                if (bulletList != null && bulletList.getResult() != null&&
                        bulletList.getResult().getData() != null && !bulletList.getResult().getData().isEmpty()) {
                    setData(mDataPage,mAdapter,mListView, bulletList.getResult().getData(), false);

                } else {

                    // An empty or missing result still reaches setData, as null, so the inherited
                    // paging logic sees that nothing came back.
                    setData(mDataPage, mAdapter, mListView, null, false);
                }

                // The count text changes only when the response carries one, so a failed or
                // countless reply keeps the previous number.
                if (bulletList != null && bulletList.getResult() != null && bulletList.getResult().getBullet_count()!=null){
                    commentNumView.setText(bulletList.getResult().getBullet_count());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoad(mListView);
                bulletRequest=null;
                setData(mDataPage, mAdapter, mListView, null, false);
                // The page only goes back down while it is above 0. For example, if loading page 3
                // fails, the page drops to 2 and the next pull asks for 3 again.
                if (mDataPage.page > 0) {
                    mDataPage.page--;
                }
            }
        }, FamousApi.ParentType.tv,tvId,mDataPage.page,PAGE_SIZE,sortType,offsetId,-1,-1,-1);

    }


    @Override
    public TvInfoModel getLive(){
        return tvInfo;
    }
}
