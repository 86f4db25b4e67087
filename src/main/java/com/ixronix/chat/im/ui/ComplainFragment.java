/*
 * Shows a list of complaint reasons for either a user or a group, keeps one reason selected and
 * submits it from the toolbar's confirm item. openFriend and openGroup put the target id in
 * "EXTRA_STRING" and the target type in "EXTRA_INT", and every later step reads the type from
 * there. findViews either reuses the static cached list or asks the presenter to refresh, which
 * makes loadData call the friend or the group API by type. Each list that arrives goes through
 * setData, which makes sure an item is selected and stores the list as the new cache. On a
 * successful submit a message is shown, and the page finishes once that message is dismissed.
 */
package com.ixronix.chat.im.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.IHolderBuilder;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.api2.RespComplaint;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.functions.Func1;

@RequiresPresenter(ComplainFragment.ComplainPresenter.class)
public class ComplainFragment extends BaseListFragment<ComplainFragment.ComplainPresenter, List<RespComplaint.MComplaint>> implements BaseRVAdapter.IHolderItemClick<SuperViewHolder<RespComplaint.MComplaint>> {

    // Cached across instances so the list is not reloaded every time the page opens
    private static List<RespComplaint.MComplaint> sComplaintList;
    // Type ("EXTRA_INT") the cached list was loaded for
    private static int sComplaintType = -1;

    @Override
    public void buildAdapterHolder() {
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mContentView.setBackgroundColor(Color.WHITE);
        // Each row shows the reason text, and the check icon is visible only while that item
        // reports isSelect().
        mAdapter.addHolderBuilder(new IHolderBuilder<RespComplaint.MComplaint>(R.layout.item_complaint, RespComplaint.MComplaint.class) {
            @Override
            public void bindData(SuperViewHolder<RespComplaint.MComplaint> holder, RespComplaint.MComplaint data) {
                holder.setText(R.id.title, data.getText());
                holder.setVisible(R.id.iv, data.isSelect());
            }
        });

        // The decoration is built from mAdapter, so it is added after the holder builder has been
        // registered on that adapter.
        mRecyclerView.addItemDecoration(EchoItemDecoration.createDefault(mAdapter, 0));
    }

    @Override
    protected void findViews() {
        super.findViews();

        // A non-empty cached list of the same type is shown at once with no request. Otherwise a
        // load starts.
        if (CollectionUtils.isNotEmpty(sComplaintList) && sComplaintType == getArguments().getInt("EXTRA_INT")) {
            // The cached items keep their selection flags, so the reason chosen on an earlier
            // visit of the same type is selected again.
            setData(1, sComplaintList);
        } else {
            getPresenter().onRefresh();
        }
    }

    @Override
    public void setData(int action, List<RespComplaint.MComplaint> mComplaints) {
        // super.setData must run first, because getSelect reads the list back through getData().
        super.setData(action, mComplaints);
        mSelectCompaint = getSelect();

        // If no item is flagged yet, the first item is toggled and becomes the selection; an empty
        // or null list leaves mSelectCompaint null.
        if (getSelect() == null) {
            if (CollectionUtils.isNotEmpty(mComplaints)) {
                mSelectCompaint = mComplaints.get(0) ;
                mSelectCompaint.toggle();
            }
        }
        // The cache is written after the selection step, so a page opened later with the same type
        // sees the list with its selection already set.
        sComplaintList = mComplaints;
        sComplaintType = getArguments().getInt("EXTRA_INT");
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setTitle(R.string.complain);
        mToolbar.addTextMenuItem(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while no item is selected, for example when the list came back
                // empty.
                if (getSelect() == null) {
                    return;
                }
                // A type other than TYPE_USER or TYPE_GROUP matches no case, and the tap does
                // nothing.
                switch (getArguments().getInt("EXTRA_INT")) {
                    case TYPE_USER:
                        getPresenter().complainFriend(getSelect(), getArguments().getString("EXTRA_STRING"));
                        break;
                    case TYPE_GROUP:
                        getPresenter().complainGroup(getSelect(), getArguments().getString("EXTRA_STRING"));
                        break;
                }
            }
        }).setTextColor(0xff6ed56c);

    }

    /**
     * Returns the first item whose isSelect() is true, or null when the list is empty or no item
     * is flagged; the result is read from the item flags, not from mSelectCompaint.
     */
    private RespComplaint.MComplaint getSelect() {
        ArrayList<RespComplaint.MComplaint> group = (ArrayList<RespComplaint.MComplaint>) getData();
        if (CollectionUtils.isEmpty(group)) {
            return null;
        }
        for (RespComplaint.MComplaint info : group) {
            if (info.isSelect()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Holds the item that currently carries the selected flag; onItemClick depends on setData
     * having set it before any row is clicked.
     */
    RespComplaint.MComplaint mSelectCompaint;

    @Override
    public void onItemClick(SuperViewHolder<RespComplaint.MComplaint> holder) {
        // toggle is called on the old item and then on the clicked one. Moving from A to B toggles
        // A and then B, while clicking the selected item calls toggle twice on that same object.
        mSelectCompaint.toggle();
        mSelectCompaint = holder.getData();
        mSelectCompaint.toggle();
        mAdapter.notifyDataSetChangedInRunnable();
    }

    /**
     * These values are stored under "EXTRA_INT" and are checked both by the toolbar switch and by
     * loadData.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;

    public static void openFriend(IContext context, String userInfoId) {

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", userInfoId);
        bundle.putInt("EXTRA_INT", TYPE_USER);
        EchoFragmentContainerActivity.open(context.getActivity(), ComplainFragment.class, bundle);
    }

    public static void openGroup(IContext context, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", groupId);
        bundle.putInt("EXTRA_INT", TYPE_GROUP);
        EchoFragmentContainerActivity.open(context.getActivity(), ComplainFragment.class, bundle);
    }

    /**
     * Runs the network calls for the page: it loads the list of reasons and sends the chosen
     * complaint.
     */
    public static class ComplainPresenter extends ListPresenter<ComplainFragment, List<RespComplaint.MComplaint>> {


        @Override
        public Observable<List<RespComplaint.MComplaint>> loadData() {

            // Any type other than TYPE_USER falls through to the group API.
            if (getView().getArguments().getInt("EXTRA_INT") == TYPE_USER) {
                return RetrofitApi.create2(ApiFriend.class)
                        .getComplaintsList()
                        .compose(RxFunctions.applyNetSchedulers())
                        .map(new Func1<RespComplaint, List<RespComplaint.MComplaint>>() {
                            @Override
                            public List<RespComplaint.MComplaint> call(RespComplaint resp) {

                                // Only the result list of the response reaches setData.
                                return resp.getResult();
                            }
                        });
            } else {
                return RetrofitApi.create2(ApiGroup.class)
                        .getComplaintsList()
                        .compose(RxFunctions.applyNetSchedulers())
                        .map(new Func1<RespComplaint, List<RespComplaint.MComplaint>>() {
                            @Override
                            public List<RespComplaint.MComplaint> call(RespComplaint resp) {

                                return resp.getResult();
                            }
                        });
            }
        }


        /**
         * Sends the reason id together with the user id. The call shows a progress bar tied to
         * this presenter and, when it succeeds, shows the success message and waits for it to be
         * dismissed.
         */
        public void complainFriend(RespComplaint.MComplaint group, String userInfoId) {
            RetrofitApi.create2(ApiFriend.class)
                    .complain(group.getId(), userInfoId)
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this))
                    .subscribe(new HttpSubscriber<BaseResponse>() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            MessageUtil.show(R.string.complain_success, 2,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The view can be detached by the time the message is
                                            // dismissed, so finish is called only while it is
                                            // still attached.
                                            if (ComplainPresenter.this.getView() != null) {
                                                ComplainPresenter.this.getView().finish();
                                            }
                                        }
                                    });
                        }
                    });
        }

        /**
         * Works like complainFriend, except that it goes through the group API with the group id.
         */
        public void complainGroup(RespComplaint.MComplaint group, String groupId) {
            RetrofitApi.create2(ApiGroup.class)
                    .complain(group.getId(), groupId)
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this))
                    .subscribe(new HttpSubscriber<BaseResponse>() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            MessageUtil.show(R.string.complain_success, 2,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (ComplainPresenter.this.getView() != null) {
                                                ComplainPresenter.this.getView().finish();
                                            }
                                        }
                                    });
                        }
                    });
        }

    }

}
