/*
 * Sends virtual gifts in a live channel and opens the payment dialog when coins are needed.
 * sendGift calls giveGiftWithChannel. On success it posts a refresh event when the message is "1"
 * and always posts SEND_GIFT_SUCCESS with the gift. On error code 20711 it opens the purchase
 * dialog for the total price. sendDefaultGift goes straight to the purchase dialog priced from the
 * heart gift. After clear() drops the fragment, launchGiftPurchase returns without showing
 * anything.
 */
package com.ixronix.echo.ui2.live;

import com.ixronix.android.data.model.VolleyErrors;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.Clearable;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.RespLiveVirtureGift;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;

public class LiveGiftPresenter implements Clearable {

    private LiveShopDataAdapter mall;

    public LiveShopDataAdapter getMall() {
        return mall;
    }

    public Fragment fragment;

    private MActor currentActor;

    /**
     * mall is created only when the hosting activity implements DataHelperProvider; otherwise it
     * stays null.
     */
    public LiveGiftPresenter(Fragment fragment) {
        this.fragment = fragment;
        FragmentActivity activity=fragment.getActivity();
        if (activity instanceof DataHelperProvider){
            mall = new LiveShopDataAdapter((DataHelperProvider) activity);
        }
    }

    private LiveApi api;

    private LiveApi getApi() {
        if (api == null) {
            // Requests are tagged with the fragment's tag.
            api = new LiveApi(fragment.getTag());
        }
        return api;
    }

    /**
     * Reset to false when a gift response or error arrives.
     */
    boolean sending = false;

    public void sendGift(String liveId, String anchorId, final MGift gift, final int count, String comment) {
        // Unit price parsed from the gift's coin string, for example "10" gives 10.
        final int price = StringUtils.parseInt(gift.getCoins());

        getApi().giveGiftWithChannel(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespLiveVirtureGift) response);
            }

            public void handleResponse(final RespLiveVirtureGift data) {
                sending = false;
                // Only the message "1" triggers the refresh event; SEND_GIFT_SUCCESS is posted for
                // every response.
                if ("1".equals(data.getMessage())) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV);
                }
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SEND_GIFT_SUCCESS, gift);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                sending = false;
                // A base error is derived only from a non-null Volley error; a null result skips
                // the code check.
                BaseResponse.BaseError baseError = error != null ? VolleyErrors.baseError(error) : null;
                if (error != null && baseError != null) {
                    int code = baseError.getCode();
                    // not enough coins: open the purchase dialog
                    if (code == 20711) {
                        // Charges the unit price times the count, so 10 coins × 3 gives 30.
                        launchGiftPurchase(anchorId, price*count,gift);
                    }
                }
            }
        }, liveId, anchorId, gift.getId(), count, comment);
    }


    /**
     * @param gift may be null
     */
    protected void launchGiftPurchase(String liveId, int echoBeans,MGift gift) {
        // Returns when the presenter was cleared or the fragment is detached from its activity.
        if (fragment==null||fragment.getActivity()==null){
            return;
        }
        MEchoProduct product = new MEchoProduct();
        MEchoProduct.ParamBean param = new MEchoProduct.ParamBean();
        // The title is empty when no gift is given.
        param.setTitle(gift!=null?gift.getName():"");
        param.setCoins(echoBeans);
        param.setType(6);
        product.setLiveId(liveId);
        product.setGift(gift);
        product.setParam(param);
        PayDialogFragment.showEchoProduct(fragment.getActivity(), 1, product, fragment.getArguments());
    }
    public void sendDefaultGift(MLiveChannel channel) {
        final MLive live = channel.getLive();
        final MGift gift = GiftManager.getHeartGift();
        // Uses 0 coins when there is no heart gift or its price string is empty.
        int comboCoins = gift != null && !TextUtils.isEmpty(gift.getCoins()) ? Integer.parseInt(gift.getCoins()) : 0;
        // Passes a null gift, so the product carries only the heart gift's price and an empty
        // title.
        launchGiftPurchase(live!=null?live.getId():"",comboCoins, null);
    }


    @Override
    public void clear() {
        // After this, launchGiftPurchase returns early.
        fragment = null;
    }

    private static final String refreshFlag = "1";


}
