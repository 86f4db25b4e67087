/*
 * Shows MAccount items as SameLikeHolder rows. getView builds a holder and its view when the list
 * has no recycled view, gives it the item background and adds it to the shared holders list;
 * otherwise it takes the holder from the recycled view's tag, then binds the item at the position.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.SameLikeHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class AccountListAdapter extends BaseListAdapter<MAccount> {

    public AccountListAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        View view;
        if (convertView == null) {
            holder = new SameLikeHolder(fragment);
            view = holder.getView();
            view.setBackgroundResource(R.drawable.item_bg);
            holders.add(holder);
        } else {
            view = convertView;
            holder = (BaseHolder) convertView.getTag();
        }
        // A recycled view that carries no holder tag is returned without being bound.
        if (null != holder) {
            holder.bindData(getItem(position));
            holder.setContext(fragment);
        }
        return view;
    }


    @Override
    public void removeBadItems() {

    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<MAccount>> getTypeToken() {
        return null;
    }

}
