/*
 * Binds one address to a list row, showing consignee, phone, country and formatted address. It
 * keeps a checked state in the root view's selected flag, which also drives the choose icon and
 * whether the edit label is enabled.
 */
package com.ixronix.echo.ui2.live.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

/**
 * 地址ItemHolder
 */
public class AddressItemHolder extends BaseHolder<MAddressInfo> {

    private TextView  tvName;
    private TextView  tvPhone;
    private TextView  tvCountry;
    private TextView  tvAddress;
    private TextView  tvEdit;
    private ImageView ivChoose;

    public AddressItemHolder() {
        super(R.layout.live_shop_buy_address);
    }

    @Override
    public void bindData(MAddressInfo data) {
        super.bindData(data);
        // Relies on setItemView having looked up the text views first.
        tvName.setText(data.getConsignee());
        tvPhone.setText(data.getPhone());
        tvCountry.setText(data.getCountryName());
        tvAddress.setText(data.convertAddress());
    }

    @Override
    public void setItemView(View itemView) {
        super.setItemView(itemView);
        // Lookups run right after the base stores the item view; the choose icon's clicks go to
        // this holder's onClick.
        setupViews();
        tvName = (TextView) findView2(R.id.tv_name);
        tvPhone = (TextView) findView2(R.id.tv_phone_num);
        tvCountry = (TextView) findView2(R.id.tv_country);
        tvAddress = (TextView) findView2(R.id.tv_address);
        tvEdit = (TextView) findView2(R.id.tv_edit);
        ivChoose = (ImageView) findView2(R.id.iv_choose_anchor);
        ivChoose.setOnClickListener(this);
    }

    public void setEditClickListener(View.OnClickListener listener) {
        // Only valid after setItemView, since tvEdit is set there.
        tvEdit.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on the row itself end here, after the base handling.
        if (v == getView()) {
            return;
        }

        v.getId();
    }

    //设置选中状态
    public void setChecked(boolean checked) {
        // The selected flag is the only stored state, and toggleChecked reads it back; INVISIBLE
        // hides the icon but keeps its space.
        View view = getView();
        view.setSelected(checked);
        ivChoose.setVisibility(view.isSelected() ? View.VISIBLE : View.INVISIBLE);
        tvEdit.setEnabled(checked);
    }

    //切换选中状态
    public void toggleChecked() {
        View view = getView();
        setChecked(!view.isSelected());
    }

    private void setupViews() {
    }
}
