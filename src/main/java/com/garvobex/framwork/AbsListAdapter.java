/*
 * Base list adapter that can be tied to a BaseFragment and torn down with it. The fragment
 * constructor takes the fragment's handler, falls back to the application context when the
 * fragment has no activity yet, and registers itself through addAdapter, so the fragment's destroy
 * path calls release on it. release marks the adapter released and drops its list view, fragment,
 * handler and context references. Helpers that read context, such as getResources2 and
 * inflateView, must therefore be called before release. Image loads go straight to ImageLoadUtils,
 * and the load-start, load-end and progress callbacks do nothing here.
 */
package com.garvobex.framwork;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.garvobex.widget.ImageLoadCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter extends BaseAdapter implements ImageLoadCallback {

    protected boolean allowLoad = true;

    protected ArrayList<Uri> uris;

    protected boolean imageLoadEnabled = true;

    protected Context context;

    private boolean released;

    protected BaseFragment fragment;

    protected ListView listView;

    protected Handler handler;

    public AbsListAdapter(Context context) {
        this.context = context;
    }

    public AbsListAdapter(BaseFragment fragment) {
        this.context = fragment.getActivity() == null ? AppConfig.getApplication() : fragment.getActivity();
        this.fragment = fragment;
        this.handler = fragment.handler;
        if (fragment != null) {
            // This registration is what lets BaseFragment.onDestroyClear release the adapter; an
            // adapter built with the Context constructor is never registered anywhere.
            fragment.addAdapter(this);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void loadImage(String url, ImageView imageView, int loadType) {
        ImageLoadUtils.loadImage(url, imageView, loadType);
    }

    public static interface Releasable {
        void release();
    }

    public void release() {
        // hideProgress runs while the fragment reference is still set, because the reference is
        // nulled right after.
        this.released = true;
        if (fragment != null) {
            fragment.hideProgress();
        }
        listView = null;
        fragment = null;
        handler = null;
        context = null;
    }

    public boolean isReleased() {
        return released;
    }

    public Resources getResources2() {
        return context.getResources();
    }

    public View inflateView(int rid, ViewGroup root) {
        return LayoutInflater.from(context).inflate(rid, root);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void pauseImageLoading() {
        imageLoadEnabled = false;
    }

    public void resumeImageLoading() {
        imageLoadEnabled = true;
    }


    /**
     * A null list counts as 0, so callers can return sizeOf(items) from getCount without their own
     * null check.
     */
    public static int sizeOf(final List<?> list) {
        return list == null ? 0 : list.size();
    }

    protected void onUriSelected(Uri uri) {
    }

    public static interface ImageCallback {
        void onComplete();

        void onProgress(String url, long progress);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    public void onProgress(String url, long progress) {
    }

    private static final class ViewHolder {
        String url;
        ImageView image;
        int index;
    }
}
