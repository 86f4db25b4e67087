/*
 * Creates or edits one shipping address inside the live shop flow. initView reads an address id
 * from the arguments: a non-empty id means edit mode, which sets the edit title and refills the
 * form from AddressManager's cached address on every onResume. The province and city come from a
 * CityChooseDialog, whose listener writes the chosen pair into the text view. Saving checks every
 * field and builds an MAddressInfo, then calls AddressManager's edit or add API; on success the
 * result becomes the shop adapter's selected address and the fragment pops itself off the back
 * stack. Deleting asks for confirmation first and clears the selected address.
 */
package com.ixronix.echo.ui2.live.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.RespAddAddress;
import com.ixronix.echo.gdmodel.GdGoodsLocation;
import com.ixronix.echo.manager.AddressManager;
import com.garvobex.click.ClickThrottleListener;

public class EchoLiveAddressEditFragment extends EchoLiveShopBaseFragment {

    /**
     * Every saved address gets this country code, because the form has no country field.
     */
    private static final String DEFAULT_COUNTRY_VALUE = "CN";
    private CityChooseDialog mCityViewHolder;
    private EditText mAddressDetailEt;
    private TextView mProvinceCityTv;
    private EditText mPhoneNumEt;
    private EditText mConsigneeEt;
    /**
     * Starts as true, but initArguments overwrites it before updateUI reads it, so the argument id
     * alone decides the mode.
     */
    private boolean isEditMode = true;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.live_address_edit_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        initApi();
        // Must run before updateUI, since the title depends on the isEditMode flag set here.
        initArguments();
        // The right title icon goes to onClickTitleRight, which opens the delete confirmation.
        setRightIcon(R.drawable.address_del);
        mConsigneeEt = (EditText) findViewById(R.id.et_consignee);
        mPhoneNumEt  = (EditText) findViewById(R.id.et_phone_num);
        mProvinceCityTv = (TextView) findViewById(R.id.tv_province_city);
        mAddressDetailEt = (EditText) findViewById(R.id.et_address_detail);
        findViewById(R.id.tv_province_city).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);

        updateUI();
        // setAddress, called from onResume in edit mode, dereferences mCityViewHolder, so the
        // dialog has to exist before the form is filled.
        initAddressView();
    }

    private void initAddressView() {
        // The guard keeps a single dialog and listener if initView runs again.
        if (mCityViewHolder == null) {
            mCityViewHolder = new CityChooseDialog(EchoLiveAddressEditFragment.this);
            mCityViewHolder.setListener(new AddressCityPicker.AddressSelectListener() {
                @Override
                public void onAddressSelected(GdGoodsLocation selectProvince, GdGoodsLocation selectCity) {
                    // This is for display only, as "Province,City"; checkAddress reads the names
                    // back from the dialog, not from this text.
                    mProvinceCityTv.setText(selectProvince.getName()+","+selectCity.getName());
                }
            });
        }
    }
    private void updateUI() {
        if (isEditMode) {
            setShopTitle(R.string.live_address_fragment_edit_title);
        } else {
            setShopTitle(R.string.live_address_fragment_title);
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // The list fragment's editAddress stores the id under this key; a missing key gives
            // null, which TextUtils.isEmpty treats like an empty id.
            mAddressId = bundle.getString("EXTRA_STRING");
        } else {
            mAddressId = "";
        }
        // A null or empty id means a new address is being created.
        isEditMode = !TextUtils.isEmpty(mAddressId);
    }

    private void deleteConfirmDialog() {
        PromptDialog.show(getFragmentManager(), new PromptDialog.Builder()
                .setIconRes(R.drawable.check_tip_del)
                .setTitle(getString(R.string.live_address_delete_confirm_tips))
                .setConfirmTitleRes(R.string.ok)
                .setConfirmClickListener(new ClickThrottleListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // In add mode mAddressId is empty, so confirming only leaves the screen.
                        deleteAddress(mAddressId);
                    }
                }).setCancelTitleRes(R.string.profile_sheet_delete_cancel));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isEditMode) {
            // Runs on every resume and replaces whatever the user typed with the cached values.
            requestAddressInfo(mAddressId);
        }
    }

    /**
     * When set, the province/city dialog opens once the goods location load finishes; it is
     * cleared first so one load opens the dialog at most once.
     */
    private boolean showDialog = false;
    @Override
    protected void loadGoodsLocationFinish(boolean success) {
        super.loadGoodsLocationFinish(success);
        // The progress bar is hidden whether or not the load succeeded.
        hideProgressBar();
        if (showDialog) {
            showDialog = false;
            showProvinceCityChooseDialog();
        }
    }

    private void showProvinceCityChooseDialog() {
        if (mCityViewHolder != null) {
            mCityViewHolder.show();
        }
        // Hides the soft keyboard tied to the detail field while the picker is shown.
        hideJannpan(mAddressDetailEt);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_confirm:
                saveAddress();
                break;
            case R.id.tv_province_city:
                showProvinceCityChooseDialog();
                break;
            case R.id.tv_delete:
                deleteConfirmDialog();
                break;
        }
    }

    private String mAddressId;

    private void initApi() {

    }

    @Override
    protected void onClickTitleRight() {
        deleteConfirmDialog();
    }

    private void deleteAddress(String addressId) {
        // There is no stored address to delete when creating, so this just navigates back.
        if (TextUtils.isEmpty(addressId)) {
            getActivity().onBackPressed();
            return;
        }
        addProgressBar();
        AddressManager manager = AddressManager.getInstance();
        manager.deleteAddress(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // The deleted address may be the selected one, so the shared selection is cleared.
                getLiveShopDataAdapter().setSelectAddress((MAddressInfo) null);
                hideProgressBar();
                getActivity().onBackPressed();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
               // On failure only the spinner is hidden; the form and its input stay as they are.
               hideProgressBar();
            }
        },addressId);
    }

    private void requestAddressInfo(String addressId) {
        AddressManager manager = AddressManager.getInstance();
        // Reads straight from the manager's in-memory addresses, with no network request.
        setAddress(manager.getAddressById(addressId));
    }

    private void saveAddress() {
        // A null result means at least one field failed and has already been marked.
        MAddressInfo checkAddress = checkAddress();
        if (checkAddress == null) {
            return;
        }
        if (isEditMode) {
            updateAddress(checkAddress);
        } else {
            addAddress(checkAddress);
        }

    }

    private void updateAddress(final MAddressInfo address) {
        addProgressBar();
        AddressManager manager = AddressManager.getInstance();
        manager.editAddress(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // The form-built copy becomes the selection; the response body is not used.
                getLiveShopDataAdapter().setSelectAddress(address);
                hideProgressBar();
                // Pops the fragment first, then hides the keyboard for the detail field.
                getFragmentManager().popBackStackImmediate();
                hideJannpan(mAddressDetailEt);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
               hideProgressBar();
            }
        },address);
    }

    private void addAddress(MAddressInfo checkAddress) {
        addProgressBar();
        AddressManager manager = AddressManager.getInstance();
        manager.addAddress(new ResponseListener<RespAddAddress>() {
            @Override
            public void deliverResponse(RespAddAddress response) {
                // Unlike an edit, the selection comes from the address in the response rather than
                // the form copy.
                MAddressInfo result = response.getResult();
                getLiveShopDataAdapter().setSelectAddress(result);
                hideProgressBar();
                getFragmentManager().popBackStackImmediate();
                hideJannpan(mAddressDetailEt);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
               hideProgressBar();
            }
        },checkAddress);
    }

    private void setAddress(MAddressInfo address) {
        mConsigneeEt.setText(address.getConsignee());
        mAddressDetailEt.setText(address.getAddress());
        mPhoneNumEt.setText(address.getPhone());
        // The dialog holds province and city, so checkAddress can read them back through
        // getProvinceName and getCityName.
        mCityViewHolder.setAddress(address);
    }

    private MAddressInfo checkAddress() {
        // Checks do not stop at the first failure, so every bad field is flagged at once. For
        // example, with consignee and phone both empty, both get setError and the method returns
        // null.
        boolean success = true;
        MAddressInfo address = new MAddressInfo();
        // In add mode this id is the empty string from initArguments.
        address.setId(mAddressId);
        String consignee = mConsigneeEt.getText().toString();
        if (TextUtils.isEmpty(consignee)) {
            mConsigneeEt.setError(getString(R.string.live_shop_consignee_not_null));
            success = false;
        } else {
            address.setConsignee(consignee);
        }

        String addressDetail = mAddressDetailEt.getText().toString();
        if (TextUtils.isEmpty(addressDetail)) {
            mAddressDetailEt.setError(getString(R.string.live_shop_fill_address));
            success = false;
        } else {
            address.setAddress(addressDetail);
        }

        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            mPhoneNumEt.setError(getString(R.string.friend_phone_not_empty));
            success = false;
        } else {
            address.setPhone(phoneNum);
        }

        // Province and city share one toast message, so when both are missing it is shown twice.
        String province = mCityViewHolder.getProvinceName();
        if (TextUtils.isEmpty(province)) {
            toast(R.string.live_address_province_city_not_null);
            success = false;
        } else {
            address.setProvince(province);
        }

        String city = mCityViewHolder.getCityName();
        if (TextUtils.isEmpty(city)) {
            toast(R.string.live_address_province_city_not_null);
            success = false;
        } else {
            address.setCity(city);
        }
        address.setCountry(DEFAULT_COUNTRY_VALUE);
        return success ? address : null;
    }

    @Override
    public boolean onBackPressed() {
        // After destruction the press is not consumed, which leaves it to the caller.
        if (isDestroy()) {
            return false;
        }
        // content shrunk well below screen height: soft keyboard is showing
        if (mContentView != null &&
                mContentView.getHeight() < ViewUtils.getHeight() - 500) {
            // The first back press only closes the keyboard and consumes the event; the next press
            // reaches the pop below.
            hideJannpan(mAddressDetailEt);
            return true;
        }
        if (getFragmentManager() != null) {
            // Returns false when the back stack is empty, so the caller falls back to its own
            // handling.
            return getFragmentManager().popBackStackImmediate();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the fragment, and nulled so a later
        // initAddressView builds a new one.
        if (mCityViewHolder != null) {
            mCityViewHolder.dismiss();
            mCityViewHolder = null;
        }
    }

    @Override
    protected boolean showActorList() {
        return false;
    }
}
