/*
 * Deprecated list screen for the danmaku a user has sent to one TV channel, with a sent count and
 * links to trade records and coin purchase. initView binds the views and installs the adapter and
 * a refresh and load-more listener. It then styles the top bar from intent extras and loads the
 * first page. loadBullets pages through FamousApi ten items at a time using the shared mDataPage,
 * and bulletSentRequest both tracks the request in flight and gates load-more. A PayDanmuModel
 * event triggers resendBullet, which updates the row's coins and deducts the price from the cached
 * account, refreshing user info when the numbers cannot be parsed.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.modle2.tv.RespBulletSent;
import com.ixronix.echo.data.model2.tv.RespResend;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui2.famous.EchoMyCoinActivity;
import com.ixronix.echo.ui2.famous.PayDanmuDialogLand;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.XListView;

/**
 * 心意收藏的相关信息的显示
 */
@Deprecated
public class EchoCollectLikeFragment extends EchoListFragment<CollectLikeAdapter> implements View
        .OnClickListener {
    private static final int REQUEST_ID = 1;
    private              RelativeLayout titleLayout;                                            //标题栏整体部分
    private              ImageView backIcon;                                                    //返回键
    private              TextViewPlus title1Text;                                               //左边文字
    private              ImageView messageIcon;                                                 //中间图标
    private              TextViewPlus title2Text;                                               //右边文字
    private              RelativeLayout numLayout;                                              //发了多少弹幕背景
    private              TextView danmuNumText;                                                 //发了多少弹幕
    private              TextView recordsText;                                                  //消费记录
    private              RelativeLayout buyCoinLayout;                                          //购买币背景
    private              String topLeftName;                                                    //左边文字信息
    private              String topIcon;                                                        //中间图标
    private              String topRightInfo;                                                   //右边文字信息
    private              String topBarColor;                                                    //标题背景颜色
    /**
     * Must be a numeric string, since each request parses it with Integer.valueOf.
     */
    private              String tvId;                                                           //tv的id
    private FamousApi apiFamous;                                                  //api相关类
    /**
     * Non-null only while a page request is in flight; onLoadMore checks it so that loads do not
     * overlap.
     */
    private BaseRequest<RespBulletSent> bulletSentRequest;                                     //已发弹幕列表请求
    private BaseRequest<RespResend>     resendRequest;                                         //重发api
    private UserApi2 apiUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.v("echo_feng_test","onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void createView(LayoutInflater inflater) {
        LogUtils.v("echo_feng_test","createView");
        super.createView(inflater);
        // The layout is inflated after the base createView, replacing the content view it set.
        mContentView = inflate(R.layout.collect_like_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        LogUtils.v("echo_feng_test","initView");
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        title1Text = (TextViewPlus) findViewById(R.id.title_1_tvp);
        messageIcon = (ImageView) findViewById(R.id.message_icon_iv);
        title2Text = (TextViewPlus) findViewById(R.id.title_2_tvp);
        numLayout = (RelativeLayout) findViewById(R.id.num_rl);
        danmuNumText = (TextView) findViewById(R.id.danmu_num);
        recordsText = (TextView) findViewById(R.id.records_of_consumption);
        buyCoinLayout = (RelativeLayout) findViewById(R.id.buy_coin_rl);

        //设置点击事件

        backIcon.setOnClickListener(this);
        recordsText.setOnClickListener(this);
        buyCoinLayout.setOnClickListener(this);
        // The adapter is given this fragment, and the list uses it for both refresh and paging.
        mAdapter = new CollectLikeAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging and reloads from the start.
                if (mDataPage == null) {
                    mDataPage = new MDataPage();
                }
                mDataPage.reset();
                loadBullets();
            }

            @Override
            public void onLoadMore() {
                // Load-more is ignored while a request is in flight; otherwise the page is
                // advanced before loading.
                if (bulletSentRequest == null) {
                    if (mDataPage == null) {
                        mDataPage = new MDataPage();
                    }
                    mDataPage.page++;
                    loadBullets();
                }
            }
        });
        // The top bar is filled in before the first load.
        setupTopBar();
        loadBullets();

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.v("echo_feng_test","onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads its title texts, icon, bar colour and tvId from the activity's intent extras; each one
     * is applied only when present.
     */
    public void setupTopBar() {

        //获取意图对象
        Intent intent = getActivity().getIntent();
        //获取所有intent数据
        Bundle bundle = null;
        bundle = intent.getExtras();
        if (bundle != null) {
            topLeftName = bundle.getString("bullet_like_top_left_name");
            topIcon = bundle.getString("bullet_like_top_icon");
            topRightInfo = bundle.getString("bullet_like_top_right_info");
            topBarColor = bundle.getString("top_bar_color");
            tvId = bundle.getString("tv_id");
        }
        if (topLeftName != null) {
            title1Text.setText(topLeftName);
        }
        if (topRightInfo != null) {
            title2Text.setText(topRightInfo);
        }
        //设置中间图标
        if (topIcon != null) {
            loadImage(topIcon, messageIcon,
                    R.drawable.message_icon);
        }
        //设置标题栏颜色
        if (topBarColor != null && (SpanUtils.isColor(topBarColor.trim
                ()))) {
            // The colour is applied only when SpanUtils.isColor accepts the trimmed string, so
            // parseColor only sees values that check passes.
            titleLayout.setBackgroundColor
                    (Color.parseColor(topBarColor
                            .trim()));
        }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        LogUtils.v("echo_feng_test","onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                getActivity().onBackPressed();
                break;
            case R.id.records_of_consumption://交易记录
                Intent recordIntent = new Intent(getActivity(), EchoTradeRecordActivity.class);
                recordIntent.putExtra("record_type_tag",
                        7);
                startActivity(recordIntent);
                break;
            case R.id.buy_coin_rl://购买币
                startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
                break;
        }
    }

    /**
     * EventBus delivers PayDanmuModel events here on the main thread, and each one resends the
     * bullet at the given list position.
     */
    public void onEventMainThread(PayDanmuDialogLand.PayDanmuModel object) {
        resendBullet(object.getBulletId(), object.getPrice(), object.getPosition());
        LogUtils.v("echo_feng_test","PayDanmu----onEventMainThread");

    }

    /**
     * 获取数据信息的api
     */
    public void loadBullets() {
        // The API object is created lazily and reused for later requests.
        if (apiFamous == null) {
            apiFamous = new FamousApi(mVolleyTag);
        }
        // A previous request still held here is cleared before the new one is made.
        if (bulletSentRequest != null) {
            bulletSentRequest.clear();
        }
        addProgressBar();
        // Requests page mDataPage.page with a size of 10 for this tvId, and tvId is parsed here
        // with no catch around it.
        bulletSentRequest = apiFamous.getBulletSent(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onBulletSent((RespBulletSent) response);

            }

            public void onBulletSent(RespBulletSent response) {
                hideProgressBar();
                onLoad(mListView);
                bulletSentRequest = null;
                // With no data, the empty view is shown only when the adapter has no rows, so a
                // later empty page leaves the loaded rows visible.
                if (response == null || response.getResult() == null || response.getResult()
                        .getData() == null || response.getResult().getData().isEmpty()) {
                    if(mNodataView!=null&&mAdapter!=null) {
                        if (mAdapter.getCount() == 0) {
                            mNodataView.setVisibility(View.VISIBLE);
                        } else {
                            mNodataView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    setData(mDataPage, mAdapter, mListView, response.getResult().getData());
                }
                // The sent count is updated whenever the result carries one, even when the page
                // itself is empty.
                if (response != null && response.getResult() != null && response.getResult()
                        .getBullet_count() != null) {
                    danmuNumText.setText("已发" + response.getResult()
                            .getBullet_count() + "条弹幕");
                }

            }


            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                onLoad(mListView);
                bulletSentRequest = null;
                // Rolls back the page that load-more advanced, so the next attempt asks for the
                // same page; the guard keeps it from going below zero.
                if (mDataPage.page > 0) {
                    mDataPage.page--;
                }
                if(mNodataView!=null&&mAdapter!=null) {
                    if (mAdapter.getCount() == 0) {
                        mNodataView.setVisibility(View.VISIBLE);
                    } else {
                        mNodataView.setVisibility(View.GONE);
                    }
                }
            }
        }, FamousApi.ParentType.tv, Integer.valueOf(tvId), mDataPage.page, 10);
    }

    /**
     * 重发弹幕的api
     */
    public void resendBullet(String bulletId, final String price, final int position) {
        // Both ids are parsed before the request is made; a non-numeric id shows the failure toast
        // and sends nothing.
        if (apiFamous == null) {
            apiFamous = new FamousApi(mVolleyTag);
        }
        // A resend still held here is cleared before the new one is made.
        if (resendRequest != null) {
            resendRequest.clear();
        }
        try {
            resendRequest = apiFamous.resendBullet(new EchoBaeApiCallback() {

                @Override
                public void deliverResponse(BaseResponse response) {
                    onResent((RespResend) response);

                }

                public void onResent (RespResend response) {
                    resendRequest = null;
                    // Any response that is delivered counts as success: the toast appears before
                    // the result is examined.
                    ToastUtils.show((Context) getActivity(), "重发成功");
                    // Only the row at the event's position is updated, with the coins returned by
                    // the server.
                    if (response != null && response.getResult() != null && response.getResult()
                            .getCoins() != null) {
                        ((MComment) mAdapter.getData().get(
                                position)).setCoins(
                                response.getResult()
                                        .getCoins());
                        mAdapter.notifyDataSetChanged();
                    }
                    try {
                        // Example: a balance of "120" and a price of "30" store "90" on the cached
                        // account.
                        int minusCoins = (Integer.valueOf(EchoCommon.getAccount()
                                .getCoins().trim())) - (Integer.valueOf(price));
                        EchoCommon.getAccount().setCoins(minusCoins + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // When either value will not parse, the account is fetched again instead
                        // of being adjusted locally.
                        loadUserInfo();
                    }
                }


                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the request reference is cleared and a failure toast is shown.
                    resendRequest = null;
                    ToastUtils.show((Context) getActivity(), "重发失败");

                }
            }, FamousApi.ParentType.tv, Integer.valueOf(tvId), Integer.valueOf(bulletId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.show((Context) getActivity(), "重发失败");

        }
    }

    /**
     * 获取userinfo数据
     */
    private void loadUserInfo() {
        // Replaces the current account only when the response carries a user; errors are ignored.
        if (apiUser == null) {
            apiUser = new UserApi2(mVolleyTag);
        }
        apiUser.getUserInfo(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onUserInfo((RespUser) response);
            }

            public void onUserInfo (RespUser response) {
                if (response == null || response.getResult() == null) {
                    return;
                }
                MAccount account = response.getResult().getUser();
                if (account != null) {
                    AccountManager.setCurrentAccount(account);
                }

            }


            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, EchoCommon.getUserId());
    }
}
