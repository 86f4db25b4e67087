/*
 * Response whose result is an MRedHeardRadio: a list of MVoiceDetails sounds plus a passback
 * string. Both are public fields with getters and no setters.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespRedHeardRadio extends BaseResponse<RespRedHeardRadio.MRedHeardRadio> {
    public static class MRedHeardRadio extends BaseModel {
        public ArrayList<MVoiceDetails> sounds;
        public String                   passback;
        public ArrayList<MVoiceDetails> getSounds() {
            return sounds;
        }

        public String getPassback() {
            return passback;
        }
    }
}
