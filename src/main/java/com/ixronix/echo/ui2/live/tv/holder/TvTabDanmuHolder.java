/*
 * Fills a list row with this week's show from a TvsResult: cover image, online count, start time
 * label, joined-user count and a tap target. bindData returns true only when the result carries a
 * show for this week. When it returns false, nothing in the row is changed. A tap opens the show's
 * activity screen with its id, or the login screen when ToastUtils.isNetworkAvailable returned
 * false at bind time.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvShowModel;
import com.ixronix.echo.data.model2.tv.TvsResult;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.live.tv.DanmuShowManager;
import com.ixronix.echo.ui2.live.tv.EchoTvAcitiveActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;

public class TvTabDanmuHolder extends ViewHolder {

    public TvTabDanmuHolder(BaseFragment pane) {
        super(View.inflate(DeviceInfo.context, R.layout.tv_tab_danmu_layout, null));
        this.fragment = pane;
        initViews();
    }

    public RelativeLayout containerLayout;
    private RelativeLayout danmuLayout;
    private TextView onlineNumView;
    private TextView startTimeView;
    private TextView joinNumView;
    private ImageView bgImage;
    public DanmuShowManager danmuShowManager;

    public void initViews() {
        containerLayout = (RelativeLayout) findView(R.id.container);
        danmuLayout = (RelativeLayout) findView(R.id.danmu_layout);
        onlineNumView = (TextView) findView(R.id.online_num_tv);
        startTimeView = (TextView) findView(R.id.start_time_label_tv);
        joinNumView = (TextView) findView(R.id.join_num_tv);
        bgImage = (ImageView) findView(R.id.iv_bg);
    }

    /**
     * Id of the most recently bound show; the open-show listener reads this field when clicked
     * rather than capturing a copy.
     */
    private String tvId;

    public boolean bindData(TvsResult tvsResult) {
        TvShowModel tvShowModel = tvsResult.getTv_of_this_week();
        if (tvShowModel != null) {
            tvId = tvShowModel.getId();
            // The network check runs once per bind, not per tap, so the listener chosen here stays
            // in place until bindData is called again.
            if (ToastUtils.isNetworkAvailable(DeviceInfo.context)) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(fragment.getActivity(),
                                EchoTvAcitiveActivity.class);
                        intent.putExtra("tv_id", tvId);
                        fragment.startActivity(intent);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.startActivity(new Intent(fragment.getActivity(), EchoLoginActivity.class));
                    }
                });
            }

            // A null or empty cover URL skips the load, leaving whatever image the view already
            // held.
            if (tvShowModel.getCover_url() != null &&
                    !tvShowModel.getCover_url().equals("")) {
                loadImage2(tvShowModel.getCover_url(),
                        bgImage, R.drawable.pic_sound_default);
            }

            // Each count or label is set only when present, so a null value leaves the previous
            // text in place when the row is rebound.
            if (tvShowModel.getOnline_users_count() != null) {
                onlineNumView.setText(tvShowModel.getOnline_users_count());
            }

            if (tvShowModel.getStart_time_label() != null) {
                startTimeView.setText(tvShowModel.getStart_time_label());
            }

            if (tvShowModel.getUsers_count() != null) {
                joinNumView.setText(tvShowModel.getUsers_count());
            }
            return true;
        }
        return false;
    }

}
