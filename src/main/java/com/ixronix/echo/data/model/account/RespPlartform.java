/*
 * Response for third-party accounts. Its payload, PlartformResult, holds a list of Mplatform
 * entries and a count.
 */
package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * ClassName: RespPlartform.
 * Function:第三方帐号.
 */
public class RespPlartform extends BaseResponse<RespPlartform.PlartformResult> {

    public static class PlartformResult extends BaseModel{
        /**
         * count and data are package-private. count has both a getter and a setter, while data
         * only has a getter, so getData returns null when no list was set.
         */
        EchoResult.MCount count;
        ArrayList<Mplatform> data;
        public ArrayList<Mplatform> getData() {
            return data;
        }
        public EchoResult.MCount getCount() {
            return count;
        }
        public void setCount(EchoResult.MCount count) {
            this.count = count;
        }
    }
}
