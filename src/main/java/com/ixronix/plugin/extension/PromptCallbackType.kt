/*
 * Maps a prompt dialog outcome to an integer code and back, where getType turns any code other
 * than 1 or 2 into CANCEL.
 */
package com.ixronix.plugin.extension

/**
 * 结果回调类型，携带的结果类型有3种，dismiss dialog,confirm dialog,cancel dialog
 */
enum class PromptCallbackType(var value: Int) {
    DISMISS(1),
    CONFIRM(2),
    CANCEL(3);

    companion object {

        fun getType(i: Int): PromptCallbackType {
            return when (i) {
                1 -> DISMISS
                2 -> CONFIRM
                else -> CANCEL
            }
        }
    }
}
