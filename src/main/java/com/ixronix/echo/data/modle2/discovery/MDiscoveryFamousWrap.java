/*
 * Delegates both list getters to a wrapped MDiscoveryFamous and ignores its own inherited fields.
 * The wrapped instance must be non-null, or each getter throws NullPointerException.
 */
package com.ixronix.echo.data.modle2.discovery;

import com.ixronix.echo.data.model.account.MAccount;

import java.util.ArrayList;

public class MDiscoveryFamousWrap extends MDiscoveryFamous {
    private MDiscoveryFamous discFamous;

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
