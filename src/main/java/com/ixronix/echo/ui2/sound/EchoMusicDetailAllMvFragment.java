/*
 * Shows a music item's header above a three-column grid of the short videos made with it, plus a
 * button to record a new one. The header holds the cover, title, singer name and a blurred
 * backdrop. onCreate reads the details from the fragment arguments. The presenter loads the grid
 * pages, and setTopUI fills the header from the same details. ButterKnife binds the header views
 * in onCreateView and unbinds them in onDestroyView. The record button first checks login, then
 * loads the background sound and opens the recorder with it.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.duanqu.demo.recorder.RecordActivity;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.soundrecord.MBackgroundSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.search.SoundEditor;
import com.ixronix.echo.ui2.play.EchoPlayActivity;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoMusicDetailAllMvPresenter.class)
public class EchoMusicDetailAllMvFragment extends EchoBaseListFragment<EchoMusicDetailAllMvPresenter> {

    @BindView(R.id.iv_title_img)
    ImageView mIvTitleImg;
    @BindView(R.id.tv_title)
    TextView  mTvTitle;
    @BindView(R.id.tv_singer_name)
    TextView  mTvSingerName;
    @BindView(R.id.tv_record_mv)
    TextView  mTvRecordMv;
    @BindView(R.id.rl_gaosi_bg)
    RelativeLayout mRlGaosiBg;
    @BindView(R.id.iv_blur_bg)
    ImageView mIvBlurBg;
    @BindView(R.id.rl_record_mv)
    RelativeLayout mRlRecordMv;
    /**
     * Kept from onCreateView until onDestroyView so that the same bindings are released.
     */
    Unbinder unbinder;
    private MVoiceDetails mMShortVideo;

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_music_detail_all_mv_layout;
    }

    @Override
    public void buildAdapterHolder() {
        // Each grid item of type MVoiceDetails is drawn by a MusicDetailMvHolder.
        mAdapter.build(MVoiceDetails.class, new MusicDetailMvHolder());
    }


    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // Three columns, scrolling vertically, not reversed.
        return new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The details are read before doRefresh; the presenter reads the same argument again on
        // its own when it loads.
        mMShortVideo = (MVoiceDetails) getArguments().get("EXTRA_DATA");
        doRefresh();
    }

    @Override
    protected void findViews() {
        super.findViews();
        setProgressBarCancelable(false);
        setTopUI();
        mRlRecordMv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // When check2Login returns true, the click stops here and no sound is loaded.
                if (EchoLoginActivity.check2Login(AppProxy.getApp())) {
                    return;
                }
                showProgress(R.string.loading);
                SoundEditor.loadBackgroundSound(mMShortVideo)
                           .doOnTerminate(() -> hideProgress())
                           .subscribe(new HttpSubscriber<MBackgroundSound>() {
                               @Override
                               public void deliverResponse(MBackgroundSound mBackgroundSound) {
                                   hideProgress();
                                   // hideProgress is also called when loading ends, including on error.
                                   RecordActivity.open(getActivity(), mBackgroundSound, 3);
                               }
                           });
            }
        });
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setBackgroundColor(getResource().getColor(R.color.transparent));
        mToolbar.setNavigationIcon(R.drawable.back_white);
        mToolbar.setLineVisibility(View.GONE);
        // Back navigation is handed to the activity's onBackPressed.
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                getActivity().onBackPressed();
            }
        });

        // The disk icon opens the player for whatever MusicManager currently holds, which need not
        // be this page's item.
        mIvDisk = mToolbar.addIconMenuItemNext(R.drawable.disk_white, new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoPlayActivity.open(getActivity(), MusicManager.getCurrentDetails());
                // close this page shortly after the player opens
                getPresenter().add(
                        RxUtils.runDelayed(finish -> finish(), 200));
            }
        });
    }

    private void setTopUI() {
        // Without details the header stays as inflated; a missing user leaves only the singer name
        // unset.
        if (mMShortVideo != null) {
            ImageLoadUtils.loadImage(mMShortVideo.getPic(), mIvTitleImg);
            mTvTitle.setText(mMShortVideo.getName());
            // The blurred backdrop is built from the same picture URL as the cover.
            GaussianBlurUtil.getInstance().add(mIvBlurBg, mMShortVideo.getPic());
            if (mMShortVideo.getUser() != null) {
                mTvSingerName.setText(mMShortVideo.getUser().getName());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The header fields are bound on the view returned by the base class, so they only hold
        // views after super.onCreateView returns.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown nulls the header fields; a second call would throw.
        unbinder.unbind();
    }
}
