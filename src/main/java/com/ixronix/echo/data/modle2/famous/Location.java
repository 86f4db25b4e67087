/*
 * Carries a list of GdLocationDBUnit countries together with two int values, modified and
 * country_cities_version. It is the payload of RespCountry.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.GdLocationDBUnit;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class Location extends BaseModel {
    private ArrayList<GdLocationDBUnit> countries;

    private int modified;

    /**
     * Both ints default to 0 until set, and this class only stores them without comparing or
     * checking anything.
     */
    private int country_cities_version;

    public int getCountry_cities_version() {
        return country_cities_version;
    }

    public void setCountry_cities_version(int country_cities_version) {
        this.country_cities_version = country_cities_version;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    public ArrayList<GdLocationDBUnit> getCountries() {
        return countries;
    }

    /**
     * The setter keeps the given list reference, so later changes to that list show through
     * getCountries.
     */
    public void setCountries(ArrayList<GdLocationDBUnit> countries) {
        this.countries = countries;
    }
}
