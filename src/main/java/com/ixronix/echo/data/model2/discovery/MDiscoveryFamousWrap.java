/*
 * Forwards both account-list getters to a wrapped MDiscoveryFamous, so the inherited list fields
 * are never read.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public class MDiscoveryFamousWrap extends MDiscoveryFamous {
    private MDiscoveryFamous discFamous;

    /**
     * discFamous must be non-null before either getter runs, since each getter calls through it.
     */
    public MDiscoveryFamousWrap(MDiscoveryFamous discFamous) {
        this.discFamous = discFamous;
    }

    @Override
    public ArrayList<MAccount> getEcho_famous_normal() {
        return discFamous.getEcho_famous_normal();
    }

    @Override
    public ArrayList<MAccount> getEcho_famous_top() {
        return discFamous.getEcho_famous_top();
    }
}
