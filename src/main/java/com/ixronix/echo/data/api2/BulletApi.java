/*
 * Asks for one page of bullet comments on a parent item as a GET of /echofamous/bullet/list
 * through ApiClient.get, and reads the answer as RespBullet.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model.RespBullet;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.utils.SignedParams;

/**
 * Bullet comments of a live or TV item, page by page.
 */
public class BulletApi extends ApiClient {

    public BulletApi(String tag) {
        super(tag);
    }

    public BaseRequest getBulletList(TypedResponseListener listener, WithdrawApi.TargetType target, String parentId,
                                     int page, int pageSize) {
        // target.value is sent as parent_type, and page with pagesize picks the slice of the list.
        return get(listener, RespBullet.class, "/echofamous/bullet/list",
                SignedParams.of("parent_type", target.value, "parent_id", parentId, "page", page, "pagesize", pageSize));
    }
}
