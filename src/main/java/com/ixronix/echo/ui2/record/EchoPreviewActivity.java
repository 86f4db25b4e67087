/*
 * Previews a voice chosen by the "id" extra, as set by newIntent. The pane is an
 * EchoPreviewFragment whose presenter factory builds an EchoEditEchoPresenter from that id. The
 * factory also keeps the presenter in a field. A bottom bar with play and edit buttons is inflated
 * over the content frame. Both buttons reach the voice through that stored presenter.
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsListFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsListPresenter;

import nucleus.factory.PresenterFactory;

/**
 * 编辑发布声音的预览界面
 * <p/>
 * 修改声音
 */
public class EchoPreviewActivity extends EchoBaseActivity {

    private Toast mToast;
    /**
     * Assigned only when the factory's createPresenter runs, so both bottom buttons check it for
     * null.
     */
    private EchoEditEchoPresenter mEchoEditEchoPresenter;

    @Override
    protected LibFragment onCreatePane() {
        EchoMusicDetailsListFragment pane = new EchoPreviewFragment();
        pane.setPresenterFactory(new PresenterFactory<EchoMusicDetailsListPresenter>() {
            @Override
            public EchoMusicDetailsListPresenter createPresenter() {
                Intent intent = getIntent();
                // Without an intent the id stays at this default. With an intent that lacks the
                // extra, getStringExtra returns null, which is then passed on.
                String voiceId = "";
                if (intent != null) {
                    voiceId = intent.getStringExtra("id");
                }
                mEchoEditEchoPresenter = new EchoEditEchoPresenter(voiceId);

                return mEchoEditEchoPresenter;
            }
        });
        return pane;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        // Adds the bottom bar after the base class has finished its own creation.
        initBottomView();

    }

    private void showTips(String content) {
        Logs.e(content);
        // One Toast is created lazily and reused, with its text replaced on each call.
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_LONG);
        }
        mToast.setText(content);
        mToast.show();
    }

    public void setBottomContent(String content) {
        ((TextView) findViewById(R.id.bottom_content))
                .setText(getString(R.string.echo_edit_bottom_content, String.valueOf(content)));

    }

    private void initBottomView() {
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        // The cast requires the content view to be a FrameLayout. Inflating with attachToRoot
        // false gives the bar that parent's layout params. Adding it as the last child places it
        // above the pane.
        FrameLayout overlayLayout = (FrameLayout) content;
        final View bottomView = LayoutInflater.from(this).inflate(R.layout.echo_edit_echo_bottom_view, overlayLayout,
                false);
        final ImageView playButton = (ImageView) bottomView.findViewById(R.id.bottom_play_button);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If music is playing, this pauses it and shows the play icon. Otherwise it starts
                // the presenter's voice, and the cast requires getVoiceInfo to return a SoundItem
                // or null.
                if (MusicManager.isPlaying()) {
                    MusicManager.pauseService();
                    playButton.setImageResource(R.drawable.expression_play_playbalck);
                } else {
                    if (mEchoEditEchoPresenter != null) {
                        MusicManager.playVoiceNow((SoundItem) mEchoEditEchoPresenter.getVoiceInfo());
                        playButton.setImageResource(R.drawable.expression_play_pauseblack);
                    }
                }

            }
        });


        bottomView.findViewById(R.id.bottom_edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the presenter exists and has voice details, then opens the
                // edit screen for that voice.
                if (mEchoEditEchoPresenter == null) return;
                MVoiceDetails voice = mEchoEditEchoPresenter.getVoiceInfo();
                if (voice == null) return;
                EchoEditRecordActivity.openEdit(EchoPreviewActivity.this,voice);
            }
        });

        overlayLayout.addView(bottomView);
    }


    public static Intent newIntent(Context context ,String id){
        // Stores the id under "id", the key that createPresenter reads.
        Intent intent = new Intent(context,EchoPreviewActivity.class);
        intent.putExtra("id",id);
        return intent;
    }
}
