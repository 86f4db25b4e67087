/*
 * Shows a bottom sheet of coin packages as cards in a two-column flex layout and reports which one
 * the user taps. newInstance puts the product list and the preselected product into the arguments
 * and shows the dialog straight away. When the content view is built, the products come from those
 * arguments, or from a network request if that list is absent or empty. Each card's CoinHolder is
 * tagged onto its view, so one shared click listener can find it, and the holders list lets a
 * click clear every other card's selection.
 */
package com.ixronix.echo.ui.vip.pay;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.CoinProductApi;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.ui.vip.pay.topup.BaseBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SelectCoinsDialog extends BaseBottomSheetDialog {

    private static final String KEY_COIN_LIST = "key_string_array";
    private static final String KEY_CHOSEN_COIN = "key_choose_array";

    public static SelectCoinsDialog newInstance(FragmentManager fragmentManager, ArrayList<CoinProduct>
            coinProducts, CoinProduct chosen) {
        SelectCoinsDialog selectCoinsDialog = new SelectCoinsDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COIN_LIST, coinProducts);
        bundle.putSerializable(KEY_CHOSEN_COIN, chosen);
        selectCoinsDialog.setArguments(bundle);

        // The dialog is already being shown when it is returned, so a caller sets the selection
        // listener afterwards.
        selectCoinsDialog.show(fragmentManager, "coins");
        return selectCoinsDialog;
    }

    private Toolbar            toolbar;
    private FlexboxLayout      contentLayout;
    private List<CoinHolder>   holders;
    /**
     * Set only by a user click, not by the preselection in initContent.
     */
    private CoinProduct        chosen;
    private Action1<CoinProduct> listener;

    public void setOnCoinSelectedListener(Action1<CoinProduct> listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.dialog_select_coins, null);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        contentLayout = (FlexboxLayout) v.findViewById(R.id.l_content);

        // Must run after toolbar and contentLayout are assigned, since initContent uses both.
        initContent();

        return v;
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.select_coin_package);
        toolbar.setNavigationIcon(R.drawable.ic_close_gray);
        toolbar.setLineColor(0x1E000000);
        toolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });
    }

    private void initContent() {
        initToolbar();
        int margin     = ViewUtils.dp2Px(15.0F);
        // Fits two cards per row, with a margin to the left of each card and one to their right:
        // with a width of 1080 and a 15dp margin of 45, the card width is (1080 - 135) / 2 = 472.
        int itemWidth  = (ViewUtils.getWidth() - margin * 3) / 2;
        // One LayoutParams object, with wrap-content height, is shared by all cards, and each card
        // gets a top and a left margin.
        final FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(itemWidth, -2);
        lp.topMargin = margin;
        lp.leftMargin = margin;
        holders = new ArrayList<>();
        final Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the sheet shows only its toolbar; loadCoins also
        // reads the arguments, so it is called only inside this check.
        if (bundle != null) {
            loadCoins().subscribe(new HttpSubscriber<ArrayList<CoinProduct>>() {
                @Override
                public void deliverResponse(ArrayList<CoinProduct> coinProducts) {
                    // This local value shadows the field and is used only to pick the initial
                    // card.
                    CoinProduct chosen = (CoinProduct) bundle.getSerializable(KEY_CHOSEN_COIN);
                    if (CollectionUtils.isNotEmpty(coinProducts)) {
                        int length = coinProducts.size();
                        for (int i = 0; i < length; i++) {
                            CoinProduct product = coinProducts.get(i);
                            CoinHolder holder = new CoinHolder(contentLayout);
                            holder.setData(product);
                            // The holder is stored on its own view, so clickListener can get it
                            // back from the clicked view.
                            holder.itemView.setTag(R.id.data, holder);
                            holder.itemView.setOnClickListener(clickListener);
                            contentLayout.addView(holder.itemView, lp);
                            holders.add(holder);

                            // Preselect the passed product, otherwise the first one
                            if (chosen != null) {
                                // Products are compared by id, not by instance; if no id matches,
                                // no card starts out selected.
                                if (chosen.getId().equals(product.getId())) {
                                    holder.setSelect(true);
                                }
                            } else if (i == 0) {
                                holder.setSelect(true);
                            }
                        }
                    }
                }
            });

        }
    }

    // Uses the products passed in the arguments, otherwise requests them
    private Observable<ArrayList<CoinProduct>> loadCoins() {
        ArrayList<CoinProduct> products = (ArrayList<CoinProduct>) getArguments().getSerializable
                (KEY_COIN_LIST);
        if (CollectionUtils.isNotEmpty(products)) {
            return Observable.just(products);
        }

        // Network fallback: each page response is mapped to its list of products, which then feeds
        // the same card-building path.
        return new CoinProductApi("")
                .getCoinProducts(null, 0)
                .asObservable()
                .map(coinProductPage -> coinProductPage.getResult().getData());
    }

    private View.OnClickListener clickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            CoinHolder holder = (CoinHolder) v.getTag(R.id.data);
            // Tapping the card that is already selected neither notifies the listener again nor
            // dismisses the dialog.
            if (holder.isSelect) {
                return;
            }

            for (CoinHolder h : holders) {
                // Identity comparison selects only the tapped holder and deselects every other
                // one.
                h.setSelect(h == holder);
            }

            chosen = holder.getData();
            // With a listener set, the dialog stays open after a pick; without one, the pick only
            // closes it.
            if (listener != null) {
                listener.call(chosen);
            } else {
                dismiss();
            }
        }
    };

    public static class CoinHolder extends SuperViewHolder<CoinProduct> {

        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.tv_des)
        TextView mTvDes;

        public boolean isSelect;

        public CoinHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_coin);
        }

        public CoinHolder() {
        }

        /**
         * Returns early when the state is unchanged, so the background is reset only on a real
         * change.
         */
        public void setSelect(boolean select) {
            if (isSelect == select) {
                return;
            }

            isSelect = select;
            renderSelect();
        }

        private void renderSelect() {
            itemView.setBackgroundResource(isSelect ? R.drawable
                    .bg_item_charge_coin_selected : R.drawable.bg_item_charge_coin);
        }

        @Override
        public void setData(CoinProduct coinProduct) {
            super.setData(coinProduct);


            // The currency name and the price are joined with no separator.
            mTvPrice.setText(coinProduct.getCurrencyName() + coinProduct.getPrice());
            mTvCount.setText(coinProduct.getCoins() + "");

            int gift = coinProduct.getCoins_gift();
            String des = "";
            // When there are no bonus coins, the description is set to empty, which clears any
            // earlier text.
            if (gift > 0) {
                des = getString(R.string.coins_gift, gift);
            }
            mTvDes.setText(des);

            // The background is applied here as well, because setSelect skips rendering when the
            // state is unchanged.
            renderSelect();
        }
    }
}
