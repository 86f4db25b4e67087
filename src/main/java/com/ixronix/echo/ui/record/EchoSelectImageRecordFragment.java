/*
 * Picture-choosing step of the recording flow. It is shared by NORMAL_NEXT after a normal
 * recording and by EXPRESSION_SELECT_IMAGE at the start of a sound expression, and getRecordType
 * picks the behaviour at each branch. Sound pictures fill a grid that loads further pages as the
 * user scrolls to its end, and tapping one hands it to selectSoundPic. The top-right button
 * continues either to an EXPRESSION recording or to EchoRecordSecondActivity.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaretro.morph.ActivityCamera;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api.ApiVoice;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.soundrecord.MSoundPic;
import com.garvobex.base.DeviceInfo;

/**
 * 制作合成的时候的选择图片界面
 */
public class EchoSelectImageRecordFragment extends EchoRecordFragment implements AbsListView.OnScrollListener {
    ImageView             localSelectView;
    GridView              recordGridView;
    private CustomArrayAdapter adapter;

    @Override
    protected void createView(LayoutInflater paramLayoutInflater) {
        super.createView(paramLayoutInflater);

        mContentView = inflate(com.ixronix.echo.R.layout.echo_fragment_record_select_image, null);
        recordGridView = (GridView) mContentView.findViewById(com.ixronix.echo.R.id.record_gridview);
        localSelectView = (ImageView) mContentView.findViewById(com.ixronix.echo.R.id.record_select_local_tv);
        // Gives the grid what is left of the screen: height 1920, margin 20, width 1080 and status
        // bar 60 give 1920 - 80 - 1080 - 60 = 700.
        recordGridView.getLayoutParams().height = DeviceInfo.screenHeight - DeviceInfo.marginSize * 4 - DeviceInfo.screenWidth - DeviceInfo.statusBarHeight;

        // Starting an expression clears the shared static recording state. The normal flow keeps
        // that state, because it carries the recording just made, and only swaps the local picture
        // icon.
        if (getRecordType() == EchoCommon.RECORD_TYPE.EXPRESSION_SELECT_IMAGE) {
            localMusicInfo = null;
            shouldAutoRecord = true;
            currentPicUrl = null;
            currentSoundPic = null;
            EchoPublishFragment.converted = false;
        }else
            localSelectView.setImageResource(com.ixronix.echo.R.drawable.upload_img_52_40);
        recordGridView.setOnScrollListener(this);
    }

    @Override
    public void initView() {
        // Copied into the arguments before super.initView runs, so the parent's setup already sees
        // it.
        if (null != localMusicInfo) {
            getArguments().putSerializable("KEY_VOICE_INFO_ECHO", localMusicInfo);
        }

        super.initView();
    }

    @Override
    public void initListener() {
        super.initListener();
        localSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an expression, the local button sets ActivityCamera's static mode and opens
                // that activity; otherwise it opens the local picture picker.
                if(getRecordType() == EchoCommon.RECORD_TYPE.EXPRESSION_SELECT_IMAGE){
                    ActivityCamera.mode = 1;
                    startActivity(new Intent(getActivity(), ActivityCamera.class));
                }else {
                    localSelectView.setImageResource(com.ixronix.echo.R.drawable.upload_img_52_40);
                    showSelectPic();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only this id is handled, and the parent's onClick is not called, so other clicks routed
        // here do nothing. An expression continues in a new EchoRecordActivity of type EXPRESSION.
        // The normal types overwrite tag_id with NORMAL in the arguments and open
        // EchoRecordSecondActivity with code 801.
        case com.ixronix.echo.R.id.top_right_imagebutton:
            if (EchoCommon.RECORD_TYPE.EXPRESSION_SELECT_IMAGE == getRecordType()) {
                EchoRecordActivity.startRecordWithChannel(getActivity(), EchoCommon.RECORD_TYPE.EXPRESSION, (MChannel) getArguments().getSerializable("KEY_CHANNEL"));
            } else if (EchoCommon.RECORD_TYPE.NORMAL == getRecordType() || EchoCommon.RECORD_TYPE.NORMAL_NEXT == getRecordType()) {
                Intent intent = new Intent(getActivity(), EchoRecordSecondActivity.class);
                getArguments().putSerializable("tag_id", EchoCommon.RECORD_TYPE.NORMAL);
                intent.putExtras(getArguments());
                startActivityForResult(intent, 801);
            }
            break;
        }
    }

    @Override
    public void setupKindList() {
        // The first call creates the adapter and the item listener; later calls only refresh, so
        // soundPics can be refilled without rebuilding the grid.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CustomArrayAdapter(this);
            recordGridView.setAdapter(adapter);
            recordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    ApiVoice.is_liquefying = 0;

                    // position indexes soundPics directly, so the adapter must list soundPics in
                    // the same order.
                    MSoundPic targetPic = soundPics.get(position);
                    selectSoundPic(targetPic);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once the last item is visible, for example 12 first plus 8 visible
        // equals a total of 20; an empty grid also qualifies, since 0 equals 0 plus 0.
        // loadingSoundPic stops repeat loads while one is running, and page is advanced before
        // loadSoundPics is called.
        if ((totalItemCount == firstVisibleItem + visibleItemCount) && pageData != null && pageData.hasMore() && !loadingSoundPic) {
            pageData.page++;
            loadSoundPics();
        }
    }
}
