/*
 * Shows a paged list under a header with two tabs: the user's own bullet comments for a TV
 * channel, and the comments already shown on air. It also lets the user pay to resend one of their
 * comments. initView wires the header, the tabs and the pull-to-refresh listener, reads the
 * channel id from the launching intent, then clicks the first tab so the first load runs. Each
 * tab's loader resets the page, empties the adapter and sends its request. The two list request
 * fields mark a load in flight, and starting one tab's request clears the other tab's request.
 * Event bus messages trigger resends and share-title updates.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.tv.RespBulletSent;
import com.ixronix.echo.data.modle2.tv.RespDanmuOnTv;
import com.ixronix.echo.data.model2.tv.RespResend;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui2.famous.EchoMyCoinActivity;
import com.ixronix.echo.ui2.famous.PayDanmuDialogLand;
import com.ixronix.echo.utils.EchoCoinManager;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.XListView;

import java.util.List;

/**
 * 电视台弹幕发送fragment
 *
 */
public class EchoTvResendFragment extends EchoListFragment<TvResendAdapter> implements View.OnClickListener {
    /**
     * 我的弹幕 tab标签
     */
    private TextView myDanmuTab;
    /**
     * 今日上台 tab标签
     */
    private TextView alreadyOnTab;

    /**
     * 购买金币图标
     */
    private RelativeLayout buyCoinsLayout;
    /**
     * 当前页面使用listview， 这里是headerview
     */
    private RelativeLayout headerView;
    /**
     * 选择按钮的颜色
     */
    private int whiteColor;
    /**
     * Text colour of the unselected tab. The selected tab uses whiteColor on the selected
     * background drawable.
     */
    private int redColor;

    /**
     * 默认电视台id
     */
    private int tvId = 51;
    /**
     * 是否显示我的弹幕记录，否则为显示弹幕上台记录
     */
    private boolean showMyDanmu = true;

    /**
     * Each field holds the request of its kind while it runs and is set back to null in both its
     * success and error callbacks. For the two list requests, a non-null value makes onLoadMore
     * skip, so the same page is not requested twice.
     */
    private BaseRequest<RespBulletSent> bulletSentRequest;
    private BaseRequest<RespDanmuOnTv> danmuOnTvRequest;
    private BaseRequest<RespResend> resendRequest;

    private FamousApi apiFamous;
    private UserApi2 apiUser;

    private WebView introWebView;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The header is inflated on its own with no parent so that initView can attach it to the
        // list as a header row.
        mContentView = inflate(R.layout.tv_resend_layout, null);
        headerView = (RelativeLayout)inflater.inflate(R.layout.tv_resend_header_layout, null);
        whiteColor = getActivity().getResources().getColor(R.color.white);
        redColor = Color.parseColor("#c73f50");
    }

    @Override
    public void initView() {
        super.initView();
        initTopTitle();
        myDanmuTab = (TextView)headerView.findViewById(R.id.my_danmu_tv);
        alreadyOnTab = (TextView)headerView.findViewById(R.id.danmu_already_on_tv_tv);
        buyCoinsLayout = (RelativeLayout)headerView.findViewById(R.id.buy_coins_rl);
        myDanmuTab.setOnClickListener(this);
        alreadyOnTab.setOnClickListener(this);
        buyCoinsLayout.setOnClickListener(this);

        // The header holding the tabs, the coin button and the intro web view scrolls together
        // with the list rows.
        mListView.addHeaderView(headerView);
        mAdapter = new TvResendAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // mDataPage may not exist yet when the list fires this callback, so it is created
                // on demand here and again in onLoadMore.
                if (mDataPage == null) {
                    mDataPage = new MDataPage();
                }
                mDataPage.reset();
                // A refresh reloads whichever tab is active, starting from the first page.
                if (showMyDanmu) {
                    loadMyDanmu();
                } else {
                    loadOnTvDanmu();
                }

            }

            @Override
            public void onLoadMore() {
                if (mDataPage == null) {
                    mDataPage = new MDataPage();
                }
                // The page only advances when no request for the active tab is pending; otherwise
                // the load-more gesture is dropped. If the request later fails, its error callback
                // steps the page back by one.
                if (showMyDanmu) {
                    if (bulletSentRequest == null) {
                        mDataPage.page++;
                        requestBulletSent();
                    }
                } else {
                    if (danmuOnTvRequest == null) {
                        mDataPage.page++;
                        requestDanmuOnTv();
                    }
                }

            }
        });

        introWebView = (WebView)headerView.findViewById(R.id.tv_introduce);
        // A colour of 0 is fully transparent, so the header background shows through the web
        // content.
        introWebView.setBackgroundColor(0);
        // The intro HTML is a string looked up by key; when the lookup returns null, nothing is
        // loaded.
        String desText = ToastUtils.getString(getActivity(), "tv_show_des");
        if (desText != null) {
            introWebView.loadData(desText, "text/html; charset=UTF-8", null);
        }


        // 从intent中读取电视台id
        readTvIdFromIntent();
        // The channel id must be read before this click, because the click runs loadMyDanmu and
        // that request sends tvId.
        myDanmuTab.performClick();
    }

    public void initTopTitle() {
        mTopTitle.setText("让你的弹幕上好声音电视节目");
        mTopTitle.setTextSize(14f);
    }
    
    /**
     * Emptying the adapter before the request keeps rows from the other tab off screen while the
     * new first page loads.
     */
    public void loadMyDanmu() {
        mDataPage.reset();
        mAdapter.setData((List<TvComment>)null);
        showMyDanmu = true;
        requestBulletSent();
    }

    /**
     * Mirror of loadMyDanmu for the on-air tab; showMyDanmu decides which loader refresh and
     * load-more use.
     */
    public void loadOnTvDanmu() {
        mDataPage.reset();
        mAdapter.setData((List<TvComment>)null);
        showMyDanmu = false;
        requestDanmuOnTv();
    }
    /**
     * Replaces the default channel 51 only when the extras carry a numeric string under tv_id. A
     * missing key keeps the default, and a value such as "abc" is logged and also keeps it.
     */
    public void readTvIdFromIntent() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.getString("tv_id") != null) {
            try {
                tvId = Integer.valueOf(bundle.getString("tv_id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab click swaps the selected and normal backgrounds and the white and red text
        // colours, then loads that tab. Clicking the tab that is already active reloads it from
        // page one.
        switch (v.getId()) {
            case R.id.my_danmu_tv:
                myDanmuTab.setBackgroundResource(R.drawable.tv_resend_tab_bg_sel);
                myDanmuTab.setTextColor(whiteColor);
                alreadyOnTab.setBackgroundResource(R.drawable.tv_resend_tab_bg_nor);
                alreadyOnTab.setTextColor(redColor);

                loadMyDanmu();
                break;
            case R.id.danmu_already_on_tv_tv:
                myDanmuTab.setBackgroundResource(R.drawable.tv_resend_tab_bg_nor);
                myDanmuTab.setTextColor(redColor);
                alreadyOnTab.setBackgroundResource(R.drawable.tv_resend_tab_bg_sel);
                alreadyOnTab.setTextColor(whiteColor);

                loadOnTvDanmu();
                break;
            case R.id.buy_coins_rl:
                startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
                break;
        }
    }

    /**
     * 接收重发的弹幕及金额，发起重发请求
     */
    public void onEventMainThread(PayDanmuDialogLand.PayDanmuModel model) {
        // The position carried in the model is the adapter index that the success callback later
        // updates.
        resendBullet(model.getBulletId(), model.getPrice(), model.getPosition());
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only SHARE_DANMU_ON_TV events are handled; they pass fixed titles, with a null image,
        // link and summary, to shareTitle.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SHARE_DANMU_ON_TV) {
            // 分享的时候，更改分享标题和分享内容title
            TvComment danmu = (TvComment) entity.getTag();
            String title = "好声音独家弹幕互动";
            String titlePyq = "第四季中国好声音独家弹幕互动平台，让你的弹幕上好声音节目~";
            String imageUrl = null;
            String url = null;
            String summary = null;
            shareTitle(title, titlePyq, imageUrl, url, summary);
        }
    }

    /**
     * Requests one page of ten of the user's comments on channel tvId, at the page number held in
     * mDataPage. A pending request of the same kind is cleared before it is replaced. The on-air
     * request is cleared and its field set to null, so only one tab's request is tracked at a
     * time.
     */
    public void requestBulletSent() {
        if (apiFamous == null) {
            apiFamous = new FamousApi(mVolleyTag);
        }

        if (bulletSentRequest != null) {
            bulletSentRequest.clear();
        }
        if (danmuOnTvRequest != null) {
            danmuOnTvRequest.clear();
            danmuOnTvRequest = null;
        }
        addProgressBar();
        bulletSentRequest = apiFamous.getBulletSent(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespBulletSent) response);
            }

            public void handleResponse(RespBulletSent response) {
                hideProgressBar();
                onLoad(mListView);
                bulletSentRequest = null;

                // The tab label carries the server's total; for example, a bullet_count of 7 gives
                // "我的弹幕(7)".
                if (response != null && response.getResult() != null && response.getResult().getBullet_count() != null) {
                    myDanmuTab.setText("我的弹幕(" + response.getResult().getBullet_count() + ")");
                }

                // Rows are tagged for the adapter: type 0 when remark.on_tv equals "1", otherwise
                // type 1, including rows with no remark. Type 2 is reserved for the on-air tab.
                if (response != null && response.getResult() != null && response.getResult().getData() != null && !response.getResult().getData().isEmpty()) {
                    for (int i = 0; i < response.getResult().getData().size(); i++) {
                        if (response.getResult().getData().get(i) != null && response.getResult().getData().get(i).getRemark() != null && "1".equals(response.getResult().getData().get(i).getRemark().getOn_tv())) {
                            response.getResult().getData().get(i).setType(0); // 已经上屏
                        } else {
                            response.getResult().getData().get(i).setType(1); // 还未上屏
                        }
                    }
                    setData(mDataPage, mAdapter, mListView, response.getResult().getData(), false);
                } else {
                    setData(mDataPage, mAdapter, mListView, null, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                onLoad(mListView);
                bulletSentRequest = null;
                setData(mDataPage, mAdapter, mListView, null, false);
                // The page was advanced before a load-more request, so a failure steps it back.
                // For example, if page 3 fails the page returns to 2, and the next load-more asks
                // for 3 again. The page is never taken below 0.
                if (mDataPage.page > 0) {
                    mDataPage.page--;
                }
            }
        }, FamousApi.ParentType.tv, tvId, mDataPage.page, 10);
    }

    /**
     * Same pattern as requestBulletSent, for comments already shown on air; no page size is
     * passed. A pending own-comments request is cleared and set to null.
     */
    public void requestDanmuOnTv() {
        if (apiFamous == null) {
            apiFamous = new FamousApi(mVolleyTag);
        }

        if (danmuOnTvRequest != null) {
            danmuOnTvRequest.clear();
        }
        if (bulletSentRequest != null) {
            bulletSentRequest.clear();
            bulletSentRequest = null;
        }
        addProgressBar();
        danmuOnTvRequest = apiFamous.getDanmuOnTv(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespDanmuOnTv) response);
            }

            public void handleResponse(RespDanmuOnTv response) {
                hideProgressBar();
                onLoad(mListView);
                danmuOnTvRequest = null;
                if (response != null && response.getResult() != null && !response.getResult().getBullets().isEmpty()) {
                    for (int i = 0; i < response.getResult().getBullets().size(); i++) {
                        // Every on-air row gets type 2 so the adapter renders it as an on-air
                        // record.
                        response.getResult().getBullets().get(i).setType(2); // 上台记录
                    }
                    setData(mDataPage, mAdapter, mListView, response.getResult().getBullets(), false);
                } else {
                    setData(mDataPage, mAdapter, mListView, null, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                onLoad(mListView);

                danmuOnTvRequest = null;
                setData(mDataPage, mAdapter, mListView, null, false);
                if (mDataPage.page > 0) {
                    mDataPage.page--;
                }
            }
        }, tvId, mDataPage.page);
    }

    /**
     * bulletId must be a decimal integer string; otherwise Integer.valueOf throws before any
     * request is made, and a failure toast is shown. price stays as text and is only deducted from
     * the local coin balance after the server accepts the resend.
     */
    public void resendBullet(String bulletId, final String price, final int position) {
        if (apiFamous == null) {
            apiFamous = new FamousApi(mVolleyTag);
        }

        if (resendRequest != null) {
            resendRequest.clear();
        }

        try {
            resendRequest = apiFamous.resendBullet(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleResponse((RespResend) response);
                }

                public void handleResponse(RespResend response) {
                    resendRequest = null;
                    ToastUtils.showToast(getActivity(), "重发成功");

                    if (response != null && response.getResult() != null && response.getResult().getCoins() != null) {
                        // Coins returned by the server replace the coin value of the row at the
                        // recorded position.
                        mAdapter.getData().get(position).setCoins(response.getResult().getCoins());
                    }

                    try {
                        // resend_count is stored as a string, so "2" becomes "3". If the count is
                        // missing or unparsable, the catch writes "1", provided the remark exists.
                        int count = Integer.valueOf(mAdapter.getData().get(position).getRemark().getResend_count()) + 1;
                        mAdapter.getData().get(position).getRemark().setResend_count(String.valueOf(count));
                    } catch (Exception e) {
                        if (mAdapter.getData().get(position).getRemark() != null) {
                            mAdapter.getData().get(position).getRemark().setResend_count("1");
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    // The local coin balance is reduced by the price text only on success.
                    EchoCoinManager.getInstance().deductCoinsFromText(price);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed resend only clears the in-flight marker; no toast is shown and no
                    // row or coin value changes.
                    resendRequest = null;
                }
            }, FamousApi.ParentType.tv, tvId, Integer.valueOf(bulletId));

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "重发失败");
        }

    }
}
