/*
 * Shared map constants: three text values and an array of five scale levels rising from 0.1 to
 * 0.8.
 */
package com.ixronix.baidu.map;

public class MapConstants {

	public static final String defaultText = "";// 默认为空

	public static final String placeholder = "";

	public static final String hint = "";
	
	public static float[] scaleLevels = new float[]{0.1F, 0.2F, 0.4F, 0.6F, 0.8F};
}
