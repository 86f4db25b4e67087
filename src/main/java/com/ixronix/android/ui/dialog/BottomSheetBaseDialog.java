/*
 * Base for bottom-anchored AlertDialog panels. onCreate dims the background, sizes the window to
 * full screen width and content height at the bottom, sets the content from getLayoutRes() or
 * createContentView(), tags each view from getClickableIds() with its index and finally calls
 * setupViews(). A click on a tagged view reaches the ItemClickListener as that index.
 */
package com.ixronix.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixronix.res.R;

/**
 * 底部弹出面板的弹窗
 */
public abstract class BottomSheetBaseDialog extends AlertDialog {
    protected Activity activity;
    protected ItemClickListener listener;


    protected BottomSheetBaseDialog(Context context) {
        super(context, R.style.BottomSheet);
        // The context must be an Activity; any other Context fails this cast.
        activity = (Activity) context;
    }


    protected BottomSheetBaseDialog(final Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        applyLayoutParams(lp);
        // The dim flag is what makes the 0.6 dimAmount take effect behind the panel.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        int layoutRes = getLayoutRes();
        // A positive layout resource wins; createContentView() is used only when getLayoutRes()
        // returns zero or less, and a null view leaves no content set.
        if (layoutRes > 0) {
            setContentView(layoutRes);
        } else {
            View contentView = createContentView();
            if (contentView != null) {
                setContentView(contentView);
            }
        }

        // each clickable view carries its index, reported to the listener on click
        int[] clickableIds = getClickableIds();
        if (clickableIds != null && clickableIds.length > 0) {
            for (int i = 0, len = clickableIds.length; i < len; i++) {
                // Each id must resolve in the content view, since setTag is called on the lookup
                // result directly.
                View view = findViewById(clickableIds[i]);
                view.setTag(R.id.position, i);
                view.setOnClickListener(itemClickListener);
            }
        }
        // setupViews() runs last, so subclasses find the content view and the click wiring already
        // in place.
        setupViews();
    }

    protected abstract void setupViews();

    abstract protected int getLayoutRes();

    @Override
    public void setContentView(@LayoutRes final int layoutResID) {
        super.setContentView(layoutResID);
    }


    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
    }

    protected void applyLayoutParams(WindowManager.LayoutParams lp) {
        // Full display width in pixels, content height, pinned to the bottom edge.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }

    protected int[] getClickableIds() {
        return null;
    }

    protected View createContentView() {
        return null;
    }


    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(final ItemClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (listener != null) {
                // The listener is read at click time, so setListener may be called after showing;
                // for ids {a, b, c}, a click on b reports position 1.
                int position = (int) v.getTag(R.id.position);
                listener.onItemClick(position);
            }
        }
    };

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
