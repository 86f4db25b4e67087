/*
 * Parses a hot-sound list response. exeData(JsonNode) passes the "data" array to the array
 * overload, which wraps each element in an MVoiceDetails, and then builds mDataPage from the
 * "page" node.
 */
package com.ixronix.echo.data.model.soundrecord;

import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class RespSoundHot extends BaseResponse {
    public MDataPage mDataPage;
    public ArrayList<MVoiceDetails> list;

    @Override
    public void exeData(JsonNode node) throws Exception {
        super.exeData(node);
        exeData(node.getJsonArray("data"));
        mDataPage = new MDataPage(node.getJsonNode("page"));
    }

    @Override
    public void exeData(JSONArray jarray) throws Exception {
        super.exeData(jarray);
        // list stays null when the array is missing; a present but empty array gives an empty
        // list.
        if(jarray!=null){
            list = new ArrayList<>();
            int size = jarray.length();
            for(int i=0;i<size;i++){
                // Each element must already be a JsonNode, or the cast throws ClassCastException.
                list.add(new MVoiceDetails((JsonNode) jarray.get(i)));
            }
        }
    }
}
