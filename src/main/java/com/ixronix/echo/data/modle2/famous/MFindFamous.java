/*
 * Groups two user lists for one screen, famous users and latest accounts, each reached through a
 * getter and setter that pass the list reference through unchanged.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.BaseModle;

import java.util.ArrayList;

public class MFindFamous extends BaseModle {

	/**
	 * Package-private, so code in the same package can read or replace these lists without the
	 * accessors.
	 */
	ArrayList<MFamousUser> famous_users;
	ArrayList<MAccount> latest_users;

	public ArrayList<MAccount> getLatest_users() {
		return latest_users;
	}

	public void setLatest_users(ArrayList<MAccount> latest_users) {
		this.latest_users = latest_users;
	}

	public ArrayList<MFamousUser> getFamous_users() {
		return famous_users;
	}

	public void setFamous_users(ArrayList<MFamousUser> famous_users) {
		this.famous_users = famous_users;
	}

}
