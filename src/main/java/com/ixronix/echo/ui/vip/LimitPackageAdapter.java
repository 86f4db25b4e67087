/*
 * Adapts a list of LimitPackageOrder items for a list view. Each item is rendered with an
 * EchoLimitPackageItem holder, and the base adapter gets a Gson TypeToken for
 * ArrayList<LimitPackageOrder>.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.data.model2.vip.LimitPackageOrder;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class LimitPackageAdapter extends BaseListAdapter<LimitPackageOrder> {

    public LimitPackageAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public TypeToken<ArrayList<LimitPackageOrder>> getTypeToken() {
        // The anonymous subclass keeps the generic element type at runtime, which Gson needs to
        // build the list type.
        return new TypeToken<ArrayList<LimitPackageOrder>>() {
        };
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BaseHolder holder;
        // A new row creates a holder and stores it in the view's tag, while a recycled row takes
        // the holder back from its tag, so each row view keeps one holder.
        if (view == null) {
            holder = new EchoLimitPackageItem(fragment);
            view = holder.getView();
            view.setTag(holder);
            // holders grows only when a new row view is created, not on every getView call.
            holders.add(holder);
        } else {
            holder = (BaseHolder) view.getTag();
        }
        holder.bindData(getItemAt(position));
        return view;
    }
}
