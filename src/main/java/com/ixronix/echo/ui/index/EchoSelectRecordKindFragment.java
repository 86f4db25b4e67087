/*
 * A dialog that offers three ways to start: image recording, normal recording, or the
 * recommended-music search. An optional channel passed under KEY_CHANNEL is read in onCreateView
 * and forwarded to whichever screen is chosen. onActivityCreated animates the three options and
 * the title. Each tap starts its target screen and then dismisses the dialog, unless state has
 * already been saved.
 */
package com.ixronix.echo.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.ui.record.EchoRecordActivity;
import com.ixronix.echo.ui.record.EchoRecordFragment;
import com.ixronix.echo.utils.AnimUtils;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;

public class EchoSelectRecordKindFragment extends BaseDialogFragment implements
        View.OnClickListener {
	

	LinearLayout recordButton;
	LinearLayout imageRecordButton;
	LinearLayout recommendMusicButton;
    private boolean stateSaved;
	private MChannel channel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base dialog size fields are set to the full screen size before the layout is
		// inflated.
		mWidth = DeviceInfo.screenWidth;
		mHeight =DeviceInfo.screenHeight;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.echo_fragment_select_record_kind, null);
		recordButton = (LinearLayout) view.findViewById(R.id.menu_record_tv);
		recommendMusicButton = (LinearLayout) view.findViewById(R.id.menu_recommend_music_tv);
		imageRecordButton = (LinearLayout) view.findViewById(R.id.menu_image_record_tv);
		

		bindListeners();

        // Without arguments or without a channel, channel stays null and is passed on as null.
        if(getArguments() != null && getArguments().getSerializable("KEY_CHANNEL")!=null){
            channel = (MChannel) getArguments().getSerializable("KEY_CHANNEL");
        }
		return view;
	}

	public void bindListeners() {

		imageRecordButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		recommendMusicButton.setOnClickListener(this);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Each option gets a larger value than the one before, and the title shares the middle
        // value.
        AnimUtils.startItemAnim(imageRecordButton,1100);
        AnimUtils.startItemAnim(recordButton,1200);
        AnimUtils.startItemAnim(recommendMusicButton,1300);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        AnimUtils.startTitleAnim(getView().findViewById(R.id.title),1200);
	}

	@Override
	public void onClick(final View v) {
        // The tapped option is disabled for 500 ms to swallow repeat taps. It is re-enabled only
        // if the fragment has not been destroyed in the meantime.
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isDestroy){
                    v.setEnabled(true);
                }
            }
        },500);
		switch (v.getId()) {
		
		case R.id.menu_recommend_music_tv:
			// 推荐音乐列表
			Intent intent = new Intent(getActivity(),EchoSearchMusicActivity.class);
            if(getArguments()!=null){
                // All arguments, including KEY_CHANNEL, are copied so the search screen receives
                // the same channel.
                intent.putExtras(getArguments());
            }
			startActivity(intent);
			break;
		case R.id.menu_image_record_tv:
            EchoRecordFragment.lastPath = "";
			EchoRecordActivity.startRecordWithChannel(getActivity(), EchoCommon.RECORD_TYPE.EXPRESSION_SELECT_IMAGE, channel);
			break;

        case R.id.menu_record_tv:
            EchoRecordActivity.startRecordWithChannel(getActivity(), EchoCommon.RECORD_TYPE.NORMAL, channel);
            break;
		default:
			break;
		}
        // dismiss commits a fragment transaction, which throws IllegalStateException once state
        // has been saved, so the dialog is left open in that window.
        if(!stateSaved){
            dismiss();
        }
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Set before super so that onClick stops dismissing until the fragment resumes.
        stateSaved = true;
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after resume so that later taps dismiss the dialog normally.
        stateSaved = false;
    }
}
