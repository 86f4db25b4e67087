/*
 * Global SDK settings. Loading the class passes DEBUG to LogUtil, and ENCODING, being non-final,
 * can be reassigned at run time.
 */
package com.baidu.music.config;

import com.baidu.music.util.LogUtil;

public class Config {

  public static String ENCODING = "UTF-8";
  public static final String SDK_PLATFORM = "android";
  public static final String SDK_VERSION = "5.0.2";

  public static final boolean DEBUG = false;
  public static final boolean API_DEBUG = false;

  static {
    LogUtil.setDebugMode(DEBUG);
  }
}
