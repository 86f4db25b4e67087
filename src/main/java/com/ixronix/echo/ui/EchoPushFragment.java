/*
 * Opens the voice-details screen from a push notification and then closes this transparent
 * fragment. initListener reads the notification type from the arguments, and only type 0 goes on
 * to openVoiceFromArguments. That method picks the voice to show, in this order: an id string, a
 * serialized details object, the currently playing voice, then the user's latest play-history
 * entry. It either opens EchoMusicDetailsActivity directly or first fetches the full info through
 * SoundApi when the origin source is missing. In this file the progress bar added in initListener
 * is hidden only in the network callbacks.
 */
package com.ixronix.echo.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.base.DeviceInfo;

public class EchoPushFragment extends EchoBaseFragment {
    private static final int TYPE_IGNORED_1 = 1;
    /**
     * Only this type is handled; the other named constants lead to finish() exactly as the default
     * branch does.
     */
    private static final int TYPE_DETAIL = 0;
    private static final int TYPE_IGNORED_3 = 3;
    private static final int TYPE_IGNORED_4 = 4;
    private static final int TYPE_IGNORED_5 = 5;


    private MVoiceDetails voiceDetails;
    private String voiceId;
    private int pushType;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The root is a bare RelativeLayout with a transparent background, so while redirecting
        // the screen shows nothing but a spacer the height of the status bar.
        mContentView = mRootView = new RelativeLayout(getActivity());
        View view = new View(getApplicationContext());
        mRootView.addView(view);
        // The layout params exist only once addView has run, so the height is set after the view
        // is added.
        view.getLayoutParams().height = DeviceInfo.statusBarHeight;
        mContentView.setBackgroundResource(R.drawable.transparent);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initListener() {
        super.initListener();
        // A missing key makes Bundle.getInt return 0, which is TYPE_DETAIL, so an absent type
        // still tries to open a voice.
        pushType = getArguments().getInt("KEY_NOTIFICATION_FRAGMENT_TYPE");
        addProgressBar();
        switch (pushType) {
            case TYPE_DETAIL:
                openVoiceFromArguments();
                break;
            case TYPE_IGNORED_1:
                finish();
                break;
            case TYPE_IGNORED_3:
                finish();
                break;
            case TYPE_IGNORED_4:
                finish();
                break;
            case TYPE_IGNORED_5:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    void openVoiceFromArguments() {
        // An id under "KEY_ID" takes precedence over the serialized object, producing a details
        // object that carries just that id.
        voiceId = getArguments().getString("KEY_ID");
        if (voiceId != null) {
            voiceDetails = new MVoiceDetails();
            voiceDetails.id=voiceId;
        }else{
            voiceDetails = (MVoiceDetails) getArguments().getSerializable("KEY_VOICE_INFO_ECHO");
        }
        if (voiceDetails != null) {
            // With no id there is nothing to open; the main activity is started first when
            // APPConfig reports none, and then this screen closes.
            if (voiceDetails.id == null) {
                if (APPConfig.getMainActivity() == null) {
                    startActivity(new Intent(DeviceInfo.appContext, EchoMainActivity.class));
                }
                finish();
                return;
            }
            // A null origin source marks the details as incomplete, so they are refreshed from the
            // server before opening; otherwise they are opened as given.
            if (voiceDetails.getOriginSource() == null) {
                fetchVoiceInfo();
            } else {
                EchoMusicDetailsActivity.open(getActivity(), voiceDetails);
                finish();
            }
        } else {
            // No voice came in the arguments, so fall back to the voice MusicManager is playing
            // now.
            if (MusicManager.getCurrentDetails() != null) {
                EchoMusicDetailsActivity.open(getActivity(), MusicManager.getCurrentDetails());
                finish();
            } else {
                // Any step of this chained history lookup may fail, for example when there is no
                // history entry; the exception is caught and the fragment finishes either way.
                try {
                    EchoMusicDetailsActivity.open(getActivity(), PlayHistoryDBHelper.getLastest(AccountManager.getUserId()).getGdEchoMusic().getVoiceDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

    private void fetchVoiceInfo() {
        // Requests the sound info for voiceDetails.id. On success the response result replaces
        // voiceDetails and is opened; on error the fragment just closes. Both paths hide the
        // progress bar.
        new SoundApi(mVolleyTag).getSoundInfo(new ResponseListener<RespVoiceInfo>() {
            @Override
            public void deliverResponse(RespVoiceInfo response) {
                showVoiceInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
                hideProgressBar();
            }

            public void showVoiceInfo(RespVoiceInfo respVoiceInfo) {
                voiceDetails = respVoiceInfo.getResult();
                EchoMusicDetailsActivity.open(getActivity(), voiceDetails);
                finish();
                hideProgressBar();
            }

        }, voiceDetails.id);
    }

}
