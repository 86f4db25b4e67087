package com.ixronix.android.data.model;

import java.io.Serializable;

/**
 * 用于配置不被混淆的
 */

public interface IKeepProguard extends Serializable {
}
