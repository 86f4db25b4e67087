/*
 * Fixes the generic BaseResponse payload type to MNearbyPeople, adding no members.
 */
package com.ixronix.echo.data.model2.location;

import com.ixronix.android.data.model.BaseResponse;

public class RespNearbyPeople extends BaseResponse<MNearbyPeople> {

}
