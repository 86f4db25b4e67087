/*
 * Shows a full-screen dialog with edit and delete actions for one list item at a fixed position,
 * and reports the chosen action to an optional ActionListener along with that position. The item's
 * SoundType picks which callback fires. Voice deletion first asks for confirmation in a
 * SweetAlertDialog, while feed and video deletion report at once. setEditable has to be called
 * before the view is created, because onCreateView reads the flag only once. Tapping the
 * background outside the buttons dismisses the dialog.
 */
package com.ixronix.echo.ui.record;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;

/**
 * Lint flags fragments that have a non-default constructor. This annotation silences that check
 * for the two-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class SoundEditDialog extends BaseDialogFragment {
    public enum SoundType {
        feed, voice, video
    }

    public interface ActionListener {
        void onVoiceEdit(int pos);

        void onVoiceDelete(int pos);

        void onVideoEdit(int pos);

        void onVideoDelete(int pos);

        void onFeedDelete(int pos);
    }


    private SoundType type;
    /**
     * Defaults to false. It is read only while the view is built, so changing it after
     * onCreateView has no effect on the edit button.
     */
    private boolean editable;
    /**
     * May stay null. Every callback checks it before use, so the dialog still dismisses without
     * reporting anything.
     */
    private ActionListener listener;
    private int position;

    /**
     * The type and position are kept only in these fields and are not put into fragment arguments.
     */
    public SoundEditDialog(SoundType type, int position) {
        this.type = type;
        this.position = position;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls setFullScreen every time the base class asks, and then reports full-screen mode.
     */
    @Override
    protected boolean isFullScreenMode() {
        setFullScreen();
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.user_sound_eidt_dialog, null);
        // Sets the edit button's visibility from the editable flag. For feed items the button is
        // hidden again further down, whatever the flag says.
        if (editable) {
            contentView.findViewById(R.id.edit).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.edit).setVisibility(View.GONE);
        }
        // A click on the root view, meaning the area around the buttons, closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    // Feed items have no edit action. Their edit button is hidden before the view
                    // is returned.
                    case feed:
                        break;
                    case voice:
                        if (null != listener) {
                            listener.onVoiceEdit(position);
                        }
                        dismiss();
                        break;
                    case video:
                        if (null != listener) {
                            listener.onVideoEdit(position);
                        }
                        dismiss();
                        break;
                }
            }
        });

        contentView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case feed:
                        if (null != listener) {
                            listener.onFeedDelete(position);
                        }
                        dismiss();
                        break;
                    case voice:
                        // Voice deletion needs a confirmation step. Both alert buttons close the
                        // alert and this dialog, but only Confirm calls onVoiceDelete.
                        new SweetAlertDialog(getActivity(), 0)
                                .setTitleText(getActivity().getString(R.string.profile_sheet_delete_remind))
                                .showCancelButton(true)
                                .setCancelText(getActivity().getString(R.string.profile_sheet_delete_cancel))
                                .setConfirmText(getActivity().getString(R.string.common_ok))
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                if (null != listener) {
                                                    listener.onVoiceDelete(position);
                                                }
                                                sweetAlertDialog.dismiss();
                                                dismiss();
                                            }
                                        })
                                .setCancelClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                dismiss();
                                            }
                                        }).show();
                        break;
                    // Video deletion goes straight to the listener with no confirmation alert.
                    case video:

                        if (null != listener) {
                            listener.onVideoDelete(position);
                        }
                        break;
                }
            }
        });
        // Runs after the editable check, so a feed item never shows an edit button even when
        // editable is true.
        if (type == SoundType.feed) {
            contentView.findViewById(R.id.edit).setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Drops the listener reference so the host object is not kept alive through this fragment
        // after it is destroyed.
        listener = null;
        super.onDestroy();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
