/*
 * Holds the country and city location list together with a version number and a modified value,
 * both ints. Only getters and setters are given, so any comparison of versions or use of modified
 * happens in callers.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.GdGoodsLocation;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MGoodsCountry extends BaseModel {
    private int country_cities_version;
    private int modified;
    private ArrayList<GdGoodsLocation> countries;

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

    public ArrayList<GdGoodsLocation> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<GdGoodsLocation> countries) {
        this.countries = countries;
    }
}
