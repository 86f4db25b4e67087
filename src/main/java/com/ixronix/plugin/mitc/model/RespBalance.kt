/*
 * Typed BaseResponse whose payload is a java.util.ArrayList of Balance entries.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

import java.util.ArrayList

class RespBalance : BaseResponse<ArrayList<Balance>>()
