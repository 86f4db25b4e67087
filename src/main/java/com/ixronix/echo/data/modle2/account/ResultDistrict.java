/*
 * Holds two district lists, a hot list of MDistrictItem and a full list of MAllDistrictItem;
 * RespDistrict wraps it as its payload.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class ResultDistrict extends BaseModel{
	private ArrayList<MDistrictItem> hot;
	private ArrayList<MAllDistrictItem> all;
	public ArrayList<MDistrictItem> getHot() {
		return hot;
	}
	public void setHot(ArrayList<MDistrictItem> hot) {
		this.hot = hot;
	}
	public ArrayList<MAllDistrictItem> getAll() {
		return all;
	}
	public void setAll(ArrayList<MAllDistrictItem> all) {
		this.all = all;
	}
	
}
