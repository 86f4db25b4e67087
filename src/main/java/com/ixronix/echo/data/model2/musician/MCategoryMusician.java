/*
 * Holds one set of musician accounts for a category, together with a total count. musician_type
 * names the category; the constants below supply the values "new", "hot" and "follow".
 */
package com.ixronix.echo.data.model2.musician;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public class MCategoryMusician extends BaseModel {

	public static final String MUSICIAN_LATTEST = "new";
	public static final String MUSICIAN_HOTTEST = "hot";
	public static final String MUSICIAN_FOLLOW = "follow";

	private String musician_type;
	ArrayList<MAccount> list;
	/**
	 * Stored apart from list; no setter here keeps total_count equal to list's size.
	 */
	int total_count;

	public String getMusician_type() {
		return musician_type;
	}

	public void setMusician_type(String musician_type) {
		this.musician_type = musician_type;
	}

	public ArrayList<MAccount> getList() {
		return list;
	}

	public void setList(ArrayList<MAccount> list) {
		this.list = list;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

}
