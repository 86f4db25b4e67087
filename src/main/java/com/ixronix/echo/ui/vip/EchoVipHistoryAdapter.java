/*
 * Lists a user's VIP purchases under one header row. Position 0 shows the current account and VIP
 * expiry, and each later position shows the purchase at position minus one. getCount adds one row
 * for the header, and getItemViewType picks the holder. getView reuses recycled views through
 * their tag and rebinds only purchase rows, because the header fills itself once when it is built.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model2.vip.MVipHistory;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.VipManager;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.BaseModle;

public class EchoVipHistoryAdapter extends EchoBaseAdapter<MVipHistory> {
    final int typeUserInfo = 0;
    final int typeHistory = 1;

    public EchoVipHistoryAdapter(BaseFragment pane) {
        super(pane);
    }

    @Override
    public int getCount() {
        // For 3 purchases the list has 4 rows: the header at 0 and the purchases at 1 to 3.
        return super.getCount() + 1; //包括header
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // getItemViewType only returns the two cases handled here, so holder is set before
            // getView2 is called.
            switch (getItemViewType(position)) {
                case typeUserInfo:
                    holder = new VipUserInfoHolder();
                    break;
                case typeHistory:
                    holder = new VipHistoryHolder();
                    break;
            }
            view = holder.getView2();
        } else {
            // A recycled view is expected to carry its holder in the tag; with two view types
            // declared, the list hands back a view of the same type.
            holder = (ViewHolder) view.getTag();
        }

        if (holder instanceof VipHistoryHolder) {
            ((VipHistoryHolder) holder).bind((MVipHistory) getItem(position - 1));
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeUserInfo;
        }
        return typeHistory;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public static class VipHistoryHolder extends ViewHolder<MVipHistory> {
        /**
         * These initialisers run after the super constructor call, so the layout has already been
         * handed to ViewHolder when findView runs.
         */
        TextView vipTypeView = (TextView) findView(R.id.vip_type);
        TextView priceView = (TextView) findView(R.id.price);
        TextView buyTimeView = (TextView) findView(R.id.buy_time);
        TextView statusView = (TextView) findView(R.id.status);

        public VipHistoryHolder() {
            super(View.inflate(DeviceInfo.context, R.layout.vip_history, null));
        }

        @Override
        public void bind(MVipHistory data) {
            super.bind(data);
            buyTimeView.setText(data.getCreated_at());
            vipTypeView.setText(data.getProduct());
            // The price is formatted through the R.string.price resource.
            priceView.setText(DeviceInfo.context.getResources().getString(R.string.price, data.getPrice()));
        }
    }

    public static class VipUserInfoHolder extends ViewHolder<BaseModle> {

        ImageView avatarView = (ImageView) findView(R.id.head);
        TextView nameView = (TextView) findView(R.id.name);
        TextView timeView = (TextView) findView(R.id.time);

        public VipUserInfoHolder() {
            super(View.inflate(DeviceInfo.context, R.layout.item_vip_history_user, null));
            // Header content is filled once here from the saved account, not in bind, so a
            // recycled header keeps what it showed when created; with no account, the fields stay
            // as inflated.
            MAccount account = EchoCommon.getAccount();
            if (account != null) {
                nameView.setText(account.getName());
                loadImage2(account.getAvatar_100(), avatarView, R.drawable.pic_default_200_200);

                // The expiry text is the resource label followed directly by the saved VIP's
                // expired date.
                timeView.setText(DeviceInfo.context.getResources().getString(R.string.vip_expired_time) + VipManager.getSavedVip().getExpiredDate());
            }
        }
    }
}
