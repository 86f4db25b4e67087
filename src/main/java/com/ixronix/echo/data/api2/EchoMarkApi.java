package com.ixronix.echo.data.api2;

/**
 * The marks of the player and the tabs under their earlier names; each is sent by PlayMarkApi.
 */
public class EchoMarkApi {

    public static void tabMark(String tab, String subTab) {
        PlayMarkApi.markTab(tab, subTab);
    }

    /**
     * cate is where play was pressed: 1 the player, 2 the details, 3 an activity.
     */
    public static void playLog(String soundId, int cate) {
        PlayMarkApi.markPlayStart(soundId, cate);
    }

    public static void pauseLog(String soundId, int cate) {
        PlayMarkApi.markPlayStop(soundId, cate);
    }

    public static void log(int action, String soundId) {
        PlayMarkApi.markAction(action, soundId);
    }

    public static void playMvRecommend(String mvId, int position, String from) {
        PlayMarkApi.markMv(mvId, position, from);
    }
}
