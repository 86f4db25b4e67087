/*
 * Supplies the type list for the list screen: loadData asks the ApiFamous service for the types,
 * unwraps the response's result list in a map step and composes RxUtils.observeIoToMain onto the
 * stream before returning it to ListPresenter.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.famous.FamousType;
import com.ixronix.echo.data.model2.famous.RespFamousType;
import com.ixronix.echo.data.retrofit.ApiFamous;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoFamousTypePresenter extends ListPresenter<EchoFamousTypeFragment, List<FamousType>> {

    @Override
    public Observable<List<FamousType>> loadData() {
        return loadFamousTypes();
    }

    private Observable<List<FamousType>> loadFamousTypes() {
        return getApi().getFamousType(1)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toFamousList((RespFamousType) o);
                    }

                    public List toFamousList(RespFamousType resp) {
                        if (resp != null && resp.getResult() != null) {
                            return resp.getResult();
                        }
                        return null;
                    }
                }).compose(RxUtils.observeIoToMain());
    }

    /**
     * Each call asks RetrofitApi.create2 for the ApiFamous service instead of keeping one in a
     * field.
     */
    ApiFamous getApi() {
        return RetrofitApi.create2(ApiFamous.class);
    }
}
