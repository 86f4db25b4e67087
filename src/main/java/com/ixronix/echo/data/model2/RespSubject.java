/*
 * Response type whose payload is an MSubjectFeedData, used for typed parsing.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;

public class RespSubject extends BaseResponse<MSubjectFeedData> {
}
