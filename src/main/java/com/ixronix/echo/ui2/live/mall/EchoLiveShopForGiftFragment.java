/*
 * Shows gift goods as a horizontally scrolling paged list with a notice picture, and leaves all
 * loading to EchoLiveShopForGiftPresenter. newInstance stores the voice details under
 * "EXTRA_DATA", and onCreate reads them back before starting the presenter's request. The
 * presenter then calls setData for each page of goods and setNoticePic for the picture. A tap on a
 * goods row reaches onClick through the view holder's OnShopItemClickListener, and onClick opens
 * the goods screen for that item, passing on the stored voice details.
 */
package com.ixronix.echo.ui2.live.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterViewH;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = EchoLiveShopForGiftPresenter.class)
public class EchoLiveShopForGiftFragment extends BaseListFragment<EchoLiveShopForGiftPresenter, List<MGoodsInfo>> implements EchoLiveShopForGiftViewHolder.OnShopItemClickListener {
    /**
     * Voice details received through newInstance and handed to the goods screen on every item
     * click.
     */
    private MVoiceDetails mVoiceDetails;

    @BindView(value = R.id.notice_pic)
    ImageView mNoticePic;

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_live_shop_for_gift_fragment;
    }

    @Override
    public void onCreate(Bundle savedState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedState, result);
        mVoiceDetails = (MVoiceDetails) getArguments().getSerializable("EXTRA_DATA");
        // The list runs horizontally, so the header and footer containers are set to their content
        // width rather than keeping their previous width.
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getHeaderContainer().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.getHeaderContainer().setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mRecyclerView.getFooterContainer().getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.getFooterContainer().setLayoutParams(layoutParams2);
        getPresenter().requestData();
    }

    @Override
    public void setData(int requestCode, List<MGoodsInfo> list) {
        super.setData(requestCode, list);
        // Posts ECHO_GIFT_IS_NEW_PRODUCT at most once per delivered page, because the loop stops
        // at the first item flagged new. A page with no new items posts nothing.
        for (MGoodsInfo goodsInfo : list) {
            if (goodsInfo.is_new()) {
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GIFT_IS_NEW_PRODUCT);
                break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        System.out.println();
        return super.onBackPressed();
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Called from the presenter with the picture address taken from the notice response.
     */
    public void setNoticePic(String pic) {
        ImageLoadUtils.loadImage(pic, mNoticePic);
    }


    @Override
    public void buildAdapterHolder() {
        // Registers a template holder for MGoodsInfo rows. The adapter gets the real holders from
        // that template's createHolder.
        mAdapter.build(MGoodsInfo.class, new EchoLiveShopForGiftViewHolder());
    }


    @Override
    public void buildFooterRefreshView() {
        // Sets the load-more footer's layout params to its own width and the full height of the
        // horizontal list.
        mRecyclerView.setLoadMoreFooterView(new LoadMoreFooterViewH(getActivity()));
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLoadMoreFooterContainer().getLayoutParams();
        layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(MGoodsInfo shopInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("id", shopInfo.getId());
        Intent intent = EchoLiveShopForGiftActivity.newInstance(getActivity(), shopInfo.getId(), mVoiceDetails);
        getActivity().startActivityForResult(intent, 10010);
    }

    /**
     * Fragments must be built here, because onCreate reads "EXTRA_DATA" from the arguments and
     * getArguments() is null on a fragment that has none.
     */
    public static EchoLiveShopForGiftFragment newInstance(MVoiceDetails info) {
        EchoLiveShopForGiftFragment fragment = new EchoLiveShopForGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", info);
        fragment.setArguments(bundle);
        return fragment;
    }


}
