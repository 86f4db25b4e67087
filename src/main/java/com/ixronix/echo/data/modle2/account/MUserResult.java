/*
 * Pairs a user account with that user's statistics; RespUser wraps it as its payload.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.MStatistics;
import com.garvobex.utils.BaseModel;

public class MUserResult extends BaseModel{
	 MAccount user;
	 MStatistics statistics;
	 
	public MAccount getUser() {
		return user;
	}
	public void setUser(MAccount user) {
		this.user = user;
	}
	public MStatistics getStatistics() {
		return statistics;
	}
	 
	 
}
