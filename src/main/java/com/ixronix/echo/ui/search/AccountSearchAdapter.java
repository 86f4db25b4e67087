/*
 * Backs a search result list of accounts: it hands out items by position, with null for positions
 * outside the list, builds or reuses a FanHolder3 row for each position and binds the account to
 * it, and pushes a follow-state change into every matching account. The keyword highlighter set
 * through setHighLightHelper reaches a holder only when that holder is created.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.FanHolder3;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class AccountSearchAdapter extends BaseListAdapter<MAccount> {


    private KeywordHighlighter highLightHelper;

    public AccountSearchAdapter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Returns null instead of throwing when the list is missing or the position is out of range,
     * because any exception from the lookup is caught.
     */
    public MAccount getAccount(int position) {
        try {
            return getItems().get(position);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public Object getItem(int position) {
        return getItemAt3(position);
    }


    public MAccount getItemAt3(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public TypeToken<ArrayList<MAccount>> getTypeToken() {
        // The anonymous subclass keeps the full generic type ArrayList of MAccount at runtime, so
        // Gson can read that type from the token.
        return new TypeToken<ArrayList<MAccount>>() {
        };
    }

    public void setHighLightHelper(KeywordHighlighter helper){
        highLightHelper = helper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FanHolder3 holder;
        if (convertView == null) {
            // The formatter is attached only here, so a helper set after rows exist reaches only
            // rows created later. A recycled view supplies its holder through its tag.
            holder = new FanHolder3(fragment);
            holder.setTextFormatter(highLightHelper);
            holders.add(holder);
        } else {
            holder = (FanHolder3) convertView.getTag();
        }
        holder.bind(getItemAt3(position));
        return holder.getView();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateFollow(MAccount account) {
        for (MAccount item : getItems()) {
            try {
                // Every item with a matching id gets the new follow flag. An item whose comparison
                // throws, such as one with a null id, is logged and skipped, and the loop goes on.
                if (item.getId().equals(account.getId())) {
                    item.setIs_follow(account.getIs_follow());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }
}
