/*
 * Collects debit-card details for payouts: the bank, account number, holder name and id card
 * number. The bank is not typed in; tapping its field opens the bank picker, and onResume reads
 * the picked bank back from PaymentInfo. Saving builds a DebitCard, stores it in PaymentInfo and
 * asks EchoOpenBonusSystemPresenter to open the bonus system.
 */
package com.ixronix.echo.ui2.famous;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.Bank;
import com.ixronix.echo.data.model2.famous.DebitCard;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = EchoOpenBonusSystemPresenter.class)
public class EchoGetProfitDebitCardFragment extends EchoGetProfitBaseFragment<EchoOpenBonusSystemPresenter> {
    private TextView mSaveTv;
    private TextView mBankTv;
    private EditText mAccountEt;
    private EditText mNameEt;
    private EditText mIdCardNumberEt;
    private Bank mBank;
    private String mAccount;
    private String mName;
    private String mIdCardNumber;

    @Override
    protected int contentLayoutRes() {
        return R.layout.famous_person_get_profit_debit_card ;
    }

    @Override
    public void findViews() {
        super.findViews();
        mBankTv = (TextView) findView(R.id.bank_et);
        mAccountEt = (EditText) findView(R.id.account_et);
        mNameEt = (EditText) findView(R.id.name_et);
        mIdCardNumberEt = (EditText) findView(R.id.id_card_number_et);
        mBankTv.setOnClickListener(v -> showActivity(EchoGetProfitChooseBankActivity.class));
        mSaveTv = (TextView) findView(R.id.next_btn);
        // The fields are trimmed before the check, so input made only of spaces counts as empty. A
        // missing bank or any empty field makes the tap return without any message.
        mSaveTv.setOnClickListener(v -> {
            mAccount = mAccountEt.getText().toString().trim();
            mName = mNameEt.getText().toString().trim();
            mIdCardNumber= mIdCardNumberEt.getText().toString().trim();
            if(mBank == null || TextUtils.isEmpty(mAccount)
                    || TextUtils.isEmpty(mName) || TextUtils.isEmpty(mIdCardNumber)){
                return;
            }
            DebitCard debitCard = new DebitCard();
            // mBank was read from the same PaymentInfo in onResume, so the null check above guards
            // this lookup. The typed account number is stored through setId.
            debitCard.setBank_id(PaymentInfo.getInstance().getBank().getId());
            debitCard.setId(mAccount);
            debitCard.setAccount_name(mName);
            debitCard.setId_card_number(mIdCardNumber);
            PaymentInfo.getInstance().setDebitCard(debitCard);
            getPresenter().openBonusSystem();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when the bank picker finishes, so a new choice is shown at once. If no bank
        // has been chosen, the field keeps its layout text and mBank stays null, which blocks
        // saving.
        mBank = PaymentInfo.getInstance().getBank();
        if(mBank != null){
            setBankInfo(mBank);
        }
    }

    private void setBankInfo(Bank bankInfo){
        mBankTv.setText(bankInfo.getName());
    }

}
