/*
 * Holds one reply from the echo service: a list of items typed by T, plus total counts kept as
 * strings exactly as received.
 */
package com.garvobex.utils.net.respone;

import com.garvobex.utils.BaseModle;

import java.util.ArrayList;

/**
 * <p>
 * 回声服务返回对象
 * </p>
 * 
 */
public class EchoResult<T> extends BaseModle {
	String total_count;
	String total_channels;
	ArrayList<T> data;

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}

	public String getTotal_channels() {
		return total_channels;
	}

	public void setTotal_channels(String total_channels) {
		this.total_channels = total_channels;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

}
