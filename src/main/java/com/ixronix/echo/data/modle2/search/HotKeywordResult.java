/*
 * Carries a list of HotKey entries and a version string, readable through getters but with no
 * setters.
 */
package com.ixronix.echo.data.modle2.search;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class HotKeywordResult extends BaseModel {

	private ArrayList<HotKey> data;
	private String version;

	public ArrayList<HotKey> getData() {
		return data;
	}

	public String getVersion() {
		return version;
	}
}
