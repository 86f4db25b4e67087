/*
 * Sends the address form's add and update requests through AddressManager. Both paths take an
 * MAddressInfo built by EchoAddressFragment. On success, each opens EchoMainActivity from the
 * fragment's activity. The error callbacks take no action, so a failed request leaves the user on
 * the form.
 */
package com.ixronix.echo.ui2.group;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.RespAddAddress;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.manager.AddressManager;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class EchoAddressPresenter extends BasePresenter<EchoAddressFragment> {

    protected void addAddress(MAddressInfo addressInfo) {
        AddressManager.getInstance().addAddress(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onAddressAdded((RespAddAddress) response);
            }


            public void onAddressAdded(RespAddAddress respAddAddress) {
                // getView() is the fragment bound to this presenter; this reads it when the
                // response arrives, not when the request is sent.
                EchoMainActivity.open(getView().getActivity());
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, addressInfo);
    }

    /**
     * Builds a Retrofit ApiGroup client on each call; the address requests above go through
     * AddressManager, not through this.
     */
    protected ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }

    protected void updateAddress(MAddressInfo addressInfo) {
        AddressManager.getInstance().editAddress(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                EchoMainActivity.open(getView().getActivity());
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, addressInfo);
    }
}
