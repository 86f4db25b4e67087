/*
 * Carries a list of GdLocationDBUnit countries together with two integers, modified and
 * country_cities_version, each with a getter and setter.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;

import java.util.ArrayList;

public class Location extends BaseModel {
    private int modified ;
    /**
     * The version is a plain int stored as given, and this class does not compare it with any
     * other version.
     */
    private int country_cities_version ;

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

    public void setCountries(ArrayList<GdLocationDBUnit> countries) {
        this.countries = countries;
    }

    private ArrayList<GdLocationDBUnit> countries ;
}
