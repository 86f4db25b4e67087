/*
 * Shared string key constants for a type and a sub-type, each given as a label and a value.
 */
package com.ixronix.echo.ui2.famous;

public class FamousExtraKeys {
    public static final String TYPE_LABEL_KEY = "famous_type_label";
    public static final String TYPE_VALUE_KEY = "famous_type_value";
    public static final String SUB_TYPE_LABEL_KEY = "famous_sub_type_label";
    public static final String SUB_TYPE_VALUE_KEY = "famous_sub_type_value";
}
