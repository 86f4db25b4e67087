package com.ixronix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets layouts use view classes that only a plugin's class loader knows: a fully qualified view
 * name is loaded through the inflating context's class loader (a plugin context has the plugin's).
 * Names it cannot load are left to the normal inflation.
 */
public class PluginLayoutInflaterFactory2 implements LayoutInflater.Factory2 {

    private static final Class<?>[] SIGNATURE = {Context.class, AttributeSet.class};
    private static final Map<String, Constructor<? extends View>> CACHE = new HashMap<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (name == null || name.indexOf('.') < 0 || context == null) {
            return null;
        }
        ClassLoader loader = context.getClassLoader();
        String key = System.identityHashCode(loader) + ":" + name;
        try {
            Constructor<? extends View> constructor;
            synchronized (CACHE) {
                constructor = CACHE.get(key);
            }
            if (constructor == null) {
                Class<? extends View> clazz = loader.loadClass(name).asSubclass(View.class);
                constructor = clazz.getConstructor(SIGNATURE);
                constructor.setAccessible(true);
                synchronized (CACHE) {
                    CACHE.put(key, constructor);
                }
            }
            return constructor.newInstance(context, attrs);
        } catch (Exception e) {
            return null;
        }
    }
}
