/*
 * Subclass of ResultCodes that adds no members of its own.
 */
package com.garvobex.utils.task;

import com.ixronix.android.data.model.ResultCodes;

public class ResponseData extends ResultCodes{
}
