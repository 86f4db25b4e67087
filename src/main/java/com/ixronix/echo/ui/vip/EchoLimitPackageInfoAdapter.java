/*
 * Feeds a list of LimitPackageOrderInfo.Property items into list rows, one item per row, and
 * reuses recycled rows through a view holder. getView inflates a row and creates a
 * PropertyViewHolder only when no convertView is given. Otherwise it takes the holder from the
 * row's tag. It then binds the item at that position, and the holder's bindData fills in the
 * picture, title, price and property text.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.vip.LimitPackageOrderInfo;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class EchoLimitPackageInfoAdapter extends BaseListAdapter<LimitPackageOrderInfo.Property> {

    public EchoLimitPackageInfoAdapter(BaseFragment context) {
        super(context);
    }

    @Override
    public TypeToken<ArrayList<LimitPackageOrderInfo.Property>> getTypeToken() {
        // The anonymous subclass keeps the full ArrayList<Property> type at runtime, which a plain
        // Class object cannot carry for Gson.
        return new TypeToken<ArrayList<LimitPackageOrderInfo.Property>>() {
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PropertyViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new PropertyViewHolder(inflateView(R.layout
                    .item_echo_limit_package_order_info_property, null));
            v = holder.getView();
        } else {
            // A recycled row must carry a PropertyViewHolder as its tag; any other tag makes this
            // cast throw ClassCastException.
            holder = (PropertyViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.bindData(getItemAt(position));
        return v;
    }

    static class PropertyViewHolder extends BaseHolder<LimitPackageOrderInfo.Property> {
        @BindView(R.id.limit_package_property_name_tv)
        TextView mLimitPackagePropertyNameTv;
        @BindView(R.id.limit_package_property_price_tv)
        TextView mLimitPackagePropertyPriceTv;
        @BindView(R.id.limit_package_property_tv)
        TextView mLimitPackagePropertyTv;
        @BindView(R.id.limit_package_pic_iv)
        ImageView mLimitPackagePicIv;

        PropertyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bindData(LimitPackageOrderInfo.Property data) {
            super.bindData(data);
            // super.bindData still runs for null data; only the view updates below are skipped, so
            // the row keeps whatever text and image it showed before.
            if (data == null) {
                return;
            }

            loadImage(data.getImage(), mLimitPackagePicIv, R.drawable.image_loading_default);
            mLimitPackagePropertyNameTv.setText(data.getTitle());
            // Only the integer part of the price, taken from EchoUtils.getIntegerPart, goes into
            // the price_ format string.
            mLimitPackagePropertyPriceTv.setText(getFormattedString(R.string.price_, EchoUtils.getIntegerPart(data.getPrice())));
            mLimitPackagePropertyTv.setText(data.getProperty());
        }
    }
}
