/*
 * Response whose payload is the nested static MChannelTabList, a BaseModel holding one list of
 * MChannelTab entries behind a plain getter and setter.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

import java.util.List;

public class RespChannelTabs extends BaseResponse<RespChannelTabs.MChannelTabList> {

    public static class MChannelTabList extends BaseModel {
        private List<MChannelTab> list;

        public List<MChannelTab> getList() {
            return list;
        }

        public void setList(List<MChannelTab> list) {
            this.list = list;
        }
    }
}
