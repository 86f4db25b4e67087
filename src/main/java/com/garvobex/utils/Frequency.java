package com.garvobex.utils;

/**
 * A recommendation frequency: its id as sent by the server and its display name.
 */
public class Frequency {

    private final String id;
    private final String name;

    public Frequency(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
