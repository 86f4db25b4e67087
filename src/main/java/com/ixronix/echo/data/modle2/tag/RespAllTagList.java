/*
 * Response whose data is a DataModel wrapping All, which holds the full list of GdEchoTag entries.
 */
package com.ixronix.echo.data.modle2.tag;

import com.ixronix.echo.GdEchoTag;
import com.ixronix.echo.data.modle2.famous.DataModel;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespAllTagList extends BaseRespone2<DataModel<RespAllTagList.All>> {
    /**
     * The list sits in the field all and stays null until setAll is called.
     */
    public static class All extends BaseModel {
        private ArrayList<GdEchoTag> all;

        public ArrayList<GdEchoTag> getAll() {
            return all;
        }

        public void setAll(ArrayList<GdEchoTag> all) {
            this.all = all;
        }
    }
}
