/*
 * Lets the user trim the background sound held by a SoundEditor, preview it, and then go on to
 * recording with the cut audio. The editor field is set only by create, and setupViews reads it
 * for the song name and hands it to the EditVoiceView. The play button and the EditVoiceView
 * callback both drive the same play/pause icon, so the icon follows playback started or stopped
 * from either side. Confirming runs editor.cutAudio with a progress indicator on an IContext host.
 * When the cut finishes, the dialog closes, RecordActivity opens with the resulting sound and the
 * editor is reset.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duanqu.demo.recorder.RecordActivity;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.search.SoundEditor;
import com.ixronix.echo.ui2.ugc.filter.EditVoiceView;

public class EditBackgroundSoundDialog extends BottomSheetBaseDialog {
    private TextView songNameView;
    private EditVoiceView editVoiceView;
    private SoundEditor editor;
    private ImageView playButton;

    /**
     * The constructor is protected, so this factory is how callers obtain a dialog; the editor is
     * assigned only after the constructor has returned.
     */
    public static EditBackgroundSoundDialog create(Context context, SoundEditor editor) {
        EditBackgroundSoundDialog dialog = new EditBackgroundSoundDialog(context);
        dialog.editor = editor;
        return dialog;
    }

    protected EditBackgroundSoundDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        songNameView = (TextView) findViewById(R.id.song_name);

        editVoiceView = (EditVoiceView) findViewById(R.id.edit_voice);

        findViewById(R.id.confirm_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping shows the play icon. Otherwise playback restarts from the beginning
                // through seekToStart and the pause icon is set at once; onSeekComplete sets the
                // same icon again.
                if (editVoiceView.isPlaying()) {
                    editVoiceView.stop();
                    playButton.setImageResource(R.drawable.ic_play_green);
                } else {
                    editVoiceView.seekToStart();
                    playButton.setImageResource(R.drawable.ic_pause_green);
                }
            }
        });
        songNameView.setText(editor.getVoice().getName());
        // Each time the views are set up, an empty MVoiceDetails is posted on the event bus under
        // REFRESH_BACKGROUND_SOUND.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_BACKGROUND_SOUND,
                new MVoiceDetails());
        editVoiceView.setSoundEditor(editor);
        // These callbacks let EditVoiceView report seek completion and stops to the dialog, which
        // keeps the play button icon matching playback state.
        editVoiceView.setCallback(new EditVoiceView.EditVoiceCallback() {
            @Override
            public void onSeekComplete() {
                playButton.setImageResource(R.drawable.ic_pause_green);
            }

            @Override
            public void onStop() {
                playButton.setImageResource(R.drawable.ic_play_green);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        editVoiceView.stop();
        editVoiceView.play();
    }

    private void submit() {
        editVoiceView.stop();
        editVoiceView.play();
        if (activity instanceof IContext) {
            ((IContext) activity).showProgress(R.string.loading);
        }
        // The subscriber gets a Float status. -1 is ignored and 1 means the cut is done; any other
        // value changes nothing, so the progress indicator stays up until 1 arrives.
        editor.cutAudio().subscribe(new HttpSubscriber<Float>() {
            @Override
            public void deliverResponse(Float finished) {
                if (finished == -1) {
                    return;
                }
                if (finished == 1) {
                    if (activity instanceof IContext) {
                        ((IContext) activity).hideProgress();
                    }
                    dismiss();

                    // editor.getSound is read before editor.reset is called, and getContext is
                    // still used after dismiss to start the activity.
                    RecordActivity.open(getContext(),
                            editor.getSound(),
                            4);
                    editor.reset();
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.edit_background_sound_dialog;
    }
}
