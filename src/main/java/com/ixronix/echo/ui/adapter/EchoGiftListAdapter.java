/*
 * Lists gifts with a rank badge, picture, name, received count and price, plus a button that gives
 * the gift to the stored account through FamousApi. A state of 1 in the response opens a success
 * dialog. Error code COINS_NOT_ENOUGH_CODE opens a coin-shortage dialog. Both dialogs are created
 * once in the constructor and hold the same account, which setAccount updates together with the
 * give target. Only the latest give request is kept, and a new give clears the previous one first.
 */
package com.ixronix.echo.ui.adapter;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.Gift;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.famous.CoinNotEnoughDialog;
import com.ixronix.echo.ui2.famous.GiveGiftSuccessDialog;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.TextStyle;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.garvobex.widget.TextViewPlus;

public class EchoGiftListAdapter extends EchoBaseAdapter<Gift> {

    private FamousApi                        api;
    private BaseRequest<BaseResponse>        request;
    private GiveGiftSuccessDialog            giveGiftSuccessDialog;
    private CoinNotEnoughDialog              coinNotEnoughDialog;
    private static final int                 COINS_NOT_ENOUGH_CODE = 20711;
    private MAccount account;

    /**
     * Set to false when a give request is sent and back to true in both the success and the error
     * callback.
     */
    private boolean canGive;

    public EchoGiftListAdapter(BaseFragment pane) {
        super(pane);
        canGive = true;
        // The dialogs get the account passed at construction. A later setAccount changes both the
        // giveGift target and the dialogs.
        initDialogs();
    }

    public EchoGiftListAdapter(BaseFragment pane, MAccount account) {
        super(pane);
        canGive = true;
        this.account = account;
        initDialogs();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(DeviceInfo.appContext).inflate(R.layout.gift_item_holder, null);
            holder = new GiftHolder();
            holder.rank = (TextViewPlus) convertView.findViewById(R.id.gift_rank);
            holder.pic = (ImageView) convertView.findViewById(R.id.gift_pic);
            holder.giftName = (TextViewPlus) convertView.findViewById(R.id.gift_name_tvp);
            holder.num = (TextViewPlus) convertView.findViewById(R.id.gift_num_tvp);
            holder.giveButton = (TextViewPlus) convertView.findViewById(R.id.give_gift);
            holder.price = (TextViewPlus) convertView.findViewById(R.id.gift_price);
            convertView.setTag(holder);

        } else {
            holder = (GiftHolder)convertView.getTag();
        }

        bindHolder(holder, position);

        return convertView;
    }

    private void bindHolder(final GiftHolder holder, final int position){
        // The badge depends on position: 0 uses the first background, 1 the second, and 2 or more
        // the third. The text is then set to position + 1, so position 0 shows "1".
        holder.rank.setText(String.valueOf(position));
        if (position == 0) holder.rank.setBackgroundResource(R.drawable.gift_item_num_bg_1);
        else if (position == 1) holder.rank.setBackgroundResource(R.drawable.gift_item_num_bg_2);
        else if (position >= 2) holder.rank.setBackgroundResource(R.drawable.gift_item_num_bg_3);
        holder.rank.setText(String.valueOf(position + 1));

        // Each field is set only when its value is non-null, so a recycled row keeps the previous
        // row's text or image for null values. A null gift leaves the whole row, including its
        // click listener, as it was.
        if (getData().get(position) != null) {
            LogUtils.debug("echo_result","");
            if (getData().get(position).getImage_url() != null)
                loadImage(getData().get(position).getImage_url(), holder.pic, R.drawable.bell_icon);
            if (getData().get(position).getName() != null) {
                holder.giftName.setText(getData().get(position).getName());
            }
            if (getData().get(position).getGift_count() != null){
                // The count is shown in green between the words for "received" and "portions".
                holder.num.setText(SpanUtils.buildColorText("获得", getData().get(position).getGift_count(), "份", TextStyle.DEFAULT_COLOR, "#00AE05", TextStyle.DEFAULT_COLOR));
            }
            if (getData().get(position).getCoins() != null) {
                holder.price.setText(getData().get(position).getCoins());
            }
            holder.giveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled and re-enabled after 200 ms whatever the request
                    // outcome, which blocks rapid repeat taps. A give is sent only when an account
                    // with a non-null id is set.
                    holder.giveButton.setEnabled(false);
                    if(EchoGiftListAdapter.this.account != null && EchoGiftListAdapter.this.account.getId() != null) {
                        canGive = false;
                        // The gift is looked up by the captured position at click time, so it
                        // reads the data current when the click happens.
                        giveGift(EchoGiftListAdapter.this.account.getId(), getData().get(position).getId());
                    }
                    holder.giveButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.giveButton.setEnabled(true);
                        }
                    }, 200);
                }
            });
        }
    }

    public void giveGift(String anchorId, String giftId){
        // The API is created once, lazily, with the pane's Volley tag.
        if(api == null && pane != null){
            api = new FamousApi(pane.getVolleyTag());
        }
        // Clearing the previous request before issuing a new one leaves at most one give in flight
        // through this adapter.
        if(request != null){
            request.clear();
        }
        request = api.giveGift(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // The response is cast to BaseRespone2. The dialog is shown only when it is not
                // already visible, so repeated successes do not show it twice.
                if (response!=null && (((BaseRespone2) response).getState() == 1) && (!giveGiftSuccessDialog.isVisible())) {
                    giveGiftSuccessDialog.show(pane.getFragmentManager(), "mGiveGiftSuccessDialog");
                }
                canGive = true;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A coin-shortage code opens its dialog. Other errors with a message show a toast.
                // Errors without a message only reset canGive.
                if (error!=null && VolleyErrors.baseError(error)!=null && VolleyErrors.baseError(error).getCode() == COINS_NOT_ENOUGH_CODE) {
                    // The visibility check keeps a second shortage error from showing the dialog
                    // again while it is open.
                    if (!coinNotEnoughDialog.isVisible()) {
                        coinNotEnoughDialog.show(pane.getFragmentManager(), "mGiveGiftCoinsNotEnoughDialog");
                    }
                } else if (error!=null && VolleyErrors.baseError(error)!=null && VolleyErrors.baseError(error).getMessage() != null) {
                    ToastUtils.showToast((Context)pane.getActivity(), VolleyErrors.baseError(error).getMessage());
                }
                canGive = true;
            }
        }, anchorId, giftId);
    }

    /**
     * Both dialogs take this.account as it is at construction time, which is null with the
     * one-argument constructor until setAccount is called. The pane serves as the shortage
     * dialog's callback.
     */
    private void initDialogs(){
        giveGiftSuccessDialog = GiveGiftSuccessDialog.newInstance();
        giveGiftSuccessDialog.setFragment(pane);
        giveGiftSuccessDialog.setAccount(this.account);
        coinNotEnoughDialog = CoinNotEnoughDialog.newInstance2();
        coinNotEnoughDialog.setCallback(pane);
        coinNotEnoughDialog.setAccount(this.account);
    }

    public void setAccount(MAccount account){
        this.account = account;
        giveGiftSuccessDialog.setAccount(account);
        coinNotEnoughDialog.setAccount(account);
    }

    static class GiftHolder extends ViewHolder{
        TextViewPlus rank;
        ImageView    pic;
        TextViewPlus giftName;
        TextViewPlus num;
        TextViewPlus giveButton;
        TextViewPlus price;
    }
}
