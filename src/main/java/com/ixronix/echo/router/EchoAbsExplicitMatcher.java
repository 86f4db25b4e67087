/*
 * Base for explicit route matchers that turns a matched target class into what the router
 * launches. Activities become an Intent, and fragments become either an Intent to a container
 * activity or a fresh instance. Subclasses only decide matching.
 */
package com.ixronix.echo.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.matcher.AbsExplicitMatcher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.base.EchoFragmentContainerActivity;

public abstract class EchoAbsExplicitMatcher extends AbsExplicitMatcher implements IKeepProguard {
    public EchoAbsExplicitMatcher(int priority) {
        super(priority);
    }

    @Override
    public Object generate(Context context, Uri uri, @Nullable Class<?> clazz, boolean fragmentCompat) {
        // Targets that are neither activities nor fragments of either library fall through to null
        // at the end.
        if (clazz == null) return null;
        if (Activity.class.isAssignableFrom(clazz)) {
            Intent intent = new Intent(context, clazz);
            return intent;
        } else if (android.support.v4.app.Fragment.class.isAssignableFrom(clazz)) {
            // With fragmentCompat, the fragment class rides in the "clz" extra of an Intent to
            // EchoFragmentContainerActivity, so it can be opened like a page. Class is
            // Serializable, which lets it travel as an extra.
            if (fragmentCompat) {
                // 使用Activity包裹
                Intent intent = new Intent(context, EchoFragmentContainerActivity.class);
                intent.putExtra("clz", clazz);
                return intent;
            } else {
                Object o = null;
                try {
                    // Needs a public no-argument constructor. On any failure the error is printed
                    // and null is returned.
                    o = clazz.newInstance();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return o;
            }
        } else if (android.app.Fragment.class.isAssignableFrom(clazz)) {
            if (fragmentCompat) {
                // 使用Activity包裹
                Intent intent = new Intent(context, EchoFragmentContainerActivity.class);
                intent.putExtra("clz", clazz);
                return intent;
            } else {
                Object o = null;
                try {
                    o = clazz.newInstance();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return o;
            }
        }
        return null;
    }
}
