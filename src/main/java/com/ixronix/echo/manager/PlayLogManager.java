package com.ixronix.echo.manager;

import android.text.TextUtils;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.model2.voice.SoundItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps what the play log needs between requests: the plays made while offline, uploaded later in
 * one request, and the last tab the user was on. Both are kept in the preferences, so they
 * survive a restart. PlayMarkApi finds the instance through APPConfig.
 */
public class PlayLogManager {

    private static final String KEY_OFFLINE_PLAYS = "LOG_KEY_OFFLINE_PLAYS";
    private static final String KEY_LAST_ACTIVITY = "LOG_KEY_PLAY_LAST_ACTIVITY";

    /**
     * Adds one play to the offline plays: the sound, how it was played and for how long, and when.
     */
    public synchronized void logPlayEvent(SoundItem soundItem, String type, int time) {
        if (soundItem == null) {
            return;
        }
        JSONArray plays = readPlays();
        try {
            JSONObject play = new JSONObject();
            play.put("sound_id", soundItem.getId());
            play.put("type", type);
            play.put("time", time);
            play.put("created_at", System.currentTimeMillis() / 1000);
            plays.put(play);
        } catch (JSONException e) {
            return;
        }
        PrefsHelper.getDefault().save(KEY_OFFLINE_PLAYS, plays.toString());
    }

    /**
     * Takes the offline plays as one JSON array text for the upload, or null when there are none.
     * The plays taken are removed, so each one is uploaded once.
     */
    public synchronized String getLastPage() {
        JSONArray plays = readPlays();
        PrefsHelper.getDefault().remove(KEY_OFFLINE_PLAYS);
        return plays.length() == 0 ? null : plays.toString();
    }

    public void setLastActivity(String activity) {
        PrefsHelper.getDefault().save(KEY_LAST_ACTIVITY, activity);
    }

    public String getLastActivity() {
        return PrefsHelper.getDefault().getString(KEY_LAST_ACTIVITY);
    }

    private JSONArray readPlays() {
        String saved = PrefsHelper.getDefault().getString(KEY_OFFLINE_PLAYS);
        if (!TextUtils.isEmpty(saved)) {
            try {
                return new JSONArray(saved);
            } catch (JSONException e) {
                // a damaged list is dropped
            }
        }
        return new JSONArray();
    }
}
