/*
 * Shows a province wheel and a city wheel for choosing a shipping region, with provinces fetched
 * from AreaDataManager under the country code and cities under the chosen province's value.
 * setAddress preselects a saved address by matching values and clears the loaded flag. The next
 * onShow then fills both wheels from the stored 1-based positions and attaches listeners that keep
 * the selection in step as the wheels turn. confirm hands the selected province and city to the
 * listener, and the value getters read the same selection.
 */
package com.ixronix.echo.ui2.live.mall;

import android.view.LayoutInflater;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.gdmodel.GdGoodsLocation;
import com.ixronix.echo.manager.AreaDataManager;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressCityPicker extends BaseHolder<Object> {

    private static final String   CHINA_CODE = "CN";
    /**
     * Replaced as a side effect of loadProvinces and loadCities; the wheel listeners look items up
     * in these fields, so they must hold the lists currently shown.
     */
    private              List<GdGoodsLocation> provinces;
    private              List<GdGoodsLocation> cities;

    private GdGoodsLocation selectedProvince;
    private GdGoodsLocation selectedCity;

    private WheelView wvProvince;
    private WheelView wvCity;

    private AddressSelectListener listener;
    /**
     * Set only at the end of a complete fill in onShow, and cleared by setAddress.
     */
    private boolean dataLoaded;

    // 1-based wheel positions
    private int provinceIndex = 1;
    private int cityIndex     = 1;

    public AddressCityPicker(IContext context) {
        this.context = context;
        // Inflated from the application context with no parent, then handed to the base holder as
        // its item view.
        View view = LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.live_address_choose_city_dialog, null, false);
        wvProvince = (WheelView) view.findViewById(R.id.wv_province);
        wvCity = (WheelView) view.findViewById(R.id.wv_city);
        setItemView(view);
    }

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Wheels are filled once. Later shows keep the wheels and selection from the last
        // successful fill, until setAddress asks for a refill.
        if (dataLoaded) {
            return;
        }
        List<GdGoodsLocation> provinces = loadProvinces();
        // Null means area data is not available yet: a load is started and dataLoaded stays false,
        // so a later onShow tries the fill again.
        if (provinces == null) {
            showLoading();
            AreaDataManager.getInstance().loadData();
            return;
        }
        List<String> provinceNameList = toNames(provinces);
        // Stored positions are 1-based, so a provinceIndex of 3 picks provinces.get(2); the next
        // line takes that same province's value as the key for its cities.
        selectedProvince = provinces.get(getProvinceIndex() - 1);
        List<GdGoodsLocation> cities = loadCities(this.provinces.get(getProvinceIndex() - 1).getValue());
        List<String> cityNameList = toNames(cities);
        selectedCity = cities.get(getCityIndex() - 1);
        wvProvince.setItems(provinceNameList, 2);
        wvProvince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The wheel's selectedIndex includes its offset; subtracting the offset gives the
                // list position.
                selectedProvince = AddressCityPicker.this.provinces.get(selectedIndex - wvProvince.getOffset());
                // Changing province reloads the city list and resets the city wheel, the city
                // index and the selection to the first city.
                AddressCityPicker.this.cities = AreaDataManager.getInstance().getLocations(selectedProvince.getValue());
                List<String> cityNameList = toNames(AddressCityPicker.this.cities);
                wvCity.setItems(cityNameList, 2);
                setProvinceIndex(selectedIndex);
                setCityIndex(1);
                selectedCity = AddressCityPicker.this.cities.get(0);
                wvCity.setSeletion(1);
            }
        });
        wvCity.setItems(cityNameList, 2);
        wvCity.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The offset-corrected index picks the city, while the raw wheel index is what
                // gets saved.
                selectedCity = AddressCityPicker.this.cities.get(selectedIndex - wvCity.getOffset());
                setCityIndex(selectedIndex);
            }
        });
        // Applied after both wheels are filled, so the restored positions refer to the lists just
        // set.
        wvProvince.setSeletion(getProvinceIndex());
        wvCity.setSeletion(getCityIndex());
        dataLoaded = true;
    }

    private List<GdGoodsLocation> loadProvinces() {
        provinces = AreaDataManager.getInstance().getLocations(CHINA_CODE);
        return provinces;
    }

    private List<GdGoodsLocation> loadCities(String provinceValue) {
        cities = AreaDataManager.getInstance().getLocations(provinceValue);
        return cities;
    }

    public void setAddress(MAddressInfo data) {
        // The lists are replaced below, so the wheels are refilled on the next show.
        dataLoaded = false;
        // Falls back to a location built from the address's own name and value, so
        // getProvinceValue still answers when no loaded province matches.
        selectedProvince = new GdGoodsLocation();
        selectedProvince.setName(data.getProvince_n());
        selectedProvince.setValue(data.getProvince());
        String provinceValue = "";
        List<GdGoodsLocation> provinces = loadProvinces();
        // Without area data the method stops after starting a load, leaving selectedCity and both
        // indices as they were.
        if (provinces == null) {
            AreaDataManager.getInstance().loadData();
            return;
        }
        int provincesSize = provinces.size();
        // Linear search by value: a match at list position 4 stores index 5. With no match,
        // provinceValue stays empty and the previous index is kept.
        for (int i = 0; i < provincesSize; i++) {
            GdGoodsLocation province = provinces.get(i);
            if (data.getProvince().equals(province.getValue())) {
                provinceValue = province.getValue();
                setProvinceIndex(i + 1);
                selectedProvince = province;
                break;
            }
        }

        // Same fallback as for the province: the address's own city name and value stand until a
        // loaded city matches.
        selectedCity = new GdGoodsLocation();
        selectedCity.setName(data.getCity_n());
        selectedCity.setValue(data.getCity());
        List<GdGoodsLocation> cities = loadCities(provinceValue);
        int citiesSize = cities.size();
        for (int i = 0; i < citiesSize; i++) {
            GdGoodsLocation city = cities.get(i);
            if (data.getCity().equals(city.getValue())) {
                setCityIndex(i + 1);
                selectedCity = city;
                break;
            }
        }
    }

    public void confirm() {
        // Nothing is reported unless a listener is set and both selections exist.
        if (listener != null && selectedProvince != null && selectedCity != null) {
            listener.onAddressSelected(selectedProvince, selectedCity);
        }
    }

    public String getProvinceValue() {
        if (selectedProvince != null) {
            return selectedProvince.getValue();
        }
        return "";
    }

    public String getCityValue() {
        if (selectedCity != null) {
            return selectedCity.getValue();
        }
        return "";
    }

    /**
     * Keeps the order of the locations, so each name lines up with its wheel position.
     */
    private List<String> toNames(List<GdGoodsLocation> locations) {
        List<String> names = new ArrayList<>();
        for (GdGoodsLocation location : locations) {
            names.add(location.getName());
        }
        return names;
    }

    /**
     * Takes effect on the next fill, which happens only while dataLoaded is false.
     */
    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    private int getProvinceIndex() {
        return provinceIndex;
    }

    private int getCityIndex() {
        return cityIndex;
    }

    public interface AddressSelectListener {
        void onAddressSelected(GdGoodsLocation province, GdGoodsLocation city);
    }
}
