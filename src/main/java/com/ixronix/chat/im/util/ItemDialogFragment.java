/*
 * Shows a dialog listing titled actions. The static show helper creates the fragment, hands it the
 * item array and shows it, and onCreateView fills an ArrayAdapter with the titles in array order.
 * Tapping a row runs that item's action and then closes the dialog, and tapping the root view
 * closes it without running anything.
 */
package com.ixronix.chat.im.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixronix.echo.R;

import java.util.ArrayList;

import rx.functions.Action0;

public class ItemDialogFragment extends DialogFragment {
    ItemAdapter adapter;
    ListView listView;

    /**
     * Kept only in this field, not in arguments or saved state, so an instance that never received
     * setItems finds it null in onCreateView.
     */
    DialogItem[] items;

    public void setItems(DialogItem[] items) {
        this.items = items;
    }

    public static void show(FragmentManager fragmentManager, DialogItem[] items) {
        ItemDialogFragment dialogFragment = new ItemDialogFragment();
        dialogFragment.setItems(items);
        dialogFragment.show(fragmentManager, "ItemDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With nothing to list, the dialog closes itself and supplies no view.
        if (items == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = View.inflate(getActivity(), R.layout.dialog_item, null);

        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ItemAdapter(getActivity());
        listView.setAdapter(adapter);

        ArrayList<String> titles = new ArrayList<>();
        // Titles go in array order, so a list position equals the index into items, which the
        // click handler relies on.
        for (int i = 0, n = items.length; i < n; i++) {
            titles.add(items[i].title);
        }

        adapter.addAll(titles);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action is called directly, so every item needs a non-null action; it runs
                // before the dialog is dismissed.
                items[position].action.call();
                dismissAllowingStateLoss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public static class DialogItem {
        private String title;
        private Action0 action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Action0 getAction() {
            return action;
        }

        public void setAction(Action0 action) {
            this.action = action;
        }
    }

    /**
     * Binds each title string to R.id.item_tv inside R.layout.item_dialog.
     */
    private static class ItemAdapter extends ArrayAdapter<String> {


        public ItemAdapter(Context context) {
            super(context, R.layout.item_dialog, R.id.item_tv);
        }

    }

}
