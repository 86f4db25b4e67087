/*
 * Shows background-sound choices as one list of channel types, sound rows, a search row and title
 * rows, loaded by BackgroundSoundTypeListPresenter, and forwards tab picks to that presenter. A
 * sound passed in the arguments under EXTRA_DATA is set on the shared default SoundEditor. When
 * that sound has a current voice, the result of MBackgroundSound.copy is kept in
 * mLastBackgroundData. That copy drives the bottom bar, which shows the voice name and opens
 * EditBackgroundSoundDialog. The toolbar adds a button that opens RecordActivity, pausing posts a
 * pause event for background sound, and destroying the fragment resets the shared editor.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duanqu.demo.recorder.RecordActivity;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.soundrecord.MBackgroundSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.search.BackgroundSoundViewHolder;
import com.ixronix.echo.ui.search.SoundEditor;
import com.ixronix.echo.ui2.categories.CategoryMusicTypeHolder;

import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

/**
 * @ClassName BackgroundSoundTypeListFragment
 * @ClassDec 类型的列表
 */
@RequiresPresenter(BackgroundSoundTypeListPresenter.class)
public class BackgroundSoundTypeListFragment
        extends BaseListFragment<BackgroundSoundTypeListPresenter, List>
        implements IKeepProguard, IRegisterDebugMethod, TitleHolder.TabSelectListener {

    /**
     * The bottom-bar label for the current voice name. It is bound in onCreate and filled in
     * onResume.
     */
    private TextView mCurrentEditSoundView;

    /**
     * The bottom bar, which is visible only while mLastBackgroundData has a current voice.
     */
    private View mBottomContainer;

    /**
     * Holds the passed-in sound when it had a current voice, otherwise null. When set, the bottom
     * bar edits it through its own SoundEditor instead of the shared one.
     */
    private MBackgroundSound mLastBackgroundData;

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.addIconMenuItemNext(R.drawable.ic_open_video_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.open(BackgroundSoundTypeListFragment.this, null);
            }
        });
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.background_sound_type_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?>
            contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // The arguments may be absent. backgroundSound then stays null, the shared editor is left
        // untouched and the bottom bar stays hidden.
        Bundle bundle = getArguments();
        MBackgroundSound backgroundSound = null;
        if (null != bundle) {
            backgroundSound = (MBackgroundSound) bundle.getSerializable("EXTRA_DATA");
        }
        //保存历史记录
        if (null != backgroundSound) {
            if (backgroundSound.getCurrentVoice() != null) {
                // The copy is kept only when a voice is chosen, so that onResume can show its
                // name. A sound without a voice still goes to the shared editor on the next line.
                mLastBackgroundData = MBackgroundSound.copy(backgroundSound);
            }
            SoundEditor.getDefault().setSound(backgroundSound);

        }
        setTitle(R.string.choose_background_sound);
        getPresenter().init();
        mCurrentEditSoundView = (TextView) findViewById(R.id.song_name);
        mBottomContainer = findViewById(R.id.bottom_container);
        mBottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without earlier data, the dialog edits the shared default editor. With earlier
                // data, a new SoundEditor wraps mLastBackgroundData, so this setSound does not
                // change the shared editor's sound.
                if (mLastBackgroundData == null)
                    EditBackgroundSoundDialog.create(getActivity(), getCurrentSoundEditor()).show();
                else {
                    SoundEditor editor = new SoundEditor();
                    editor.setSound(mLastBackgroundData);
                    EditBackgroundSoundDialog.create(getActivity(), editor).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each return to the screen, so the label and visibility follow
        // mLastBackgroundData as it is at that moment.
        if (mLastBackgroundData != null && mLastBackgroundData.getCurrentVoice() != null) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mCurrentEditSoundView.setText(mLastBackgroundData.getCurrentVoice().getName());
        } else {
            mBottomContainer.setVisibility(View.GONE);
            mCurrentEditSoundView.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted on every pause, so any listener for PAUSE_BACKGROUND_SOUND can stop playback that
        // was started from a list row.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PAUSE_BACKGROUND_SOUND);
    }

    private SoundEditor getCurrentSoundEditor() {
        return SoundEditor.getDefault();
    }

    @Override
    public void registerDebugMethod(Map<String, Object> map) {
    }

    @Override
    public void buildAdapterHolder() {
        // Channel types are registered under a string key, the class name plus
        // BACKGROUND_SOUND_TYPE, so only rows carrying that key reach CategoryMusicTypeHolder. The
        // other three holders are keyed by class.
        mAdapter.build(MChannelType.class.getName() + "BACKGROUND_SOUND_TYPE",
                new CategoryMusicTypeHolder());
        mAdapter.build(MVoiceDetails.class, new BackgroundSoundViewHolder());
        mAdapter.build(MSearch.class, new SearchHolder());
        mAdapter.build(TitleHolder.Title.class, new TitleHolder());
    }

    @Override
    public void setTab(String id) {
        // Passes the tab id that TitleHolder reports straight to the presenter.
        getPresenter().setTab(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared editor so that the next user of SoundEditor.getDefault starts without
        // this screen's sound. The hosting activity resets it again.
        SoundEditor.getDefault().reset();
    }

    /**
     * Static and package-visible so that BackgroundSoundTypeListFragment$3 can flip it. It starts
     * out false.
     */
    static boolean FORCE_SHOW_BACKGROUND_SOUND = false;
}
