/*
 * Maps the four author-type codes to localized label strings and back, and shows those labels as a
 * single-choice bottom-sheet list. Every lookup rebuilds a SparseArray from the context's string
 * resources, so keys and labels come from the same source and follow the context's current
 * strings.
 */
package com.ixronix.echo.ui2.record.checklist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.ixronix.echo.R;

import java.util.ArrayList;

public class AuthorLabels {
    public static final int TYPE_ORIGIN = 3;
    public static final int TYPE_COVER = 4;
    public static final int TYPE_ARRANGEMENT = 5;
    public static final int TYPE_RECORDING_3D = 6;

    /**
     * The position must be one of the TYPE_ constants, since indexOfKey returns a negative index
     * for a key that is not in the map.
     */
    public static String getLabel(Context context, int position) {
        SparseArray<String> map = buildLabelMap(context);
        return map.valueAt(map.indexOfKey(position));
    }

    /**
     * Reverse lookup: finds the label's index among the map values, then returns the key stored at
     * that index. For example, the cover-singer label gives 4.
     */
    public static int getKey(Context context, String label) {
        SparseArray<String> map = buildLabelMap(context);
        return map.keyAt(map.indexOfValue(label));
    }

    private static ArrayList<String> getLabels(Context context) {
        ArrayList<String> list = new ArrayList<>();
        SparseArray<String> map = buildLabelMap(context);

        // Iterates in ascending key order, so the list reads origin, cover, arrangement, 3D.
        for (int i = 0, size = map.size(); i < size; i++) {
            String s = map.get(map.keyAt(i));
            list.add(s);
        }
        return list;
    }

    @NonNull
    private static SparseArray<String> buildLabelMap(Context context) {
        // Keys are appended in increasing order, which is the order SparseArray keeps its entries
        // in.
        SparseArray<String> map = new SparseArray<>();
        map.append(TYPE_ORIGIN, context.getString(R.string.publish_content_origin_author));
        map.append(TYPE_COVER, context.getString(R.string.publish_cover_singer));
        map.append(TYPE_ARRANGEMENT, context.getString(R.string.publish_music_re_arranger));
        map.append(TYPE_RECORDING_3D, context.getString(R.string.echo_editor_3d_author));
        return map;
    }

    /**
     * No icons are passed, so rows show text only. A defaultValue equal to one of the labels
     * starts with that row checked.
     */
    public static CheckListDialog showDialog(FragmentActivity context, String defaultValue) {
        CheckListDialog.Builder builder = new CheckListDialog.Builder();
        builder.addTitlesAndIcons(getLabels(context), null, defaultValue);
        return builder.show(context.getSupportFragmentManager());
    }
}
