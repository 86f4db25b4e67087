/*
 * Carries a country list of GdGoodsLocation entries, together with a version number and a modified
 * indicator for that list. All three are stored and returned exactly as set.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.gdmodel.GdGoodsLocation;

import java.util.ArrayList;

/**
 * @use 请求国家
 */

public class MGoodsCountry extends BaseModel {

    private int country_cities_version;
    /**
     * This is an int, not a boolean, and this class gives no meaning to particular values.
     */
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
