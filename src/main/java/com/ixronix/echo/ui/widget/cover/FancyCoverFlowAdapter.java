package com.ixronix.echo.ui.widget.cover;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

/**
 * Adapter for {@link FancyCoverFlow} which provides simple access for adapter
 * views. Internally all views are wrapped in a {@link FancyCoverFlowItemWrapper}
 * instance to support reflections. To access Convertviews, just use
 * {@link FancyCoverFlowItemWrapper#getChildAt(int)}.
 */
public abstract class FancyCoverFlowAdapter<T> extends EchoBaseAdapter<T> {
    
    public FancyCoverFlowAdapter(BaseFragment context) {
        super(context);
    }

    /**
     * For internal use only; wraps the view returned by {@link #getCoverFlowItem2}.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FancyCoverFlowItemWrapper wrapper = null;
        View originalView = null;

        // The parent must be a FancyCoverFlow, otherwise this cast throws.
        FancyCoverFlow coverFlow = (FancyCoverFlow) parent;

        if (convertView != null) {
            // A recycled view is always a wrapper built here. Child 0 is the item view it held
            // before.
            wrapper = (FancyCoverFlowItemWrapper) convertView;
            originalView = wrapper.getChildAt(0);
            // The old item is detached first because getCoverFlowItem2 may return it again, and a
            // view that still has a parent cannot be added.
            wrapper.removeAllViews();
        } else {
            wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
        }

        View view = getCoverFlowItem2(position, originalView, parent);

        if (view != null) {
            boolean reflections = coverFlow.isReflectionEnabled();
            wrapper.setReflectionEnabled(reflections);

            //if enabled, set reflection-specific settings in the wrapper
            if (reflections) {
                wrapper.setReflectionGap(coverFlow.getReflectionGap());
                wrapper.setReflectionRatio(coverFlow.getReflectionRatio());
            }
        } else {
            // A null item view is not allowed.
            throw new NullPointerException(
                    "getCoverFlowItem() was expected to return a view, but null was returned.");
        }

        wrapper.addView(view);
        // The wrapper takes the item's layout params, so the item's size decides the wrapper's
        // size.
        wrapper.setLayoutParams(view.getLayoutParams());

        return wrapper;
    }

    /**
     * get a view for adaption with ConverView.
     */
    public abstract View getCoverFlowItem2(int position, View convertView, ViewGroup parent);
    
    
}
