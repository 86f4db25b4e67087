/*
 * Shows a voice item's gift leaderboard as a horizontal list under a title with the sender count
 * and coin total, and opens the gift sheet from its give-gift row. onAttach creates the adapter
 * and layout manager that setData later fills, so it has to run first. When there is no rank data
 * or the list is empty, the list area is hidden and the title falls back to a default label.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class EchoGiftRankHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    private static final int ITEM_WIDTH = (ViewUtils.getWidth() / 5);
    private static final int SIZE = 5;
    @BindView(R.id.diver_title_iv)
    LineLabel mDiverTitleIv;

    @BindView(R.id.rank_container)
    LinearLayout mContainer;
    @BindView(R.id.recycler_view)
    RecyclerView            mRecyclerView;
    List<GiftRankItemHolder> mBaseViewHolders;
    @BindView(R.id.give_gift_rl)
    RelativeLayout          mGiveGiftRl;

    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ITEM_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);

    BaseRVAdapter mAdapter;

    /**
     * The no-argument form serves as a template; createHolder builds the real holder, inflated
     * into the parent.
     */
    public EchoGiftRankHolder() {
    }

    public EchoGiftRankHolder(ViewGroup parent) {
        super(parent, R.layout.music_details_gift_rank);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoGiftRankHolder(parent);
    }


    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Rows of type MRankUser are drawn with GiftRankItemHolder and laid out left to right.
        mAdapter = new BaseRVAdapter(context);
        mAdapter.build(MRankUser.class.getName(), new GiftRankItemHolder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(MVoiceDetails mVoiceDetails) {
        super.setData(mVoiceDetails);

        if (mVoiceDetails.getGiftRank() == null) {
            showOrHide(false);
            return;
        }

        ArrayList<MRankUser> list = mVoiceDetails.getGiftRank().getList();

        if (CollectionUtils.isEmpty(list)) {
            showOrHide(false);
        } else {
            showOrHide(true);
            mAdapter.setData(list);
            // The title string takes the sender count and coin total as text. With a count above
            // 1, "person" becomes "people", so 3 senders and 90 coins read with "people". The
            // result is parsed as HTML before it is shown.
            String title = mContext.getString(R.string.music_detail_gift_count,
                                              mVoiceDetails.getGiftRank().getSender_count() + "",
                                              mVoiceDetails.getGiftRank().getCoins_total() + "");

            if (mVoiceDetails.getGiftRank().getSender_count() > 1) {
                title = title.replace("person", "people");
            }
            mDiverTitleIv.setText(Html.fromHtml(title));
        }
    }

    /**
     * Hiding leaves the title visible but resets its text, while showing makes all three views
     * visible again.
     */
    private void showOrHide(boolean showOrHide) {
        if (showOrHide) {
            mContainer.setVisibility(View.VISIBLE);
            mDiverTitleIv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mDiverTitleIv.setText(R.string.music_detail_item_echo_gift);
        }
    }

    @OnClick(R.id.give_gift_rl)
    public void onClick() {
        // Logged-out users are sent to the login screen. Otherwise a request of type "6003" is
        // sent, and the gift sheet opens with this item's details, tagged by its class name.
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(mContext.getActivity());
        } else {
            ApiRequests.byType("6003");

            EchoGiftBottomFragment mFragment = EchoGiftBottomFragment.newInstance(getData());

            mFragment.show(mContext.getActivity().getSupportFragmentManager(), EchoGiftBottomFragment.class.getName());
        }
    }
}
