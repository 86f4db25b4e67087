/*
 * Binds BaseRespone2 to CelebrityResult, the Serializable profile aggregate.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespCelebrityInfo extends BaseRespone2<CelebrityResult> {
}
