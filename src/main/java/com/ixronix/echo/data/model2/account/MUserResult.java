/*
 * Pairs a user's MAccount with its MStatistics, in package-private fields; this is the payload
 * type of RespUser.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

public class MUserResult extends BaseModel {

    MAccount    user;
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

    public void setStatistics(MStatistics statistics) {
        this.statistics = statistics;
    }
}
