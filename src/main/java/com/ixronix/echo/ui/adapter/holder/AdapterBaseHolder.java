package com.ixronix.echo.ui.adapter.holder;

import android.view.View;

import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.RequestManager;

/**
 * Base of the older list rows and headers: the row's view (inflated from a layout or given), the
 * item it shows (setTag / getTag), the fragment it belongs to, and the request tags its requests
 * carry so clear() can cancel them.
 */
public class AdapterBaseHolder<T> implements View.OnClickListener {

    /**
     * The row's root view.
     */
    public View view;

    protected BaseFragment fragment;
    protected BaseFragment mFragment;

    /**
     * Tag of this row's requests and image loads; the same value under every name.
     */
    protected String volleyTag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    protected String mVolleyTag = volleyTag;
    protected String requestTag = volleyTag;

    private T tag;

    public AdapterBaseHolder() {
    }

    /**
     * A row made from layout layoutRes.
     */
    public AdapterBaseHolder(int layoutRes) {
        this(inflate(layoutRes));
    }

    /**
     * A row on view (null: the subclass provides it later through init).
     */
    public AdapterBaseHolder(View view) {
        if (view != null) {
            init(view);
        }
    }

    public static View inflate(int layoutRes) {
        return View.inflate(AppProxy.getApp(), layoutRes, null);
    }

    /**
     * Takes view as the row's view; subclasses find their child views here.
     */
    public void init(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        this.mFragment = fragment;
    }

    /**
     * The item the row shows.
     */
    public void setTag(T tag) {
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }

    public String getString(int resId) {
        return AppProxy.getApp().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return AppProxy.getApp().getString(resId, args);
    }

    public void loadImage(String url, android.widget.ImageView imageView, int defaultRes) {
        ImageLoadUtils.loadImage(url, imageView, defaultRes);
    }

    /**
     * Keeps v from taking another tap for a moment (double taps).
     */
    public void lockView(View v) {
        ViewUtils.lockView(v, 500);
    }

    public void showProgress() {
        BaseFragment f = owner();
        if (f instanceof EchoBaseFragment) {
            ((EchoBaseFragment) f).addProgressBar();
        }
    }

    public void addProgressBar() {
        showProgress();
    }

    public void hideProgress() {
        BaseFragment f = owner();
        if (f instanceof EchoBaseFragment) {
            ((EchoBaseFragment) f).hideProgressBar();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The row is done: its requests are cancelled and it lets go of its item and fragment.
     */
    public void clear() {
        RequestManager.cancelAll(volleyTag);
        tag = null;
        fragment = null;
        mFragment = null;
    }

    private BaseFragment owner() {
        return fragment != null ? fragment : mFragment;
    }
}
