package com.ixronix.echo.ui.adapter.holder;

import com.ixronix.android.utils.Clearable;

/**
 * 两个特征：是否可选择、是否可点击
 *
 */
@Deprecated
public interface DeprecatedSelectable extends Clearable {

    /**
     * 是否可选择
     */
    public boolean isSelectable();

    /**
     * 是否可响应点击事件
     */
    public boolean isEnabled();
}
