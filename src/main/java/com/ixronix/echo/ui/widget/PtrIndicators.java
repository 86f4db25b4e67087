package com.ixronix.echo.ui.widget;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.reflect.Field;

/**
 * The pull position of a PtrFrameLayout. The app's ultra-ptr exposed it as getPtrIndicator(); the
 * served ultra-ptr (1.0.11) keeps it in a private field, read here.
 */
public final class PtrIndicators {
    private static Field field;

    private PtrIndicators() {
    }

    public static PtrIndicator of(PtrFrameLayout frame) {
        try {
            if (field == null) {
                Field f = PtrFrameLayout.class.getDeclaredField("mPtrIndicator");
                f.setAccessible(true);
                field = f;
            }
            return (PtrIndicator) field.get(frame);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException("PtrFrameLayout has no readable mPtrIndicator", e);
        }
    }
}
