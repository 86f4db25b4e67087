/*
 * A non-cancelable dialog that tells the user about free VIP days tied to invites, then reports
 * the tap on its only button. onCreateView picks the first line of text from the invite type and
 * fills two fixed lines, each built from strings and colors. The button passes the invite type to
 * the listener, if one is set, and then dismisses the dialog. showDialog sets the listener and the
 * invite type before showing, because onCreateView reads the type when it builds the text.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MSystem;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;

public class GetFreeVipDialog extends BaseDialogFragment{
    public static final String TAG = "GetFreeVipDialog";
    private Button seeButton;
    private TextView line1Text;
    private TextView line2Text;
    private TextView line3Text;
    /**
     * Defaults to invited, so a dialog shown without setInviteType uses the invited text.
     */
    private InviteType inviteType=InviteType.invited;

    /**
     * Each constant carries a fixed day count, which is passed to its constructor: 6 for invite
     * and 7 for invited.
     */
    public static enum InviteType{
        invite(6),
        invited(7);

        InviteType(int days){
            this.days = days;
        }
        public int days;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Marks the dialog as non-cancelable, and is set before super.onCreate runs.
        cancelableDialog = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        final View view = View.inflate(getActivity(), R.layout.get_3_days_free_vip_layout, null);

        line1Text = (TextView) view.findViewById(R.id.tv_1);
        line2Text = (TextView) view.findViewById(R.id.tv_2);
        line3Text = (TextView) view.findViewById(R.id.tv_3);
        seeButton = (Button) view.findViewById(R.id.i_see);

        // If inviteType is null, neither branch matches and the first line keeps whatever text the
        // layout gives it.
        if (InviteType.invite==inviteType) {
            line1Text.setText(R.string.get_free_vip_text_invite);
        } else if (InviteType.invited==inviteType) {
            // The day count comes from system settings, not from the enum; appending "" turns it
            // into a String format argument.
            line1Text.setText(getString(R.string.dialog_lottery_top_invited_format,
                    MSystem.getSystemSetting().getInvite_code_invited_days()+""));
        }
        // Built from two strings and two colors; the second color is the same green used on the
        // third line.
        line2Text.setText(StringUtils.getHtmlString(getString(R.string.vip_will_from),
                getString(R.string.dialog_lottery_string_1),
                AppConstants.DEFAULT_TEXT_COLOR,
                "#00AE05"));
        line3Text.setText(StringUtils.getHtmlString(
                getString(R.string.go_to),
                getString(R.string.mine_vip_center),
                getString(R.string.find_validity),
                AppConstants.DEFAULT_TEXT_COLOR,
                "#00AE05",
                AppConstants.DEFAULT_TEXT_COLOR));

        // The listener, if present, gets the invite type before dismiss runs; dismiss runs even
        // when no listener is set.
        seeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(listener!=null){
                    listener.iSee(inviteType);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * The listener and the type are set before show, so they are already in place when
     * onCreateView reads them.
     */
    public static void showDialog(BaseFragment fragment,ISeeListener listener,InviteType inviteType){
        final GetFreeVipDialog dialog = new GetFreeVipDialog();
        dialog.setListener(listener);
        dialog.setInviteType(inviteType);
        dialog.show(fragment.getFragmentManager(), TAG);
    }

    public ISeeListener getListener(){
        return listener;
    }

    public void setListener(ISeeListener listener){
        this.listener = listener;
    }

    /**
     * May be null; the button's click handler checks it before calling.
     */
    private ISeeListener listener;

    public  interface ISeeListener{
        /**
         * 点击知道按钮
         */
        void iSee(InviteType inviteType);
    }

    public void setInviteType(InviteType inviteType){
        this.inviteType = inviteType;
    }
}
