/*
 * Binds one MGoodsInfo entry into a recycler row that shows a square picture, a name, a cash price
 * and a coin price. The constructor inflates the layout and sizes the picture, setData fills the
 * views from the entry, and onAttach sends row taps to the host context when that context
 * implements OnShopClickListener.
 */
package com.ixronix.echo.ui2.live.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MGoodsInfo;

public class EchoLiveShopItem extends BaseRVAdapter.BaseViewHolder<MGoodsInfo> {
    ImageView        shopping;
    TextView         title;
    TextView         price;
    TextView         priceGold;
    /**
     * Callback that the host context implements to receive the tapped view together with the row's
     * goods entry.
     */
    public interface OnShopClickListener {

        void onClick(View v, MGoodsInfo data);
    }

    @Override
    public void onAttach(IContext v) {
        super.onAttach(v);
        // The click handler is installed only when the attached context implements the interface.
        // It calls getData() at tap time, so it reports whatever entry the row holds at that
        // moment.
        if (v instanceof OnShopClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnShopClickListener)mContext).onClick(view, getData());
                }
            });
        }
    }

    @Override
    public void setData(MGoodsInfo goodsInfo) { super.setData(goodsInfo);
        MGoodsInfo data = getData();
        price.setText(getString(R.string.live_shop_price, data.getCash()));
        priceGold.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(data.getCoins())));
        title.setText(data.getName());
        // A transparent drawable fills the picture until the image loads.
        ImageLoadUtils.loadImage(data.getFront_pic(), shopping, R.drawable.transparent);
    }


    @Override
    public void clear() {
        super.clear();
    }

    public EchoLiveShopItem() {
        super(inflate(R.layout.live_shopping_item));
        shopping =(ImageView)itemView.findViewById(R.id.iv_live_shopping);
        ViewGroup.LayoutParams lp = shopping.getLayoutParams();
        int padding = ViewUtils.dp2Px(48);
        // Makes a square tile half the width left after 48dp of padding. For example, on a 1080px
        // screen at 3x density, 48dp is 144px, giving (1080 - 144) / 2 = 468px per side.
        lp.height = lp.width = (ViewUtils.getWidth() - padding) / 2;
        shopping.setLayoutParams(lp);
        title =(TextView)itemView.findViewById(R.id.tv_live_shopping_title);
        price =(TextView)itemView.findViewById(R.id.tv_live_shopping_price);
        priceGold =(TextView)itemView.findViewById(R.id.tv_live_shopping_gold_price);
    }
}
