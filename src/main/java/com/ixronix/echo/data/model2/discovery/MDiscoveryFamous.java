/*
 * Holds two account lists, a normal one and a top one. It declares only getters, which
 * MDiscoveryFamousWrap overrides to read another instance.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public class MDiscoveryFamous extends BaseModel {

	private ArrayList<MAccount> echo_famous_normal;

	private ArrayList<MAccount>	echo_famous_top;

	public ArrayList<MAccount> getEcho_famous_normal() {
		return echo_famous_normal;
	}

	public ArrayList<MAccount> getEcho_famous_top() {
		return echo_famous_top;
	}
}
