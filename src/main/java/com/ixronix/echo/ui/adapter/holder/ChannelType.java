/*
 * Three channel kinds, each carrying a lowercase string in value.
 */
package com.ixronix.echo.ui.adapter.holder;

public enum ChannelType {
    hotChannel("hot"),

    newChannel("new"),

    likeChannel("like");
    public String value;

    ChannelType(String value) {
        this.value = value;
    }
}
