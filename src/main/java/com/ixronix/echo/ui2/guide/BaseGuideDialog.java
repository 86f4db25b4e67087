/*
 * Base for guide dialogs that fill the screen with a translucent theme. The style is applied in
 * onAttach. onCreateView inflates the subclass's getLayoutId, can dismiss on a content tap, and
 * binds ButterKnife. onActivityCreated then calls initViews and stretches the window, but only in
 * dialog mode. show and dismiss use the variants that allow state loss, and onSaveInstanceState
 * switches off dialog mode before state is saved.
 */
package com.ixronix.echo.ui2.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixronix.echo.R;

public abstract class BaseGuideDialog extends DialogFragment {
    private Unbinder unbinder;

    public View contentView = null;

    /**
     * Subclasses can override this to pick another style or theme.
     */
    protected void setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IxronixAppTheme_Translucent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setStyle must run before the dialog is built, and onAttach comes before onCreate and
        // onCreateDialog.
        setDialogStyle();
    }


    protected boolean isDismissOnContentClick() {
        return false;
    }

    /**
     * view 实例
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 inflates nothing. contentView then keeps its earlier value, null on a
        // fresh instance, and no unbinder is created.
        if (layoutId != 0) {
            contentView = inflater.inflate(layoutId, container, false);

            if (isDismissOnContentClick()) {
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
            // Binding runs after the click listener is set; onDestroyView releases this unbinder.
            unbinder = ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Outside dialog mode getDialog() is null, so returning here keeps setFullScreenWindow
        // from dereferencing it and also skips initViews.
        if (!getShowsDialog()) {
            return;
        }


        // initViews runs before the window is resized, once the views are bound.
        initViews();

        setFullScreenWindow();
    }

    protected void setFullScreenWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    protected abstract int getLayoutId();

    /**
     * findViewById 在这里实现
     */
    protected abstract void initViews();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The dialog-mode flag is saved with the state, so a restored instance comes back with it
        // off, and onActivityCreated returns early.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void show(FragmentManager manager, String dialogTag) {
        // Committing with state loss allowed means a show issued after the host has saved its
        // state does not throw.
        manager.beginTransaction().add(this, dialogTag).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Mirrors show, so dismissing after state has been saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when getLayoutId returned 0 and nothing was bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
