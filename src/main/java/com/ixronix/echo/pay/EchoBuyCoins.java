/*
 * Shows the coin packages in a two-column grid and, when one is tapped, opens the payment-method
 * screen for it. The presenter loads the CoinProduct list. A tap records the product id in a
 * lazily built PayParams, writes payment-method flags into this fragment's arguments, and swaps in
 * EchoLimitAmountPayStyleFragment with that bundle. Back presses go to that fragment first.
 */
package com.ixronix.echo.pay;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.ui.vip.EchoLimitAmountPayStyleFragment;
import com.ixronix.echo.ui.vip.PayParams;
import com.ixronix.echo.ui.vip.pay.SelectCoinsDialog;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoBuyCoinsPresenter.class)
public class EchoBuyCoins extends EchoBaseListFragment<EchoBuyCoinsPresenter>
        implements BaseRVAdapter.IHolderItemClick<EchoBuyCoins.CoinSelectHolder> {

    private RecyclerView.ItemDecoration mItemDecoration;
    private int mItemDecorationHeight = ViewUtils.dp2Px(1f);
    private EchoLimitAmountPayStyleFragment mFragmentPayStyle;
    private PayParams  mLimitAmountDataAdapter;

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.select_coin_package);
    }

    @Override
    protected void initListParam() {
        super.initListParam();

        // Starts the list load here, because pull-to-refresh is switched off just below and the
        // user cannot start a load by pulling.
        onRefresh();

        setLoadMoreEnabled(false);
        setPullToRefreshEnable(false);
        ((View) mContentView.getParent()).setBackgroundColor(0);

        // The null check stops a repeated initListParam call from stacking a second spacing
        // decoration on the same RecyclerView.
        if (null == mItemDecoration) {
            mItemDecoration = new SpanSpacingDecoration(ViewUtils.dp2Px(20f));
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_buy_coins;
    }


    @Override
    public void buildAdapterHolder() {
        // Binds CoinProduct items to CoinSelectHolder, registered through its no-argument
        // constructor.
        mAdapter.build(CoinProduct.class, new CoinSelectHolder());
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void onItemClick(CoinSelectHolder data) {
        // Only the product id is copied into the new MEchoProduct. Because the same PayParams is
        // reused, each tap replaces the product stored by the previous tap.
        MEchoProduct mEchoProduct=new MEchoProduct();
        mEchoProduct.setId(data.getData().getProduct_id());
        getLimitAmountDataAdapter().setOldProduct(mEchoProduct);

        // These flags go into this fragment's own arguments, which are then handed to the payment
        // fragment. Coins are never offered, PayPal appears only in the overseas app, and Alipay
        // and WeChat appear only outside it.
        getArguments().putBoolean("key_show_pay_by_coins_boolean", false);
        getArguments().putBoolean("key_show_pay_by_paypal_boolean", LanguageManager.isOverseasApp());
        getArguments().putBoolean("key_show_pay_by_alipay_boolean", !LanguageManager.isOverseasApp());
        getArguments().putBoolean("key_show_pay_by_weichat_boolean", !LanguageManager.isOverseasApp());

        // The returned fragment is kept so that onBackPressed can route presses to it.
        mFragmentPayStyle = replace(EchoLimitAmountPayStyleFragment.class,
            EchoLimitAmountPayStyleFragment.class.getName(), getArguments());

    }
    public PayParams getLimitAmountDataAdapter() {
        if (null == mLimitAmountDataAdapter) {
            mLimitAmountDataAdapter = new PayParams(getDataProvider());
        }

        return mLimitAmountDataAdapter;
    }

    @Override
    public boolean onBackPressed() {
        // If the payment fragment exists and consumes the press, handling stops here; otherwise
        // the list fragment's own handling runs.
        if (null != mFragmentPayStyle && mFragmentPayStyle.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    /**
     * Reuses the SelectCoinsDialog coin cell under its own type, so this fragment's click listener
     * can be typed to it.
     */
    public static class CoinSelectHolder extends SelectCoinsDialog.CoinHolder {

        public CoinSelectHolder(ViewGroup viewGroup) {
            super(viewGroup);
        }

        public CoinSelectHolder() {
            super();
        }
    }
}
