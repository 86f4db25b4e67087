/*
 * Holds two MAccount lists, normal and top. The class has no setters and assigns neither field, so
 * both stay null unless they are filled by reflection.
 */
package com.ixronix.echo.data.modle2.discovery;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MDiscoveryFamous extends BaseModel {
    private ArrayList<MAccount> echo_famous_normal;
    private ArrayList<MAccount> echo_famous_top;

    public ArrayList<MAccount> getEcho_famous_normal() {
        return echo_famous_normal;
    }

    public ArrayList<MAccount> getEcho_famous_top() {
        return echo_famous_top;
    }
}
