package com.ixronix.echo.ui2.live.mall;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAddressInfo;

/**
 * Dialog around an AddressCityPicker: the two wheels and a confirm button that reports the chosen
 * province and city to the listener. The wheels keep their selection between shows, and the
 * getters read the picker's current selection as codes (the values an address stores as its
 * province and city).
 */
public class CityChooseDialog {
    private final IContext mContext;
    private final AddressCityPicker mPicker;
    private Dialog mDialog;

    public CityChooseDialog(IContext context) {
        mContext = context;
        mPicker = new AddressCityPicker(context);
    }

    public void setListener(AddressCityPicker.AddressSelectListener listener) {
        mPicker.setListener(listener);
    }

    /** Pre-selects the wheels for an existing address. */
    public void setAddress(MAddressInfo address) {
        mPicker.setAddress(address);
    }

    /** Code of the selected province, "" when none. */
    public String getProvinceName() {
        return mPicker.getProvinceValue();
    }

    /** Code of the selected city, "" when none. */
    public String getCityName() {
        return mPicker.getCityValue();
    }

    /** Nothing is shown without an activity. */
    public void show() {
        if (mContext.getActivity() == null || mContext.getActivity().isFinishing()) {
            return;
        }
        if (mDialog == null) {
            if (mPicker.getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) mPicker.getView().getParent()).removeView(mPicker.getView());
            }
            mDialog = new AlertDialog.Builder(mContext.getActivity())
                    .setView(mPicker.getView())
                    .setPositiveButton(R.string.confirm, (dialog, which) -> mPicker.confirm())
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        mPicker.onShow();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
