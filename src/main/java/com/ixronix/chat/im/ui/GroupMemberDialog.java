/*
 * Bottom-sheet dialog with actions on one group member: toggle manager title, toggle gag, or
 * cancel. show() stores the role, member and listener, and setupViews later reads them to set
 * visibility and labels, so the member must be set before the views are built. Each action passes
 * the member to the listener, if there is one, and then dismisses.
 */
package com.ixronix.chat.im.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupMember;

public class GroupMemberDialog extends BottomSheetBaseDialog implements View.OnClickListener {
    /**
     * Role value given to show(); only 1 makes the manager action visible.
     */
    int memberRole;
    GroupMember member;
    TextView setManagerTextView, cancelTextView, setSilenceTextView;
    OnMemberActionListener listener2;

    public OnMemberActionListener getListener2() {
        return listener2;
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener2 = listener;
    }

    protected GroupMemberDialog(Context context) {
        super(context);
    }

    /**
     * Despite its name, this only creates and configures the dialog and returns it; displaying it
     * is left to the caller.
     */
    public static GroupMemberDialog show(Context context, int role, GroupMember member,
                                         OnMemberActionListener listener) {
        GroupMemberDialog dialog = new GroupMemberDialog(context);
        // setTitle is overridden to store the role, not to set a title.
        dialog.setTitle(role);
        dialog.setMember(member);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected void setupViews() {
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        // Cancel has its own DelayClickListener and does not go through onClick.
        cancelTextView.setOnClickListener(cancelClickListener);

        setManagerTextView = (TextView) findViewById(R.id.set_manager_tv);
        setManagerTextView.setOnClickListener(this);
        setManagerTextView.setVisibility(memberRole == 1 ? View.VISIBLE : View.GONE);
        // Title 2 shows the revoke-manager label and any other title shows set-manager; in the
        // same way, status 1 shows revoke-gag and any other status shows set-gag.
        setManagerTextView.setText(
                member.getTitle() == 2 ? R.string.revocation_manager : R.string.setup_manager);

        setSilenceTextView = (TextView) findViewById(R.id.set_silence_tv);
        setSilenceTextView.setOnClickListener(this);
        setSilenceTextView
                .setText(member.getStatus() == 1 ? R.string.revocation_gag : R.string.setup_gag);
    }

    public GroupMember getMember() {
        return member;
    }

    public void setMember(GroupMember member) {
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        // Both actions dismiss even when no listener is set.
        if (view == setManagerTextView) {
            if (listener2 != null) {
                listener2.onSetManager(member);
            }
            dismiss();
        } else if (view == setSilenceTextView) {
            if (listener2 != null) {
                listener2.onSetSilence(member);
            }
            dismiss();
        }
    }

    private View.OnClickListener cancelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            dismiss();
        }
    };

    public int getMemberRole() {
        return memberRole;
    }

    /**
     * The int argument is stored as memberRole; no title text is applied.
     */
    @Override
    public void setTitle(int role) {
        this.memberRole = role;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_manager_group;
    }

    @Override
    protected int[] getClickableIds() {
        // Returns null; this dialog wires its own clicks in setupViews.
        return null;
    }

    /**
     * Callback for the two member actions; it receives the member shown in the dialog.
     */
    public interface OnMemberActionListener {
        void onSetManager(GroupMember item);

        void onSetSilence(GroupMember item);
    }
}
