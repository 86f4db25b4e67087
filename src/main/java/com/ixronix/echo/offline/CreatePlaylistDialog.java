/*
 * Shows a dialog where the user types a playlist name, either to create a new playlist (optionally
 * seeded with voices) or to rename an existing one. A static show method builds the dialog and
 * sets its voices, playlist and mode before showing it. onCreateView reads those fields to pick
 * the title and prefill the name, so the setters must run before the view is created. The confirm
 * button goes through onSureClick to createPlaylist or editPlaylist, which validate the trimmed
 * name, hand it to PlaylistActions and dismiss. A text watcher keeps a remaining-character counter
 * in step with the field.
 */
package com.ixronix.echo.offline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.utils.KeyboardUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlaylistApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

/**
 * 创建/编辑歌单对话框.
 */
public class CreatePlaylistDialog extends BaseDialogFragment {

    /**
     * Limit measured with StringUtils.calculateLength rather than String.length; it is enforced on
     * confirm and used for the remaining-character counter.
     */
    public static final int MAX_NAME_LENGTH = 24;

    TextView titleView;
    EditText nameEdit;
    View      sureButton;
    View cancelButton;
    TextView leftCharView;
    private PlaylistApi api;
    public enum PlaylistMode {
        create_playlist,
        edit_playlist
    }

    private ArrayList<MVoiceDetails> voices;
    private GdPlaylist playlist;
    /**
     * Create is the default, so showCreate, which sets no mode, opens a create dialog whose voices
     * stay null.
     */
    private PlaylistMode mode = PlaylistMode.create_playlist;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        api = new PlaylistApi(tag);
        View root = inflater.inflate(R.layout.create_playlist_dialog, null);
        titleView = (TextView) root.findViewById(R.id.title);
        nameEdit = (EditText) root.findViewById(R.id.et);
        leftCharView = (TextView) root.findViewById(R.id.left_char_tv);
        sureButton = root.findViewById(R.id.sure);
        cancelButton = root.findViewById(R.id.cancel);

        // Clicks that reach the root view itself dismiss the dialog, the same as the cancel
        // button.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureClick();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 延迟弹出软键盘
        cancelButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.openSoftKeyboard(nameEdit);
            }
        }, 200);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is clamped at 0, so a name measuring 30 shows 0 rather than
                // -6; an over-long name is only rejected on confirm.
                int len = MAX_NAME_LENGTH - StringUtils.calculateLength(s);
                if (len < 0) {
                    len = 0;
                }
                leftCharView.setText(String.format(getString(R.string.left_char), len));
            }
        });
        // mode is read only here, so calling setMode after the view is built does not change the
        // title.
        switch (mode) {
            case create_playlist:
                titleView.setText(R.string.create_playlist);
                break;
            case edit_playlist:
                titleView.setText(R.string.edit_playlist);
                break;
        }
        // Prefill happens only when a playlist with a name was set, which is the edit flow;
        // setSelection puts the cursor after the text.
        if (playlist != null && playlist.getName() != null) {
            nameEdit.setText(playlist.getName());
            try {
                nameEdit.setSelection(nameEdit.length());
                // setText above has already fired the watcher, so this recomputes the same count;
                // any exception in this block is swallowed and the watcher's value stays.
                int len = MAX_NAME_LENGTH - StringUtils.calculateLength(playlist.getName());
                if (len < 0) {
                    len = 0;
                }
                leftCharView.setText(String.format(getString(R.string.left_char), len));
            } catch (Exception e) {
            }
        } else {
            // An empty field shows the full MAX_NAME_LENGTH as remaining.
            leftCharView.setText(String.format(getString(R.string.left_char), MAX_NAME_LENGTH));
        }
        return root;
    }

    /**
     * Opens in create mode with voices that createPlaylist later passes to
     * PlaylistActions.createPlaylist; all three factories use the same fragment tag.
     */
    public static void showCreateForVoices(FragmentManager manager, ArrayList<MVoiceDetails> voices) {

        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        dialog.setVoices(voices);
        dialog.setMode(PlaylistMode.create_playlist);

        dialog.show(manager, "EchoCreatePlaylistDialog");
    }

    public static void showCreate(FragmentManager manager) {

        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        dialog.show(manager, "EchoCreatePlaylistDialog");
    }

    /**
     * editPlaylist calls methods on playlist, so the playlist passed here must be non-null.
     */
    public static void showEdit(FragmentManager manager, GdPlaylist playlist) {

        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        dialog.setPlaylist(playlist);
        dialog.setMode(PlaylistMode.edit_playlist);

        dialog.show(manager, "EchoCreatePlaylistDialog");
    }

    public void onSureClick() {
        if (mode == PlaylistMode.create_playlist) {
            createPlaylist();
        } else if (mode == PlaylistMode.edit_playlist) {
            editPlaylist();
        }
    }

    /**
     * Checks run in order: empty after trim, too long, then unchanged name; each failure shows a
     * toast and leaves the dialog open. For example, input "  Mix " trims to "Mix", and if the
     * playlist is already named "Mix" the same-name toast is shown.
     */
    public void editPlaylist() {

        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            SettingsUtils.showToast(getActivity(), R.string.error_empty_playlist_name);
            return;
        }

        if (StringUtils.calculateLength(name) > MAX_NAME_LENGTH) {
            SettingsUtils.showToast(getActivity(), R.string.error_too_long_playlist_name);
            return;
        }
        if(playlist.getName().equals(name)){
            SettingsUtils.showToast(getActivity(), R.string.same_playlist_name);
            return;
        }
        PlaylistActions.editPlaylist(playlist, name);
        dismiss();
    }

    /**
     * Applies the same empty and length checks as editPlaylist but has no same-name check; voices
     * may be null when the dialog came from showCreate.
     */
    public void createPlaylist() {

        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            SettingsUtils.showToast(getActivity(), R.string.error_empty_playlist_name);
            return;
        }

        if (StringUtils.calculateLength(name) > MAX_NAME_LENGTH) {
            SettingsUtils.showToast(getActivity(), R.string.error_too_long_playlist_name);
            return;
        }

        PlaylistActions.createPlaylist(name, voices);

        // EchoPlaylistPickerFragment finishes when it receives DISMISS_PLAYLIST_PICKER_ACTIVITY,
        // so creating a playlist from the picker closes the picker too.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DISMISS_PLAYLIST_PICKER_ACTIVITY);

        dismiss();
    }

    public void setPlaylist(GdPlaylist playlist) {
        this.playlist = playlist;
    }

    public void setMode(PlaylistMode mode) {
        this.mode = mode;
    }

    public ArrayList<MVoiceDetails> getVoices() {
        return voices;
    }

    public void setVoices(ArrayList<MVoiceDetails> voices) {
        this.voices = voices;
    }
}
