/*
 * Shows a two-tab paged list for one TV id: the user's own sent bullet comments and the comments
 * already shown on screen. Both tabs fill one TvResendAdapter under a header that holds an HTML
 * intro, the tab labels and a coin-purchase entry. A tab click restyles both tabs, resets paging,
 * empties the adapter and sets showMyDanmu, which refresh and load-more later read to pick the
 * request. The two list requests drop each other, and each request field stays non-null only while
 * its call is pending, so load-more treats it as a busy flag. Resend requests arrive as
 * PayDanmuModel events; on success they update the adapter row at the event's position and charge
 * the price through CoinManager.
 */
package com.ixronix.echo.ui2.interaction;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FollowApi;
import com.ixronix.echo.data.api2.WithdrawApi;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.modle2.tv.RespBulletSent;
import com.ixronix.echo.data.modle2.tv.RespDanmuOnTv;
import com.ixronix.echo.data.model2.tv.RespResend;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui.index.CoinDialogs;
import com.ixronix.echo.ui2.famous.PayDanmuDialogLand.PayDanmuModel;
import com.garvobex.data.MDataPage;
import com.garvobex.utils.CommonUtils;
import com.garvobex.utils.NumberUtils;
import com.garvobex.widget.XListView;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

/**
 * desc: 话题 echoTV 弹幕 列表 Fragment
 */
@Instrumented
public class EchoTvResendFragment extends BaseListFragment<TvResendAdapter> implements View.OnClickListener {

    private RelativeLayout headerLayout;
    /**
     * Passed to all three requests; getBundleInfo replaces it with the "tv_id" extra when present
     * and parsable, otherwise this default stays.
     */
    private int tvId = 51; // 默认传51进去
    /** 列表头部的介绍 */
    private WebView introWebView;
    private TextView myDanmuTv;
    private TextView danmuAlreadyOnTv;
    private RelativeLayout buyCoinsLayout;

    private int whiteColor ;
    private int redColor ;

    private WithdrawApi danmuApi;  // 弹幕 Api
    private FollowApi tvApi;

    private ApiRequest<RespBulletSent> bulletSentRequest; //弹幕发送记录
    private ApiRequest<RespResend> bulletResendRequest;  //重新发送
    private ApiRequest<RespDanmuOnTv> danmuOnTvRequest;  // 已经飘屏的弹幕

    /**
     * Selects which request refresh and load-more issue: true means the sent-records list, false
     * the already-shown list.
     */
    private boolean showMyDanmu = true;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The header is inflated here without a parent and only attached to the list in initView,
        // so createView must run before initView reads the header's child views.
        mContentView = (ViewGroup) inflate(R.layout.tv_resend_layout, null);
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.tv_resend_header_layout, null);
        whiteColor = getActivity().getResources().getColor(R.color.white);
        redColor = Color.parseColor("#c73f50");
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarState();
        myDanmuTv = (TextView) headerLayout.findViewById(R.id.my_danmu_tv);
        danmuAlreadyOnTv = (TextView) headerLayout.findViewById(R.id.danmu_already_on_tv_tv);
        buyCoinsLayout = (RelativeLayout) headerLayout.findViewById(R.id.buy_coins_rl);

        myDanmuTv.setOnClickListener(this);
        danmuAlreadyOnTv.setOnClickListener(this);
        buyCoinsLayout.setOnClickListener(this);

        // The header is added before setAdapter, the order older Android ListView versions require
        // for header views.
        listView.addHeaderView(headerLayout);
        adapter = new TvResendAdapter(this);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // dataPage is created on demand so that reset and page changes never act on null.
                if (dataPage == null) {
                    dataPage = new MDataPage();
                }
                dataPage.reset();
                if (showMyDanmu) {
                    getMyDanmu();
                } else {
                    getDanmuAlreadyOnTv();
                }
            }

            @Override
            public void onLoadMore() {
                if (dataPage == null) {
                    dataPage = new MDataPage();
                }
                // The page goes up and a request starts only if none is pending for the active
                // tab, since a non-null request field means one is in flight.
                if (showMyDanmu) {
                    if (bulletSentRequest == null) {
                        // The page goes up before the request; the error callback lowers it again
                        // when above zero, so a failed load from page 2 to 3 leaves the page at 2
                        // for the next try.
                        dataPage.page++;
                        getMyBullet();
                    }
                } else {
                    if (danmuOnTvRequest == null) {
                        dataPage.page++;
                        getDanmuOnTvList();
                    }
                }
            }
        });

        introWebView = (WebView) headerLayout.findViewById(R.id.tv_introduce);
        // Colour 0 is fully transparent ARGB, letting the header background show behind the intro.
        introWebView.setBackgroundColor(0); // 设置背景色
        String introduce = CommonUtils.getStringByKey(getActivity(), "tv_show_des");
        // With no stored intro text, the WebView is left empty.
        if (introduce != null) {
            WebviewInstrumentation.loadData(introWebView, introduce, "text/html; charset=UTF-8", null);
        }
        // Must run before the click below, because that click starts the first request with tvId.
        getBundleInfo();  // 获取 ID
        // Going through onClick gives the first tab its selected styling and loads the first page
        // of the user's own comments.
        myDanmuTv.performClick();
    }

    public void setTopBarState() {
        setTitle(R.string.tv_tip_show_on_television);
        setTextSize(14);
    }

    public void getMyDanmu() {
        // Paging is reset and the adapter emptied before the flag flips, so rows from the other
        // tab are never mixed with the new tab's pages.
        dataPage.reset();
        ((TvResendAdapter) adapter).setData(null);
        showMyDanmu = true;
        getMyBullet();
    }

    public void getDanmuAlreadyOnTv() {
        dataPage.reset();
        ((TvResendAdapter) adapter).setData(null);
        showMyDanmu = false;
        getDanmuOnTvList();
    }

    /**
     * 获取传过来的 话题 id
     */
    public void getBundleInfo() {
        // The id is read from the hosting activity's intent extras as a string.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.getString("tv_id") != null) {
            try {
                // If parsing throws NumberFormatException, the trace is printed and tvId keeps its
                // previous value.
                tvId = NumberUtils.parseInt(bundle.getString("tv_id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both tab cases swap the selected and normal background and text colour between the two
        // labels before loading that tab's data.
        switch (v.getId()) {
            case R.id.my_danmu_tv:
                myDanmuTv.setBackgroundResource(R.drawable.tv_resend_tab_bg_sel);
                myDanmuTv.setTextColor(whiteColor);
                danmuAlreadyOnTv.setBackgroundResource(R.drawable.tv_resend_tab_bg_nor);
                danmuAlreadyOnTv.setTextColor(redColor);
                getMyDanmu();  // 我的弹幕
                break;
            case R.id.danmu_already_on_tv_tv:
                myDanmuTv.setBackgroundResource(R.drawable.tv_resend_tab_bg_nor);
                myDanmuTv.setTextColor(redColor);
                danmuAlreadyOnTv.setBackgroundResource(R.drawable.tv_resend_tab_bg_sel);
                danmuAlreadyOnTv.setTextColor(whiteColor);
                getDanmuAlreadyOnTv();  // 已经飘屏的弹幕
                break;
            case R.id.buy_coins_rl:
                // The coin entry only opens the purchase dialog and does not reload the list.
                CoinDialogs.showByCoins(getActivity(), null);
                break;
        }
    }

    /**
     * The event carries the bullet id, the price to charge and the adapter position of the row to
     * update after a successful resend.
     */
    public void onEventMainThread(PayDanmuModel event) {
        bulletResend(event.getBulletId(), event.getPrice(), event.getPosition());
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // Only share events for a comment shown on TV open the share dialog; all other event types
        // are ignored here.
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.SHARE_DANMU_ON_TV) {   // 弹幕上tv后，分享事件
            TvComment shareTvComment = (TvComment) event.getTag();

            ShareUtils.showDefaultShareDialog(getActivity(), ShareConstants.TV_DANMU_SHARE_TITLE, ShareConstants.TV_DANMU_SHARE_DES,
                    null, null, null, "echoLive");
        }
    }

    /**
     * 获取我的弹幕发送记录
     */
    public void getMyBullet() {
        if (danmuApi == null) {
            danmuApi = new WithdrawApi(mVolleyTag);
        }
        // The previous own-list request gets clear called; the field is reassigned just below.
        if (bulletSentRequest != null) {
            bulletSentRequest.clear();
        }
        if (danmuOnTvRequest != null) {  //如果"已经飘屏"的请求正在加载
            // The other tab's pending request is cleared and dropped, so its load-more check sees
            // nothing in flight once the user comes back.
            danmuOnTvRequest.clear();
            danmuOnTvRequest = null;
        }
        addProgressBar();
        bulletSentRequest = danmuApi.getBulletSent(new ResponseListener<RespBulletSent>() {
            @Override
            public void deliverResponse(final RespBulletSent bulletRespBulletSent) {
                hideProgressBar();
                onLoad(listView);
                // Cleared first so the next load-more on this tab is allowed.
                bulletSentRequest = null;

                //设置弹幕数量
                if (bulletRespBulletSent != null && bulletRespBulletSent.getResult() != null && bulletRespBulletSent.getResult().getBullet_count() != null) {
                    // The tab label shows the count only when the response has one; otherwise it
                    // keeps its earlier text.
                    myDanmuTv.setText(getString(R.string.tv_barrages__, bulletRespBulletSent.getResult().getBullet_count()));
                }
                if (bulletRespBulletSent != null && bulletRespBulletSent.getResult() != null
                        && bulletRespBulletSent.getResult().getData() != null && !bulletRespBulletSent.getResult().getData().isEmpty()) {

                    // Each row is tagged for the adapter: a remark with on_tv equal to "1" gives
                    // type 0, a missing remark or any other on_tv value gives type 1.
                    for (int i = 0; i < bulletRespBulletSent.getResult().getData().size(); i++) {
                        // type = 0: 已上tv
                        if (bulletRespBulletSent.getResult().getData().get(i) != null &&
                                bulletRespBulletSent.getResult().getData().get(i).getRemark() != null &&
                                ("1").equals(bulletRespBulletSent.getResult().getData().get(i).getRemark().getOn_tv())) {
                            bulletRespBulletSent.getResult().getData().get(i).setType(0);

                            // type = 1: 未上tv
                        } else {
                            bulletRespBulletSent.getResult().getData().get(i).setType(1);
                        }
                    }
                    // The tagged rows go to the base class's fillList with the current page; an
                    // empty or missing result passes null instead.
                    fillList(dataPage, adapter, listView, bulletRespBulletSent.getResult().getData(), false);

                } else {
                    fillList(dataPage, adapter, listView, null, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                onLoad(listView);
                bulletSentRequest = null;
                fillList(dataPage, adapter, listView, null, false);
                // Undoes the increment made by load-more so the failed page is requested again
                // next time.
                if (dataPage.page > 0) {
                    dataPage.page--;
                }
            }
        }, WithdrawApi.ResourceType.tv, tvId, dataPage.page, 10);
    }

    /**
     * 拿到“已经飘屏”的消息列表
     */
    public void getDanmuOnTvList() {
        if (danmuApi == null) {
            danmuApi = new WithdrawApi(mVolleyTag);
        }
        if (danmuOnTvRequest != null) {
            danmuOnTvRequest.clear();
        }
        // Mirrors getMyBullet: the own-list request is cleared and dropped so only this tab's
        // request stays active.
        if (bulletSentRequest != null) {  //如果"我的弹幕"请求正在加载
            bulletSentRequest.clear();
            bulletSentRequest = null;
        }
        addProgressBar();
        danmuOnTvRequest = danmuApi.getDanmuOnTv(new ResponseListener<RespDanmuOnTv>() {
            @Override
            public void deliverResponse(final RespDanmuOnTv respDanmuOnTv) {
                hideProgressBar();
                onLoad(listView);
                // Cleared first so the next load-more on this tab is allowed.
                danmuOnTvRequest = null;
                if (respDanmuOnTv != null && respDanmuOnTv.getResult() != null && !respDanmuOnTv.getResult().getBullets().isEmpty()) {

                    for (int i = 0; i < respDanmuOnTv.getResult().getBullets().size(); i++) {
                        // Every row here gets type 2, distinct from the 0 and 1 used by the
                        // own-list tab, so the adapter can tell the rows apart.
                        respDanmuOnTv.getResult().getBullets().get(i).setType(2); //type = 2: 已经飘屏
                    }
                    fillList(dataPage, adapter, listView, respDanmuOnTv.getResult().getBullets(), false);
                } else {
                    fillList(dataPage, adapter, listView, null, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                onLoad(listView);
                danmuOnTvRequest = null;
                fillList(dataPage, adapter, listView, null, false);
                if (dataPage.page > 0) {
                    dataPage.page--;
                }
            }
        }, tvId, dataPage.page);
    }

    /**
     * 重发弹幕到tv上去
     */
    public void bulletResend(String bullet_id, final String price, final int position) {
        if (danmuApi == null) {
            danmuApi = new WithdrawApi(mVolleyTag);
        }
        // Only the newest resend request is kept in the field; an earlier one gets clear called.
        if (bulletResendRequest != null) {
            bulletResendRequest.clear();
        }
        // bullet_id is parsed while building the call's arguments, so a NumberFormatException
        // there means no request is made and a failure toast is shown.
        try {
            bulletResendRequest = danmuApi.bulletResend(new ResponseListener<RespResend>() {
                @Override
                public void deliverResponse(final RespResend bulletRespSend) {
                    // Success shows a toast, then stores the returned coin value on the row at the
                    // event's position when the response has one.
                    bulletResendRequest = null;
                    CommonUtils.Toast(getActivity(), R.string.resend_success);
                    if (bulletRespSend != null && bulletRespSend.getResult() != null && bulletRespSend.getResult().getCoins() != null) {
                        ((TvComment) ((TvResendAdapter) adapter).getData().get(position)).setCoins(bulletRespSend.getResult().getCoins());
                    }

                    //重发次数加一
                    try {
                        // The row's resend count goes up by one, stored back as a string, so "2"
                        // becomes "3"; any exception while parsing stores "1" instead.
                        int reSendCount = NumberUtils.parseInt(((TvComment) ((TvResendAdapter) adapter).getData().get(position)).getRemark().getResend_count()) + 1;
                        ((TvComment) ((TvResendAdapter) adapter).getData().get(position)).getRemark().setResend_count(String.valueOf(reSendCount));
                    } catch (Exception e) {
                        ((TvComment) ((TvResendAdapter) adapter).getData().get(position)).getRemark().setResend_count("1");
                    }
                    // Redraws the list so the changed coins and resend count show at once.
                    adapter.notifyDataSetChanged();
                    // The price is charged locally only after the server confirms the resend.
                    CoinManager.getInstance().consumeCoins(price);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed resend only frees the field; no toast is shown and no coins are
                    // charged.
                    bulletResendRequest = null;
                }
            }, WithdrawApi.ResourceType.tv, tvId, NumberUtils.parseInt(bullet_id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CommonUtils.Toast(getActivity(), R.string.resend_fail);
        }
    }
}
