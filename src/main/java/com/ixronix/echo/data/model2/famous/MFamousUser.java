/*
 * An MFamousType that also holds a replaceable list of MAccount users, which stays null until set.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public class MFamousUser extends MFamousType{
	
	private ArrayList<MAccount> users;

	public ArrayList<MAccount> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<MAccount> users) {
		this.users = users;
	}

}
