/*
 * String keys for a type and a sub-type, each stored as a label and as a value.
 */
package com.ixronix.echo.ui2.famous;

public class FamousConst {
    public static final String TYPE_LABEL_KEY = "famous_type_label";
    public static final String TYPE_VALUE_KEY = "famous_type_value";
    public static final String SUB_TYPE_LABEL_KEY = "famous_sub_type_label";
    public static final String SUB_TYPE_VALUE_KEY = "famous_sub_type_value";
}
