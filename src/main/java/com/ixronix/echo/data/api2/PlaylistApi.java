/*
 * Manages playlists and their contents: listing, reading, creating, renaming and deleting
 * playlists, plus listing, adding and removing the sounds in one. Every method fills a
 * SignedParams and passes it, with a path constant, to the inherited get helper for reads or the
 * post helper for writes, then returns the request. Operations on several items take their ids as
 * one String, which is passed through unchanged.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.RespPlaylist;
import com.ixronix.echo.data.model2.voice.RespPlaylistVoiceList;
import com.ixronix.echo.data.model2.voice.RespPlaylists;
import com.ixronix.echo.utils.SignedParams;

public class PlaylistApi extends ApiClient {

    /**
     * Playlist paths sit under /play-list and their contents under /play-sound; the helpers
     * receive these bare paths.
     */
    private static final String PLAYLIST_LIST_PATH        = "/play-list/list";
    private static final String PLAYLIST_INFO_PATH        = "/play-list/info";
    private static final String PLAYLIST_ADD_PATH         = "/play-list/add";
    private static final String PLAYLIST_DELETE_PATH      = "/play-list/delete";
    private static final String PLAYLIST_UPDATE_PATH      = "/play-list/update";
    private static final String PLAYLIST_SOUND_LIST_PATH  = "/play-sound/list";
    private static final String PLAYLIST_SOUND_ADD_PATH   = "/play-sound/add";
    private static final String PLAYLIST_SOUND_DELETE_PATH   = "/play-sound/delete";

    public PlaylistApi(String baseUrl) {
        super(baseUrl);
    }

    public BaseRequest getPlaylists(ResponseListener<RespPlaylists> listener) {
        // An empty SignedParams is passed, so no page or filter is sent.
        return get(listener, RespPlaylists.class, PLAYLIST_LIST_PATH, new SignedParams());
    }
    public BaseRequest getPlaylistInfo(ResponseListener<RespPlaylist> listener,String playListId) {
        SignedParams params = new SignedParams();
        // Info is keyed by id, while the sound calls below key the same playlist by play_list_id.
        params.add("id", playListId);
        return get(listener, RespPlaylist.class, PLAYLIST_INFO_PATH, params);
    }

    public BaseRequest addPlaylist(ResponseListener<RespPlaylist> listener, String name) {
        SignedParams params = new SignedParams();
        // Only the name is sent; the reply is read as RespPlaylist.
        params.add("name", name);
        return post(listener, RespPlaylist.class, PLAYLIST_ADD_PATH, params);
    }
    public BaseRequest deletePlaylists(ResponseListener<BaseResponse> listener, String ids) {
        SignedParams params = new SignedParams();
        // ids is a single string, so several playlists are deleted in one request; its format is
        // left to the caller.
        params.add("ids", ids);
        return post(listener, BaseResponse.class, PLAYLIST_DELETE_PATH, params);
    }
    public BaseRequest updatePlaylist(ResponseListener<RespPlaylist> listener, String id,String name) {
        // Renaming sends both id and name, and the reply is read as RespPlaylist.
        SignedParams params = new SignedParams();
        params.add("id", id);
        params.add("name",name);
        return post(listener, RespPlaylist.class, PLAYLIST_UPDATE_PATH, params);
    }
    public BaseRequest getPlaylistVoices(ResponseListener<RespPlaylistVoiceList> listener, String playListId) {
        SignedParams params = new SignedParams();
        params.add("play_list_id", playListId);
        return get(listener, RespPlaylistVoiceList.class, PLAYLIST_SOUND_LIST_PATH, params);
    }

    public BaseRequest addVoicesToPlaylist(ResponseListener<RespPlaylistVoiceList> listener,String playListId, String ids) {
        SignedParams params = new SignedParams();
        params.add("play_list_id", playListId);
        // Adding and removing sounds send identical fields and differ only by path; both replies
        // are read as RespPlaylistVoiceList.
        params.add("ids", ids);
        return post(listener, RespPlaylistVoiceList.class, PLAYLIST_SOUND_ADD_PATH, params);
    }
    public BaseRequest removeVoicesFromPlaylist(ResponseListener<RespPlaylistVoiceList> listener,String playListId, String ids) {
        SignedParams params = new SignedParams();
        params.add("play_list_id", playListId);
        params.add("ids", ids);
        return post(listener, RespPlaylistVoiceList.class, PLAYLIST_SOUND_DELETE_PATH, params);
    }

}
