/*
 * Horizontal white row that shows up to a fixed number of users. The constructor builds all
 * LiveUserHolder cells once, each at an equal share of the width from ViewUtils.getWidth().
 * bindData then fills cells in order, hides unused ones, and hides the whole row when there are no
 * users.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

public class FamousUserListHolder extends BaseHolder<MFamousUser> {
    private static final int MAX_VISIBLE_USERS = 5;
    private LinearLayout                container;
    private ArrayList<LiveUserHolder>   userHolders = new ArrayList<>();
    /**
     * Number of cells, fixed at construction. It must be positive, because a value of zero divides
     * by zero in createUserHolders.
     */
    private int                         columnCount = MAX_VISIBLE_USERS;

    public FamousUserListHolder(BaseFragment fragment, int maxUserCount){
        columnCount = maxUserCount;
        container = new LinearLayout(fragment.getActivity());
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The context must be set before createUserHolders, because each cell receives it through
        // onAttach.
        setContext(fragment);
        setItemView(container);
        createUserHolders();
    }

    public FamousUserListHolder(BaseFragment fragment){
        this(fragment, MAX_VISIBLE_USERS);
    }

    private void createUserHolders() {
        // Equal share per cell. For example, a width of 1080 and 5 columns give 216 each, with
        // integer division dropping any remainder.
        int w = ViewUtils.getWidth() / columnCount;
        for (int i = 0; i < columnCount; i++) {
            LiveUserHolder holder = (LiveUserHolder) new LiveUserHolder().createHolder(container);
            userHolders.add(holder);
            holder.onAttach(context);
            container.addView(holder.getView());
            holder.getView().getLayoutParams().width = w;
        }
    }

    @Override
    public void bindData(MFamousUser data) {
        super.bindData(data);
        if (data != null && !SettingsUtils.isCollectionEmpty(data.getUsers())) {
            itemView.setVisibility(View.VISIBLE);
            ArrayList<MAccount> users = data.getUsers();
            for (int i = 0; i < userHolders.size(); i++) {
                LiveUserHolder holder = userHolders.get(i);
                // Cells past the end of the user list are hidden, and users past the cell count
                // are not shown. With 2 users and 5 cells, cells 2 to 4 become GONE, and with 7
                // users only the first 5 appear.
                if (users.size() > i) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.setData(users.get(i));
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
