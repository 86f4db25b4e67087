/*
 * Shows a live broadcast card with cover, title, viewer count and an HH:mm:ss clock of how long
 * the broadcast has run. Tapping it opens the live screen, or the login screen when no account is
 * logged in. setData reads the start, end and current times from the item; if the current time
 * lies in that range, a Handler advances the clock once per second until the end time, after which
 * the card hides and the fragment's presenter reloads live info. clear removes the pending tick
 * and drops the handler and the runnable.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.ui2.explore.DiscoveryMainPresenter;
import com.ixronix.echo.ui2.live.trailer.EchoTvActivity;

public class DiscoveryEchoTvViewHolder extends BaseHolder<MLive> {
    @BindView(value = R.id.discovery_echo_tv_cover_iv)
    ImageView   mDiscoveryEchoTvCoverIv;
    @BindView(value = R.id.discovery_echo_tv_time_tv)
    TextView    mDiscoveryEchoTvTimeTv;
    @BindView(value = R.id.discovery_echo_tv_info_tv)
    TextView    mDiscoveryEchoTvInfoTv;
    @BindView(value = R.id.discovery_echo_tv_people_tv)
    TextView    mDiscoveryEchoTvPeopleTv;

    private Handler       handler = new Handler();
    private long          startTime;
    private long          endTime;
    private long          elapsedTime;
    private long          currentTime;
    /**
     * Removes any queued copy of itself before ticking, so at most one tick stays pending even
     * when setData posts again while one is queued.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(tickRunnable);
            tick();
        }
    };

    /**
     * Views are bound before resizeCover, which reads the cover's layout params.
     */
    public DiscoveryEchoTvViewHolder(LibFragment context) {
        super(R.layout.layout_discovery_echo_tv);
        ButterKnife.bind(this, itemView);
        setContext(context);
        resizeCover();
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(MLive item) {
        super.setData(item);
        if (null != item) {
            syncTimes(item);
            loadImage(item.getLiving_cover_pic(), mDiscoveryEchoTvCoverIv);
            mDiscoveryEchoTvInfoTv.setText(item.getName());
            mDiscoveryEchoTvPeopleTv.setText(getFormattedString(R.string.discovery_echo_tv_xxx_watching,
                                                                item.getOnline_count()));
        }
    }

    private void syncTimes(MLive item) {
        // The times are parsed from strings and handled as seconds: tick adds 1 per 1000 ms and
        // formats elapsedTime with formatSecondsWithPattern.
        endTime = StringUtils.parseLong(item.getEnd_time());
        startTime = StringUtils.parseLong(item.getStart_time());
        currentTime = StringUtils.parseLong(item.getCurrent_time());
        // Outside [start, end], inclusive at both ends, the card hides and no tick is posted; e.g.
        // start 100, end 200, current 150 gives elapsed 50 and starts ticking, while current 250
        // hides the card.
        if (!(currentTime >= startTime && currentTime <= endTime)) {
            hide();
            return;
        }
        elapsedTime = currentTime - startTime;
        // post rather than postDelayed, so the first tick runs at once; tick increments before it
        // displays, so elapsed 50 shows 00:00:51.
        handler.post(tickRunnable);
    }

    private void tick() {
        // With current 199 and end 200 this branch runs once more and reaches 200; the next call
        // takes the else branch.
        if (currentTime < endTime) {
            currentTime++;
            elapsedTime++;
            mDiscoveryEchoTvTimeTv.setText(DateUtils.formatSecondsWithPattern(
                elapsedTime, "HH:mm:ss"));
            handler.postDelayed(tickRunnable, 1000);
        } else {
            handler.removeCallbacks(tickRunnable);
            hide();
            // The context must be a LibFragment whose presenter is a DiscoveryMainPresenter, or
            // these casts throw ClassCastException.
            LibFragment lastFragment = (LibFragment) context;
            if (null != lastFragment && null != lastFragment.getPresenter()) {
                DiscoveryMainPresenter mainPresenter = (DiscoveryMainPresenter) lastFragment.getPresenter();
                mainPresenter.loadLiveInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(context.getActivity());
        } else {
            EchoTvActivity.open(context, null);
            ViewUtils.lockView(v, 200);
            ApiRequests.byType("5001");
        }
    }

    private void resizeCover() {
        mDiscoveryEchoTvCoverIv.getLayoutParams().height = getCoverHeight();
    }

    private int getCoverHeight() {
        // The cover height is a fixed fraction of ViewUtils.getWidth(); e.g. 1080 gives 204.48,
        // truncated to 204.
        int coverHeight = (int) (ViewUtils.getWidth() * 0.18933333333333333);
        return coverHeight;
    }

    @Override
    public void clear() {
        super.clear();
        // The null check lets clear run more than once; afterwards both handler and tickRunnable
        // are null.
        if (null != handler) {
            handler.removeCallbacks(tickRunnable);
            handler = null;
        }
        tickRunnable = null;
    }
}
