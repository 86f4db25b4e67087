/*
 * Player control overlay that offers a fullscreen button and a switch-to-live button, hiding the
 * switch when the bound data is an MLive. initView binds both buttons with ButterKnife against
 * mContentView. setInfo refreshes the switch's visibility whenever the orientation changes or the
 * player reports it is prepared. A fullscreen click asks the activity for landscape only if
 * videoFragment allows it, and otherwise shows a toast. A switch click posts a SWITCH_TO_LIVE
 * event-bus message instead of acting locally.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.video.BaseControllerFragment;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.VideoViewFragment;

public class VideoPControllerFragment extends BaseControllerFragment implements PlayerEvents.PreparedListener ,
PlayerEvents.CompletionListener,PlayerEvents.ErrorListener,
PlayerEvents.InfoListener{
    @BindView(R.id.trade_type2_withdraw)
    ImageView mFullscreenIv;
    @BindView(R.id.trade_type2_vip)
    ImageView mToLiveIv;
    private LiveShopDataAdapter liveShopDataAdapter;
    VideoViewFragment videoFragment;
    /**
     * Created on first call and reused afterwards, so every caller shares one adapter built from
     * the current data provider.
     */
    public LiveShopDataAdapter getLiveShopDataAdapter(){
        if (null == liveShopDataAdapter){
            liveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }

        return liveShopDataAdapter;
    }

    @Override
    public int getControllerLayout() {
        return R.layout.echo_new_user_guide_second_layout;
    }

    @Override
    public void setInfo() {
        // Skipped while the fragment is not added, since the bound views may not exist yet or may
        // already be gone.
        if (isAdded()){
            if (mData instanceof MLive){
                mToLiveIv.setVisibility(View.GONE);
            }else{
                mToLiveIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Binding uses mContentView, so it runs after super.initView; the button fields stay null
        // until this line.
        ButterKnife.bind(this, mContentView);
    }

    @Override
    protected void onOrientationChange(int orientation) {
        setInfo();
    }

    @Override
    public void onPrepared(PlayerEvents player) {
        setInfo();
    }

    @Override
    public void onCompletion(PlayerEvents player) {

    }

    @Override
    public boolean onError(PlayerEvents player, int type, int code) {
        return false;
    }

    @Override
    public boolean onInfo(PlayerEvents player, int info, int extra) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the video fragment so this overlay does not keep it alive after
        // destruction.
        videoFragment = null;
        super.onDestroy();
    }

    @OnClick({R.id.trade_type2_withdraw, R.id.trade_type2_vip})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_type2_withdraw:
                // videoFragment must have been set before the fullscreen button is clicked,
                // because it is dereferenced without a null check.
                if (videoFragment.isCanFullscreen()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    toast(R.string.bell_member_price);
                }
                break;
            case R.id.trade_type2_vip:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_LIVE);
                break;
            default:
                break;
        }
    }
}
