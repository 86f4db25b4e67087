/*
 * Shows a paged list of the user's transaction records, filtered by one of eight numeric types
 * picked from two rows of sub-tabs under a cash/coin switch. Picking a sub-tab recolors every
 * button, stores its type in tag, resets the page and asks PayApi for the first LIMIT records.
 * Pull-to-refresh and load-more reuse that stored tag. At most one request is held in mRequest: a
 * new load releases the old one, and the response and error handlers clear it. Views and colors
 * must be set up in initView before chooseTab fires the first simulated clicks.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.record.RespTransactionRecord;
import com.ixronix.echo.data.model2.record.TransactionRecord;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class EchoTradeRecordFragment extends EchoListFragment<TransactionRecordAdapter> implements View.OnClickListener {
    //    1   记录全部 2 我用过的全部支付记录 3 提现 4 购买VIP 5 充值代币 6 打赏礼物 7 打赏弹幕 8 买票
    public static final String RECORD_TYPE_TAG = "record_type_tag";
    /**
     * Containers for the two sub-tab rows; only one is visible at a time, switched by the cash and
     * coin buttons.
     */
    private LinearLayout trade_type2_1_ll, trade_type2_2_ll;
    private TextViewPlus trade_type2_total, trade_type2_withdraw, trade_type2_vip, trade_type2_coin_recharge, trade_type2_total2, trade_type2_gift, trade_type2_barrage, trade_type2_ticket;
    private TextViewPlus trade_type1_cash, trade_type1_coin;
    private ArrayList<TransactionRecord> mTransactionRecordList;
    /**
     * Colors parsed once in initView; every click handler reads them, so they must be set before
     * the first performClick.
     */
    private int gray, white, green;
    /**
     * Non-null while a request is pending; onLoadMore checks it so that it never stacks a second
     * page request on a pending one.
     */
    private BaseRequest<RespTransactionRecord> mRequest;
    private PayApi mApiVip;

    /**
     * Page size sent with every request when loading through loadTradeRecord(int).
     */
    private final static int LIMIT = 10;
    /**
     * Current transaction type (1 to 8). Each sub-tab click overwrites it, and refresh and
     * load-more send it again unchanged.
     */
    private int tag;

    @Override
    protected void createView(LayoutInflater inflater) {
        // Runs before the layout is inflated, so the paging state is reset before any list code
        // uses it.
        mDataPage.reset();
        mContentView = (ViewGroup) inflate(R.layout.echo_trade_record_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarState();
        // Selected buttons get green or the selected drawable with white text; unselected ones get
        // white or the normal drawable with gray text.
        green = Color.parseColor("#8dcb70");
        white = Color.parseColor("#ffffff");
        gray = Color.parseColor("#666666");
        // Called after setTopBarState, so if setTitle replaces the text, this title is the one
        // left showing.
        setTitle(R.string.history_title);
        //充值，消费选项
        trade_type1_cash = (TextViewPlus) findViewById(R.id.trade_type1_cash);
        // These handlers use views that are looked up further down in initView. That is fine
        // because they only fire from chooseTab at the end of initView or from a user tap.
        trade_type1_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trade_type2_1_ll.setVisibility(View.VISIBLE);
                trade_type2_2_ll.setVisibility(View.GONE);
                trade_type1_cash.setBackgroundColor(green);
                trade_type1_cash.setTextColor(white);
                trade_type1_coin.setBackgroundColor(white);
                trade_type1_coin.setTextColor(gray);
                // Switching to the cash row also selects its first sub-tab, which runs the onClick
                // path that loads type 1.
                trade_type2_total.performClick();
            }
        });
        trade_type1_coin = (TextViewPlus) findViewById(R.id.trade_type1_coin);
        trade_type1_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trade_type2_1_ll.setVisibility(View.GONE);
                trade_type2_2_ll.setVisibility(View.VISIBLE);
                trade_type1_cash.setBackgroundColor(white);
                trade_type1_cash.setTextColor(gray);
                trade_type1_coin.setBackgroundColor(green);
                trade_type1_coin.setTextColor(white);
                // Selecting the coin row also picks its first sub-tab, which loads type 2 through
                // onClick.
                trade_type2_total2.performClick();

            }
        });
        //充值按钮
        trade_type2_total = (TextViewPlus) findViewById(R.id.trade_type2_total);
        trade_type2_withdraw = (TextViewPlus) findViewById(R.id.trade_type2_withdraw);
        trade_type2_vip = (TextViewPlus) findViewById(R.id.trade_type2_vip);
        trade_type2_coin_recharge = (TextViewPlus) findViewById(R.id.trade_type2_coin_recharge);
        //消费按钮
        trade_type2_total2 = (TextViewPlus) findViewById(R.id.trade_type2_total2);
        trade_type2_gift = (TextViewPlus) findViewById(R.id.trade_type2_gift);
        trade_type2_barrage = (TextViewPlus) findViewById(R.id.trade_type2_barrage);
        trade_type2_ticket = (TextViewPlus) findViewById(R.id.trade_type2_ticket);
        trade_type2_1_ll = (LinearLayout) findViewById(R.id.trade_type2_1_ll);
        trade_type2_2_ll = (LinearLayout) findViewById(R.id.trade_type2_2_ll);
        // Passing null to setDivider removes the line drawn between list rows.
        mListView.setDivider(null);

        setClickListeners();
        mAdapter = new TransactionRecordAdapter(this);
        mListView.setAdapter(mAdapter);


        // The type to open comes from the hosting activity's intent. It falls back to 1 when there
        // are no extras or the key is missing.
        Bundle extras = getActivity().getIntent().getExtras();
        tag = 1;
        if (extras != null) {
            tag = extras.getInt(RECORD_TYPE_TAG,1);
        }
        // A value outside 1 to 8 matches no case in chooseTab. No tab is then selected and nothing
        // is loaded.
        chooseTab(tag);
    }


    /**
     * Routes all eight sub-tab buttons to this fragment's onClick, where the view id picks the
     * transaction type.
     */
    private void setClickListeners() {
        trade_type2_total.setOnClickListener(this);
        trade_type2_withdraw.setOnClickListener(this);
        trade_type2_vip.setOnClickListener(this);
        trade_type2_coin_recharge.setOnClickListener(this);
        trade_type2_total2.setOnClickListener(this);
        trade_type2_gift.setOnClickListener(this);
        trade_type2_barrage.setOnClickListener(this);
        trade_type2_ticket.setOnClickListener(this);
    }

    //    1   记录全部 2 我用过的全部支付记录 3 提现 4 购买VIP 5 充值代币 6 打赏礼物 7 打赏弹幕 8 买票
    @Override
    public void onClick(View v) {
        // Each case follows one pattern: mark the tapped button selected and the other seven
        // normal, set tag, reset paging, pass null to the adapter's replaceItems, then load.
        // Mapping: total 1, total2 2, withdraw 3, vip 4, coin_recharge 5, gift 6, barrage 7,
        // ticket 8. A new button means adding it to every case.
        int id = v.getId();
        switch (id) {
            case R.id.trade_type2_total:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(white);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(gray);
                tag = 1;
                // The page is reset before loading so a new type always starts from the first page
                // and does not continue the old type's page count.
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_withdraw:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(white);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(gray);
                // Withdraw maps to 3, not 2. The numbers follow the type list, not the order of
                // the buttons.
                tag = 3;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_coin_recharge:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(white);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(gray);
                tag = 5;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_vip:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(white);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(gray);
                // Vip maps to 4 although it is handled after coin_recharge (5); the order of the
                // cases does not matter.
                tag = 4;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_total2:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(white);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(gray);
                // The coin row's "total" button sends type 2, while the cash row's sends type 1.
                tag = 2;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_gift:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(white);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(gray);
                tag = 6;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_barrage:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(white);
                trade_type2_ticket.setTextColor(gray);
                tag = 7;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
            case R.id.trade_type2_ticket:
                trade_type2_total.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_withdraw.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_vip.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_coin_recharge.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_total2.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_gift.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_barrage.setBackgroundResource(R.drawable.trade_record_button_nor);
                trade_type2_ticket.setBackgroundResource(R.drawable.trade_record_button_sel);
                trade_type2_total.setTextColor(gray);
                trade_type2_withdraw.setTextColor(gray);
                trade_type2_vip.setTextColor(gray);
                trade_type2_coin_recharge.setTextColor(gray);
                trade_type2_total2.setTextColor(gray);
                trade_type2_gift.setTextColor(gray);
                trade_type2_barrage.setTextColor(gray);
                trade_type2_ticket.setTextColor(white);
                tag = 8;
                mDataPage.reset();
                ((TransactionRecordAdapter) mAdapter).replaceItems(null);
                loadTradeRecord(tag);
                break;
        }
    }

    /**
     * Sets the top bar: the right image button is hidden and the top line is removed.
     */
    public void setTopBarState() {
        setTitle(R.string.purchase_all_records);
        mIbRight.setVisibility(View.GONE);
        hideTopLine();
    }

    //1   记录全部 2 我用过的全部支付记录 3 提现 4 购买VIP 5 充值代币 6 打赏礼物 7 打赏弹幕 8 买票
    public void chooseTab(int tag) {
        // Types 1 and 2 need only the row switch, because that click already selects the row's
        // first sub-tab. Other types click the row and then the sub-tab. For example, tag 3 clicks
        // cash, which loads type 1, and then withdraw, which loads type 3. The second load
        // releases the first pending request, and tag ends as 3.
        switch (tag) {
            case 1:
                trade_type1_cash.performClick();
                break;
            case 2:
                trade_type1_coin.performClick();
                break;
            case 3:
                trade_type1_cash.performClick();
                trade_type2_withdraw.performClick();
                break;
            case 4:
                trade_type1_cash.performClick();
                trade_type2_vip.performClick();
                break;
            case 5:
                trade_type1_cash.performClick();
                trade_type2_coin_recharge.performClick();
                break;
            case 6:
                trade_type1_coin.performClick();
                trade_type2_gift.performClick();
                break;
            case 7:
                trade_type1_coin.performClick();
                trade_type2_barrage.performClick();
                break;
            case 8:
                trade_type1_coin.performClick();
                trade_type2_ticket.performClick();
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh goes back to the first page of the current tag. Load-more asks for the
        // next page only when no request is pending.
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                mDataPage.reset();
                loadTradeRecord(tag);
            }

            @Override
            public void onLoadMore() {
                // This guard means fast repeated scrolls to the bottom cannot skip pages: page is
                // incremented only once per finished request.
                if (mRequest == null) {
                    if (mDataPage == null) {
                        mDataPage = new MDataPage();
                    }
                    // The page is incremented before loading. If the request fails,
                    // onErrorResponse decrements it again, so a failed page 3 leaves page at 2 and
                    // the next load-more asks for page 3 again.
                    mDataPage.page++;
                    loadTradeRecord(tag);
                }
            }
        });

    }

    /**
     * Loads the current page of mDataPage for the given type, LIMIT records at a time.
     */
    private void loadTradeRecord(int tag) {
        loadTradeRecord(tag, mDataPage.page, LIMIT);
    }

    private void loadTradeRecord(int transaction_type, int page, int size) {
        // Stops here if the fragment is already destroyed, so no request is started and no
        // progress bar is added.
        if (isDestroy) {
            return;
        }
        // The API object is created on first use with this fragment's Volley tag and then reused.
        if (mApiVip == null) {
            mApiVip = new PayApi(this.mVolleyTag);
        }
        // Only the newest request is kept. An earlier pending request is released before mRequest
        // is overwritten.
        if (mRequest != null) {
            mRequest.release();
        }
        addProgressBar();
        mRequest = mApiVip.getTransactions(new ResponseListener<RespTransactionRecord>() {
            @Override
            public void deliverResponse(RespTransactionRecord respTransactionRecord) {
                handleRecord(respTransactionRecord);
            }

            public void handleRecord(RespTransactionRecord mResponse) {
                // mRequest is cleared first so that load-more can run again whatever the response
                // holds.
                mRequest = null;
                onLoad(mListView);

                // A null response, a null result or an empty result all end paging. On the first
                // page setData still gets null so the list reflects the empty result. On later
                // pages the list is left as it is.
                if (mResponse == null || mResponse.getResult() == null || mResponse.getResult().isEmpty()) {
                    mListView.setHasMoreData(false);
                    if (mDataPage.page == 1)
                        setData(mDataPage, mAdapter, mListView, null);
                } else {
                    // A non-empty result goes to setData together with the current page, which
                    // decides how it is merged into the adapter.
                    setData(mDataPage, mAdapter, mListView, (List) mResponse.getResult());
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the list's loading state is ended and mRequest is cleared, just as on
                // success.
                onLoad(mListView);
                mRequest = null;
                // Undoes the page increment made by onLoadMore, but never drops below 0.
                if (mDataPage.page > 0) {
                    mDataPage.page--;
                }
            }
        }, transaction_type, page, size);
    }
}
