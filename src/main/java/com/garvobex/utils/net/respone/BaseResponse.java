/*
 * Parses a server JSON reply into state, message and result, then passes the result node and array
 * to exeData hooks that subclasses override. Finally it throws BackPressException unless state is
 * "1" and message is not "Not Login!".
 */
package com.garvobex.utils.net.respone;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.utils.BaseModle;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.JsonNode;
import com.garvobex.utils.LogUtils;

import org.json.JSONArray;

/**
 * 数据转换模板
 * 
 */
public class BaseResponse extends BaseModle {

	private static final long serialVersionUID = 8289893968513027802L;
	protected String state;
	protected String message;
	protected String result;
	protected String params;
	protected Context context;
	protected long last_time;


	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "BaseResponse [state=" + state + ", message=" + message + "]";
	}

	/**
	 * create runs inside this constructor, so a subclass's exeData runs before that subclass's
	 * field initializers, and any initialized field it sets is then overwritten.
	 */
	public BaseResponse(String json, Context context) throws Exception {
		create(json, context);
	}

	public BaseResponse(String json) throws Exception {
		create(json, null);
	}

	public BaseResponse() {
	}

	@Override
	public void praseSub(String in, String in_sub) {

	}

	public void exeData(JsonNode json) throws Exception {
	}

	public void exeData(JSONArray array) throws Exception {
	}

	public void create(String json, Context context) throws Exception {
		this.context = context;
		// Empty or null JSON skips parsing, leaving state null, so validateResp below throws.
		if (!TextUtils.isEmpty(json)) {
			JsonNode jsonParser = new JsonNode(json);
			state = jsonParser.getStringValue("state");
			message = jsonParser.getStringValue("message");
			// A string result is kept as is; any other result stores the whole raw JSON text.
			if (jsonParser.getValue("result") instanceof String) {
				result = jsonParser.getStringValue("result");
			} else {
				result = json;
			}
			// Both hooks share one try, so if the node hook throws, the array hook is skipped and
			// the error is only logged.
			try {
				exeData(jsonParser.getJsonNode("result"));
				exeData(jsonParser.getJsonArray("result"));

			} catch (Exception e) {
				LogUtils.e(e.toString());
			}
		}
		validateResp();
	}

	/**
	 * Returns true or throws; it never returns false.
	 */
	protected boolean validateResp() throws BackPressException {
		// 检查 message
		if ("Not Login!".equals(getMessage())) {
			throw new BackPressException(this);
		}
		if ("1".equals(getState())) {
			return true;
		} else {
			throw new BackPressException(this);
		}
	}

}
