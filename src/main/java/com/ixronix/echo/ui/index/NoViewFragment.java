/*
 * Fragment with an empty layout: newInstance stores a route string in its arguments, and go passes
 * that string to Router to navigate from the given context. go needs arguments set by newInstance,
 * because getArguments otherwise returns null.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.os.Bundle;

import com.chenenyu.router.Router;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class NoViewFragment extends BaseFragment {

    public static NoViewFragment newInstance(String url){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", url);
        NoViewFragment fragment = new NoViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void go(Context context){
        Router.build(getArguments().getString("EXTRA_STRING")).go(context);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_empty;
    }
}
