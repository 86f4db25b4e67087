/*
 * Collects a delivery name, phone, country, province, city, detailed address and optional notes
 * for one event, then submits them with ChannelApi.submitEventInfo. Location choices are made in
 * LocationChooseActivity and come back as IndexedLocation objects through onEventMainThread, which
 * stores them in mCountry, mProvince and mCity. Choices must go in order: province needs a
 * country, and city needs a province. Picking a new higher level clears lower levels whose parent
 * no longer matches. confirm validates every required field in turn, shows progress while the
 * request runs, and finishes on success or toasts the error.
 */
package com.ixronix.echo.ui2.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;
import com.ixronix.echo.manager.LocationManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.famous.IndexedLocation;
import com.ixronix.echo.ui2.famous.LocationChooseActivity;
import com.ixronix.echo.utils.SignedParams;

public class FillAddressInfoFragment extends EchoBaseFragment {

    private TextView   mBtnCountry;
    private TextView   mBtnProvince;
    private TextView   mBtnCity;
    private EditText   mEtOther;
    private EditText   mEtAddress;
    private EditText   mEtName;
    private EditText   mEtPhone;
    /**
     * Read from the "id" argument in initView and sent as event_id; stays null when the fragment
     * has no arguments.
     */
    private String     mEventId;
    /**
     * Currently selected levels. Null means "not chosen yet". They are set only in
     * onEventMainThread and checked by chooseProvince, chooseCity and confirm.
     */
    private GdLocationDBUnit mCountry, mProvince, mCity;
    private View       mVConfirm;
    private ChannelApi mApi;
    private View       mVBack;

    @Override
    public void initView() {
        super.initView();
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAddress = (EditText) findViewById(R.id.et_address_detail);
        mEtOther = (EditText) findViewById(R.id.et_other);
        mBtnCountry = (TextView) findViewById(R.id.btn_country);
        mBtnProvince = (TextView) findViewById(R.id.btn_province);
        mBtnCity = (TextView) findViewById(R.id.btn_city);
        mVBack = findViewById(R.id.iv_left);
        mVConfirm = findViewById(R.id.btn_confirm);
        mBtnCountry.setOnClickListener(this);
        mBtnProvince.setOnClickListener(this);
        mBtnCity.setOnClickListener(this);
        mVBack.setOnClickListener(this);
        mVConfirm.setOnClickListener(this);
        // Initialized here so that the hasChildren lookups in onEventMainThread can answer when a
        // location arrives.
        LocationManager.getInstance().init();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mEventId = bundle.getString("id");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_province:
                chooseProvince();
                break;
            case R.id.btn_city:
                chooseCity();
                break;
            case R.id.btn_country:
                LocationChooseActivity.chooseCountry(getActivity());
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            // Back closes the hosting activity, but only while the fragment is still attached to
            // one.
            case R.id.iv_left: {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        }
    }

    /**
     * Opens the province picker scoped to the chosen country's value. Without a country it only
     * shows a toast.
     */
    private void chooseProvince() {
        if (mCountry == null) {
            toast(R.string.p_select_country);
            return;
        }
        LocationChooseActivity.chooseProvince(getActivity(), mCountry.getValue());
    }

    /**
     * Needs both country and province, checked in that order, so the toast names the first missing
     * level. The city list is scoped to the province's value.
     */
    private void chooseCity() {
        if (mCountry == null) {
            toast(R.string.p_select_country);
            return;
        }
        if (mProvince == null) {
            toast(R.string.p_select_province);
            return;
        }
        LocationChooseActivity.chooseCity(getActivity(), mProvince.getValue());
    }

    /**
     * Created lazily on first use with this fragment's mVolleyTag and then reused for later
     * submits.
     */
    private ChannelApi getApi() {
        if (mApi == null) {
            mApi = new ChannelApi(mVolleyTag);
        }
        return mApi;
    }

    /**
     * Trimmed, so input made only of spaces counts as empty in the isEmpty checks.
     */
    private String getText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Returns true, after showing msg, when text is null or empty. Callers return at once on true.
     * This overload takes a ready string, and the next one takes a resource id.
     */
    private boolean isEmpty(String text, String msg) {
        if (TextUtils.isEmpty(text)) {
            toast(msg);
            return true;
        } else {
            return false;
        }
    }

    private boolean isEmpty(String text, int msgResId) {
        if (TextUtils.isEmpty(text)) {
            toast(msgResId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in this order: name, phone, country, province, city, address. The first failure
     * toasts and aborts, so only one message shows per tap. more_info is not checked and may be
     * sent empty.
     */
    private void confirm() {

        String name = getText(mEtName);
        if (isEmpty(name, R.string.p_input_name)) {
            return;
        }
        String phone = getText(mEtPhone);
        if (isEmpty(phone, getString(R.string.friend_phone_not_empty))) {
            return;
        }
        if (mCountry == null) {
            toast(R.string.p_select_country);
            return;
        }
        if (mProvince == null) {
            toast(R.string.p_select_province);
            return;
        }
        if (mCity == null) {
            toast(R.string.p_select_city);
            return;
        }
        String address = getText(mEtAddress);
        if (isEmpty(address, R.string.input_details_addr)) {
            return;
        }
        String info = getText(mEtOther);
        // Paired with the hideProgress calls in both callbacks below.
        showProgress(R.string.submiting);
        SignedParams params = new SignedParams();
        params.add("event_id", mEventId);
        params.add("real_name", name);
        params.add("mobile", phone);
        params.add("country", mCountry.getValue());
        params.add("province", mProvince.getValue());
        params.add("city", mCity.getValue());
        params.add("address", address);
        params.add("more_info", info);
        getApi().submitEventInfo(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // If the fragment was destroyed while the request ran, the response is ignored and
                // neither hideProgress nor finish runs.
                if (isDestroy) {
                    return;
                }
                hideProgress();
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (!isDestroy) {
                    // Uses the error's toString when the message is null or empty, so the toast is
                    // never blank.
                    String msg = error.getMessage();
                    toast(TextUtils.isEmpty(msg) ? error.toString() : msg);
                }
            }
        }, params);
    }

    /**
     * item.getPosition picks which level the location fills. Example: with province P chosen under
     * country A, picking country B whose value differs from P's parent value clears province and
     * city and blanks both buttons. Picking A again keeps them.
     */
    public void onEventMainThread(IndexedLocation item) {
        GdLocationDBUnit location = item.getLocation();
        // 1: country, 2: province, 3: city
        switch (item.getPosition()) {
            case 1:
                mCountry = location;
                mBtnCountry.setText(mCountry.getName());
                if (mProvince != null) {
                    if (mProvince.getParentValue() != mCountry.getValue()) {
                        mProvince = null;
                        mCity = null;
                        mBtnProvince.setText("");
                        mBtnCity.setText("");
                    }
                }
                // Both the province and city buttons follow whether the new country has children
                // in LocationManager. A country without provinces disables city selection too.
                boolean hasPC = LocationManager.getInstance().hasChildren(mCountry.getValue());
                mBtnProvince.setEnabled(hasPC);
                mBtnCity.setEnabled(hasPC);
                break;
            case 2:
                mProvince = location;
                mBtnProvince.setText(mProvince.getName());
                if (mCity != null) {
                    if (mCity.getParentValue() != mProvince.getValue()) {
                        mCity = null;
                        mBtnCity.setText("");
                    }
                }
                // Only the city button depends on the province; the province button stays as the
                // country step left it.
                mBtnCity.setEnabled(LocationManager.getInstance().hasChildren(mProvince.getValue()));
                break;
            case 3:
                mCity = location;
                mBtnCity.setText(mCity.getName());
                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_fill_address_info;
    }
}
