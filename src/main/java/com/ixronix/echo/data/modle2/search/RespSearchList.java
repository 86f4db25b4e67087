/*
 * Binds BaseRespone2 to a SearchResult payload that groups results by kind.
 */
package com.ixronix.echo.data.modle2.search;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSearchList extends BaseRespone2<SearchResult> {
}
