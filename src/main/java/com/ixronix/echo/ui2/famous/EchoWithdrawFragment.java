/*
 * Builds a withdrawal screen: it fills header texts from the host activity's intent extras and the
 * current account, keeps the amount field to two decimals, and sends the typed amount through
 * ApiFamous when confirm is tapped. initView reads the extras before drawing the start-income line
 * and the total, then starts two requests at once. The transaction-record request fills the list
 * adapter with at most three rows. The withdrawal-check request overwrites startIncomeTime and
 * totalWithdrawal and redraws their texts. Before each request is stored, any earlier request of
 * the same kind is cleared.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiFamous;
import com.ixronix.echo.data.api2.ApiVip;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.RespWithdrawalCheck;
import com.ixronix.echo.data.model2.record.RespTransactionRecord;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.record.EchoTradeRecordAdapter;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.TextStyle;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class EchoWithdrawFragment extends EchoBaseFragment {

    private TextView startIncomeTv;
    private TextView incomeHintTv;
    private EditText withdrawEt;
    private ListView recordListView;
    private TextViewPlus confirmButton;
    private TextView totalWithdrawTv;
    private TextView cashAvailableTv;

    /**
     * Set from the trimmed field text on each confirm tap; withdraw() sends this value, not the
     * live field text.
     */
    private String withdrawAmount = "";
    /**
     * Comes first from the "start_income_time" extra and later from the check response; an empty
     * value hides the start-income line.
     */
    private String startIncomeTime = "";
    /**
     * Shown as-is when it comes from the extra, but with a "￥" prefix when it comes from the check
     * response.
     */
    private String totalWithdrawal = "";

    private EchoTradeRecordAdapter recordAdapter;

    /**
     * Used as the page size of the record request; the response handler also cuts the list to
     * three rows.
     */
    private static final int PAGE_SIZE = 3;
    private ApiVip apiVip;
    /**
     * Request handles are kept so a repeated call can clear the earlier request.
     */
    private BaseRequest<RespTransactionRecord>  transactionRequest;
    private BaseRequest<BaseResponse<ArrayList>>  withdrawRequest;

    private ApiFamous famousApi;
    private BaseRequest<RespWithdrawalCheck> withdrawalCheckRequest;
    /**
     * Sets mContentView from famous_withdraw_layout; the ids looked up in initView are expected in
     * this layout.
     */
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.famous_withdraw_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        initTopBar();
        // Must run before updateStartIncomeText and the totalWithdrawTv text below, since both
        // read the fields it sets.
        readIntentExtras();
        startIncomeTv = (TextView) findViewById(R.id.famous_withdraw_tv_1);
        incomeHintTv = (TextView) findViewById(R.id.famous_withdraw_tv_2);
        totalWithdrawTv = (TextView) findViewById(R.id.total_withdraw_tv);
        cashAvailableTv = (TextView) findViewById(R.id.cash_available_tv);
        // Runs after startIncomeTv is looked up, because the method changes that view's visibility
        // and text.
        updateStartIncomeText();
        String firstWord = "累计收入金额满";
        String targetWord = "100元";
        String lastWord = "后可提现";
        String firstColor = "#6b6861";
        String targetColor = "#95d57d";
        String lastColor = "#6b6861";
        incomeHintTv.setText(SpanUtils.buildColoredText(firstWord, targetWord, lastWord,
                firstColor, targetColor, lastColor));
        // The cash line is drawn only when both the account and its cash value exist; otherwise
        // the layout's own text stays.
        if (EchoCommon.getAccount() != null && EchoCommon.getAccount().getCash() != null) {

            String cashFirstWord = "可提现余额";
            String cashTarget = EchoCommon.getAccount().getCash();
            String cashLastWord = "元";
            cashAvailableTv.setText(SpanUtils.buildColoredText(cashFirstWord, cashTarget, cashLastWord,
                    TextStyle.DEFAULT_COLOR, "#00AE05", TextStyle.DEFAULT_COLOR));
        }
        // The field is null when the intent had extras but no "total_withdrawal" key; the initial
        // "" passes this check and sets empty text.
        if (totalWithdrawal != null) {
            totalWithdrawTv.setText(totalWithdrawal);
        }
        withdrawEt = (EditText) findViewById(R.id.withdraw_et);
        withdrawEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Allow at most two digits after the decimal point
                String string="";
                if(s!=null)
                    string=s.toString().trim();
                if(string.contains(".")) {
                    // Example: "12.345" has its dot at index 2, and 2 < 6 - 3, so the last
                    // character goes, leaving "12.34". Deleting from s inside afterTextChanged
                    // calls this watcher again, so a pasted "1.2345" is cut twice, down to "1.23".
                    if(string.indexOf(".")<string.length()-3){
                        s.delete(s.length()-1,s.length());
                    }
                }
            }
        });
        confirmButton = (TextViewPlus) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the string goes to the server as typed, minus
                // surrounding spaces.
                withdrawAmount = withdrawEt.getText().toString().trim();

                if(!"".equals(withdrawAmount)){
                    withdraw();
                }else{
                    ToastUtils.show((Context) getActivity(), "请填写提现金额");
                }
            }
        });
        recordListView = (ListView) findViewById(R.id.withdraw_record_listview);
        recordAdapter = new EchoTradeRecordAdapter(this, false);
        recordListView.setAdapter(recordAdapter);
        // Both loads start without waiting for each other, and their responses may arrive in
        // either order.
        loadTransactionRecords();
        loadWithdrawalCheck();
    }

    //提现请求
    public void withdraw(){
        // The request is sent with withdrawAmount. On success the progress bar is hidden, the user
        // is refreshed through AccountManager, and WithDrawDialog is shown; the response body is
        // not read.
        if (famousApi == null) {
            famousApi = new ApiFamous(mVolleyTag);
        }
        // Clears any earlier withdrawal request, so a second tap replaces the pending one.
        if(withdrawRequest != null) withdrawRequest.clear();
        addProgressBar();
        withdrawRequest = famousApi.withdrawal(new EchoBaeApiCallback<BaseResponse<ArrayList>>() {
            @Override
            public void deliverResponse(BaseResponse<ArrayList> response) {
                hideProgressBar();
                AccountManager.refreshUser();
                WithDrawDialog.newInstance().show(getActivity().getSupportFragmentManager(), "withdrawdialog");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the progress bar is hidden and a message is shown.
                hideProgressBar();
                ToastUtils.show((Context) getActivity(), "提现失败");
            }
        },withdrawAmount);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses title and button fields from the base fragment: it sets the title, hides the right
     * button and hides the top line.
     */
    public void initTopBar() {
        mTopTitle.setText("提现");
        mIbRight.setVisibility(View.GONE);
        hideTopLine();
    }

    /**
     * The extras come from the host activity's intent. Bundle.getString returns null for a missing
     * key, which replaces the "" defaults with null.
     */
    public void readIntentExtras() {
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            startIncomeTime = extras.getString("start_income_time");
            totalWithdrawal = extras.getString("total_withdrawal");
        }
    }

    /**
     * Only the text before the first space is shown, so a value of the form "day time" shows just
     * "day". A null startIncomeTime makes split throw, and the catch then hides the line.
     */
    public void updateStartIncomeText(){
        try {
            if (!"".equals(startIncomeTime)) {
                startIncomeTv.setVisibility(View.VISIBLE);
                String firstWord = "您于";
                String targetWord = startIncomeTime.split(" ")[0];
                String lastWord = "开始获得echo收入";
                String firstColor = "#6b6861";
                String targetColor = "#95d57d";
                String lastColor = "#6b6861";
                startIncomeTv.setText(SpanUtils.buildColoredText(firstWord, targetWord, lastWord,
                        firstColor, targetColor, lastColor));
            } else {
                startIncomeTv.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            startIncomeTv.setVisibility(View.GONE);
        }
    }


    //获得提现校验
    public void loadWithdrawalCheck(){
        // The response is cast to RespWithdrawalCheck. Each of the two values is applied only when
        // it is non-null. A failed request leaves the values taken from the extras on screen.
        if (famousApi == null) {
            famousApi = new ApiFamous(mVolleyTag);
        }
        if(withdrawalCheckRequest != null) withdrawalCheckRequest.clear();
        withdrawalCheckRequest = famousApi.getWithdrawalCheck(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleCheck((RespWithdrawalCheck) response);
            }

            public void handleCheck(RespWithdrawalCheck check) {
                if (check != null && check.getResult() != null) {
                    if (check.getResult().getStart_income_time() != null) {
                        startIncomeTime = check.getResult().getStart_income_time();
                        updateStartIncomeText();
                    }
                    if (check.getResult().getTotal_withdrawal() != null) {
                        totalWithdrawal = check.getResult().getTotal_withdrawal();
                        // The "￥" prefix is added only to the displayed text; the field keeps the
                        // raw value.
                        totalWithdrawTv.setText("￥" + check.getResult().getTotal_withdrawal());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Asks for page 1 with PAGE_SIZE rows and type 3.
     */
    private void loadTransactionRecords() {
        requestTransactionRecords(PAGE_SIZE,1,3);
    }

    private void requestTransactionRecords(int pageSize, int page, int type) {
        // Returns without a request once the fragment is flagged destroyed, so no callback runs
        // against a torn-down view.
        if (isDestroy) return;
        if (apiVip == null) {
            apiVip = new ApiVip(mVolleyTag);
        }
        if(transactionRequest != null) transactionRequest.clear();
        // The progress bar is hidden in both the success and the error callback.
        addProgressBar();
        transactionRequest = apiVip.getTransactionRecordList(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleRecords((RespTransactionRecord) response);
            }

            public void handleRecords(RespTransactionRecord record) {
                // The handle is dropped on completion, so a later call does not clear a request
                // that has already finished.
                transactionRequest = null;
                hideProgressBar();
                if (record != null && record.getResult() != null ) {
                    // An empty or missing result leaves the adapter's previous rows in place.
                    if (!record.getResult().isEmpty()) {
                        recordAdapter.items = (List) record.getResult();
                        // Keep at most three records
                        while (recordAdapter.items.size() > 3){
                            recordAdapter.items.remove(recordAdapter.items.size()-1);
                        }
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                transactionRequest = null;
                hideProgressBar();
            }
        }, pageSize, page, type);
    }

    /**
     * A holder for one mutable float value.
     */
    static class FloatHolder {
        public FloatHolder(float v) {value = v;}
        float value;
    }
}
