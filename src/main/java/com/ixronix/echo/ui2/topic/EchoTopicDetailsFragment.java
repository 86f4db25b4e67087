package com.ixronix.echo.ui2.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.topic.RespTopic;
import com.ixronix.echo.ui.index.EchoWebViewFragment;

/**
 * Topic detail: the topic's page (h5_url) in a web view with the topic name as title. A topic that
 * comes with its id only (push, start link) is loaded first. The page reports which of its banner
 * pages shows through PageChangeListener; the position is shown over the page.
 */
public class EchoTopicDetailsFragment extends BaseFragment {

    /**
     * Called by the topic page: now is the banner page shown, all the number of pages, show 1 when
     * the position is to be shown.
     */
    public interface PageChangeListener {
        void onPageChanged(int now, int all, int show);
    }

    private MTopic mTopic;
    private TextView mPageIndicatorTv;
    private TopicApi mApi;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_topic_details;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mPageIndicatorTv = (TextView) mContentView.findViewById(R.id.topic_page_indicator);
    }

    @Override
    public void onCreate(Bundle state, ContextManager.ContextResult result) {
        super.onCreate(state, result);
        mTopic = getArguments() == null ? null : (MTopic) getArguments().getSerializable("EXTRA_DATA");
        if (mTopic == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTopic.getH5_url())) {
            showTopicPage();
        } else if (!TextUtils.isEmpty(mTopic.getId())) {
            loadTopic();
        }
    }

    private void loadTopic() {
        if (mApi == null) {
            mApi = new TopicApi(getClass().getName());
        }
        mApi.getTopicInfo(new ResponseListener<RespTopic>() {
            @Override
            public void deliverResponse(RespTopic response) {
                if (!isAdded() || response == null || response.getResult() == null) {
                    return;
                }
                mTopic = response.getResult();
                if (!TextUtils.isEmpty(mTopic.getH5_url())) {
                    showTopicPage();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    showNoNetworkView();
                }
            }
        }, mTopic.getId());
    }

    @Override
    public void onRefresh() {
        loadTopic();
    }

    private void showTopicPage() {
        EchoWebViewFragment page = EchoWebViewFragment.newInstance(mTopic.getName(), mTopic.getH5_url(), true, true);
        page.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageChanged(int now, int all, int show) {
                showPagePosition(now, all, show);
            }
        });
        getChildFragmentManager().beginTransaction()
                .replace(R.id.topic_web_container, page)
                .commitAllowingStateLoss();
    }

    private void showPagePosition(final int now, final int all, final int show) {
        if (mPageIndicatorTv == null) {
            return;
        }
        // The page calls in from the web view's thread.
        mPageIndicatorTv.post(new Runnable() {
            @Override
            public void run() {
                if (show == 1 && all > 0) {
                    mPageIndicatorTv.setText(now + "/" + all);
                    mPageIndicatorTv.setVisibility(View.VISIBLE);
                } else {
                    mPageIndicatorTv.setVisibility(View.GONE);
                }
            }
        });
    }
}
