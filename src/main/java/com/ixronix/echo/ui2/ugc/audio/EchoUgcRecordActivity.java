/*
 * Hosts EchoUgcRecordFragment and provides static open methods that start it either for a cover
 * song or for an original recording. Before building the intent, each open method sets the static
 * ApiRequests.defaultType: "1403" for covers and "1402" for original recording. It also puts
 * record_type "200" or "100" as a string extra. When the pane is built, music playback is paused
 * and the shared MediaPlayerProxy is reset before the fragment is created.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoUgcRecordActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        MusicManager.pauseService();
        MediaPlayerProxy.getInstance().reset();
        return new EchoUgcRecordFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(mFragment instanceof EchoUgcRecordFragment) {
            ((EchoUgcRecordFragment)mFragment).onNewIntent(intent);
        }
    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    /**
     * isSquareFeed is sent under EXTRA_BOOLEAN2, and the song object under object_of_cover_song.
     */
    public static void open(Context context, MCoverSongInfo mCoverSongInfo, boolean isSquareFeed) {
        ApiRequests.defaultType = "1403";
        Intent intent = new Intent(context,EchoUgcRecordActivity.class);
        intent.putExtra("object_of_cover_song",mCoverSongInfo);
        intent.putExtra("EXTRA_BOOLEAN2", isSquareFeed);
        intent.putExtra("record_type","200");
        context.startActivity(intent);
    }
    public static void open(Context context, MCoverSongInfo mCoverSongInfo){
        open(context,mCoverSongInfo, false);
    }

    /**
     * The id goes under the same key as the song object. EchoUgcRecordPresenter.initData tells the
     * two apart with instanceof String.
     */
    public static void open(Context context, String songsId) {
        ApiRequests.defaultType = "1403";
        Intent intent = new Intent(context,EchoUgcRecordActivity.class);
        intent.putExtra("object_of_cover_song",songsId);
        intent.putExtra("record_type","200");
        context.startActivity(intent);
    }

    /**
     * Type 0 selects neither the sound-studio texts nor the ringtone texts.
     */
    public static void open(Context context) {
        open(context,0);
    }

    public static void open(Context context, int type) {
        ApiRequests.defaultType = "1402";
        Intent intent = new Intent(context,EchoUgcRecordActivity.class);
        intent.putExtra("record_type","100");
        intent.putExtra("EXTRA_TYPE",type);
        context.startActivity(intent);
    }
}
