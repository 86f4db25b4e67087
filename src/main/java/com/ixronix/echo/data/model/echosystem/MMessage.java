/*
 * Notification message model. prase reads user, channel and sound from the nested data object,
 * then passes result to the superclass parse; praseSub keeps type and create_time when given those
 * keys. getAction and getTarget turn type into a display label and a bracketed sound name, and
 * getAvatar reads from user.
 */
package com.ixronix.echo.data.model.echosystem;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModle;
import com.garvobex.utils.net.JsonNode;

import org.json.JSONException;

public class MMessage extends BaseModle {
	public MAccount     user;
	public MChannel     channel;
	public MVoiceDetails sound;
	public String       create_time;
	public String       type;
	public MComment     comment;

	public MMessage() {

	}

	public MMessage(JsonNode arg0) throws JSONException, Exception {
		super(arg0);
	}

    public MMessage(String arg0) throws JSONException, Exception {
        super(arg0);
    }

	@Override
	protected void prase(JsonNode result) throws JSONException {
		// user, follower, channel and sound inside data are each optional.
		JsonNode data = result.getJsonNode("data");
		if (data.getJsonNode("user") != null) {
			try {
				user = MAccount.getAccount(data.getJsonNode("user"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// a follower, if present, takes the place of the user
		if (data.getJsonNode("follower") != null) {
			// If the follower parse fails, the exception is only printed and user keeps the value
			// read from the user node.
			try {
				user = MAccount.getAccount(data.getJsonNode("follower"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Falls back to an empty MAccount, so getAvatar has an object to call even when neither
		// user nor follower was parsed.
		if (user == null) {
			user = new MAccount();
		}
		if (data.getJsonNode("channel") != null) {

			channel = MChannel.getChannel(data.getJsonNode("channel"));

		}
		if (data.getJsonNode("sound") != null) {
			try {
				sound = new MVoiceDetails(data.getJsonNode("sound"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The nested objects are already set when the rest of result goes to the superclass parse.
		super.prase(result);
	}

	@Override
	public void praseSub(String key, String value) {
		// The superclass sees every key first; only type and create_time are also kept in fields
		// here.
		super.praseSub(key, value);
		if (key.equals("type")) {
			type = value;
		} else if (key.equals("create_time")) {
			create_time = value;
		}

	}

	/**
	 * Returns a fixed label for each of nine known type values, and null for any other value,
	 * including a null type.
	 */
	public CharSequence getAction() {
		String strAction = null;
		if ("echo_sound".equals(type)) {
			strAction = "发布了声音";
		} else if ("echo_sound_comment".equals(type)) {
			strAction = "我的的声音被评论";
		} else if ("echo_friend_join".equals(type)) {
			strAction = "加入echo";
		} else if ("echo_sound_update".equals(type)) {
			strAction = "管理员编辑了我的声音";
		} else if ("echo_sound_delete".equals(type)) {
			strAction = "管理员删除了我的声音";
		} else if ("echo_sound_channel".equals(type)) {
			strAction = "创建了声音";
		} else if ("follow".equals(type)) {
			strAction = "关注了我";
		} else if ("echo_sound_collect".equals(type)) {
			strAction = "喜欢了你的声音";
		} else if ("echo_sound_inform".equals(type)) {
			strAction = "举报被授理";
		}
		return strAction;
	}

	/**
	 * Yields the sound name in 「」 brackets for the seven sound-related types; for example, type
	 * echo_sound with sound.name Rain gives 「Rain」. For follow, echo_friend_join, an unknown type
	 * or a null sound, the result is an empty string.
	 */
	public String getTarget() {
		String strTarget = "";
		if ("echo_sound".equals(type)) {

			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		} else if ("echo_sound_comment"
				.equals(type)) {
			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		} else if ("echo_sound_update".equals(type)) {
			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		} else if ("echo_sound_delete".equals(type)) {
			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		} else if ("echo_sound_channel"
				.equals(type)) {
			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		} else if ("echo_sound_collect"
				.equals(type)) {
			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		} else if ("echo_sound_inform"
				.equals(type)) {
			strTarget = sound == null ? "" : new StringBuilder()
					.append("「")
					.append(sound.name)
					.append("」")
					.toString();
		}
		return strTarget;
	}

	/**
	 * user is set by prase, including the empty-account fallback.
	 */
	public String getAvatar() {
		return user.getAvatar_50();
	}
}
