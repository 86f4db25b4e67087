/*
 * Shows a title naming the voice's user and a horizontal list of gift goods, but only for a
 * logged-in user and a voice whose isSendGoods is true. The goods are loaded from LiveApi ten per
 * request. onAttach builds the layout manager, the adapter and the load-more footer, and must run
 * before setData, which uses the adapter. setData reloads only when the voice differs from the
 * previous one. loadData asks for the page after the last loaded item's id, and the load-more
 * footer calls it again. Tapping a good goes through LivingGiftContext, which opens the gift shop
 * screen for a result.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixronix.android.app.ContextWrapper;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterViewH;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodsList;
import com.ixronix.echo.data.model2.live.RespGoodsList;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopForGiftActivity;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopForGiftPresenter;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

class EchoLiveGiftHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.diver_title_iv)
    LineLabel mDiverTitleIv;
    @BindView(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    /**
     * Created in onAttach, and used by setData and getLastId, so those need onAttach to have run
     * first.
     */
    BaseRVAdapter mAdapter;
    private LiveApi mApiEchoLive;
    EchoLiveShopForGiftPresenter giftPresenter;

    /**
     * The voice whose goods are loaded now, compared in setData to decide whether to reload.
     */
    MVoiceDetails currentVoice;

    public EchoLiveGiftHolder() {
    }

    public EchoLiveGiftHolder(ViewGroup parent, @LayoutRes int resId) {
        super(inflate(resId, parent));
        giftPresenter = new EchoLiveShopForGiftPresenter();
        // Header and footer containers are set to WRAP_CONTENT width (-2), so they take only their
        // own width in the horizontal list.
        final ViewGroup.LayoutParams headParams = mRecyclerView.getHeaderContainer().getLayoutParams();
        headParams.width = -2;
        mRecyclerView.getHeaderContainer().setLayoutParams(headParams);

        final ViewGroup.LayoutParams footerParams = mRecyclerView.getFooterContainer().getLayoutParams();
        footerParams.width = -2;
        mRecyclerView.getFooterContainer().setLayoutParams(footerParams);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        setLoadMoreView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // MGoodsInfo items are shown by EchoMusicDetailLiveShopForGiftHolder. The adapter's
        // context is a LivingGiftContext, which is also a ShopClickListener.
        mAdapter = new BaseRVAdapter(new LivingGiftContext(context));
        mAdapter.build(MGoodsInfo.class, new EchoMusicDetailLiveShopForGiftHolder());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setLoadMoreView() {
        LoadMoreFooterViewH loadMoreFooterView = new LoadMoreFooterViewH(mContext.getActivity());
        mRecyclerView.setLoadMoreFooterView(loadMoreFooterView);
        loadMoreFooterView.getLoadingView().getTvMessage().setText(R.string.xlistview_footer_hint_loading_v);
        loadMoreFooterView.getLoadingView().getTvMessage().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The footer container gets wrap width and full height, so the loading view fills the
        // row's height at its end. The params object is changed in place.
        final ViewGroup.LayoutParams loadMlayoutParam = mRecyclerView.getLoadMoreFooterContainer().getLayoutParams();
        loadMoreFooterView.getLoadingView().setGravity(Gravity.CENTER_HORIZONTAL);
        loadMlayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        loadMlayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLoadMoreEnabled(true);
        // Reaching the end calls loadData, which continues after the last loaded id.
        mRecyclerView.setOnLoadMoreListener(new IRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                loadData();
            }
        });
    }

    @Override
    public EchoLiveGiftHolder createHolder(ViewGroup parent) {
        return new EchoLiveGiftHolder(parent, R.layout.item_echo_music_details_live_gift);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Without data or a user, the method returns before touching visibility, the list or
        // currentVoice.
        if (data == null || data.getUser() == null) {
            return;
        }
        // When the user is logged out or the voice has no goods flag, both views are hidden and
        // the method returns with currentVoice unchanged.
        if (AccountManager.isLoggedIn() && data.isSendGoods()) {
            mDiverTitleIv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mDiverTitleIv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        // The list is emptied and reloaded for the first voice or for one that differs by equals.
        // The same voice bound again keeps its loaded pages.
        if (currentVoice == null) {
            mAdapter.getData().clear();
            loadData();
        } else if (!currentVoice.equals(data)) {
            mAdapter.getData().clear();
            loadData();
        }
        currentVoice = data;
        // The title comes from a string resource holding the user's name and is rendered as HTML.
        mDiverTitleIv.setText(Html.fromHtml(mContext.getString(R.string.music_detail_live_gift_count, data.getUser().getName())));
    }

    private void loadData() {
        // The API object is made once, on the first load, with this holder's volley tag.
        if(mApiEchoLive == null){
            mApiEchoLive = new LiveApi(mVolleyTag);
        }
        // Read before the request, so a just-emptied adapter asks from the start.
        String lastId = getLastId();
        // Requests ten goods after lastId. map casts the response to RespGoodsList and returns the
        // list from its MGoodsList result.
        mApiEchoLive.getGoodsListByType(null, 10, lastId, "2", false).toObservable().compose(RxUtils.observeIoToMain())
                .map(new Func1<Object, List>() {
                    @Override
                    public List call(Object data) {
                        return parseGoodsList((RespGoodsList) data);
                    }

                    public List parseGoodsList(RespGoodsList respGoodsList) {
                        return ((MGoodsList) respGoodsList.getResult()).getList();
                    }
                }).subscribe(new Action1<List>() {
            @Override
            public void call(List list) {
                // Each page is appended, not replaced, and the footer's loading state is reset.
                mAdapter.addData(list);
                mRecyclerView.resetLoading();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure nothing is added; only the footer's loading state is reset.
                mRecyclerView.resetLoading();
            }
        });
    }
    public String getLastId() {
        String lastId = "";
        // An empty string is returned when there is no bound data or the adapter is empty;
        // otherwise it is the id of the last MGoodsInfo. Example: with items a, b and c loaded,
        // c's id is used.
        if (getData() != null && !CollectionUtils.isEmpty(mAdapter.getData())) {
            lastId = ((MGoodsInfo) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
        }
        return lastId;
    }

    class LivingGiftContext extends ContextWrapper implements EchoMusicDetailLiveShopForGiftHolder.ShopClickListener {

        public LivingGiftContext(@NonNull IContext context) {
            super(context);
        }

        /**
         * Opens EchoLiveShopForGiftActivity for the tapped good and this holder's voice. It is
         * started for a result from the wrapped activity with request code 10010.
         */
        @Override
        public void onClick(MGoodsInfo mGoodsInfo) {
            Bundle bundle = new Bundle();
            bundle.putString("id", mGoodsInfo.getId());
            Intent intent = EchoLiveShopForGiftActivity.newInstance(getActivity(),mGoodsInfo.getId(),EchoLiveGiftHolder.this.getData());
            getActivity().startActivityForResult(intent, 10010);
        }
    }
}
