/*
 * Describes one emoji or image by name, url, type and an Android Uri kept in step with url at
 * construction. The Uri is transient and rebuilt lazily from url by getUri.
 */
package com.ixronix.echo.data.model2.emoji;

import android.net.Uri;

import com.ixronix.android.data.model.BaseModel;

public class MEmoji extends BaseModel {
	public static final String TYPE_UPLOAD="upload";
	private String type;
	private String name;
	private String url;
	private transient Uri uri;
	
	private boolean isEmojiOrImage;

	

	public MEmoji() {
		super();
	}

	/**
	 * Derives url from the Uri, so a null uri throws NullPointerException here.
	 */
	public MEmoji(String name,Uri uri){
		this.name=name;
		this.uri=uri;
		this.url=uri.toString();
	}

	public MEmoji(String name,String url) {
		this.name = name;
		this.url=url;
		this.uri=Uri.parse(url);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isEmojiOrImage() {
		return isEmojiOrImage;
	}

	public void setEmojiOrImage(boolean isEmojiOrImage) {
		this.isEmojiOrImage = isEmojiOrImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Uri getUri() {
		// Parses url only when uri is null and url is set, then caches it; a later setUrl does not
		// refresh a cached uri.
		if (uri==null&&url!=null){
			uri=Uri.parse(url);
		}
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return "MEmoji{" +
				"name='" + name + '\'' +
				", url='" + url + '\'' +
				", uri=" + uri +
				'}';
	}
}
