/*
 * A base dialog that puts subclass content inside a card within a shared frame, shows it without a
 * title over a transparent background at full screen size, and closes it when the frame is
 * clicked. onCreateView builds the frame, adds the content from viewRes() or contentView(), then
 * calls initViews(). onActivityCreated then sizes the window through setLayout(), which subclasses
 * may override.
 */
package com.ixronix.echo.ui2.feed.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;

public abstract class BaseFeedDialog extends DialogFragment {

    protected CardView mCardView;

    protected View mContentView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the Dialog, so the dialog is created without a
        // title bar.
        setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_feed_base, container, false);
        mCardView = findViewById(R.id.cardview);
        // The listener sits on the outer frame around the card, so a click that reaches the frame
        // closes the dialog.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
        View v = null;
        int res = viewRes();
        // A positive layout id is inflated. Zero or a negative value falls back to contentView(),
        // which a subclass overrides to build its view in code.
        if (res > 0) {
            v = inflater.inflate(res, container, false);
        } else {
            v = contentView();
        }
        mCardView.addView(v);
        // initViews runs after the content is inside the card, so the subclass can look up its
        // views through findViewById.
        initViews();
        return mContentView;
    }

    protected void setLayout(WindowManager.LayoutParams attrs) {
        // By default the window takes the full screen size recorded in DeviceInfo.
        attrs.width = DeviceInfo.screenWidth;
        attrs.height = DeviceInfo.screenHeight;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // A fully transparent background leaves only the inflated layout visible around the card.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setLayout(attrs);
        window.setAttributes(attrs);
    }

    public <T extends View> T findViewById(int id) {
        // This returns null before onCreateView and after onDestroyView. The cast is unchecked and
        // takes the type the caller expects.
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    protected View contentView() {
        return null;
    }

    protected void showActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void showActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
    }

    protected abstract String TAG();

    protected abstract int viewRes();

    protected abstract void initViews();
}
