/*
 * Process-wide key-value store of Serializable values, reached through a lazily created singleton;
 * put and remove return the instance so calls can chain, and clear empties the one shared map for
 * every caller.
 */
package com.ixronix.echo.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataHelper implements Serializable {
    private static final long serialVersionUID = 6210792039829330842L;
    /**
     * Public and mutable, so callers can bypass put and get; HashMap accepts null keys and values.
     */
    public final Map<String,Serializable> values = new HashMap<>();


    private static class SingletonHolder {
        private static DataHelper INSTANCE = new DataHelper();
    }

    public static DataHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DataHelper put(String key, Serializable value) {
        checkKey(key);
        values.put(key, value);
        return this;
    }

    // Keys are currently not validated.
    private static void checkKey(String key) {

    }

    public Serializable get(String key) {
        checkKey(key);
        return values.get(key);
    }

    public void clear(){
        values.clear();
    }

    public DataHelper remove(String key){
        checkKey(key);
        values.remove(key);
        return this;
    }

}
