/*
 * Shows an edit/delete choice for one item, identified by its kind and position, and reports the
 * choice through an IEditDialog listener. Tapping the root view outside the buttons closes the
 * dialog, feed items get no edit button, and deleting a voice item first asks for confirmation in
 * a SweetAlertDialog. Every listener call is skipped when no listener is set, and onDestroy drops
 * the listener.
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

@SuppressLint("ValidFragment")
public class EditDialog extends BaseDialogFragment {

    public enum EditType{
        feed,voice,video
    }

    /**
     * Kind and position are held in fields set by this constructor, not in a fragment arguments
     * bundle.
     */
    public EditDialog(EditType type, int position) {
        this.type = type;
        this.position = position;
    }

    private EditType type;
    private IEditDialog listener;
    private int position;


    public void setEditListener(IEditDialog listener){
        this.listener = listener;
    }

    /**
     * Each callback receives the position given to the constructor unchanged.
     */
    public interface IEditDialog{
        void onFeedDelete(int position);

        void onVoiceEdit(int position);
        void onVoiceDelete(int position);

        void onVideoEdit(int position);
        void onVideoDelete(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_sound_eidt_dialog, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only voice and video have edit cases; a feed item does nothing here, and its edit button
        // is hidden below anyway.
        view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case voice:
                        if(listener != null){
                            listener.onVoiceEdit(position);
                        }
                        dismiss();
                        break;
                    case video:
                        if(listener != null){
                            listener.onVideoEdit(position);
                        }
                        dismiss();
                        break;
                }
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case voice:
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 0);
                        pDialog.setTitleText("您确定要删除该音乐吗？").showCancelButton(true).setCancelText("取消").setConfirmText("确定");
                        // Confirming deletes through the listener and closes both the confirmation
                        // and this dialog; cancelling also closes both.
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                if(listener != null){
                                    listener.onVoiceDelete(position);
                                }
                                sweetAlertDialog.dismiss();
                                dismiss();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                dismiss();
                            }
                        });
                        pDialog.show();
                        break;
                    // Video delete reports straight to the listener with no confirmation and,
                    // unlike the other cases, does not call dismiss here.
                    case video:
                        if(listener != null){
                            listener.onVideoDelete(position);
                        }
                        break;
                    case feed:
                        if(listener != null){
                            listener.onFeedDelete(position);
                        }
                        dismiss();
                        break;
                }
            }
        });

        if(type == EditType.feed){
            view.findViewById(R.id.edit).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Cleared so that a destroyed dialog keeps no reference to its listener.
        listener = null;
        super.onDestroy();
    }
}
