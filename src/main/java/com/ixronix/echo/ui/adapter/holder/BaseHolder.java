/*
 * Base for list and panel view holders: it wraps one inflated item view, tags that view with the
 * holder so the holder can be found from the view, and keeps the bound item, position and host
 * context. Callers bind through bind, bindData, bindDataWithPosition or setData, and all of these
 * store the item. The bindOnce guard lets a subclass fill its views in either bind or bindData.
 * Visibility, view lookup, image loading and resource helpers act on itemView or on the
 * application resources from AppConfig. clear releases the holder: it detaches the view, drops
 * data and context, and cancels requests filed under the class name.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.IHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.utils.RequestManager;

public class BaseHolder<T> implements View.OnClickListener, IHolder<T>, DeprecatedSelectable {
    /**
     * Fully qualified runtime class name. It is the prefix for log lines and the key under which
     * clear cancels this holder's requests; clear sets it to null.
     */
    protected String className = this.getClass().getName();

    protected IContext context;

    public View itemView;
    private T mData;
    private int mPosition;
    /**
     * True only while bindOnce is running. bind and bindData check it so the call each makes to
     * the other does not come back again.
     */
    private boolean mBinding;

    public BaseHolder() {

    }

    /**
     * Inflates with no parent, so the root's own layout params are not applied until a container
     * adds the view.
     */
    public BaseHolder(int resLayout) { this(inflateLayout(resLayout)); }

    public BaseHolder(View convertView) {
        setItemView(convertView);
    }

    public void setItemView(View convertView) {
        // Null is ignored and any earlier itemView stays. A non-null view gets this holder as its
        // tag, so code that holds only the view can reach the holder.
        if (convertView != null) {
            this.itemView = convertView;
            this.itemView.setTag(this);
        }
    }

    @Override
    public boolean isEnabled() {
        // Only logs and returns false; clear calls it as its last step.
        Logs.i(className + " pause--------------");
        return false;
    }

    @Override
    public void clear() {
        try {
            context = null;
            mData = null;
            if (itemView != null) {
                itemView.setOnClickListener(null);
                itemView.setTag(null);
            }
            // Requests are cancelled by the class-name key before that key is dropped. A second
            // clear finds className null and skips the cancel.
            if (className != null) RequestManager.cancel(className);
            className = null;
            isEnabled();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void bindDataWithPosition(T data, int position) {
        // Position is stored before binding, so bind overrides can already read getPosition.
        this.mPosition = position;
        bindData(data);
    }

    public void bindData(T data) {
        mData = data;
        if (!mBinding) bindOnce(data, false);
    }

    /**
     * Stores the item. Holders fill their views in either bind or bindData, and callers use
     * either one: each calls the other once, so a holder is filled whichever it overrides.
     */
    public void bind(T data) {
        mData = data;
        if (!mBinding) bindOnce(data, true);
    }

    private void bindOnce(T data, boolean fromBind) {
        // fromBind true comes from bind and runs bindData; false comes from bindData and runs
        // bind. The finally block resets the flag even if binding throws, so later binds still
        // work.
        mBinding = true;
        try {
            if (fromBind) bindData(data); else bind(data);
        } finally {
            mBinding = false;
        }
    }

    public T getItem2() {
        return mData;
    }

    /** The bound item, as getItem2. */
    public T getItem() {
        return mData;
    }

    public void setContext(IContext context) {
        this.context = context;
    }

    public IContext getContext2() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView2(int resId) {
        // Returns null while no item view is set. The unchecked cast means a wrong target type
        // fails with ClassCastException where the caller assigns the result.
        return itemView == null ? null : (V) itemView.findViewById(resId);
    }

    /** A view of itemView by id, as findView2. */
    public <V extends View> V findView(int resId) {
        return findView2(resId);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById2(View parent, int resId) {
        if (parent != null) {
            return (V) parent.findViewById(resId);
        }
        return null;
    }

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public T getData() {
        return mData;
    }

    @Override
    public void setData(T t) {
        // setData from IHolder goes through bindData, so it follows the same bind/bindData path as
        // the other entry points.
        bindData(t);
    }

    public void setVisibilityIfChanged(int v) {
        if (itemView != null && itemView.getVisibility() != v) {
            itemView.setVisibility(v);
        }
    }

    public void showLoading() {
        // instanceof also rejects null, so this does nothing before setContext or after clear.
        if (context instanceof IContext) {
            context.showProgress(R.string.loading);
        }
    }

    public void hideLoading() {
        if (context instanceof IContext) {
            context.hideProgress();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses the application resources, so it works as a static call without any holder context.
     */
    public static String getString3(int resId) {
        return AppConfig.getApplication().getResources().getString(resId);
    }

    public int getColor2(int resId) {
        return getResources3().getColor(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return AppConfig.getApplication().getResources().getString(resId, args);
    }

    public void loadImage(String url, ImageView imageView, int resPlaceHolder) {
        ImageLoadUtils.loadImage(url, imageView, resPlaceHolder);
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoadUtils.loadImage(url, imageView);
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void show() {
        if (itemView == null) return;
        // Any state other than VISIBLE, whether INVISIBLE or GONE, is switched to VISIBLE.
        switch (itemView.getVisibility()) {
            case View.VISIBLE:
                break;
            default:
                itemView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hook for a holder whose view a host (a dialog, a popup) is about to show; fill views here.
     */
    public void onShow() {
    }

    public void hide() {
        if (itemView == null) return;
        // Uses GONE, so the view gives up its space; an INVISIBLE view is turned into GONE too.
        switch (itemView.getVisibility()) {
            case View.GONE:
                break;
            default:
                itemView.setVisibility(View.GONE);
                break;
        }
    }

    protected static View inflateLayout(@LayoutRes int res) {
        return LayoutInflater.from(AppConfig.getApplication()).inflate(res, null);
    }

    protected static View inflateLayout(@LayoutRes int res, ViewGroup viewGroup) {
        // With a non-null parent, LayoutInflater attaches the layout to it and returns the parent
        // rather than the new view; with null it returns the new root.
        return LayoutInflater.from(AppConfig.getApplication()).inflate(res, viewGroup);
    }

    public Resources getResources3() {
        return AppConfig.getApplication().getResources();
    }

    /**
     * 禁用界面元素一定时间
     * 避免快速点击导致短时间内响应多次点击事件,这个短时间默认是 200ms
     *
     * @param v 需要禁用的控件
     * @see #disableFor
     */
    public void disableBriefly(final View v) {
        disableFor(v, 200);
    }

    /**
     * 禁用界面元素一定时间
     * 避免快速点击导致短时间内响应多次点击事件
     *
     * @param v         需要禁用的控件
     * @param timeLapse 禁用的时间
     */
    public void disableFor(final View v, int timeLapse) {
        // Null views are ignored. Re-enabling runs through the view's own postDelayed. Repeated
        // calls each queue their own re-enable, so the earliest one wins: calls at 0 ms and 100 ms
        // with 200 re-enable the view at 200 ms.
        if (v != null) {
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, timeLapse);
        }
    }

    public boolean isViewShown(){
        // isShown also requires every ancestor to be visible and attached, not just itemView.
        return itemView != null && itemView.isShown();
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
