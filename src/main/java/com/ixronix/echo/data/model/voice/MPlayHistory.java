package com.ixronix.echo.data.model.voice;

import android.text.TextUtils;

import com.android.pc.ioc.db.annotation.Table;
import com.android.pc.ioc.db.sqlite.Selector;
import com.garvobex.utils.db.UserDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史
 */
@Table(name = "play_history")
public class MPlayHistory extends MCollect {
    /**
     * 本地播放
     */
    public static int LOCAL = 0;
    /**
     * 网络播放
     */
    public static int ONLINE = 1;
    //类型
    private int type;

    private String playTime;

    private int playStatus;


    @Override
    public String getId() {
        return voice.id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Returns at most 100 entries for this user, newest playTime first. playTime is a string
     * column, so the ordering is textual.
     */
    public static List<MPlayHistory> getHistory(String uid) {
        Selector selector = Selector.from(MPlayHistory.class);
        selector.where("uid", " = ", uid);
        selector.limit(100);
        selector.orderBy("playTime", false);
        List<MPlayHistory> list = UserDbManager.getCurrentUserDb().findAll(selector);
        return list;
    }


    public static List<MVoiceDetails> getHistoryVoices(String uid) {
        List<MVoiceDetails> list;
        Selector selector = Selector.from(MPlayHistory.class);
        // An empty or null uid drops the filter, so entries of every uid in the current user
        // database are returned.
        if (!TextUtils.isEmpty(uid)) {
            selector.where("uid", " = ", uid);
        }
        selector.limit(100);
        selector.orderBy("playTime", false);
        List<MPlayHistory> mPlayHistories = UserDbManager.getCurrentUserDb().findAll(selector);

        // Never returns null. A null query result gives an empty list.
        if (mPlayHistories != null) {
            list = new ArrayList<>();
            for (MPlayHistory history : mPlayHistories) {
                MVoiceDetails voice = history.getVoice();
                list.add(voice);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }


    //获取最后一次播放，为后退操作
    public static MPlayHistory getBefore(String uid) {
        MPlayHistory before = null;
        Selector selector = Selector.from(MPlayHistory.class);
        selector.where("uid", " = ", uid);
        selector.limit(2);
        selector.orderBy("playTime", false);
        List<MPlayHistory> mPlayHistories = UserDbManager.getCurrentUserDb().findAll(selector);
        if (mPlayHistories != null && !mPlayHistories.isEmpty()) {
            if (mPlayHistories.size() == 1) {
                before = mPlayHistories.get(0);
            } else {
                before = mPlayHistories.get(1);
            }

        }
        return before;
    }

    //获取最后一次播放
    public static MPlayHistory getLastest(String uid) {
        MPlayHistory lastest = null;
        Selector selector = Selector.from(MPlayHistory.class);
        selector.where("uid", " = ", uid);
        selector.limit(1);
        selector.orderBy("playTime", false);
        List<MPlayHistory> mPlayHistories = UserDbManager.getCurrentUserDb().findAll(selector);
        if (mPlayHistories != null && !mPlayHistories.isEmpty()) {
            lastest = mPlayHistories.get(0);
        }
        return lastest;
    }

    @Override
    public String toString() {
        return "MPlayHistory{" +
                "type=" + type +
                ", playTime='" + playTime + '\'' +
                ", playStatus=" + playStatus +
                '}';
    }
}
