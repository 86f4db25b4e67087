/*
 * Response wrapper for outside-platform contacts; its nested PlartformResult payload holds a list
 * of Mplatform entries and an EchoResult.MCount.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

import java.util.ArrayList;

/**
 * 返回平台 用户
 */

public class RespPlartform extends BaseResponse<RespPlartform.PlartformResult> {

    /**
     * count and data are package-private, and only count has a setter; getData returns the stored
     * list itself.
     */
    public static class PlartformResult extends BaseModel {
        EchoResult.MCount          count;

        ArrayList<Mplatform>         data;

        public ArrayList<Mplatform>         getData() {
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
