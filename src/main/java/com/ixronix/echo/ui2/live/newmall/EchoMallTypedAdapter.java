/*
 * List adapter for shop orders. Each row shows a status label and coloured point, an unread
 * marker, the goods picture, name and price, the property text, the quantity and the total coins.
 * The adapter registers with EventBus when constructed and unregisters in release. A
 * REFRESH_ORDER_LIST event with an order id and a status rewrites the matching rows' status and
 * redraws the list. Tapping a row or its image marks the order seen, redraws it and opens the
 * order details screen with the order id and the constructor's type.
 */
package com.ixronix.echo.ui2.live.newmall;

import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.MEntityGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodSordedListItem;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EchoMallTypedAdapter extends
        BaseListAdapter<MGoodSordedListItem> {

    /**
     * Passed unchanged to EchoMallOrderDetailsActivity.open for every row.
     */
    private int type;

    public EchoMallTypedAdapter(BaseFragment fragment,int type) {
        super(fragment);
        this.type=type;
        // The adapter stays registered on the default bus until release is called. A registration
        // failure is only printed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflateView(R.layout.item_mall_type,null);
            holder = new OrderItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        // A position out of range, or a null list, yields null, and the row is then returned
        // without binding.
        MGoodSordedListItem goodSordedListItem = getOrderItem(position);
        if(goodSordedListItem !=null){
            bindItem(holder,goodSordedListItem);
        }
        return convertView;
    }

    private void bindItem(OrderItemHolder holder, MGoodSordedListItem goodSordedListItem) {
        holder.bindData(goodSordedListItem);
        int pointRes, stringRes;
        int status = goodSordedListItem.getStatus();
        // Each status maps to a point drawable and a label. Codes 42, 44 and unknown ones get the
        // red point, and the rest get green. For example, status 42 shows
        // mine_mall_return_goods_application_fail on point_red_small.
        switch (status) {
            case 10: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_wait_goods;
            }
            break;
            case 11: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_order_closed;
            }
            break;
            case 20: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_goods_had_send;
            }
            break;
            case 30: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_confirm_goods_receipt;
            }
            break;
            case 50: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_order_done;
            }
            break;
            case 40: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_return_goods_applied;
            }
            break;
            case 41: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_return_goods_application_success;
            }
            break;
            case 42: {
                pointRes = R.drawable.point_red_small;
                stringRes = R.string.mine_mall_return_goods_application_fail;
            }
            break;
            case 43: {
                pointRes = R.drawable.point_green_small;
                stringRes = R.string.mine_mall_return_cny_success;
            }
            break;
            case 44: {
                pointRes = R.drawable.point_red_small;
                stringRes = R.string.mine_mall_return_cny_fail;
            }
            break;
            default: {
                pointRes = R.drawable.point_red_small;
                stringRes = R.string.unknown_state;
            }
            break;
        }
        // see_status 0 marks an unread order with a white dot beside the label plus the tip. Both
        // branches set the state explicitly because recycled rows still carry the previous item's
        // look.
        if(goodSordedListItem.getSee_status()==0){
            holder.stateText.setCompoundDrawablesWithIntrinsicBounds(getResources2().getDrawable(R.drawable.echo_order_white_point),null,null,null);
            holder.stateTip.setVisibility(View.VISIBLE);
        }else {
            holder.stateText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            holder.stateTip.setVisibility(View.GONE);
        }
        holder.stateText.setBackgroundResource(pointRes);
        holder.stateText.setText(stringRes);

        // created_at is passed as it is and shown as a date only.
        holder.dateText.setText(DateUtils.formatTimestampWithPattern(goodSordedListItem.getCreated_at(), "yyyy/MM/dd"));
        MEntityGoodsInfo goodInfo = goodSordedListItem.getGoods_info();
        // Picture, name and unit price are set only when goods info is present.
        if (goodInfo != null) {
            loadImage(goodInfo.getPic(), holder.imgView, R.drawable.image_loading_default);
            holder.nameText.setText(goodInfo.getName());
            holder.costText.setText(formatString(R.string.gold_about_xxx,EchoUtils.formatCoins(goodInfo.getCoins())));
        }
        holder.sizeText.setText(goodSordedListItem.getGoods_property());
        holder.quantityText.setText(formatString(R.string.buy_count,goodSordedListItem.getBuy_num()));
        holder.sumText.setText(formatString(R.string.echo_payed_sound_coins, EchoUtils.formatCoins(goodSordedListItem.getCoins())));
        // The carriage text is hidden for every row.
        holder.carriageText.setVisibility(View.GONE);
    }

    private class OrderItemHolder extends BaseHolder<MGoodSordedListItem> {
        private TextView stateTip;
        private TextView stateText;
        private TextView dateText;

        private ImageView imgView;
        private TextView nameText;
        private TextView costText;
        private TextView sizeText;
        private TextView quantityText;

        private TextView sumText;
        private TextView carriageText;

        public OrderItemHolder(View convertView) {
            super(convertView);
            stateTip = (TextView) findViewById2(convertView, R.id.mall_state_tip);
            stateText = (TextView) findViewById2(convertView, R.id.mall_goods_state);
            dateText = (TextView) findViewById2(convertView, R.id.mall_goods_date_top);

            nameText = (TextView) findViewById2(convertView, R.id.mall_goods_name);
            sizeText = (TextView) findViewById2(convertView, R.id.mall_goods_size);
            costText = (TextView) findViewById2(convertView, R.id.mall_goods_cost);
            quantityText = (TextView) findViewById2(convertView, R.id.mall_goods_quantity);

            sumText = (TextView) findViewById2(convertView, R.id.mall_goods_sum);
            carriageText = (TextView) findViewById2(convertView, R.id.mall_goods_carriage);

            imgView = (ImageView) findViewById2(convertView, R.id.mall_goods_img);

            // The row and its image share seeListener, so either tap marks the order seen and
            // opens it.
            convertView.setOnClickListener(seeListener);
            imgView.setOnClickListener(seeListener);

        }

        private View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getData() == null) {
                    return;
                }
                EchoMallOrderDetailsActivity.open(fragment, getData().getId(),type);
            }
        };
        /**
         * Sets see_status on the data item itself, so the rebind that notifyDataSetChanged
         * triggers also drops the white dot. The details screen is opened afterwards.
         */
        private View.OnClickListener seeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getData() == null) {
                    return;
                }
                getData().setSee_status(1);
                stateTip.setVisibility(View.GONE);
                notifyDataSetChanged();
                EchoMallOrderDetailsActivity.open(fragment, getData().getId(),type);
            }
        };

        @Override
        public void clear() {
            super.clear();
            openListener = null;
            seeListener = null;
        }
    }

    //收到更新刷新数据
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Expects a String under mOrderId and an int under mTvOrderStateTxt, as
        // EchoMallOrderDetailsFragment.confirmReceipt posts them. A null list, an empty id or a
        // status of 0 changes nothing. Otherwise every row whose id equals orderId gets the new
        // status.
        if (entity != null && entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_ORDER_LIST) {
            String orderId = (String) entity.get(R.string.mOrderId);
            int status = (int) entity.get(R.string.mTvOrderStateTxt);
            if (dataList != null && !StringUtils.isEmpty(orderId) && status != 0) {
                int l = dataList.size();
                for (int i = 0; i < l; i++) {
                    if (orderId.equals(dataList.get(i).getId())) {
                        dataList.get(i).setStatus(status);
                        notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Formats with the application context, so it does not depend on the fragment being attached.
     */
    public String formatString(@StringRes int resId, Object... args){
        return AppConfig.getApplication().getString(resId,args);
    }


    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<MGoodSordedListItem>> getTypeToken() {
        return null;
    }

    public MGoodSordedListItem getOrderItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Ends the EventBus registration made in the constructor. A failure is only printed.
     */
    @Override
    public void release() {
        super.release();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
