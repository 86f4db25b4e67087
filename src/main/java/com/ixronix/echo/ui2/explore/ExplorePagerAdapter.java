/*
 * An abstract FragmentPagerAdapter that only passes its FragmentManager to the superclass;
 * subclasses supply the pages and their count.
 */
package com.ixronix.echo.ui2.explore;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class ExplorePagerAdapter extends FragmentPagerAdapter{
    public ExplorePagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
