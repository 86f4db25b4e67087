/*
 * Fills one shopping-order row in a RecyclerView list. The row shows a picture, the name with a
 * mall icon in front, the bought count, the chosen option, the total price, the creation date and
 * a colored status label. setData writes into the views that the generated binder assigns, and it
 * sets a throttled click that opens the order's info URL in a web view. The no-arg constructor
 * makes a prototype that the adapter uses only to call createHolder, which inflates the row
 * layout. The icon drawable is loaded once into a static field and shared by every row.
 */
package com.ixronix.echo.ui.vip;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.mall.MShoppingGoods;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.garvobex.click.ClickThrottleListener;

public class EchoShoppingGoodsHolder extends BaseRVAdapter.BaseViewHolder<MShoppingGoods> {
    @BindView(R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(R.id.tv_goods_name)
    TextView  tvGoodsName;
    @BindView(R.id.tv_goods_count)
    TextView  tvGoodsCount;
    @BindView(R.id.ll_goods_name_count)
    LinearLayout llGoodsNameCount;
    @BindView(R.id.tv_goods_selected)
    TextView  tvGoodsSelected;
    @BindView(R.id.tv_buy_status)
    TextView  tvBuyStatus;
    @BindView(R.id.tv_date)
    TextView  tvDate;
    @BindView(R.id.tv_total_price)
    TextView  tvTotalPrice;


    /**
     * Loaded when the class initializes, through the application context, so AppConfig must
     * already hold the application the first time this class is used.
     */
    static Drawable ECHO_MALL = loadDrawable(R.drawable.icon_echo_mall);

    private static Drawable loadDrawable(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(AppConfig.getApplication(), resId);
        // Size is 13sp in pixels; at a scale of 2.0 that is 26px, which gives the icon bounds of
        // 78 by 26.
        int size = ViewUtils.sp2Px(13.0F);
        // icon is three times as wide as the text height
        drawable.setBounds(0, 0, size * 3, size);
        return drawable;

    }

    public EchoShoppingGoodsHolder() {
        super();
    }

    public EchoShoppingGoodsHolder(ViewGroup parent) {
        super(parent, R.layout.item_echo_shopping_goods_layout);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoShoppingGoodsHolder(parent);
    }

    @Override
    public void setData(MShoppingGoods goods) {
        super.setData(goods);
        // Holders are recycled, so the empty checks below clear the picture, option, price and
        // date rather than keep what an earlier binding put in them.
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.getPic())) {
                ImageLoadUtils.loadImage(goods.getPic(), ivGoodsPic);
            } else {
                ivGoodsPic.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(goods.getName())) {
                setTextView(tvGoodsName, goods.getName(),ECHO_MALL);
            }
            // The bought count is formatted into the goods_count string resource.
            tvGoodsCount.setText(getString(R.string.goods_count, goods.getBuy_num()));
            if (!TextUtils.isEmpty(goods.getProperty_name())) {
                tvGoodsSelected.setText(getString(R.string.have_selected, goods.getProperty_name()));

            } else {
                tvGoodsSelected.setText("");
            }
            if (!TextUtils.isEmpty(goods.getPrice())) {
                tvTotalPrice.setText(getString(R.string.price_, goods.getPrice()));
            } else {
                tvTotalPrice.setText("");
            }
            // A created_at of 0 counts as having no date, and tvDate is cleared.
            if (goods.getCreated_at() != 0) {
                tvDate.setText(DateUtils.formatTimestamp(String.valueOf(goods.getCreated_at()), "yyyy/MM/dd"));
            } else {
                tvDate.setText("");
            }
            // getStringStatus turns the numeric status into a string resource id.
            tvBuyStatus.setText(getString(getStringStatus(goods)));
            // Color.parseColor throws if getTextColor does not return a valid color string such as
            // "#FF0000", so the model must always supply one.
            tvBuyStatus.setTextColor(Color.parseColor(goods.getTextColor()));
            // Each bind installs a new listener that replaces the one from the previous item.
            itemView.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Reads the holder's data field when the click happens, not the goods
                    // argument, and ignores the click when there is no info URL.
                    if (data!=null&& !TextUtils.isEmpty(data.getInfo_url())){
                        EchoWebviewActivity.open(mContext.getActivity(),"",data.getInfo_url());
                    }
                }
            });
        }
    }

    /**
     * Codes 0 through 5, 99 and 100 each have their own label; any other code, for example 7,
     * falls through to R.string.empty.
     */
    private int getStringStatus(MShoppingGoods goods) {
        int status = goods.getStatus();
        switch (status) {
            case 0:
                return R.string.waitting_pay_for;
            case 1:
                return R.string.is_going_out;
            case 2:
                return R.string.is_sending;
            case 3:
                return R.string.echo_limit_package_order_complete;
            case 4:
                return R.string.mine_mall_order_closed;
            case 5:
                return R.string.order_time_out;
            case 100:
                return R.string.order_deleted;
            case 99:
                return R.string.order_error;
        }
        return R.string.empty;
    }

    private void setTextView(TextView tv, String name, Drawable drawable) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // ALIGN_BASELINE places the bottom of the icon on the text baseline; the second leading
        // space stays as a gap before the name.
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // the icon replaces the first of two leading spaces
        SpannableString s1 = new SpannableString("  ");
        s1.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(s1).append(name);
        tv.setText(builder);
    }

}
