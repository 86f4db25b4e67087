/*
 * Loads data for GroupDrawerFragment and pushes the results back into it. loadData first asks the
 * fragment whether the current user owns the group, then fetches one page of ten rank entries for
 * the current page. The sign status, sign, gift and welfare requests each issue one call and hand
 * the result to the matching fragment method on success. Every request takes the group id from the
 * view except getWelfareStatus, which uses groudId.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.group.MemberPoint;
import com.ixronix.echo.data.model2.group.SignModel;
import com.ixronix.echo.data.model2.group.SignStatus;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.RespGroupGift;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GroupDrawerPresenter extends ListPresenter<GroupDrawerFragment, List> {

    /**
     * Set by the fragment's initData before the first refresh.
     */
    public String groudId;
    @Override
    public Observable<List> loadData() {

      // The rank request needs the ownership flag, so it runs only after isGroupOwner emits.
      return getView().isGroupOwner()
                .flatMap(isGroupOwer -> loadRankMembers(isGroupOwer))
                .compose(RxFunctions.applyNetSchedulers());

    }

    Observable<List> loadRankMembers(Boolean isGroupOwner) {
        // Page size is fixed at 10; the page number comes from mRequestResponseManager, which
        // advances it for load-more.
        return getApi().getRank(getView().getGroupId(),
                mRequestResponseManager.getPage(),
                10)
                .compose(RxFunctions.applyNetSchedulers())
                .map(response -> extracRanktMemberList(response, isGroupOwner));
    }

    List extracRanktMemberList(BaseResponse<ArrayList<MemberPoint>> response, Boolean isGroupOwner) {
        //非群主时，第一页的第一位使用特殊样式
        if (mRequestResponseManager.getPage() == 1 && !isGroupOwner) {
            // The styling changes the response's own list, which is then returned; a null or empty
            // result is returned as it is.
            List<MemberPoint> rankMemberList = response.getResult();
            if (rankMemberList != null && !rankMemberList.isEmpty()) {
                rankMemberList.get(0).setUi_style(1);
            }
        }
        return response.getResult();
    }


    public void getSignStatus() {
        getApi().getSignStatus(getView().getGroupId())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<BaseResponse<SignStatus>>() {
                    @Override
                    public void deliverResponse(BaseResponse<SignStatus> sigModel) {
                        // Status 1 counts as signed; the initial load never plays the sign
                        // animation.
                        getView().setSigned(sigModel.getResult().getStatus() == 1, false);
                        getView().showMitcChangeToMusicCoinDialog(sigModel.getResult().getUp_popup(), sigModel.getResult().getAcquired_mitc());
                    }
                });
    }

    public void sign() {
        getApi().sign(getView().getGroupId())
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(new HttpSubscriber<BaseResponse<SignModel>>() {
                    @Override
                    public void deliverResponse(BaseResponse<SignModel> sigModel) {
                        // A successful sign marks the user signed and plays the floating label
                        // animation.
                        getView().setSigned(true, true);
                    }

                    // Failures are ignored, so the button keeps its unsigned look.
                    @Override
                    public void onErrorResponse(ApiException error) {

                    }
                });
    }

    public void getGift() {
        getApi().gift(getView().getGroupId())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespGroupGift>() {
                    @Override
                    public void deliverResponse(RespGroupGift element) {
                        // Passes the gift payload to the fragment, which shows either the
                        // remaining count or the received text.
                        getView().setGiftInfo(element.getResult());
                    }
                });
    }

    private ApiGroup getApi() {
        // Creates an ApiGroup instance on each call through RetrofitApi.create2.
        return RetrofitApi.create2(ApiGroup.class);
    }

    private boolean isGroupOwner(IMConversation conversation) {
        // Returns false when the conversation has no group or the group has no creator id.
        return conversation.getGroup() == null || conversation.getGroup().getCreated_user_id() == null ? false :
                conversation.getGroup().getCreated_user_id().equals(AccountManager.getUserId());
    }

    public void getWelfareStatus() {
        String chat_group_id = groudId;
        // Errors are swallowed, so the welfare badge keeps its previous state.
        getApi().getWelfareStatus(chat_group_id).map(response -> response.getResult())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(this::updateWelfareStatus, throwable -> {
                });
    }

    private void updateWelfareStatus(Integer status) {
        // Delivered through view(), so the update reaches the fragment only when a view is
        // emitted; a null status becomes 0, which hides the badge.
        view().subscribe(fragment -> {
            if (fragment != null) {
                fragment.updateWelfare(status == null ? 0 : status);
            }
        });
    }

}
