/*
 * Base holder that keeps one item view, a model of type T, an optional fragment and a position,
 * which subclasses fill in through setModel. bindView stores the holder as the view's tag, so code
 * that has only the view can get the holder back. Resource lookups go through
 * DeviceInfo.appContext and work without a fragment. The progress bar calls act only when the
 * fragment is an EchoBaseFragment.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.ImageLoadUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.TagUtils;

public class ViewHolder<T> implements View.OnClickListener, IViewHolder {

    protected final String className = getClass().getName();
    protected BaseFragment     fragment;
    private   T            model;
    public    View         itemView;

    private int position;

    public ViewHolder(View itemView) {
        bindView(itemView);
    }

    /**
     * Leaves itemView null. A subclass must set it itself, and the view is then not tagged with
     * the holder.
     */
    public ViewHolder() {
    }

    /**
     * A null view is ignored, and any earlier itemView stays bound.
     */
    public void bindView(View itemView) {
        if (itemView != null) {
            this.itemView = itemView;
        } else {
            return;
        }

        if (this.itemView != null) {
            this.itemView.setTag(this);
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        LogUtils.log(className + " pause--------------");
        return false;
    }

    /**
     * Drops the fragment, model and view references and the view's click listener, then clears
     * TagUtils entries under this class name; any exception is printed, not thrown.
     */
    @Override
    public void unbind() {
        try {
            fragment = null;
            model = null;
            if (itemView != null) {
                itemView.setOnClickListener(null);
                itemView = null;
            }
            TagUtils.clear(className);
            isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setModel(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Returns null when no view is bound; the unchecked cast fails at the caller's assignment if
     * the found view has another type.
     */
    public <V extends View> V findView(int id) {
        return (V) (itemView == null ? null : itemView.findViewById(id));
    }

    public <V extends View> V findViewById2(View view, int id) {
        return view == null ? null : (V) view.findViewById(id);
    }

    public View getView2() {
        return itemView;
    }

    @Override
    public void onClick(View v) {

    }

    public void showProgressBar() {
        if (fragment instanceof EchoBaseFragment) {
            ((EchoBaseFragment) fragment).addProgressBar();
        }
    }

    public void hideProgressBar2() {
        if (fragment instanceof EchoBaseFragment) {
            ((EchoBaseFragment) fragment).hideProgressBar();
        }
    }

    public String getString2(int id) {
        return DeviceInfo.appContext.getResources().getString(id);
    }

    public int getColor2(int resId) {
        return DeviceInfo.appContext.getResources().getColor(resId);
    }

    public String getFormattedString(int id, Object... args) {
        return DeviceInfo.appContext.getResources().getString(id, args);
    }

    public void loadImage2(String url, ImageView iv, int defaultId) {
        ImageLoadUtils.loadImage(url, iv, defaultId);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
