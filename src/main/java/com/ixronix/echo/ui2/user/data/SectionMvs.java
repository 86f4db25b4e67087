/*
 * User-scoped list of MMv items, built from a ListData page with a user id attached.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.user.ListData;

public class SectionMvs extends UserListData<MMv> {
    public SectionMvs() {
    }

    public SectionMvs(ListData<MMv> listData, String userId) {
        super(listData, userId);
    }
}
