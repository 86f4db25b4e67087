/*
 * Menu row for the echo list entry. It finds its status TextView by id when constructed, and each
 * setData passes the row's tag and that view to setCheckStatus.
 */
package com.ixronix.echo.ui2.menu;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.echoupload.MEchoList;

public class EchoMenuEchoList extends BaseMenuHolder<MEchoList.Item> {
    private TextView echoStatusView;

    public EchoMenuEchoList() {
    }

    public EchoMenuEchoList(ViewGroup container, int layoutId) {
        super(container, layoutId);
        // Only the inflating constructor looks up the view; the no-argument factory instance never
        // calls initView.
        initView();
    }

    private void initView() {
        echoStatusView = (TextView) itemView.findViewById(R.id.echo_status_view);
    }


    @Override
    public void setData(MenuData<MEchoList.Item> data) {
        super.setData(data);
        setCheckStatus(data.getTag(), echoStatusView);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Rows shown in the list come from this factory call with the item_menu_echo_list layout,
        // so they always have echoStatusView looked up.
        return new EchoMenuEchoList(parent, R.layout.item_menu_echo_list);
    }


    private void setCheckStatus(MEchoList.Item config, TextView statusTextView) {
        if (config == null) {
            return;
        }

    }
}
