/*
 * Shows a list of fans, one UserHolder per row. The adapter's mode is applied only when a row view
 * is first created: friend_fans for mode 0, normal for anything else. getFanUser and updateFollow
 * work on the nested user of each MFans entry. updateFollow copies the follow flag onto every
 * entry with the given account id, then redraws the list.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.UserHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class FansAdapter extends BaseListAdapter<MFans> {

    /**
     * The mode is read only when a new row view is inflated, so changing it later affects only
     * rows built after that.
     */
    private int mode;

    public FansAdapter(BaseFragment context) {
        super(context);
    }

	/**
	 * Any exception, such as an out-of-range position or a null entry, is caught and turns into a
	 * null result.
	 */
	public MAccount getFanUser(int position) {
        try {
            return getItems().get(position).user;
        } catch (Exception e) {
            return null;
        }
    }
    public void setMode(int v){
        mode=v;
    }

    /**
     * This returns null for every position, so code that needs a row's data must use getItems or
     * getFanUser.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public TypeToken<ArrayList<MFans>> getTypeToken() {
        return new TypeToken<ArrayList<MFans>>() {
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        if (convertView == null) {
            convertView = inflateView(R.layout.item_echo_fan, null);
            holder = new UserHolder(convertView);
            if(mode==0){
                ((UserHolder)holder).setMode(UserHolder.Mode.friend_fans);
            }else{
                ((UserHolder)holder).setMode(UserHolder.Mode.normal);
            }
            holder.setContext(fragment);
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        // An entry with no fan, or with a fan whose user is null, is not bound.
        MFans model = getItems().get(position);
        if (model != null) {
            if (model.user != null) {
                holder.bind(model);
                holder.setContext(fragment);
            }
        }
        return convertView;
    }

    public void updateFollow(MAccount account) {
        for (MFans f : getItems()) {
            try {
                // An entry whose user or id is null throws here; the catch logs it and the loop
                // goes on with the next entry.
                if (f.user.getId().equals(account.getId())) {
                    f.user.setIs_follow(account.getIs_follow());
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        notifyDataSetChanged();
    }
}
