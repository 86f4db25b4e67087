/*
 * Pairs a prompt callback type with the list of result values it carries.
 */
package com.ixronix.plugin.extension

import java.util.ArrayList

class PromptData(var type: PromptCallbackType, var data: ArrayList<Any>) {
}
