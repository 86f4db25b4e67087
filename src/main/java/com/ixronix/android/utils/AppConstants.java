package com.ixronix.android.utils;

/**
 * 界面常用颜色（"#RRGGBB" 文本，供 Color.parseColor 和 HTML font 标签使用）
 */
public class AppConstants {

    /** Body text. */
    public static final String DEFAULT_TEXT_COLOR = "#666666";
    public static final String TEXT_COLOR = "#666666";

    /** Titles and list text. */
    public static final String NORMAL_TEXT_COLOR = "#333333";
    public static final String COLOR_NORMAL_TEXT = "#333333";
    public static final String COLOR_TEXT_NORMAL = "#333333";

    /** Labels and secondary hints. */
    public static final String LABEL_TEXT_COLOR = "#999999";

    /** The app's green accent. */
    public static final String HIGHLIGHT_COLOR = "#6ED56C";

    /** Names of VIP members. */
    public static final String VIP_NAME_COLOR = "#F5A623";

    /** Names of verified enterprise accounts. */
    public static final String ENTERPRISE_COLOR = "#4A90E2";

    /** Destructive actions and warnings. */
    public static final String COLOR_DELETE_TEXT = "#F05353";
    public static final String COLOR_TEXT_RED = "#F05353";

    /** Plain parts of HTML texts built by StringUtils.getHtmlString. */
    public static final String HTML_PLACEHOLDER = "#666666";
    public static final String HTML_STYLE = "#666666";
    public static final String HTML_COLOR = "#666666";
    public static final String HTML_ARGUMENT = "#666666";
    public static final String HTML_PREFIX = "#666666";
    public static final String HTML_SUFFIX = "#666666";

    /** Background of a warning button, normal and pressed. */
    public static final String STATE_NORMAL = "#F05353";
    public static final String STATE_PRESSED = "#D64545";
}
