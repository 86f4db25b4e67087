/*
 * Holds a scene search response. When the error code is 22000, parse reads the "scene_info" object
 * under "result" and fills up to four lists (scene entries, songs, albums and artists), each built
 * by JsonListParser from its own array. Each list is set only when its key is present, so the
 * others keep their previous contents; mMusics starts empty while the other three start null.
 * calculateMemSize adds the scene id and title lengths to the estimates of every non-null entry in
 * the four lists, skipping any list that is null or empty.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSceneResult extends BaseObject {

    /**
     * Initialized so addItem and getItems work before parse; it is replaced, not appended to, when
     * "song_list" is parsed.
     */
    public List<Music> mMusics = new ArrayList<Music>();
    public String mSceneId;
    public String mSceneTitle;
    /**
     * Null until a "scene_list" key is parsed.
     */
    public List<SceneInfo> mSceneInfos;
    public List<Album> mAlbums;
    public List<Artist> mArtists;

    public void addItem(Music music) {
        mMusics.add(music);
    }

    public List<Music> getItems() {
        return mMusics;
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        memsize += mSceneId == null ? 0 : mSceneId.length();
        memsize += mSceneTitle == null ? 0 : mSceneTitle.length();
        if (!CollectionUtil.isEmpty(mSceneInfos)) {
            for (SceneInfo sceneInfo : mSceneInfos) {
                if (sceneInfo != null)
                    memsize += sceneInfo.calculateMemSize();
            }
        }
        if (!CollectionUtil.isEmpty(mMusics)) {
            for (Music jl : mMusics) {
                if (jl != null)
                    memsize += jl.calculateMemSize();
            }
        }
        if (!CollectionUtil.isEmpty(mAlbums)) {
            for (Album album : mAlbums) {
                if (album != null) {
                    memsize += album.calculateMemSize();
                }
            }
        }
        if (!CollectionUtil.isEmpty(mArtists)) {
            for (Artist artist : mArtists) {
                if (artist != null) {
                    memsize += artist.calculateMemSize();
                }
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {

        // Any other code, or a missing one that optInt reads as 0, leaves every field untouched.
        if (22000 == object.optInt("error_code")) {
            final JSONObject result = object.optJSONObject("result");
            // The four lists are read from scene_info, not directly from result.
            if (result.has("scene_info")) {
                final JSONObject sceneInfo = result.optJSONObject("scene_info");
                if (sceneInfo.has("scene_list")) {
                    final JSONArray sceneList = sceneInfo
                            .optJSONArray("scene_list");
                    final JsonListParser<SceneInfo> jsonParser = new JsonListParser<SceneInfo>();

                    mSceneInfos = jsonParser.parseList(sceneList,
                            new SceneInfo());
                }
                if (sceneInfo.has("song_list")) {
                    final JSONArray songList = sceneInfo
                            .optJSONArray("song_list");

                    final JsonListParser<Music> jsonSongListParser = new JsonListParser<Music>();
                    mMusics = jsonSongListParser.parseList(songList,
                            new Music());
                }
                if (sceneInfo.has("album_list")) {
                    final JSONArray albums = sceneInfo
                            .optJSONArray("album_list");
                    final JsonListParser<Album> jsonAlbumListParser = new JsonListParser<Album>();
                    mAlbums = jsonAlbumListParser.parseList(albums,
                            new Album());
                }
                if (sceneInfo.has("artist_list")) {
                    final JSONArray artists = sceneInfo
                            .optJSONArray("artist_list");
                    final JsonListParser<Artist> jsonArtistListParser = new JsonListParser<Artist>();
                    mArtists = jsonArtistListParser.parseList(artists,
                            new Artist());
                }

            }
        }
    }
}
