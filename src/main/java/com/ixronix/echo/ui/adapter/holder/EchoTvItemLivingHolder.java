/*
 * Shows one live broadcast row with a running elapsed-time counter. init binds the views, sizes
 * the cover to 16:9 of the device width and registers on the default EventBus. setTag stores the
 * model and refreshes the online count, cover and name, and it schedules a one-second ticker on a
 * main-thread Handler that rewrites the elapsed time from the model's start time. Push events
 * either post a list refresh request on the bus or update the online count of the matching live.
 * clear must run on teardown to stop the ticker, cancel requests and unregister.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.model.leancloud.LeanData;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.adapter.adapterdata.LiveAdapterData;
import com.ixronix.echo.ui2.live.trailer.LiveActivity;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.NetworkUtils;
import com.garvobex.utils.RequestUtils;
import com.garvobex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class EchoTvItemLivingHolder<T extends LiveAdapterData<EchoTvLivingModel>> extends AdapterBaseHolder<T> {

    private TextView onlineCountText;
    public EchoTvLivingModel model;
    private TextView nameText;
    private ImageView coverImage;
    private Handler handler;
    public static String TAG;
    public TextView livingTime;


    public EchoTvItemLivingHolder(int id) {
        super(id);
    }

    @Override
    public void init(View view) {
        super.init(view);
        TAG = EchoTvItemLivingHolder.class.getName();
        livingTime = (TextView) findViewById(R.id.danmu_bg);
        onlineCountText = (TextView) findViewById(R.id.echo_main_info_rl);
        nameText = (TextView) findViewById(R.id.echo_download_sb);
        coverImage = (ImageView) findViewById(R.id.stickyList);
        // The height is the width times 9/16, truncated; a width of 1080 gives 607.5, stored as
        // 607.
        findViewById(R.id.stickyList).getLayoutParams().height = (int) (DeviceInfo.WIDTH * 9f / 16f);
        view.setOnClickListener(this);
        // The Handler is created on the calling thread, which must have a Looper; ticks then run
        // on that thread.
        handler = new Handler();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
    }

    @Override
    public void setTag(T data) {
        super.setTag(data);
        model = data.getModel();
        if (model != null) {
            refreshContent();
        }
    }

    private void refreshContent() {
        // A null or empty count shows "0"; otherwise the raw string is shown, unlike the push
        // path, which formats it with AppSession.getCountString.
        if (TextUtils.isEmpty(model.getOnline_count())) {
            onlineCountText.setText("0");
        } else {
            onlineCountText.setText(model.getOnline_count());
        }
        ImageLoadUtils.loadImage(model.getPic(), coverImage, R.drawable.tv_lable_red);
        nameText.setText(model.getName());
        // The first tick comes after one second, and each tick reschedules itself, so the text
        // updates every second until clear removes the callbacks.
        handler.postDelayed(livingTimeTicker, 1000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        lockView(v);
        // The live screen opens with the model's channel id only when the network is up and the
        // tag, model and id are non-null; offline shows a toast; online with missing data does
        // nothing.
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity()) && getTag() != null
                && ((T) getTag()).getModel() != null) {
            if (((T) getTag()).getModel().getId() != null) {
                LiveActivity.open(fragment.getActivity(), ((T) getTag()).getModel()
                        .getChannel_id());
            }
        } else if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtils.Toast(fragment.getActivity(), R.string.mp_like_sound);
        }
    }

    private Runnable livingTimeTicker = new Runnable() {
        @Override
        public void run() {
            updateLivingTime(livingTime, 0);
            handler.postDelayed(livingTimeTicker, 1000);
        }
    };

    private void updateLivingTime(TextView mLivingTimeTextView, int liveTime) {
        if (mLivingTimeTextView != null) {
            long startTime = 0;
            // The start time is taken as epoch seconds, since it is subtracted from
            // currentTimeMillis divided by 1000.
            final String start_time = model.getStart_time();
            if (!TextUtils.isEmpty(start_time)) {
                try {
                    startTime = Long.parseLong(start_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty or unparseable start time leaves startTime at 0 and shows "0".
            if (startTime == 0) {
                mLivingTimeTextView.setText("0");
                return;
            }

            // Elapsed seconds are split into parts: 3725 gives hour 1, min 2, sec 5, shown
            // "01:02:05"; 125 gives hour 0, shown "02:05".
            int t = (int) (System.currentTimeMillis() / 1000L - startTime);
            int hour = t / 3600;
            int min = t % 3600 / 60;
            int sec = t % 60;
            if (hour != 0) {
                mLivingTimeTextView.setText(String.format("%02d:%02d:%02d", hour, min, sec));
            } else {
                mLivingTimeTextView.setText(String.format("%02d:%02d", min, sec));
            }
        }
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only TYPE_PUSH_MESSAGE entities are handled; any other type, including the refresh event
        // this class posts, falls through untouched.
        switch (entity.getEventBusType()) {
            case TYPE_PUSH_MESSAGE:
                LeanData data = (LeanData) entity.getTag();
                // Types 1000, 1002 and 1008 request a list refresh, 1001 is ignored, and 1009
                // updates the online count.
                switch (data.getType()) {
                    case 1000:
                        postRefreshEvent();
                        break;
                    case 1001:
                        break;
                    case 1002:
                        postRefreshEvent();
                        break;
                    case 1008:
                        postRefreshEvent();
                        break;
                    case 1009:
                        // Ids are compared through String.valueOf, so a null id on either side
                        // becomes "null" instead of throwing.
                        if (model == null || !String.valueOf(model.getId())
                                .equals(String.valueOf(data.getMessage().getLive().getId()))) {
                            break;
                        }
                        // An empty count shows "0"; a count that does not parse leaves view_cnt at
                        // 0, which is then formatted by AppSession.getCountString.
                        if (data.getMessage().getLive().getOnline_count().length() != 0) {
                            int view_cnt = 0;
                            try {
                                view_cnt = Integer.valueOf(data.getMessage().getLive().getOnline_count());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            onlineCountText.setText(AppSession.getCountString(view_cnt));
                        } else {
                            onlineCountText.setText("0");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Posts to the default bus so another subscriber can reload the list.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV));
    }

    @Override
    public void clear() {
        super.clear();
        // Removing all callbacks stops the ticker before the handler is nulled, so the ticker
        // never reaches a null handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        // Pending requests tagged with requestTag are cancelled so their results cannot reach a
        // cleared holder.
        if (requestTag != null) {
            RequestUtils.cancelAll(requestTag);
        }
        EventBus.getDefault().unregister(this);
    }
}
