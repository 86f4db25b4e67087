/*
 * Lists the user's saved addresses, one row per address in a linear container, and keeps at most
 * one row checked, mirrored as the shop adapter's selected address. The list comes from
 * AddressManager: it is used directly if already loaded, otherwise through loadAddressList, whose
 * completion arrives in loadAddressListFinish. Clicking a row moves the check to it, and a row
 * gets the edit listener when it becomes chosen; that listener opens EchoLiveAddressEditFragment
 * with the chosen id. Confirm moves on to the pay screen only once an address is chosen. Back
 * presses go to the pay and edit screens first.
 */
package com.ixronix.echo.ui2.live.mall;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.manager.AddressManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class EchoLiveShopAddressListFragment extends EchoLiveShopBaseFragment {
    /**
     * Maps address id to its row holder, so rows can be found by id and, in onClick, by clicked
     * view.
     */
    private Map<String, AddressItemHolder> mMap;
    /**
     * Kept so onBackPressed can offer the press to the editor first.
     */
    private EchoLiveAddressEditFragment mAddressFragment;
    private LinearLayout mAddressContainer;
    private static final String TAG = "EchoLiveShopAddressList";

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.live_shop_address_list, null);
        mContentView.setBackgroundResource(R.drawable.echo_bg);
    }

    @Override
    public void initView() {
        super.initView();
        setShopTitle(R.string.live_address_fragment_title);
        mMap = new ArrayMap<>();
        mAddressContainer = (LinearLayout) findViewById(R.id.ll_address_list_container);
        findViewById(R.id.ll_add_new_address).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        requestAddressList();
    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        addProgressBar();
        AddressManager manager = AddressManager.getInstance();
        manager.loadAddressList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadAddressListFinish(List<MAddressInfo> data) {
        super.loadAddressListFinish(data);
        hideProgressBar();
        setAddressList(data);
    }

    private void requestAddressList() {
        AddressManager manager = AddressManager.getInstance();
        // A loaded cache is shown at once; otherwise the spinner stays until loadAddressListFinish
        // hides it.
        if (manager.isLoaded()) {
            Log.e(TAG, "requestAddressList: isLoadFinish" );
            setAddressList(manager.getAddresses());
        } else {
            Log.e(TAG, "requestAddressList: isLoading" );
            addProgressBar();
            manager.loadAddressList();
        }

    }

    /**
     * Rebuilds all rows. clearAddress also resets the chosen address first. With a non-empty list,
     * the previously chosen address is kept if still listed, otherwise the first address is chosen.
     * Only the chosen row is checked and given the edit listener. An empty list leaves nothing chosen.
     */
    private void setAddressList(List<MAddressInfo> data) {
        MAddressInfo previousChooseAddress = getCurrentChooseAddress();
        clearAddress();
        for (MAddressInfo item : data) {
            addAddressToUI(item);
        }
        if (data.size() > 0) {
            // Matching is by id, so an address object from the earlier list still finds its row in
            // the new one.
            AddressItemHolder previousHolder = previousChooseAddress == null
                    ? null : mMap.get(previousChooseAddress.getId());
            if (previousHolder == null) {
                // For example, if the earlier choice had id "b" and the new list is [a, c], "a" is
                // chosen.
                MAddressInfo address = data.get(0);
                setCurrentChooseAddress(address);
                AddressItemHolder addressItemHolder = mMap.get(address.getId());
                // There is no null check; this relies on addAddressToUI having stored every listed
                // address under its id just above.
                addressItemHolder.setChecked(true);
                addressItemHolder.setEditClickListener(mEditAddressListener);
            } else {
                // Takes the holder's data, i.e. the new list's object, instead of the earlier
                // instance.
                setCurrentChooseAddress(previousHolder.getData());
                AddressItemHolder addressItemHolder = previousHolder;
                addressItemHolder.setChecked(true);
                addressItemHolder.setEditClickListener(mEditAddressListener);
            }
        }
    }

    private void clearAddress() {
        // The map and the container are emptied together so they stay in step.
        mMap.clear();
        mAddressContainer.removeAllViews();
        clearCurrentChooseAddress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides removing rows, this also clears the adapter's selected address when the fragment
        // is destroyed.
        clearAddress();
    }

    public void addAddressToUI(MAddressInfo address) {
       AddressItemHolder holder = new AddressItemHolder();
        holder.bindData(address);
        // A repeated id replaces the earlier holder in the map while both views stay in the
        // container.
        mMap.put(address.getId(), holder);
        mAddressContainer.addView(holder.getView());
        // Row clicks reach this fragment's onClick, which identifies the row by comparing views.
        holder.getView().setOnClickListener(this);
    }

    private void setCurrentChooseAddress(MAddressInfo currentChooseAddress) {
        LiveShopDataAdapter dataAdapter = getLiveShopDataAdapter();
        dataAdapter.setSelectAddress(currentChooseAddress);
    }

    private MAddressInfo getCurrentChooseAddress() {
        LiveShopDataAdapter dataAdapter = getLiveShopDataAdapter();
        return dataAdapter.getSelectAddress();
    }

    private void clearCurrentChooseAddress(){
        LiveShopDataAdapter dataAdapter = getLiveShopDataAdapter();
        dataAdapter.setSelectAddress((MAddressInfo) null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mMap != null) {
            Set<Map.Entry<String, AddressItemHolder>> entries = mMap.entrySet();
            for (Map.Entry<String, AddressItemHolder> entry : entries) {
                if (entry != null && entry.getValue().getView().equals(v)) {
                    // Clicking the row that is already chosen changes nothing. This assumes a
                    // current choice exists, which setAddressList sets whenever rows were built.
                    if (getCurrentChooseAddress().getId().equals(entry.getKey())) {
                        break;
                    }
                    // Unchecks the previous row; toggleChecked assumes it is currently checked.
                    AddressItemHolder addressItemHolder = mMap.get(getCurrentChooseAddress().getId());
                    if (addressItemHolder != null) {
                        addressItemHolder.toggleChecked();
                    }
                    AddressItemHolder holder = mMap.get(entry.getKey());
                    holder.toggleChecked();
                    holder.setEditClickListener(mEditAddressListener);
                    setCurrentChooseAddress(entry.getValue().getData());
                }
            }
        }
        switch (v.getId()) {
            case R.id.ll_add_new_address:
                editNewAddress();
                break;
            case R.id.bt_confirm:
                confirmChoose();
                break;
        }
    }


    protected void confirmChoose() {
        if (checkAddressChoose()) {
            // The reference is kept so onBackPressed can hand presses to the pay screen.
            mLiveShopConfirmPayFragment = replace(EchoLiveShopConfirmPayFragment.class
                    , "TAG_ECHO_LIVE_CONFIRM_PAY",getArguments());
        } else {
            toast(R.string.live_address_please_fill_address);
        }
    }

    protected boolean checkAddressChoose() {
        return getLiveShopDataAdapter().getSelectAddress() != null;
    }

    private void editNewAddress() {
        // Passes this fragment's own arguments; unless they hold an EXTRA_STRING id, the editor
        // opens in add mode.
        mAddressFragment = replace(EchoLiveAddressEditFragment.class, "TAG_ECHO_LIVE_ADDRESS_EDIT",getArguments());
    }
    private void editAddress() {
        Bundle bundle=new Bundle();
        // Always edits the currently chosen address; the editor reads this id to enter edit mode.
        bundle.putString("EXTRA_STRING",getCurrentChooseAddress().getId());
        mAddressFragment = replace(EchoLiveAddressEditFragment.class, "TAG_ECHO_LIVE_ADDRESS_EDIT",bundle);
    }

    private View.OnClickListener mEditAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editAddress();
        }
    };
    private EchoLiveShopConfirmPayFragment mLiveShopConfirmPayFragment;


    @Override
    public boolean onBackPressed() {
        // The pay screen gets the press first, then the editor, and each one counts only if its
        // own handler consumes it.
        if (mLiveShopConfirmPayFragment != null &&
                mLiveShopConfirmPayFragment.onBackPressed()) {
            return true;
        }

        if (mAddressFragment != null && mAddressFragment.onBackPressed()) {
            return true;
        }
        if (getFragmentManager() != null) {
            // Otherwise this fragment is popped, and the press goes unconsumed when the stack is
            // empty.
            return getFragmentManager().popBackStackImmediate();
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean showActorList() {
        return false;
    }
}
