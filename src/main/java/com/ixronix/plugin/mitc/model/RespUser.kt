/*
 * Typed BaseResponse whose payload is the User record declared in User.kt.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

class RespUser : BaseResponse<User>()
