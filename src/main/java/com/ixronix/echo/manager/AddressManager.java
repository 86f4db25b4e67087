/*
 * Keeps one in-memory list of the user's delivery addresses and keeps it in step with the server
 * through LiveApi calls. Each network method sends its request and returns at once. The list
 * changes only inside the response callbacks, and this happens before the caller's optional
 * listener is told, so a listener can read the updated list. Full loads raise the loaded flag and
 * post a finish event on both success and failure, while add, delete and edit patch single
 * entries. All state lives in the single instance reached through getInstance.
 */
package com.ixronix.echo.manager;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.RespAddAddress;
import com.ixronix.echo.data.model2.live.RespAddressInfo;
import com.ixronix.echo.data.model2.live.RespAddressList;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
public class AddressManager extends VolleyTagBase {

  /**
   * Set to true after a list load ends, whether it succeeded or failed, so it tells callers a load
   * finished, not that the data is fresh.
   */
  private boolean loaded=false;
  private ArrayList<MAddressInfo> addresses;

  private LiveApi addressApi;

  private AddressManager() {
    addresses=new ArrayList<>();
    addressApi=new LiveApi(mVolleyTag);

  }

  public boolean isLoaded(){
    return loaded;
  }

  public AddressManager loadAddressList(){
    // Cleared first so isLoaded reports false for as long as this request is in flight.
    loaded=false;
    addressApi.getAddressList(new ResponseListener<RespAddressList>() {
      @Override
      public void deliverResponse(RespAddressList resp) {
        // The server list replaces the cache wholesale, so local entries absent from the response
        // are dropped.
        addresses.clear();
        addresses.addAll(resp.getResult().getData());
        loaded=true;
        MEchoEventBusEntity.postLoadAddressListFinish();

      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // Failure keeps the old list but still ends the load, so listeners waiting for the finish
        // event hear about failures too.
        MEchoEventBusEntity.postLoadAddressListFinish();

        loaded=true;
      }
    });
    return this;
  }

  public AddressManager addAddress(final ResponseListener<RespAddAddress> listener,final MAddressInfo address){
    addressApi.addAddress(new ResponseListener<RespAddAddress>() {
      @Override
      public void deliverResponse(RespAddAddress resp) {
        MAddressInfo addressInfo=resp.getResult();
        // The province and city names are looked up in AreaDataManager by their codes before the
        // entry joins the cache.
        addressInfo.setCity_n(AreaDataManager.getInstance().getArea(addressInfo.getCity()).getName());
        addressInfo.setProvince_n(AreaDataManager.getInstance().getArea(addressInfo.getProvince()).getName());
        addresses.add(addressInfo);
        if (listener!=null){
          listener.deliverResponse(resp);
        }
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (listener!=null){
          listener.onErrorResponse(volleyError);
        }
      }
    },address);
    return this;
  }

  public AddressManager deleteAddress(final ResponseListener<BaseResponse> listener,final String id){
    addressApi.deleteAddress(new ResponseListener<BaseResponse>() {
      @Override
      public void deliverResponse(BaseResponse baseResponse) {
        // Removal matches a probe holding only the id, so it removes a stored entry only if
        // MAddressInfo equality compares ids; with no match the list is unchanged.
        MAddressInfo info=new MAddressInfo();
        info.setId(id);
        addresses.remove(info);
        if (listener!=null){
          listener.deliverResponse(baseResponse);
        }
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (listener!=null){
          listener.onErrorResponse(volleyError);
        }
      }
    },id);
    return this;
  }

  public void clear(){
    loaded=false;
    addresses.clear();
  }

  private void upsertAddress(MAddressInfo address){
    if (address==null) return;
    // Replaces an existing equal entry and moves it to the end, rather than adding a second copy.
    addresses.remove(address);
    addresses.add(address);
  }



  private void updateLocalAddress(MAddressInfo address){
    if (address==null)return;
    int index= addresses.indexOf(address);
    if (index>=0){
      addresses.get(index).copyFormAddress(address);
    }
  }

  public AddressManager editAddress(ResponseListener<BaseResponse> listener,final MAddressInfo address){
    addressApi.updateAddress(new ResponseListener<BaseResponse>() {
      @Override
      public void deliverResponse(BaseResponse result) {
        // The caller's own object gets the resolved names, then its fields are copied into the
        // cached entry equal to it; if no such entry is cached, nothing is added.
        address.setCity_n(AreaDataManager.getInstance().getArea(address.getCity()).getName());
        address.setProvince_n(AreaDataManager.getInstance().getArea(address.getProvince()).getName());
        updateLocalAddress(address);
        if (listener!=null){
          listener.deliverResponse(result);
        }
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (listener!=null){
          listener.onErrorResponse(volleyError);
        }
      }
    },address);
    return this;
  }


  private AddressManager setAddresses(List<MAddressInfo>addresses){
    this.addresses.clear();
    this.addresses.addAll(addresses);
    return this;
  }

  public AddressManager fetchAddresses(final ResponseListener<RespAddressInfo> listener,String uid){
    addressApi.getAddressInfo(new ResponseListener<RespAddressInfo>() {
      @Override
      public void deliverResponse(RespAddressInfo addressInfoList) {
        List<MAddressInfo>infos=addressInfoList.getResult();

        // Replaces the whole cache with the addresses returned for the given uid.
        setAddresses(infos);
        if (listener!=null){
          listener.deliverResponse(addressInfoList);
        }
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (listener!=null){
          listener.onErrorResponse(volleyError);
        }

      }
    },uid);
    return this;
  }

  public List<MAddressInfo>getAddresses(){
    // This is the live cache itself, so callers see later updates and their changes reach the
    // cache.
    return addresses;
  }

  public MAddressInfo getAddressById(String id){
    MAddressInfo info=new MAddressInfo();
    info.setId(id);
    int index=addresses.indexOf(info);
    return addresses.get(index);
  }

  private static final class AddressHolder {
    private static AddressManager instance = new AddressManager();
  }

  public static AddressManager getInstance() {
    return AddressHolder.instance;
  }


  /**
   * Picks the entry with the largest created_at read as a long, e.g. "100", "300", "200" gives the
   * "300" entry. Ties keep the earlier entry, any comparison that fails to parse is logged and
   * skipped, and an empty list gives null.
   */
  public MAddressInfo getLatestAddress(){
    MAddressInfo max=null;
    if (CollectionUtils.isNotEmpty(addresses)){
      max=addresses.get(0);
      for (MAddressInfo info:addresses){
        try {
          if (Long.valueOf(info.getCreated_at()) > Long.valueOf(max.getCreated_at())){
            max=info;
          }
        } catch (NumberFormatException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
    return max;
  }

  /**
   * Passes the listener straight to the API; the result is not put into the cache.
   */
  public void loadDefaultAddress(ResponseListener<RespAddAddress> listener){
    addressApi.getDefaultAddress(listener);
  }

}
