/*
 * Shows the current account's income summary in a header above a list of transaction records
 * loaded by EchoFamousIncomeRecordPresenter. onCreate snapshots the account, fills the header from
 * it, then asks the presenter to start loading. Each batch of records arrives through setData,
 * which hands it to the list base class and then shows or hides the empty view to match the list.
 * The header is filled once and is not refreshed when records arrive.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.record.TransactionRecord;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoFamousIncomeRecordPresenter.class)
public class EchoFamousIncomeRecordFragment
        extends BaseListFragment<EchoFamousIncomeRecordPresenter, List<TransactionRecord>>
        implements IRegisterDebugMethod {
    /**
     * These views are assigned by the ViewBinder during binding and set to null again on unbind.
     */
    @BindView(R.id.irv)
    IRecyclerView          mIrv;
    @BindView(R.id.ptr)
    PtrEchoFrameLayout     mPtr;
    @BindView(R.id.iv_head_back)
    ImageView              mIvHeadBack;
    @BindView(R.id.echo_famous_income_view)
    TextView               mEchoFamousIncomeView;
    @BindView(R.id.ci_head_avatar)
    CircleImageView        mCiHeadAvatar;
    @BindView(R.id.iv_corner_mark)
    ImageView              mIvCornerMark;
    @BindView(R.id.rl_head_avatar)
    RelativeLayout         mRlHeadAvatar;
    @BindView(R.id.tv_head_title)
    TextView               mTvHeadTitle;
    @BindView(R.id.tv_gold_to_money_sum)
    TextView               mTvGoldToMoneySum;
    @BindView(R.id.ll_head_title)
    LinearLayout           mLlHeadTitle;
    @BindView(R.id.tv_head_current_balance_currency)
    TextView               mTvHeadCurrentBalanceCurrency;
    @BindView(R.id.tv_head_income_total)
    TextView               mTvHeadIncomeTotal;
    @BindView(R.id.ll_head_current_balance)
    LinearLayout           mLlHeadCurrentBalance;
    @BindView(R.id.rl_head)
    RelativeLayout         mRlHead;
    @BindView(R.id.empty_view)
    View mEmptyView;
    /**
     * Taken once in onCreate and read by init, so later account changes are not reflected on this
     * screen.
     */
    private MAccount mAccount;
    /** 我的收入 */
    private float    mIncomeTotalFloat;
    /** 可提现金币 */
    private float    mCanGoldToMoneyFloat;
    /** 累积提现 */
    private float    mGoldToMoneySumFloat;

    public void showNoEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_head_back)
    public void onClickBackButton() {
        // Closes the host screen; reached only through the bound back button's click handler.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> params) {
        super.onCreate(savedInstanceState, params);
        // The account must be loaded before init, which dereferences it without a null check.
        mAccount = AccountManager.getCurrentAccount();
        setLoadMoreEnabled(false);
        init();
        // The header is filled before loading starts, so it shows even if the record request
        // fails.
        getPresenter().initRecordList();
    }

    private void init() {
        AccountViewHelper.setBadgeIcons(mAccount, null, mIvCornerMark);
        String total_income = mAccount.getTotal_income();
        // A null or empty total becomes 0; a non-empty value that is not a number makes parseFloat
        // throw NumberFormatException. For example, "12.5" parses to 12.5.
        if (TextUtils.isEmpty(total_income)) {
            mIncomeTotalFloat = (float) 0.00;
        } else {
            mIncomeTotalFloat = Float.parseFloat(total_income);
        }

        String cash = mAccount.getCash();
        // Same rule as the income total: empty means 0, and other values are parsed as a float.
        if (TextUtils.isEmpty(cash)) {
            mCanGoldToMoneyFloat = (float) 0.00;
        } else {
            mCanGoldToMoneyFloat = Float.parseFloat(cash);
        }

        mGoldToMoneySumFloat = mAccount.getTotal_withdrawal();
        // The withdrawal sum is shown with the language's unit string in front, so 3.5 reads as
        // the unit followed by "3.50".
        mTvGoldToMoneySum.setText(StringUtils.getHtmlString(getString(R.string.wallet_withdraw_total),
                LanguageManager.getAppLanUnitString() + floatToString(mGoldToMoneySumFloat), "#FFFFFF", "#6ed56c"));

        // No label is added here; the text is the unit string plus the amount formatted to two
        // decimals.
        mTvHeadIncomeTotal.setText(LanguageManager.getAppLanUnitString() + floatToString(mIncomeTotalFloat));
        ImageLoadUtils.loadImage(mAccount.getAvatar(), mCiHeadAvatar, R.drawable.pic_default_200_200);
    }

    private String floatToString(float f) {
        // The pattern "##0.00" keeps at least one integer digit and exactly two decimals. It has
        // no grouping, so 0.5 becomes "0.50" and 1234.567 becomes "1234.57". Symbols follow the
        // default locale.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(f);
        return dd;
    }

    private void checkEmptyView(){
        // A null or empty list shows the empty view; any records hide it.
        if(CollectionUtils.isEmpty(getData())){
            showEmptyView();
        } else {
            showNoEmptyView();
        }
    }

    @Override
    public void setData(int page, List<TransactionRecord> data) {
        // The base class stores the data first, so getData in checkEmptyView sees the new batch.
        super.setData(page, data);
        checkEmptyView();
    }

    @Override
    public void buildAdapterHolder() {
        // Maps TransactionRecord items to rows built by EchoFamousIncomeViewHolder.
        mAdapter.build(TransactionRecord.class, new EchoFamousIncomeViewHolder());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_famous_income_record_fragment;
    }

    @Override
    public void registerDebugMethod(Map<String,Object> debugMethod) {

    }
}
