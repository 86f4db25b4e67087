/*
 * A ThumbHolder whose square thumbnail is 60dp instead of 75dp, with the same image loading and
 * tap behavior.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;

public class UserThumbHolder extends ThumbHolder {

    public UserThumbHolder() {
    }

    public UserThumbHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UserThumbHolder(parent);
    }

    @Override
    protected int getSize() {
        // Called from the ThumbHolder constructor; it returns a constant, so it needs no state of
        // this class.
        return ViewUtils.dp2Px(60f);
    }


}
