/*
 * Highlights keywords in strings and memoizes each result under the MD5 of the input text, so the
 * same text is highlighted once per keyword set.
 */
package com.ixronix.echo.utils;

import android.text.TextUtils;

import com.garvobex.utils.SettingsUtils;
import com.ixronix.android.utils.DigestUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KeywordHighlighter implements Serializable {

    private List<String> keywords;
    private Map<String, CharSequence> cache = new HashMap<>();

    public static KeywordHighlighter create() {
        return new KeywordHighlighter();
    }

    private KeywordHighlighter() {
    }

    public void setKeywords(List<String> keywords) {
        // Clearing first drops results built for the previous keywords; clearCache also nulls
        // keywords, which is why they are assigned afterwards.
        clearCache();
        this.keywords = keywords;
    }

    /**
     * 返回高亮的文字
     */
    public CharSequence highlight(String original) {
        // Empty text or no keywords returns the input unchanged and caches nothing.
        if (TextUtils.isEmpty(original) || SettingsUtils.isCollectionEmpty(keywords)) {
            return original;
        }
        String md5 = DigestUtils.md5String(original);
        if (cache.containsKey(md5)) {
            return cache.get(md5);
        }
        CharSequence result = HighlightUtils.highlightKeywords(original, keywords);
        cache.put(md5, result);
        return result;
    }

    public void clearCache() {
        keywords = null;
        cache.clear();
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
