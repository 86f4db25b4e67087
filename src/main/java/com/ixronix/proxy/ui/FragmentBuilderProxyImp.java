/*
 * Implements the fragment factory by always returning a new HostFragment. Its arguments hold the
 * name and page plus everything in the caller's bundle.
 */
package com.ixronix.proxy.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentBuilderProxyImp implements FragmentBuilderProxy {
    @Override
    public Fragment create(Context context, String name, String page, Bundle bundle) {
        HostFragment fragment = new HostFragment();
        final Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("page", page);
        // putAll runs after name and page are set, so a bundle carrying its own "name" or "page"
        // key overrides the values passed in. A null bundle adds nothing.
        if (bundle != null) {
            b.putAll(bundle);
        }
        fragment.setArguments(b);
        return fragment;
    }
}
