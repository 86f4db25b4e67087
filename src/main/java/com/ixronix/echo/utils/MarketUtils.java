package com.ixronix.echo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class MarketUtils {

    public static Intent getMarketIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Any non-empty list of matching activities counts as resolvable; a null or empty result
        // means none.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        return (list != null && list.size() > 0);
    }

    public static void openMarketPage(Context context) {
        Intent intent = getMarketIntent(context);
        if (isIntentResolvable(context, intent)) {
            context.startActivity(intent);
        }
    }
}
