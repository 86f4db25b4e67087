/*
 * Holds a place's coordinates and address parts as plain public fields, so it can be passed in
 * intents (Serializable) and copied (clone).
 */
package com.ixronix.baidu.map;

import java.io.Serializable;

/**
 * A located point with its address, made from a location fix, a reverse geocode or a place search
 * (BaiduLocationHelper).
 */
public class LocationBean implements Serializable, Cloneable {
    /**
     * Boxed Double, so an unset coordinate is null rather than 0.
     */
    public Double latitude;
    public Double longitude;
    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * Object.clone copies field by field; every field is an immutable Double or String, so
     * changing a field of the copy leaves the original as it was. The AssertionError cannot be
     * reached, because the class implements Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
