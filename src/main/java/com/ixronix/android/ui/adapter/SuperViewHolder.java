package com.ixronix.android.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.lib.PluginManager;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Constructor;

import butterknife.ButterKnife;

/**
 * Base of the app's list holders. A holder binds one value of T to its itemView; the host
 * (fragment, activity or dialog, as an IContext) is handed over in onAttach. A holder built with
 * no arguments is a prototype: the adapter asks it for real holders through createHolder, which by
 * default builds one more of the same class on contentLayoutRes(). Views marked with @BindView are
 * bound as soon as the item view exists. The holder learns whether its view is shown (attached to
 * a focused window) and reports it through onSuperHolderWindowStatusChange, onShow and onHide.
 */
public class SuperViewHolder<T> extends RecyclerView.ViewHolder implements IHolder<T>, BaseRVAdapter.IHolderCreator,
        ISuperHolderWindowStatus {

    protected IContext mContext;

    protected T data;

    protected String mVolleyTag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    BaseRVAdapter mAdapter;

    private BaseRVAdapter.IHolderItemClick mHolderItemClick;

    private boolean mShown;

    /**
     * A prototype. Its item view is a plain frame that holds contentLayoutRes() when the class
     * names one, so fields read from the layout exist on prototypes too.
     */
    public SuperViewHolder() {
        super(new FrameLayout(AppProxy.getApp()));
        int res = contentLayoutRes();
        if (res != 0) {
            try {
                inflateLayout(res, (ViewGroup) itemView, true);
                ButterKnife.bind(this, itemView);
            } catch (RuntimeException e) {
                Logs.e("SuperViewHolder", getClass().getName() + " prototype layout: " + e);
            }
        }
        watchWindow();
    }

    public SuperViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        watchWindow();
    }

    /**
     * Inflates {@code layoutRes} for {@code parent} without attaching it.
     */
    public SuperViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        this(inflate(layoutRes, parent));
    }

    /**
     * Inflates {@code layoutRes} with {@code context} for {@code parent} without attaching it.
     */
    public SuperViewHolder(Context context, @LayoutRes int layoutRes, ViewGroup parent) {
        this(LayoutInflater.from(context != null ? context : AppProxy.getApp()).inflate(layoutRes, parent, false));
    }

    // ================= views =================

    public static View inflate(@LayoutRes int layoutRes, ViewGroup parent) {
        Context context = parent != null ? parent.getContext() : AppProxy.getApp();
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    public static View inflate(@LayoutRes int layoutRes) {
        return inflate(layoutRes, null);
    }

    /**
     * Plugin holders take their layouts from the plugin's own resources.
     */
    private View inflateLayout(int res, ViewGroup root, boolean attach) {
        if (isPluginHolder()) {
            View view = PluginManager.inflate(getPluginName(), res, null);
            if (attach && view != null) {
                root.addView(view);
            }
            return view;
        }
        return LayoutInflater.from(root.getContext()).inflate(res, root, attach);
    }

    /**
     * Layout of the holders this class builds, 0 when it builds them itself.
     */
    @LayoutRes
    protected int contentLayoutRes() {
        return 0;
    }

    protected boolean isPluginHolder() {
        return false;
    }

    protected String getPluginName() {
        return "";
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    @Override
    public View getView() {
        return itemView;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(@IdRes int id, CharSequence text) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setText(@IdRes int id, @StringRes int textRes, Object... args) {
        setText(id, args == null || args.length == 0 ? getString(textRes) : getString(textRes, args));
    }

    public void setTextColor(@IdRes int id, int color) {
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setVisible(@IdRes int id, boolean visible) {
        View view = itemView.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives each of the views (nulls skipped) the same visibility.
     */
    public void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public void setImageResource(@IdRes int id, int res) {
        View view = itemView.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        }
    }

    public void setImageUrl(@IdRes int id, String url, ImageLoadingListener listener) {
        View view = itemView.findViewById(id);
        if (view instanceof ImageView) {
            ImageLoadUtils.loadImage(url, (ImageView) view, listener);
        }
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = itemView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public String getString(@StringRes int res) {
        return mContext != null ? mContext.getString(res) : itemView.getContext().getString(res);
    }

    public String getString(@StringRes int res, Object... args) {
        return mContext != null ? mContext.getString(res, args) : itemView.getContext().getString(res, args);
    }

    // ================= data =================

    @Override
    public T getData() {
        return data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    /**
     * Draws the current data again.
     */
    public void refresh() {
        if (data != null) {
            setData(data);
        }
    }

    /**
     * Lets go of the data; subclasses release what they hold.
     */
    @Override
    public void clear() {
        data = null;
    }

    /**
     * Number of items in the adapter that created this holder, 0 outside an adapter.
     */
    public int getAdapterSize() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    // ================= host =================

    /**
     * Hands the host over. A host that is an IHolderItemClick hears taps on the item.
     */
    public void onAttach(IContext context) {
        mContext = context;
        if (context instanceof BaseRVAdapter.IHolderItemClick) {
            setHolderItemClick((BaseRVAdapter.IHolderItemClick) context);
        }
    }

    /**
     * The host handed over in onAttach; null before it.
     */
    public IContext getContext() {
        return mContext;
    }

    public void setHolderItemClick(BaseRVAdapter.IHolderItemClick holderItemClick) {
        mHolderItemClick = holderItemClick;
        if (holderItemClick != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHolderItemClick != null) {
                        mHolderItemClick.onItemClick(SuperViewHolder.this);
                    }
                }
            });
        }
    }

    // ================= creator =================

    /**
     * Builds a holder of this class for {@code parent}: on contentLayoutRes() through the
     * (ViewGroup, int) constructor, else through a (ViewGroup) constructor.
     */
    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        Class<?> clazz = getClass();
        int res = contentLayoutRes();
        try {
            if (res != 0) {
                Constructor<?> constructor = findConstructor(clazz, ViewGroup.class, int.class);
                if (constructor != null) {
                    return (SuperViewHolder) constructor.newInstance(parent, res);
                }
            }
            Constructor<?> constructor = findConstructor(clazz, ViewGroup.class);
            if (constructor != null) {
                return (SuperViewHolder) constructor.newInstance(parent);
            }
        } catch (Exception e) {
            throw new IllegalStateException("can not create " + clazz.getName(), e);
        }
        throw new IllegalStateException(clazz.getName() + " needs createHolder or contentLayoutRes");
    }

    static Constructor<?> findConstructor(Class<?> clazz, Class<?>... types) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    // ================= window status =================

    private void watchWindow() {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onSuperHolderWindowStatusChange(true, v.hasWindowFocus());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onSuperHolderWindowStatusChange(false, false);
            }
        });
        if (itemView instanceof IListenerView) {
            ((IListenerView) itemView).setViewStatusListener(this);
        }
    }

    /**
     * Adds a view that also reports window focus and visibility changes of the item.
     */
    protected void addListenerView() {
        if (itemView instanceof IListenerView) {
            ((IListenerView) itemView).setViewStatusListener(this);
        } else if (itemView instanceof ViewGroup) {
            ListenerRelativeLayout listenerView = new ListenerRelativeLayout(itemView.getContext());
            listenerView.setViewStatusListener(this);
            ((ViewGroup) itemView).addView(listenerView, new ViewGroup.LayoutParams(0, 0));
        }
    }

    /**
     * The item counts as shown while it is in a window that has focus.
     */
    @Override
    public void onSuperHolderWindowStatusChange(boolean isCurrentWindow, boolean hasFocus) {
        boolean show = isCurrentWindow && hasFocus;
        if (show != mShown) {
            mShown = show;
            if (show) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    /**
     * Makes the item visible; it counts as shown from now on.
     */
    public void show() {
        itemView.setVisibility(View.VISIBLE);
        if (!mShown) {
            mShown = true;
            onShow();
        }
    }

    /**
     * Takes the item out of the layout; it counts as hidden.
     */
    public void hide() {
        itemView.setVisibility(View.GONE);
        if (mShown) {
            mShown = false;
            onHide();
        }
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    public boolean isShown() {
        return mShown;
    }
}
