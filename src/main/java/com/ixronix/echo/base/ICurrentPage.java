/*
 * Contract for objects that report a page identifier through currentPage().
 */
package com.ixronix.echo.base;

import com.ixronix.android.data.model.IKeepProguard;

public interface ICurrentPage extends IKeepProguard {
    public String currentPage();
}
