/*
 * Renders one purchasable item card. bindData fills the name, description, currency unit, buy
 * button state and text, a price split into whole and fractional parts, and an optional picture.
 * Tapping the button opens EchoWebviewActivity with the item's buy URL, using the fragment passed
 * to the constructor.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.live.EchoTvTrailerData.TrailerBuyModel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTrailerBuyHolder extends BaseHolder<TrailerBuyModel> {


    @BindView(value = R.id.trailer_buy_title)
    TextView mTrailerBuyTitle;
    @BindView(value = R.id.trailer_buy_content_tv)
    TextView mTrailerBuyContentTv;
    @BindView(value = R.id.trailer_buy_unit)
    TextView mTrailerBuyUnit;
    @BindView(value = R.id.trailer_buy_price)
    TextView mTrailerBuyPrice;
    @BindView(value = R.id.trailer_buy_tv)
    TextView mTrailerBuyTv;
    @BindView(value = R.id.trailer_buy_price_dot)
    TextView mTrailerBuyPriceDot;
    @BindView(value = R.id.trailer_buy_pic_iv)
    ImageView mTrailerBuyPicIv;

    private String getCurrencySymbol() {
        // Chooses the price unit from the app language. Two codes share one symbol and one code
        // yields an empty unit; every other value, like the explicit case, gets a dollar sign.
        String lan = LanguageManager.getAppLan();
        String symbol;
        switch (lan) {
            case "hant":
                symbol = "\uffe5";
                break;
            case "hans":
                symbol = "\uffe5";
                break;
            case "ja":
                symbol = "";
                break;
            case "en":
                symbol = "$";
                break;
            default:
                symbol = "$";
                break;
        }
        return symbol;
    }

    public EchoTrailerBuyHolder(BaseFragment context) {
        // Passes only the layout id to the base class; the fragment is kept so onClick can start
        // the buy page from its activity.
        super(R.layout.item_echo_tv_trailer_buy);
        this.context = context;
    }

    @Override
    public void setItemView(View item) {
        // ButterKnife fills the view fields only after the base class has taken the view, and
        // bindData relies on those fields.
        super.setItemView(item);
        ButterKnife.bind(this, item);
    }


    @Override
    public void bindData(TrailerBuyModel model) {
        super.bindData(model);
        mTrailerBuyTitle.setText(model.getName());
        mTrailerBuyContentTv.setText(model.getInfo());
        mTrailerBuyUnit.setText(getCurrencySymbol());
        // Only is_bought equal to 1 disables the button; any other value enables it.
        if (model.getIs_bought() == 1) {
            mTrailerBuyTv.setEnabled(false);
        } else {
            mTrailerBuyTv.setEnabled(true);
        }
        mTrailerBuyTv.setText(model.getButton_text());
        // "12.50" shows 12 and the formatted "50". "12" has no second part, so "00" is used. A
        // third part, as in "1.2.3", is ignored.
        String[] prices = splitPrice(model.getPay_cash());
        mTrailerBuyPrice.setText(prices[0]);
        if (prices.length > 1) {
            mTrailerBuyPriceDot.setText(getFormattedString(R.string.echo_tv_trailer_price_dot, prices[1]));
        } else {
            mTrailerBuyPriceDot.setText(getFormattedString(R.string.echo_tv_trailer_price_dot, "00"));
        }

        // The picture's height is half the width left after 40dp, e.g. (1080 − 120) / 2 = 480 px
        // at density 3. It is set even when the picture ends up hidden.
        mTrailerBuyPicIv.getLayoutParams().height = (ViewUtils.getWidth() - ViewUtils.dp2Px(40)) / 2;
        if (!TextUtils.isEmpty(model.getPic())) {
            mTrailerBuyPicIv.setVisibility(View.VISIBLE);
            loadImage(model.getPic(), mTrailerBuyPicIv, R.drawable.img_loading_placeholder_lan);
        } else {
            mTrailerBuyPicIv.setVisibility(View.GONE);
        }
    }

    @OnClick(value = R.id.trailer_buy_tv)
    public void onClick() {
        // An empty buy URL makes the click do nothing. The second argument to open is always an
        // empty string.
        if (!TextUtils.isEmpty(getItem2().getBuy_url())) {
            EchoWebviewActivity.open(context.getActivity(), "", getItem2().getBuy_url());
        }
    }

    private String[] splitPrice(String pay_cash) {
        // Null or empty input gives {"0"}. A string of only dots, such as ".", splits to an empty
        // array because trailing empty strings are dropped, so it also becomes {"0"}.
        if (TextUtils.isEmpty(pay_cash)) {
            return new String[]{"0"};
        }
        String[] split = pay_cash.split("\\.");
        if (split.length == 0) {
            split = new String[]{"0"};
        }
        return split;
    }
}
