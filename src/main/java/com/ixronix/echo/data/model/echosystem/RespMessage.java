/*
 * Parses a message list response: the data array becomes list, with one MMessage per element built
 * through its JsonNode constructor, then the page node becomes mDataPage.
 */
package com.ixronix.echo.data.model.echosystem;

import com.ixronix.echo.data.model.MDataPage;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespMessage extends BaseResponse {

    public ArrayList<MMessage> list;
    public MDataPage mDataPage;

    public void exeData(JsonNode result) throws Exception {
        super.exeData(result);
        exeData(result.getJsonArray("data"));

        mDataPage = new MDataPage(result.getJsonNode("page"));
    }

    public void exeData(JSONArray result) throws Exception {
        super.exeData(result);
        if (result != null) {
            // A null data array leaves list unassigned; otherwise list is rebuilt and keeps the
            // array's order.
            list = new ArrayList<MMessage>();
            int channelCount = result.length();
            for (int i = 0; i < channelCount; i++) {
                JsonNode json = (JsonNode) result.get(i);
                MMessage msg = new MMessage(json);
                list.add(msg);
            }
        }
    }

}
