package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.gdmodel.GdPlaylist;

/**
 * Response of the playlist sound calls (list, add, delete): the playlist's AddVoiceModel entries in
 * an EchoResult, plus the playlist as it stands after the call (play_list_info), which
 * PlaylistActions saves.
 */
public class RespPlaylistVoiceList extends BaseResponse<RespPlaylistVoiceList.Result> {

    public static class Result extends EchoResult<AddVoiceModel> {
        private GdPlaylist play_list_info;

        public GdPlaylist getPlay_list_info() {
            return play_list_info;
        }

        public void setPlay_list_info(GdPlaylist play_list_info) {
            this.play_list_info = play_list_info;
        }
    }
}
