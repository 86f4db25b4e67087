/*
 * An invite dialog built on ShareDialog. Only its first slot is mapped, to the WeChat entry, and
 * an optional SMS button opens the messaging app. The SMS is sent to the number given through
 * setPhoneNumber, with a fixed invite text as its body.
 */
package com.ixronix.echo.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;

public class InviteFriendDialog extends ShareDialog{


    /**
     * Both strings are read once, from the application resources, when the class is initialised. A
     * language change after that is not reflected in them.
     */
    private static final String inviteSmsBody = AppConfig.getApplication().getString(R.string.invite_friend_dialog_tip_1);
    private static final String inviteWechatTip = AppConfig.getApplication().getString(R.string.invite_friend_dialog_tip_2);
    private View smsButton;
    private String phoneNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        smsButton = view.findViewById(R.id.invite_friend_by_ssm);
        // The SMS button is optional, so layouts without invite_friend_by_ssm still work.
        if (smsButton!=null){
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    sendSms();
                }
            });
        }
        return view;
    }


    /**
     * The SMS goes through an ACTION_SENDTO intent with an smsto: URI, so the messaging app opens
     * with the recipient filled in and the invite text as the sms_body extra. Call setPhoneNumber
     * before the button is tapped.
     */
    public void sendSms(){
        Uri uri = Uri.parse("smsto:"+phoneNumber);
        Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
        sms.putExtra("sms_body", inviteSmsBody);
        getActivity().startActivity(sms);

    }

    public void setPhoneNumber(String number){
        phoneNumber = number;
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_dialog;
    }

    /**
     * The first slot is the only one given a view id. Every other slot getter here returns 0.
     */
    @Override
    public int getFirstViewId() {
        return R.id.invite_friend_by_wechat;
    }

    @Override
    public int getSecondViewId() {
        return 0;
    }

    @Override
    public int getThirdViewId() {
        return 0;
    }

    @Override
    public int getFourthViewId() {
        return 0;
    }

    @Override
    public int getFifthViewId() {
        return 0;
    }

    @Override
    public int getSixthViewId() {
        return 0;
    }
}
