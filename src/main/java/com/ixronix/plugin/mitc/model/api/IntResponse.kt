/*
 * Gives BaseResponse<Int> a concrete class so the join-info endpoint can name it as its response
 * type.
 */
package com.ixronix.plugin.mitc.model.api

import com.ixronix.android.data.model.BaseResponse

class IntResponse : BaseResponse<Int>()
