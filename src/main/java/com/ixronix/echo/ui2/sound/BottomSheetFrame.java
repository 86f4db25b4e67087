/*
 * Inflates a shared bottom-sheet layout (a top bar with label and action text, a content area and
 * a close view) and keeps its views in protected fields. It then hands off to the subclass's
 * initContent to fill the content area. The close view gets a throttled dismiss listener only if
 * it is still visible after initContent, so a subclass can hide it there to leave out the close
 * action.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.framwork.BaseDialogFragment;
import com.ixronix.echo.R;
import com.garvobex.click.ClickThrottleListener;

/**
 * 底部弹出框框架
 */
public abstract class BottomSheetFrame extends BaseDialogFragment {

    protected View topView;

    protected TextView labelView;

    protected TextView actionView;

    protected LinearLayout contentLayout;

    protected View closeView;

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Inflated with a null parent, so layout attributes on the layout file's root are not
        // resolved against the dialog container.
        View root = inflater.inflate( R.layout.bottom_sheet_frame, null );
        topView = root.findViewById( R.id.l_top );
        labelView = (TextView) root.findViewById( R.id.tv_label );
        actionView = (TextView) root.findViewById( R.id.tv_action );
        contentLayout = (LinearLayout) root.findViewById( R.id.l_content );
        closeView = root.findViewById( R.id.v_close );

        initContent();

        // Checked after initContent on purpose, since that is the point where a subclass may have
        // hidden the close view.
        if ( closeView.getVisibility() == View.VISIBLE ) {
            closeView.setOnClickListener( new ClickThrottleListener() {
                @Override
                public void onThrottledClick( View v ) {
                    dismiss();
                }
            } );
        }

        return root;
    }

    /**
     * Default row holder for subclasses that build menu-style content; it is built on
     * getActivity(), so call it only while the fragment is attached.
     */
    protected MenuItemHolder createContentHolder() {
        return new MenuItemHolder( getActivity() );
    }

    protected abstract void initContent();
}
