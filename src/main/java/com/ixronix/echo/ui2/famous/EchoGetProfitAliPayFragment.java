/*
 * Collects a payee name and account for the cash-out flow. When next_btn is tapped, it trims both
 * inputs, shows a toast for the first one that is empty, or else stores an AliPayInfo in the
 * PaymentInfo singleton and calls openBonusSystem on its EchoOpenBonusSystemPresenter.
 */
package com.ixronix.echo.ui2.famous;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.AliPayInfo;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoOpenBonusSystemPresenter.class)
public class EchoGetProfitAliPayFragment extends EchoGetProfitBaseFragment<EchoOpenBonusSystemPresenter> {

    private EditText mAliPayNameEt;
    private EditText mAliPayAccountEt;

    private TextView mSaveTv;

    @Override
    public void findViews() {
        super.findViews();
        mAliPayNameEt = (EditText) findView(R.id.alipay_name_et);
        mAliPayAccountEt = (EditText) findView(R.id.alipay_account_et);

        mSaveTv = (TextView) findView(R.id.next_btn);
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input made only of spaces count as empty for the checks below.
                mAliPayName = mAliPayNameEt.getText().toString().trim();
                mAliPayAccount = mAliPayAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(mAliPayName) || TextUtils.isEmpty(mAliPayAccount)) {
                    // The name is checked first, so when both fields are blank only the name
                    // prompt appears.
                    if (TextUtils.isEmpty(mAliPayName)) {
                        toast(R.string.input_pay_name);
                    } else if (TextUtils.isEmpty(mAliPayAccount)) {
                        toast(R.string.input_pay_account);
                    }
                } else {
                    AliPayInfo aliPayInfo = new AliPayInfo();
                    aliPayInfo.setName(mAliPayName);
                    aliPayInfo.setAccount(mAliPayAccount);
                    // The info is written to the shared singleton before openBonusSystem is
                    // called, so it is already stored when the presenter runs.
                    PaymentInfo.getInstance().setAliPayInfo(aliPayInfo);

                    getPresenter().openBonusSystem();
                }
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.famous_person_get_profit_alipay;
    }

    /**
     * These hold the trimmed values from the most recent tap; they are written only in the click
     * handler.
     */
    private String mAliPayName;
    private String mAliPayAccount;
}
