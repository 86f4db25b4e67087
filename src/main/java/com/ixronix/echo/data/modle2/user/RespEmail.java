/*
 * Response whose data is an MEmail, holding a single email address read through getEmail.
 */
package com.ixronix.echo.data.modle2.user;

import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.BaseModel;

public class RespEmail extends BaseResponse<RespEmail.MEmail> {

    public static class MEmail extends BaseModel {
        String email;

        public String getEmail() {
            return email;
        }
    }
}
