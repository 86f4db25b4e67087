/*
 * Builds a full-width list dialog anchored to the bottom of the screen, one row per entry of
 * RetrofitApi.serverUrls, with a check mark before the entry at RetrofitApi.getServerIndex. A tap
 * passes the position to whatever listener is set at that moment, then dismisses the dialog.
 */
package com.ixronix.echo.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixronix.android.data.net.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet at the bottom of the screen listing the API servers the app can talk to (the one in use
 * is marked); the item listener hears the position picked, then the sheet closes.
 */
public class ActionSheetDialog extends Dialog {

    private final ListView mListView;
    private AdapterView.OnItemClickListener mListener;

    public ActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<String> items = new ArrayList<>();
        // The rows are built once, here, so a server change made while the dialog is open is not
        // shown until a new dialog is created.
        int current = RetrofitApi.getServerIndex(context);
        for (int i = 0; i < RetrofitApi.serverUrls.size(); i++) {
            items.add((i == current ? "\u2713 " : "") + RetrofitApi.serverUrls.get(i));
        }
        mListView = new ListView(context);
        mListView.setBackgroundColor(0xFFFFFFFF);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so setOnItemClickListener may be called after
                // construction; with none set, a tap still closes the sheet.
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        setContentView(mListView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background replaces the dialog's default background, so only
            // the list's white fill shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }
}
