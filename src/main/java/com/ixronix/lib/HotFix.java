package com.ixronix.lib;

import android.content.Context;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * Puts the classes of a patch dex in front of the app's own: the patch's dex elements go first in
 * the class loader's path list, so its classes win from then on. The marker class named by the
 * caller must then load from the patch.
 */
public class HotFix {

    /**
     * True when dexPath was put in front and markerClass loads; false when there is no patch file
     * or the class loader is not a dex path loader.
     */
    public static boolean patch(ClassLoader loader, String dexPath, String markerClass) {
        if (loader == null || dexPath == null || !new File(dexPath).isFile()) {
            return false;
        }
        try {
            Context context = AppProxy.getApp();
            File optimized = context.getDir("patch_dex", Context.MODE_PRIVATE);
            DexClassLoader patchLoader = new DexClassLoader(dexPath, optimized.getAbsolutePath(), null, loader);

            Object hostPathList = getField(loader, "pathList");
            Object patchPathList = getField(patchLoader, "pathList");
            Object hostElements = getField(hostPathList, "dexElements");
            Object patchElements = getField(patchPathList, "dexElements");

            int patchCount = Array.getLength(patchElements);
            int hostCount = Array.getLength(hostElements);
            Object joined = Array.newInstance(hostElements.getClass().getComponentType(), patchCount + hostCount);
            for (int i = 0; i < patchCount; i++) {
                Array.set(joined, i, Array.get(patchElements, i));
            }
            for (int i = 0; i < hostCount; i++) {
                Array.set(joined, patchCount + i, Array.get(hostElements, i));
            }
            setField(hostPathList, "dexElements", joined);

            if (markerClass != null) {
                loader.loadClass(markerClass);
            }
            return true;
        } catch (Throwable e) {
            Logs.d("patch not applied: " + e);
            return false;
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object getField(Object owner, String name) throws Exception {
        return findField(owner.getClass(), name).get(owner);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        findField(owner.getClass(), name).set(owner, value);
    }
}
