/*
 * Compile-time switches for the audio core: load the playback library, start the SDK by default,
 * and keep learn mode off.
 */
package com.baidu.util.productconfig;

public class AudiocoreProductConfig {

	
	/** 
	 * 加载播放库，true-加载，false-不加载
	 */
	public static final boolean LOAD_AUDIOCORE_LIBRARY = true;
	/** 
	 * 默认初始化SDK，true-初始化SDK，false-不初始化SDK
	 */
	public static final boolean MUSIC_SDK_MODE = true;
	/** 
	 * 音频库学习模式
	 */
	public static final boolean LEARN_MODE = false;
}
