package com.ixronix.echo.data.model2.live;

import android.text.TextUtils;
import com.ixronix.android.data.model.BaseModel;
import java.util.Locale;

/**
 * A delivery address of the user. country, province and city hold area codes; province_n and
 * city_n hold their names, filled in locally from the area data. Two addresses are equal when
 * their ids are equal, which is how the address cache finds and replaces entries.
 */
public class MAddressInfo extends BaseModel {
    private String consignee;
    private String phone;
    private String country;
    private String country_n;
    private String province;
    private String province_n;
    private String city;
    private String city_n;
    private String address;
    private int type;
    private String created_at;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_n() {
        return country_n;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_n() {
        return province_n;
    }

    public void setProvince_n(String province_n) {
        this.province_n = province_n;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_n() {
        return city_n;
    }

    public void setCity_n(String city_n) {
        this.city_n = city_n;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The country's name: the one the server sent, else the display name of the country code.
     */
    public String getCountryName() {
        if (!TextUtils.isEmpty(country_n)) {
            return country_n;
        }
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        return new Locale("", country).getDisplayCountry();
    }

    /**
     * The address as one line: province name, city name and the street address, empty parts left
     * out.
     */
    public String convertAddress() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province_n, city_n, address}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Copies every address field of other into this object; the id stays.
     */
    public void copyFormAddress(MAddressInfo other) {
        if (other == null) {
            return;
        }
        consignee = other.consignee;
        phone = other.phone;
        country = other.country;
        country_n = other.country_n;
        province = other.province;
        province_n = other.province_n;
        city = other.city;
        city_n = other.city_n;
        address = other.address;
        type = other.type;
        created_at = other.created_at;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MAddressInfo)) {
            return false;
        }
        String id = getId();
        return id != null && id.equals(((MAddressInfo) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
