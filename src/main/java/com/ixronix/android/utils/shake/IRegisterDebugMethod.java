/*
 * Contract for callers that add named debug entries into a map handed to them.
 */
package com.ixronix.android.utils.shake;

import java.util.Map;

public interface IRegisterDebugMethod {
    void registerDebugMethod(Map<String, Object> debugMethods);
}
