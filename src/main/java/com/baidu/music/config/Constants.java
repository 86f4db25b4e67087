/*
 * Groups fixed codes into nested static classes, so each value is named by its category, for
 * example Constants.SEARCH_TYPE.SEARCH_SONG. They are bare ints or strings with no lookup or
 * checks: sex and area codes are strings, the rest are ints.
 */
package com.baidu.music.config;

public class Constants {

  public static class SEARCH_TYPE {
    public static final int SEARCH_ALL = -1;
    public static final int SEARCH_SONG = 0;
    public static final int SEARCH_ARTIST = 1;
    public static final int SEARCH_ALBUM = 2;
    /**
     * Jumps to 10 after -1, 0, 1 and 2, so the search types can't be treated as one unbroken
     * range.
     */
    public static final int SEARCH_PLAYLIST = 10;
  }

  public static class ARTIST_SEX {
    public static final String SEX_TYPE_MAN = "1";
    public static final String SEX_TYPE_WOMAN = "2";
    public static final String SEX_TYPE_COMBINATION = "3";
    public static final String SEX_TYPE_OTHER = "4";
  }

  public static class ARTIST_AREA {
    public static final String AREA_TYPE_CHINA = "1";
    public static final String AREA_TYPE_HONGKONGANDTAIWAN = "2";
    public static final String AREA_TYPE_EUROPE = "3";
    public static final String AREA_TYPE_JAPANANDKOREA = "4";
    public static final String AREA_TYPE_OTHER = "5";
  }

  public static class PLAY_LIST_ORDER_TYPE {
    public static final String PLAY_LIST_TYPE_NEW = "0";
    public static final String PLAY_LIST_TYPE_HOT = "1";
  }

  public static class AUDIO_PLAY_BITRATE_STRATEGY { // 音频播放码率策略
    /**
     * Compare these by value, not by position: 128, 320 and 1000 are not consecutive.
     */
    public static final int AUDIO_STRATEGY_COMMON = 128;    //标准品质
    public static final int AUDIO_STRATEGY_HIGHT = 320;       //超品质
    public static final int AUDIO_STRATEGY_FLAC = 1000;      //无损品质
  }

  public static class SONG_PLAY_TYPE { // 歌曲播放类型
    /**
     * Numbering starts at 3 and runs to 6; no code below 3 is defined here.
     */
    public static final int SINGLE_PAY_SONG = 3; // 单曲购买
    public static final int SINGLE_PAY_ALBUM = 4; // 整专购买
    public static final int SINGLE_PRE_PAY_SONG = 5; // 单曲预约
    public static final int SINGLE_PRE_PAY_ALBUM = 6; // 整专预约
  }

  public static class PLAY_MODE { // 播放模式
    /**
     * Modes run from 1 to 3, so 0 is not a valid mode.
     */
    public static final int PLAY_MODE_ALL_REPEAT = 1; // 全部循环
    public static final int PLAY_MODE_SINGLE_REPEAT = 2; // 单曲循环
    public static final int PLAY_MODE_RANDOM = 3; // 随机循环
  }

}
