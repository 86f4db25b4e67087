/*
 * Builds the main search toolbar from a layout for a given Activity. The search area opens search
 * and the disk area opens the music player. Callers place toolbarView themselves and may adjust
 * the disk icon and divider line.
 */
package com.ixronix.echo.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;

public class SearchToolbar {
    private ImageView              diskView;
    private View                   lineView;

    private Activity               activity;
    public  ViewGroup              toolbarView;

    public SearchToolbar(Activity activity) {
        super();
        this.activity = activity;
        // Inflated with a null parent, so the root's layout attributes are not applied; the width
        // and a 48dp height are set explicitly below.
        this.toolbarView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.toolbar_main_search, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2Px(48));
        toolbarView.setLayoutParams(layoutParams);

        // The search area gets a rounded background with a 4dp radius in the opaque color
        // 0xFFF4F4F4.
        ViewUtils.setBackground(toolbarView.findViewById(R.id.l_search),
                DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(4), 0xFFF4F4F4));
        diskView = (ImageView) toolbarView.findViewById(R.id.iv_disk);
        lineView = (View) toolbarView.findViewById(R.id.v_line);

        toolbarView.findViewById(R.id.l_search).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The cast to String selects the showSearch overload taking a String and passes
                // null for it.
                APPConfig.getObject(NavigationHandler.class).showSearch(SearchToolbar.this.activity, (String) null);
            }
        });

        toolbarView.findViewById(R.id.l_disk).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The disk button opens the music player on the sound MusicManager currently holds.
                EchoMusicPlayActivity.open(SearchToolbar.this.activity, MusicManager.getCurrentDetails());
            }
        });
    }

    /**
     * Takes the View visibility constants, such as View.GONE, for the divider line.
     */
    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    public ImageView getDiskView() {
        return diskView;
    }
}
