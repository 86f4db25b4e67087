/*
 * Link row tying one track to one playlist in the playlist_voice table. It reuses the voice field
 * inherited from MCollect, derives its id from the playlist and track ids, and orders rows newest
 * first by creation time.
 */
package com.ixronix.echo.data.modle2.voice;

import com.android.pc.ioc.db.annotation.Foreign;
import com.android.pc.ioc.db.annotation.Table;
import com.android.pc.ioc.db.sqlite.Selector;
import com.ixronix.echo.data.model.voice.MCollect;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.db.BaseDBHelper;

import java.util.List;

@Table(name = "playlist_voice")
public class RPlaylistVoice extends MCollect implements Comparable<RPlaylistVoice> {
    protected long created_at;
    protected long created_mtime;
    protected int is_new;
    /**
     * Stores the owning playlist's id in the playlist column, which getPlaylistMusic filters on.
     */
    @Foreign(column = "playlist", foreign = "id")
    protected MPlaylist playlist;

    /**
     * A composite key such as "12_345" for playlist 12 and track 345, so the same track in the
     * same playlist always maps to one id. Both playlist and voice must be set first.
     */
    @Override
    public String getId() {
        return new StringBuilder().append(playlist.getId()).append("_").append(voice.getId()).toString();
    }

    @Override
    public MVoiceDetails getVoice() {
        return voice;
    }

    @Override
    public void setVoice(MVoiceDetails voice) {
        this.voice = voice;
    }

    public MPlaylist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(MPlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Loads every link row whose playlist column equals the given id from the current user's
     * database. The rows come back unsorted; compareTo supplies the order.
     */
    public static List<RPlaylistVoice> getPlaylistMusic(String playlistId) {
        Selector selector = Selector.from(RPlaylistVoice.class);
        selector.where("playlist", "=", playlistId);
        return BaseDBHelper.getCurrentUserDb().findAll(selector);
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public long getCreated_mtime() {
        return created_mtime;
    }

    public void setCreated_mtime(long created_mtime) {
        this.created_mtime = created_mtime;
    }

    /**
     * Orders descending by created_at, then by created_mtime on ties. Rows with created_at 5 and 3
     * give -1 for the first, putting it ahead. Equal pairs return 0.
     */
    @Override
    public int compareTo(RPlaylistVoice another) {
        if (created_at > another.created_at) {
            return -1;
        }
        if (created_at < another.created_at) {
            return 1;
        }
        if (created_mtime > another.created_mtime) {
            return -1;
        }
        if (created_mtime < another.created_mtime) {
            return 1;
        }
        return 0;
    }
}
