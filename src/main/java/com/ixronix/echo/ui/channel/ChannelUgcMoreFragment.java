/*
 * Lists UGC voice works in a two-column grid under three sort tabs. After super.onCreateView
 * inflates the view, ButterKnife binds the tab fields, and findViews routes clicks on the three
 * tab layouts to onClick. A tap selects that tab's layout, label and underline and deselects the
 * other two. It then sets the presenter's order to "most_recommended", "hottest" or "latest",
 * reloads through onRefresh and scrolls to the top. onCreate starts the first load, and
 * buildAdapterHolder renders every MVoiceDetails row with ChannelMoreUgcCellHolder.
 */
package com.ixronix.echo.ui.channel;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChannelUgcMorePresenter.class)
public class ChannelUgcMoreFragment extends EchoBaseListFragment<ChannelUgcMorePresenter>
        implements View.OnClickListener {

    @BindView(R.id.hot_line)
    View mHotLine;

    @BindView(R.id.new_line)
    View mNewLine;

    @BindView(R.id.new_layout)
    RelativeLayout mNewLayout;

    @BindView(R.id.new_btn)
    TextView mNewTv;

    @BindView(R.id.recommend_btn)
    TextView mRecommendTv;

    @BindView(R.id.hot_layout)
    RelativeLayout mHotLayout;

    @BindView(R.id.recommend_line)
    View mRecommendLine;

    @BindView(R.id.recomment_layout)
    RelativeLayout mRecommendLayout;

    @BindView(R.id.hot_btn)
    TextView mHotTv;
    /**
     * Nothing in this class reads this key; ChannelUgcMoreActivity.open writes the same string
     * into its intent.
     */
    public static final  String DETAIL_UGC_TYPE = "detail_ugc_type";

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MVoiceDetails.class, new ChannelMoreUgcCellHolder());
    }

    @Override
    public void onCreate(Bundle savedState, ContextManager.ContextResult<?> context) {
        super.onCreate(savedState, context);
        // The first load runs here, before any tab is tapped, so it uses whatever order the
        // presenter holds at that point.
        onRefresh();
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        return manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view that super.onCreateView has just inflated, so it must come after
        // that call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecommendLayout.setOnClickListener(this);
        mHotLayout.setOnClickListener(this);
        mNewLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three cases do the same thing; toggleTab tells the tabs apart by comparing v with
        // the bound layout fields.
        switch (v.getId()) {
            case R.id.recomment_layout:
                toggleTab(v);
                break;
            case R.id.hot_layout:
                toggleTab(v);
                break;
            case R.id.new_layout:
                toggleTab(v);
                break;
        }
    }

    /**
     * Example: tapping hot_layout selects mHotLayout and mHotTv, shows mHotLine, hides the other
     * two lines, sets the order to "hottest" and reloads. Any view that is neither the recommend
     * nor the hot layout takes the last branch.
     */
    @TargetApi(21)
    private void toggleTab(View v) {
        if (v == mRecommendLayout) {
            mRecommendLayout.setSelected(true);
            mHotLayout.setSelected(false);
            mNewLayout.setSelected(false);
            mRecommendLine.setVisibility(View.VISIBLE);
            mHotLine.setVisibility(View.INVISIBLE);
            mNewLine.setVisibility(View.INVISIBLE);
            mRecommendTv.setSelected(true);
            mHotTv.setSelected(false);
            mNewTv.setSelected(false);
            // The order is set before onRefresh so the reload uses the new sort. Scrolling to 0
            // then resets the position left over from the previous tab.
            getPresenter().setCurrentOrder("most_recommended");
            onRefresh();
            mRecyclerView.scrollToPosition(0);
        } else if (v == mHotLayout) {
            mHotLayout.setSelected(true);
            mNewLayout.setSelected(false);
            mRecommendLayout.setSelected(false);
            mHotLine.setVisibility(View.VISIBLE);
            mNewLine.setVisibility(View.INVISIBLE);
            mRecommendLine.setVisibility(View.INVISIBLE);
            mHotTv.setSelected(true);
            mNewTv.setSelected(false);
            mRecommendTv.setSelected(false);
            getPresenter().setCurrentOrder("hottest");
            onRefresh();
            mRecyclerView.scrollToPosition(0);
        } else { //new
            mHotLayout.setSelected(false);
            mNewLayout.setSelected(true);
            mRecommendLayout.setSelected(false);
            mHotLine.setVisibility(View.INVISIBLE);
            mNewLine.setVisibility(View.VISIBLE);
            mRecommendLine.setVisibility(View.INVISIBLE);
            mHotTv.setSelected(false);
            mNewTv.setSelected(true);
            mRecommendTv.setSelected(false);
            getPresenter().setCurrentOrder("latest");
            onRefresh();
            mRecyclerView.scrollToPosition(0);
        }

    }

    @Override
    protected int contentLayoutRes() {
        // This layout must contain every id the binder requires, or binding throws.
        return R.layout.fragment_channel_ugc_more_layout;
    }
}
