/*
 * Shows the app's update history as a list and opens an entry's page in a web view when it is
 * tapped. On creation the fragment sets its title and asks its presenter to refresh. It registers
 * VersionHolder with the base list adapter to render each MUpdateHistory, and it receives row
 * clicks through IHolderItemClick. VersionHolder fills a row's title and formatted timestamp.
 */
package com.ixronix.echo.ui2.version;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MUpdateHistory;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.play.PlayMusicAdapter;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoVersionHistoryPresenter.class)
public class EchoVersionHistoryFragment
        extends EchoBaseListFragment<EchoVersionHistoryPresenter>
        implements BaseRVAdapter.IHolderItemClick<EchoVersionHistoryFragment.VersionHolder> {

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        setTitle(R.string.profile_version);
        getPresenter().onRefresh();
    }

    @Override
    public void buildAdapterHolder() {
        // Pairs MUpdateHistory items with a VersionHolder instance, whose createHolder builds
        // holders inflated from echo_version_history_item.
        mAdapter.build(MUpdateHistory.class, new VersionHolder());
        mRecyclerView.setOnLoadMoreListener(null);
    }

    @Override protected void initListParam() {
        super.initListParam();
        PlayMusicAdapter.setItemDecoration(mRecyclerView);
    }

    public static class VersionHolder extends BaseRVAdapter.BaseViewHolder<MUpdateHistory> {
        @BindView(R.id.tv_update_title)
        TextView mTvUpdateTitle;
        @BindView(R.id.tv_update_time)
        TextView mTvUpdateTime;
        @BindView(R.id.iv_update_version_detail)
        ImageView mIvUpdateVersionDetail;

        @Override
        public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup vg) {
            return new VersionHolder(vg, R.layout.echo_version_history_item);
        }

        /**
         * Leaves the view fields unset; this is the form handed to the adapter in
         * buildAdapterHolder.
         */
        public VersionHolder() {
        }

        public VersionHolder(ViewGroup vg, int layout) {
            super(vg, layout);
        }

        @Override public void setData(MUpdateHistory data) {
            super.setData(data);
            mTvUpdateTitle.setText(data.getTitle());
            // created_at is a count of seconds, which DateUtils.formatDateFromSeconds turns into
            // display text.
            mTvUpdateTime.setText(DateUtils.formatDateFromSeconds(data.getCreated_at()));
        }
    }

    @Override
    public void onItemClick(VersionHolder holder) {
        // Uses the URL of the data last set on the tapped holder; the page title is the
        // echo_version_update string.
        String url = holder.getData().getUrl();
        EchoWebviewActivity.open(getActivity(), getString(R.string.echo_version_update), url);
    }
}
