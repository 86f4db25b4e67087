/*
 * A recycler row that shows a count-of-new-voices notice built from a String. createHolder returns
 * a new holder inflated from item_refresh_notification_holder, while the no-argument constructor
 * builds no view of its own.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;

public class ToastNotificationHolder extends BaseRVAdapter.BaseViewHolder<String> {

    @BindView(R.id.tv_notification)
    TextView tvNotification;

    public ToastNotificationHolder() {

    }
    public ToastNotificationHolder(ViewGroup parent) {
        super(parent, R.layout.item_refresh_notification_holder);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ToastNotificationHolder(parent);
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        // Null or empty data leaves the text as it was, so a recycled row keeps its previous
        // message.
        if (!TextUtils.isEmpty(data)){
            tvNotification.setText(getString(R.string.update_count_of_voices,data));
        }
    }
}
