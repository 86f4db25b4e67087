package com.ixronix.android.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音（不带声调、小写、无空格），用于搜索匹配
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
            } catch (Exception e) {
                Logs.e("PinyinUtils", "no Han-Latin transliterator: " + e);
            }
        }
        return sTransliterator;
    }

    /**
     * "北京" gives "beijing"; other letters are kept (lower case), spaces are removed. Without
     * a platform transliterator the text is only lower-cased.
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        Transliterator t = transliterator();
        String result = t != null ? t.transliterate(text) : text.toLowerCase();
        return result.replace(" ", "");
    }
}
