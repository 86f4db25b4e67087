/*
 * Gson exclusion strategy that never excludes anything. For each field Gson asks about, it posts a
 * task to the given Handler. Unless GsonConverterFactory.shouldSkip or a GsonExclude annotation
 * stops it, that task registers the Class from attributes.a() under its name and attributes.d()
 * under "name#field" with GsonConverterFactory. The tasks run later on the Handler's thread, after
 * shouldSkipField has returned.
 */
package com.ixronix.android.data.net;

import android.os.Handler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.ixronix.android.data.model.GsonExclude;

final class GsonConverterFactory$1 implements ExclusionStrategy {

    final Handler handler;
    GsonConverterFactory$1(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean shouldSkipField(final FieldAttributes attributes) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (GsonConverterFactory.shouldSkip(attributes)) {
                    return;
                }
                Class block = attributes.a();
                GsonExclude gsonExclude = (GsonExclude) block.getAnnotation(GsonExclude.class);
                // Bit 2 of flags opts the class out: flags 3 gives 3 & 2 = 2 and stops, while
                // flags 1 gives 0 and continues.
                if (gsonExclude != null && (gsonExclude.flags() & 2) == 2) {
                    return;
                }
                // Registration of the class happens before the field-level checks, so a
                // GsonExclude on the field still leaves the class registered.
                GsonConverterFactory.register(block, block.getName());
                GsonExclude local = attributes.getAnnotation(GsonExclude.class);
                if (local != null) {
                    return;
                }
                local = (GsonExclude) attributes.d().getAnnotation(GsonExclude.class);
                if (local != null) {
                    return;
                }
                GsonConverterFactory.register(attributes.d(), block.getName() + "#" + attributes.getName());
            }
        });
        // Returning false keeps every field; the posted task cannot change this decision.
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }
}
