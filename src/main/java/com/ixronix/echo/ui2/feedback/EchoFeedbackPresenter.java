/*
 * Loads pages of sounds for the tag stored in the fragment's arguments and returns the unwrapped
 * item list to the list screen.
 */
package com.ixronix.echo.ui2.feedback;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.List;

import rx.Observable;

public class EchoFeedbackPresenter extends ListPresenter<EchoFeedbackFragment, List> {

    @Override
    public Observable<List> loadData() {
        // With no view attached, the result is an empty Observable, so no request is made.
        if (getView() != null) {
            // The arguments must hold a GdEchoTag under this key, because its id and type build
            // the request.
            GdEchoTag tag = (GdEchoTag) getView().getArguments().getSerializable("key_echo_tag");
            // The page number comes from mRequestResponseManager and the page size is fixed at 10;
            // map keeps only the data list from the response.
            return getApi().getSoundByTag(tag.getId(), tag.getType(), mRequestResponseManager.getPage(), 10).map(list -> {
                return list.getResult().getData();
            }).compose(RxUtils.observeIoToMain());
        }
        return Observable.empty();
    }

    private ApiSound getApi() {
        // A new API instance is requested on every call.
        return RetrofitApi.create2(ApiSound.class);
    }
}
