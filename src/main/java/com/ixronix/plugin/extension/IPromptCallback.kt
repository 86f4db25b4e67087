package com.ixronix.plugin.extension

/**
 * Single-method callback that receives PromptData; a Kotlin lambda can implement it.
 */
fun interface IPromptCallback {
    fun onCall(promptData: PromptData)
}
