/*
 * Parses a song search response nested as user_get_response, then data, then songs. Each song
 * becomes an MXiamiSong wrapped in an MVoiceDetails. The songs node's "count" becomes the records
 * total of a new MDataPage.
 */
package com.ixronix.echo.data.model.xiami;

import android.content.Context;
import android.text.TextUtils;

import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.net.respone.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 描述：虾米歌曲
 *
 * @see MXiamiSong
 */

public class RespXiamiSong extends BaseResponse {

    public MDataPage mDataPage;
    public ArrayList<MVoiceDetails> list;

    @Override
    public void create(String content, Context context) throws Exception {
        // context is stored before the empty check, so it is set even when there is nothing to
        // parse and list stays null.
        this.context = context;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // An exception thrown while building this root node propagates to the caller, because it
        // sits outside the try block below.
        JsonNode jsonNode = new JsonNode(content);
        // Any failure while walking the nested nodes or parsing the songs is only logged, which
        // can leave list and mDataPage null or half-filled.
        try {
            JsonNode node = jsonNode.getJsonNode("user_get_response");
            JsonNode data_node = node.getJsonNode("data");
            exeData(data_node.getJsonNode("songs"));
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }

    @Override
    public void exeData(JsonNode node) throws Exception {
        super.exeData(node);
        exeData(node.getJsonArray("data"));
        mDataPage = new MDataPage();
        // count must be an integer string; a non-numeric value throws here, and create catches and
        // logs it.
        mDataPage.records = Integer.valueOf(node.getStringValue("count"));
    }

    @Override
    public void exeData(JSONArray jarray) throws Exception {
        super.exeData(jarray);
        if (jarray != null) {
            list = new ArrayList<MVoiceDetails>();
            int size = jarray.length();
            for (int i = 0; i < size; i++) {
                // Each element goes through two steps: it is parsed as an MXiamiSong first and
                // then converted into the shared MVoiceDetails type.
                MVoiceDetails dto = new MVoiceDetails(new MXiamiSong(
                        (JsonNode) jarray.get(i)));
                list.add(dto);
            }
        }
    }

}
