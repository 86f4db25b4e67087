package com.garvobex.utils;

/**
 * Colour strings ("#RRGGBB") that the SpanUtils builders take for the parts of a text.
 */
public class TextStyle {
    /** Plain body text. */
    public static final String DEFAULT_COLOR = "#666666";
    /** The lighter grey for the part that follows a highlighted number or word. */
    public static final String HIGHLIGHT = "#999999";
    /** A count shown before its unit. */
    public static final String countColor = "#333333";
    /** Colour of a whole warning text given as {text, colour}. */
    public static final String suffix = HIGHLIGHT;
}
