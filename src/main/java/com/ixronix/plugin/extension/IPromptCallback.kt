package com.ixronix.plugin.extension

/**
 * Callback whose onCall receives the PromptData of a prompt.
 */
interface IPromptCallback {
    fun onCall(promptData: PromptData)
}
