/*
 * Loads, toggles and deletes the membership levels of one group through ApiGroup, then pushes the
 * results to GroupLevelSettingActivity. Every request uses the same chain: network schedulers, a
 * progress bar, unwrapping of the response result, and an HttpSubscriber whose deliverResponse
 * runs only on success. Each subscription is handed to add. Results reach the view through view(),
 * whose emitted value may be null, so each callback checks it first. groupId must be set before
 * getLevelList is called, because it is sent as the request's group id.
 */
package com.ixronix.echo.ui2.group;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.group.RespGroupLevelList;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupLevelSettingPresenter extends BasePresenter<GroupLevelSettingActivity> {
    /**
     * Group whose levels are listed; it is assigned from outside the presenter.
     */
    public String groupId;

    /**
     * Builds a new ApiGroup client on every call instead of caching one.
     */
    public ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }

    public void getLevelList() {
        add(getApi().getGroupLevelList(groupId)
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this))
                    .map(RespGroupLevelList::getResult)
                    .subscribe(new HttpSubscriber<ArrayList<MGroupLevel>>() {
                        @Override
                        public void deliverResponse(ArrayList<MGroupLevel> response) {
                            setList(response);
                        }
                    }));
    }

    /**
     * The local status field changes only after the server accepts the toggle, so a failed request
     * leaves the row as it was.
     */
    public void toggleLevel(MGroupLevel data,final int status) {
        String id = data.id;
        add(getApi().toggleGroupLevel(id,status)
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this))
                    .map(BaseResponse::getResult)
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void deliverResponse(Object response) {
                            data.status=status;
                            refreshLevel(data,false);
                        }
                    }));
    }

    public void deleteLevel(MGroupLevel data) {
        String id = data.id;
        add(getApi().deleteGroupLevel(id)
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this))
                    .map(BaseResponse::getResult)
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void deliverResponse(Object response) {
                            // On success the view is told to drop this row (isDelete true); on
                            // failure nothing changes locally.
                            refreshLevel(data, true);
                        }
                    }));
    }

    private void refreshLevel(MGroupLevel data, boolean isDelete) {
        view().subscribe(o -> {
            if (o != null) {
                o.refreshList(data, isDelete);
            }
        });
    }

    private void setList(List<MGroupLevel> list) {
        view().subscribe(o -> {
            if (o != null) {
                o.renderWelfare(list);
            }
        });
    }
}
