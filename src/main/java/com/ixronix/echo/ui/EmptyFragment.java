package com.ixronix.echo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.android.ui.fragment.LibFragment;

/**
 * Blank page: stands where a page cannot be shown (for example when the chat module is missing).
 */
public class EmptyFragment extends LibFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
