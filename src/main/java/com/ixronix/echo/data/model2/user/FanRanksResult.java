/*
 * Ranking payload held in public fields: the own rank entry, the full ranked list, and a single
 * account in famous.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MRankUser;

import java.util.List;

public class FanRanksResult implements IKeepProguard {
    /** 我的排行 */
    public MRankUser my_rank;
    /** 全部排行 */
    public List<MRankUser> list;

    public MAccount famous;

}
