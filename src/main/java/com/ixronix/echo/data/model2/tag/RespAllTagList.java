/*
 * Response wrapper whose payload is a DataModel holding an All object, which carries one list of
 * GdEchoTag entries.
 */
package com.ixronix.echo.data.model2.tag;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.ArrayList;

public class RespAllTagList extends BaseResponse<DataModel<RespAllTagList.All>> {

    public static class All extends BaseModel {

        /**
         * Null until setAll assigns it; getAll hands back this same list instance.
         */
        private ArrayList<GdEchoTag> all;

        public ArrayList<GdEchoTag> getAll() {
            return all;
        }

        public void setAll(final ArrayList<GdEchoTag> all) {
            this.all = all;
        }
    }
}
