package com.garvobex.utils;

/**
 * Colour strings for the coloured-text builders (StringUtils.getHtmlString).
 */
public class ColorConsts {
    public static final String GRAY = "#999999";
}
