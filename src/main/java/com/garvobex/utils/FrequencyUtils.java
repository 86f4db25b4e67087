package com.garvobex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the comma-separated frequency ids that the server sends into named frequencies. A
 * frequency's name is the string resource "frequency_" + id; ids without such a resource are
 * left out.
 */
public class FrequencyUtils {

    public static List<Frequency> getFrequencies(Context context, String ids) {
        List<Frequency> result = new ArrayList<Frequency>();
        if (context == null || TextUtils.isEmpty(ids)) {
            return result;
        }
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            int resId = context.getResources().getIdentifier("frequency_" + id, "string", context.getPackageName());
            if (resId != 0) {
                result.add(new Frequency(id, context.getString(resId)));
            }
        }
        return result;
    }
}
