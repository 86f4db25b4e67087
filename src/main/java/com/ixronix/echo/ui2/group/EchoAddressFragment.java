/*
 * Shows and submits a shipping-address form. findViews() binds the fields, builds the
 * province/city picker, reads the optional GroupInfo and asks AddressManager for the default
 * address, which prefills the form if one comes back. On confirm, checkAddress() validates every
 * field into a new MAddressInfo. addAddress() then sends it to EchoAddressPresenter, as an add
 * when no default address was loaded or as an update carrying the loaded address's id. The picker
 * dialog is the single source of the province and city values that are sent.
 */
package com.ixronix.echo.ui2.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.RespAddAddress;
import com.ixronix.echo.gdmodel.GdGoodsLocation;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;
import com.ixronix.echo.manager.AddressManager;
import com.ixronix.echo.manager.LocationManager;
import com.ixronix.echo.ui2.live.mall.AddressCityPicker;
import com.ixronix.echo.ui2.live.mall.CityChooseDialog;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoAddressPresenter.class)
public class EchoAddressFragment extends BaseFragment<EchoAddressPresenter> implements View.OnClickListener {

    EditText mConsigneeEt;
    EditText mPhonePrefixEt;
    EditText mPhoneNumEt;
    TextView mProvinceCityTv;
    EditText mAddressDetailEt;
    TextView mConfirmBtn;

    /**
     * Created once in initAddressView(); it holds the selected province and city names that
     * checkAddress() reads, so the text in mProvinceCityTv is only a display of that choice.
     */
    private CityChooseDialog mCityViewHolder;
    /**
     * When true, the picker is reopened once a LOAD_GOODS_LOCATION_FINISH event arrives, and the
     * flag is then cleared.
     */
    private boolean showDialog = false;

    GroupInfo mGroupInfo;
    /**
     * The default address from the server, or null; a non-null value makes confirm perform an
     * update with its id instead of an add.
     */
    MAddressInfo mMAddressInfo;

    private static final String DEFAULT_COUNTRY_VALUE = "CN";

    @Override
    protected void findViews() {
        super.findViews();
        mConsigneeEt = (EditText) findViewById(R.id.et_consignee);
        mPhonePrefixEt = (EditText) findViewById(R.id.et_phone_prefix);
        mPhoneNumEt = (EditText) findViewById(R.id.et_phone_num);
        mProvinceCityTv = (TextView) findViewById(R.id.tv_province_city);
        mAddressDetailEt = (EditText) findViewById(R.id.et_address_detail);
        mConfirmBtn = (TextView) findViewById(R.id.bt_confirm);
        // Must run before getDefaultAddress(), because setInfo() passes the loaded address to
        // mCityViewHolder.
        initAddressView();
        mProvinceCityTv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // 获取上个页面传过来的群信息
        if (getArguments().getSerializable("EXTRA_DATA") instanceof GroupInfo) {
            mGroupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
        }
        getDefaultAddress();
    }

    private void getDefaultAddress() {
        // Asynchronous: the form stays empty until the response arrives, and an error leaves it
        // empty, so confirm then performs an add.
        AddressManager.getInstance().loadDefaultAddress(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                setDefaultAddress(((RespAddAddress) response));

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void setDefaultAddress(RespAddAddress respAddAddress) {
                mMAddressInfo = respAddAddress.getResult();
                if (mMAddressInfo != null) {
                    setInfo(mMAddressInfo);
                }
            }
        });
    }

    private void setInfo(MAddressInfo addressInfo) {
        mConsigneeEt.setText(addressInfo.getConsignee());
        mPhoneNumEt.setText(addressInfo.getPhone());
        // Seeds the picker with the saved province and city, so checkAddress() can submit them
        // without the user reopening the dialog.
        mCityViewHolder.setAddress(addressInfo);
        // The saved address stores province and city as keys; LocationManager resolves them to
        // display names, shown as "Province,City".
        GdLocationDBUnit province = LocationManager.getInstance().findLocationUnit(addressInfo.getProvince());
        GdLocationDBUnit city = LocationManager.getInstance().findLocationUnit(addressInfo.getCity());
        mProvinceCityTv.setText(province.getName() + "," + city.getName());
        mAddressDetailEt.setText(addressInfo.getAddress());
    }

    private void initAddressView() {
        if (mCityViewHolder == null) {
            mCityViewHolder = new CityChooseDialog(EchoAddressFragment.this);
            mCityViewHolder.setListener(new AddressCityPicker.AddressSelectListener() {
                @Override
                public void onAddressSelected(GdGoodsLocation province, GdGoodsLocation city) {
                    mProvinceCityTv.setText(province.getName() + "," + city.getName());
                }
            });
        }
    }


    private void showProvinceCityChooseDialog() {
        if (mCityViewHolder != null) {
            mCityViewHolder.show();
        }
        // Hides the keyboard even if the picker is null, so the text fields lose focus when the
        // row is tapped.
        hideKeyboard();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_province_city) {
            showProvinceCityChooseDialog();

        } else if (i == R.id.bt_confirm) {
            addAddress();

        }
    }

    /**
     * Checks every field instead of stopping at the first gap, so all missing fields show their
     * errors in one pass. For example, an empty name and an empty phone set errors on both fields
     * and return null. A missing province and a missing city each show the same toast. The country
     * is always "CN".
     */
    private MAddressInfo checkAddress() {
        MAddressInfo addressInfo = new MAddressInfo();
        boolean isValid = true;
        String consigneeName = mConsigneeEt.getText().toString();
        if (TextUtils.isEmpty(consigneeName)) {

            mConsigneeEt.setError(getString(R.string.live_shop_consignee_not_null));
            isValid = false;
        } else {
            addressInfo.setConsignee(consigneeName);
        }
        String address = mAddressDetailEt.getText().toString();
        if (TextUtils.isEmpty(address)) {
            mAddressDetailEt.setError(getString(R.string.live_shop_fill_address));
            isValid = false;
        } else {
            addressInfo.setAddress(address);
        }
        String phoneNum = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            mPhoneNumEt.setError(getString(R.string.friend_phone_not_empty));
            isValid = false;
        } else {
            addressInfo.setPhone(phoneNum);
        }
        String provinceName = mCityViewHolder.getProvinceName();
        if (TextUtils.isEmpty(provinceName)) {
            toast(R.string.live_address_province_city_not_null);
            isValid = false;
        } else {
            addressInfo.setProvince(provinceName);
        }
        String cityName = mCityViewHolder.getCityName();
        if (TextUtils.isEmpty(cityName)) {
            toast(R.string.live_address_province_city_not_null);
            isValid = false;
        } else {
            addressInfo.setCity(cityName);
        }
        addressInfo.setCountry(DEFAULT_COUNTRY_VALUE);
        return isValid ? addressInfo : null;
    }

    private void addAddress() {
        MAddressInfo addressInfo = checkAddress();
        if (addressInfo == null) {//为空则数据输入不合法
            return;
        }
        // Type 1 is set on every submitted address, for both add and update.
        addressInfo.setType(1);
        if (mMAddressInfo == null) {
            getPresenter().addAddress(addressInfo);
        } else {
            // Copies the loaded address's id onto the new object, so the server edits that record
            // instead of creating a second one.
            addressInfo.setId(mMAddressInfo.getId());
            getPresenter().updateAddress(addressInfo);
        }
    }

    /**
     * Called on the main thread for event-bus posts; it acts only on LOAD_GOODS_LOCATION_FINISH
     * and ignores other types.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.LOAD_GOODS_LOCATION_FINISH) {
            loadGoodsLocationFinish(((Boolean) event.getTag()));
        }
    }

    private void loadGoodsLocationFinish(Boolean isFinished) {
        hideProgress();
        if (showDialog) {
            showDialog = false;
            showProvinceCityChooseDialog();
        }
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_add_address;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The title becomes the group name only when a GroupInfo arrived in the arguments;
        // otherwise it is left unchanged.
        if (mGroupInfo != null) {
            setTitle(mGroupInfo.getName());
        }

    }


}
