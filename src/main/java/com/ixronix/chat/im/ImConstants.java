/*
 * Shared chat constants: conversation type codes 1, 2 and 3, a default name, and the keys used to
 * pass a conversation and its icon.
 */
package com.ixronix.chat.im;

public class ImConstants {
    /**
     * Type code for a single conversation, distinct from group 2 and system 3.
     */
    public static final int typeSingle = 1;
    /** 群类型 */
    public static final int typeGroup = 2;
    /** 系统类型 */
    public static final int typeSystem = 3;

    public static final String defaultName = "";

    /** 对话传递key */
    public static final String conversationKey = "conversation";
    /** 对话图标传递key */
    public static final String iconKey = "conversationIcon";

}
