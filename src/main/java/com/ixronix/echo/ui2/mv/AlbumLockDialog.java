/*
 * Dialog fragment telling the user a sitcom is still locked, showing when it unlocks and offering
 * a button to the VIP page. showDialog packs the unlock date string into the fragment's arguments
 * and shows the dialog. onViewCreated reads the string back, parses it through
 * MSitcom.createUnlockDate and formats it into the tips string. The buy button opens the VIP
 * manager for the album scene, and cancel dismisses the dialog.
 */
package com.ixronix.echo.ui2.mv;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.live.MSitcom;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.garvobex.framwork.BaseDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 显示专辑尚未解锁的弹窗
 */
public class AlbumLockDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Arguments key for the raw unlock date string, read back in onViewCreated.
     */
    public static final String ARG_UNLOCK_DATE = "unlock_date";
    private TextView tvUnlockTips;
    /**
     * Selects formatChineseDate when true; it starts true and nothing in this class changes it.
     */
    private boolean chineseDateFormat = true;

    public static AlbumLockDialog showDialog(FragmentManager manager, MSitcom sitcom) {
        return showDialog(manager, sitcom.getUnlock_at());
    }

    public static AlbumLockDialog showDialog(FragmentManager manager, String unlock_date) {
        AlbumLockDialog dialog = new AlbumLockDialog();
        Bundle args = new Bundle();
        // Passing the date through arguments rather than a field lets the framework restore it if
        // the fragment is recreated.
        args.putString(ARG_UNLOCK_DATE, unlock_date);
        dialog.setArguments(args);
        dialog.show(manager, "AlbumLockDialog");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog leaves it open.
        dialog.setCanceledOnTouchOutside(false);
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return inflater.inflate(R.layout.album_lock_sitcom_dialog, container, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 解锁时间提示
        tvUnlockTips = (TextView) view.findViewById(R.id.tv_unlock_tips);
        tvUnlockTips.setText(getString(R.string.album_unlock_tips, formatUnlockDate(MSitcom.createUnlockDate(getArguments().getString(ARG_UNLOCK_DATE)))));

        view.findViewById(R.id.bt_buy_vip).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private String formatUnlockDate(Date date) {
        if (chineseDateFormat) {
            return formatChineseDate(date);
        } else {
            return formatBlankDate(date);
        }
    }

    /**
     * @return ~~~月~~~日[空格]~~~点
     */
    private String formatChineseDate(Date date) {
        final Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1: a date of 5 March at 14:00 gives "3", the
        // month string, "5", the ri string, a space, "14" and the dian string.
        return (cal.get(Calendar.MONTH) + 1) + getString(R.string.month)
                + cal.get(Calendar.DATE) + getString(R.string.ri) + " "
                + cal.get(Calendar.HOUR_OF_DAY) + getString(R.string.dian);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_buy_vip:
                // Opens the VIP page without dismissing this dialog.
                openVipManager();
                break;
            case R.id.tv_cancel:
                dismissDialog();
                break;
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    private void openVipManager() {
        EchoVipManagerActivity.open(getActivity(), ListScene.album);
    }

    private String formatBlankDate(Date date) {
        return "";
    }
}
