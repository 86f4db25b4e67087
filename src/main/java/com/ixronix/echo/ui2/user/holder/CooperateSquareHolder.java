/*
 * Reuses the category musician cell for cooperating organizations, but overrides setItemWidth with
 * an empty body so the parent's width adjustment is skipped.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.ui2.categories.CategoryAllMusicanHolder;

public class CooperateSquareHolder extends CategoryAllMusicanHolder {
    public CooperateSquareHolder() {
    }

    public CooperateSquareHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void setItemWidth() {
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CooperateSquareHolder(parent);
    }
}
