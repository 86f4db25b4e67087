/*
 * Pane activity that hosts an EmptyFragment, with static launchers that pass an id, and optionally
 * a type, as intent extras.
 */
package com.ixronix.echo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.android.ui.fragment.LibFragment;

public class EmptyActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    /**
     * Subclasses override this to put a different fragment in the pane that onCreatePane builds.
     */
    protected LibFragment createFragment() {
        return new EmptyFragment();
    }

    public static void open(Context context, String id) {
        MVoiceDetails voice = new MVoiceDetails();
        voice.id = id;
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("KEY_ID", id);
        context.startActivity(intent);
    }

    /**
     * Adds KEY_TYPE next to KEY_ID; the two-argument launcher leaves KEY_TYPE out, so the reader
     * gets whatever default it asks for.
     */
    public static void open(Context context, String id, int type) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("KEY_ID", id);
        intent.putExtra("KEY_TYPE", type);
        context.startActivity(intent);
    }

}
