/*
 * Menu row that copies the AR scan entry text from the system settings into its status view, which
 * is bound through the annotated field.
 */
package com.ixronix.echo.ui2.menu;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.echoupload.MEchoList;
import com.ixronix.echo.data.model2.system.MSystem;

public class EchoMenuArScan extends BaseMenuHolder<MEchoList.Item> {
    @BindView(R.id.echo_status_view)
    TextView    mEchoStatusView;

    public EchoMenuArScan() {
    }

    public EchoMenuArScan(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void setData(MenuData<MEchoList.Item> data) {
        super.setData(data);
        // If the settings have no AR scan entry, the status view keeps the text it already had,
        // including text left from the row's earlier use.
        if (MSystem.getSystemSetting().getAr_scan_profile_enter() != null) {
            mEchoStatusView.setText(MSystem.getSystemSetting().getAr_scan_profile_enter().getDesc());
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // The no-argument instance serves as a factory; each displayed row is created here with
        // the item_menu_ar_scan layout.
        return new EchoMenuArScan(parent, R.layout.item_menu_ar_scan);
    }


}
