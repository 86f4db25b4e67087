/*
 * Renders a wallet-style menu row from a MenuData: its title and icon, then a right-hand text
 * chosen by the data's type and the current account. The generated binder injects the
 * package-private view fields. createHolder builds a new instance inflated from item_menu_wallet,
 * and setData fills it in. Coins and total income are read from the current account on each
 * setData call, so a rebind shows fresh values.
 */
package com.ixronix.echo.ui2.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;

public class EchoMenuWalletHolder extends BaseMenuHolder<Object> {

    /**
     * Type value for the coin-balance row, the only case that shows the income layout and the
     * coins label.
     */
    public static final int TYPE_COINS = 0;
    @BindView(R.id.get_profit_in_echo_tvp_wallet)
    TextView mGetProfitInEchoTvpWallet;
    @BindView(R.id.total_income_wallet_tv)
    TextView mTotalIncomeWalletTv;
    @BindView(R.id.wallet_iv)
    ImageView mWalletIv;
    @BindView(R.id.wallet_tv)
    TextView mWalletTv;
    @BindView(R.id.wallet_num)
    TextView mWalletNum;
    @BindView(R.id.wallet_tv2)
    TextView mWalletTv2;
    @BindView(R.id.income_wallet_rl)
    RelativeLayout mIncomeWalletRl;
    @BindView(R.id.wallet_rl)
    RelativeLayout mWalletRl;
    /**
     * 正在提现
     */
    public static final int SHOW_WALLET_GETMONEY_ING = 100;
    /**
     * 已获得奖金
     */
    public static final int SHOW_WALLET_COUNT_OF_MONEY = 101;
    /**
     * 分享计划正在进行
     */
    public static final int SHOW_WALLET_EARN_MONEY_PLAN_ING = 102;
    /*
    * 推广计划待开始
    * */
    public static final int SHOW_WALLET_NOT_SEND_PLAN_WILLING = 103;
    /*
     * 未获得推广资格
     * */
    public static final int SHOW_WALLET_NOT_FAMOUS = 104;

   /**
    * Has no parent or layout; holders with views come from createHolder, which uses the
    * two-argument constructor.
    */
   public EchoMenuWalletHolder() {
    }

    public EchoMenuWalletHolder(ViewGroup parent, int resId) {
        super(parent, resId);
    }

    @Override
    public void setData(MenuData data) {
        super.setData(data);
        // With no current account the method returns after super.setData, so title, icon and texts
        // keep whatever the view showed before.
        MAccount mAccount = EchoUtils.getCurrentAccount();
        if (mAccount==null){
            return;
        }
        mWalletTv.setText(data.getTitle());
        // The icon Object is cast to int, so rows for this holder must carry a boxed Integer
        // drawable id; any other icon type throws ClassCastException.
        mWalletIv.setImageResource((int) data.getIcon());
        // A type not listed below leaves the right-hand views as they were.
        switch (data.getType()) {
            case TYPE_COINS: {
                mIncomeWalletRl.setVisibility(View.VISIBLE);
                mWalletTv2.setVisibility(View.VISIBLE);
                mWalletTv2.setText(R.string.mine_coins);
                // A null or empty coin string falls back to "0" before formatting, so the row
                // shows a zero balance rather than blank text.
                String coins = "0";
                if (mAccount!=null&&mAccount.getCoins()!=null&&!"".equals(mAccount.getCoins())) {
                    coins = mAccount.getCoins();
                }
                mTotalIncomeWalletTv.setText(EchoUtils.formatCoinsString(coins));
                mGetProfitInEchoTvpWallet.setVisibility(View.GONE);
                break;
            }
            case SHOW_WALLET_GETMONEY_ING: {
                mTotalIncomeWalletTv.setVisibility(View.VISIBLE);
                mWalletTv2.setVisibility(View.GONE);
                mTotalIncomeWalletTv.setText(R.string.apply_money_ing);
                mTotalIncomeWalletTv.setTextColor(mContext.getResource().getColor(R.color.echo_list_status_checking));
                break;
            }
            case SHOW_WALLET_COUNT_OF_MONEY: {
                // For example, a total income of "12.5" shows "￥ 12.5", while null or empty shows
                // "￥ 0".
                String totoalInCome = mAccount.getTotal_income();
                String income = "￥ 0";
                if (!StringUtils.isEmpty(totoalInCome)) {
                    income = "￥ " + totoalInCome;
                }
                mTotalIncomeWalletTv.setVisibility(View.VISIBLE);
                mWalletTv2.setVisibility(View.GONE);
                mTotalIncomeWalletTv.setText(income);
                mTotalIncomeWalletTv.setTextColor(mContext.getResource().getColor(R.color.echo_green));
                break;
            }
            case SHOW_WALLET_EARN_MONEY_PLAN_ING: {
                mTotalIncomeWalletTv.setVisibility(View.VISIBLE);
                mWalletTv2.setVisibility(View.GONE);
                mTotalIncomeWalletTv.setText(R.string.get_monry_plan_is_appling);
                mTotalIncomeWalletTv.setTextColor(mContext.getResource().getColor(R.color.echo_list_status_checking));
                break;
            }
            // Both states show the same prompt text in the same green colour.
            case SHOW_WALLET_NOT_SEND_PLAN_WILLING:
            case SHOW_WALLET_NOT_FAMOUS: {
                mTotalIncomeWalletTv.setVisibility(View.VISIBLE);
                mWalletTv2.setVisibility(View.GONE);
                mTotalIncomeWalletTv.setText(R.string.get_bonus_in_echo);
                mTotalIncomeWalletTv.setTextColor(mContext.getResource().getColor(R.color.echo_green));
                break;
            }
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMenuWalletHolder(parent, R.layout.item_menu_wallet);
    }
}
