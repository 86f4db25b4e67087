package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * 服务器校验是否是普通版本
 */
data class MitcVersionCheck (
  var valid: Boolean = false
): IKeepProguard
