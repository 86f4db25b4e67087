/*
 * Shows one of three states below a list: a progress view while loading, an error text that
 * triggers a retry when tapped, or an end text. For GONE it hides itself entirely. setStatus
 * stores the state, and updateViews toggles the children to match. The layout comes from
 * getLayoutId and is inflated by initView; both can be overridden. initView runs from the
 * constructor, so a subclass override runs before that subclass's own field initializers.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronix.common.res.R;

public class LoadMoreFooterView extends FrameLayout {

    protected FooterProgress progressView;
    private LoadStatus status;
    private OnRetryListener retryListener;
    private TextView errorView;
    private TextView endView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.footer_irecyclerview_load_more;
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        // The layout must contain a FooterProgress and two TextViews with these ids; without the
        // error view, setOnClickListener below throws.
        progressView = (FooterProgress) findViewById(R.id.footer_progress);
        endView = (TextView) findViewById(R.id.footer_end_tv);
        errorView = (TextView) findViewById(R.id.footer_error_v);

        // Tapping the error text calls the retry listener with this footer; with no listener set,
        // the tap does nothing.
        errorView.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry(this);
            }
        });

        // Every footer starts hidden.
        setStatus(LoadStatus.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public LoadStatus getStatus() {
        return status;
    }

    public void setStatus(LoadStatus status) {
        this.status = status;

        updateViews();
    }

    public boolean isIdle() {
        // GONE and ERROR count as idle; LOADING and THE_END do not.
        return this.status == LoadStatus.GONE || this.status == LoadStatus.ERROR;
    }

    private void updateViews() {
        // The footer is made visible first, and only the GONE case hides it again. Status must be
        // non-null, because a switch on a null enum throws NullPointerException.
        setVisibility(View.VISIBLE);
        switch (status) {
            case GONE:
                setVisibility(View.GONE);

                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            case LOADING:
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            case ERROR:
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
                break;
            case THE_END:
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public enum LoadStatus {
        GONE,
        LOADING,
        ERROR,
        THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView v);
    }

    public FooterProgress getLoadingView() {
        return progressView;
    }
}
