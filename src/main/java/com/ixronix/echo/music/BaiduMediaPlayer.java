/*
 * Adapts MediaPlayerApi onto the b_2 object held in player: playback calls are forwarded to it,
 * and each listener given to a setter is wrapped in a b_2 callback type that passes this adapter
 * back to the caller's listener. The constructor creates the b_2 on the main looper thread. It
 * either does this directly or schedules the work on the RxAndroid main-thread worker and polls
 * the initializing flag until that task ends. setDataSource(String) only records the path, and
 * prepareAsync later turns it into a one-item Music list, so a path must be set first. Video,
 * looping, surface and display methods do nothing or return fixed values, because only a string
 * path is played.
 */
package com.ixronix.echo.music;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixronix.android.utils.Logs;
import com.media.player.MediaPlayerApi;
import com.ralnozo.music.b.b_2;
import com.ralnozo.music.model.Music;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BaiduMediaPlayer implements MediaPlayerApi {
     public static String TAG = "com.ixronix.echo.music.c";
     /**
      * Created in the constructor; stays null if b_2 creation fails on the main thread.
      */
     private b_2 player ;
     /**
      * Set by setDataSource(String) and read by prepareAsync and stop; the other setDataSource
      * overloads leave it unchanged.
      */
     private String dataSource;
     private MediaPlayerApi.OnErrorListener errorListener ;
     private MediaPlayerApi.OnInfoListener infoListener ;
     /**
      * Passed to player.a(String) in prepareAsync before the track list is handed over.
      */
     private String bitrate = "128" ;
     /**
      * Volatile because the main-thread task clears it while the constructing thread polls it. On
      * the direct main-thread path it is never cleared and never read.
      */
     private volatile boolean initializing = true;

     /**
      * Blocks a background caller until the main thread has run the creation task. If called from
      * the main thread, creation happens inline.
      */
     public BaiduMediaPlayer(final Context context) {
          if (isMainThread()) {
               player = new b_2(context);
               registerListeners();
          } else {
               try {
                    // The player has to be created on the main thread; block until that is done
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                         try {
                              player = new b_2(context);
                              registerListeners();
                         } catch (Exception e) {
                              e.printStackTrace();
                         } finally {
                              // Cleared in finally so the waiting thread is released even when
                              // creation throws; player then stays null.
                              initializing = false;
                         }
                    });
               } catch (Exception e) {
                    e.printStackTrace();
               } finally {
                    try {
                         waitForInit();
                    } catch (InterruptedException e) {
                         e.printStackTrace();
                    }
               }
          }
     }

     /**
      * Polls every 200 ms, so the constructor can return up to about 200 ms after the main-thread
      * task has finished.
      */
     private void waitForInit() throws InterruptedException {
          while (initializing) {
               Thread.sleep(200);
          }
     }

     /**
      * Registers four b_2 callbacks that only write to the log: a start message, the error's a()
      * text, the Music asset id, and a blocked message. None of them is forwarded to the
      * MediaPlayerApi listeners.
      */
     private void registerListeners() {
          player.a(new b_2.h_2() {
               @Override
               public void a(Music music) {
                    Logs.e("baidu player", "onStartPlay");
               }
          });
          player.a(new b_2.e_2() {
               @Override
               public void a(com.ralnozo.music.b.a_2 error) {
                    Logs.e("baidu player", error.a());
               }
          });
          player.a(new b_2.d_2() {
               @Override
               public void a(Music music) {
                    Logs.e("baidu player", music.assetId);
               }
          });
          player.a(new b_2.a_2() {
               @Override
               public void a() {
                    Logs.e("baidu player", "onBlocked");
               }
          });
     }

     public boolean isMainThread() {
          // Looper.myLooper() is null on a thread without a looper, so such threads count as not
          // main.
          return Looper.getMainLooper() == Looper.myLooper();
     }

     @Override
     public int getDecodeMode() {
          return 2;
     }

     @Override
     public long getCurrentPosition() {
          return player.a();
     }

     @Override
     public String getDataSource() {
          // Returns an empty string even after setDataSource has stored a path.
          return "";
     }

     @Override
     public long getDuration() {
          return player.b();
     }

     @Override
     public int getVideoHeight() {
          return 0;
     }

     @Override
     public int getVideoWidth() {
          return 0;
     }

     @Override
     public boolean isLooping() {
          return false;
     }

     @Override
     public boolean isPlaying() {
          return player.c();
     }

     @Override
     public void pause() {
          player.d();
     }

     @Override
     public boolean isPrepared() {
          throw new RuntimeException("not  implements");
     }

     /**
      * Example: after setDataSource("/sdcard/a.mp3"), this builds a Music from that path, uses the
      * same path as its assetId, sets bitrate "128", hands over the one-item list and then calls
      * a(0). The bitrate is set before the list is handed over.
      */
     @Override
     public void prepareAsync() {
          List<Music> musicList = new ArrayList<Music>();
          Music music = new Music(dataSource, com.ralnozo.music.model.a_2.a);
          music.assetId = dataSource ;
          player.a(bitrate);
          musicList.add(music);
          player.a(musicList);
          player.a(0);
     }

     @Override
     public void release() {
          // release and reset both call the same player.e().
          player.e();
     }

     @Override
     public void reset() {
          player.e();
     }

     @Override
     public void seekTo(long msec) {
          // The cast keeps only the low 32 bits. Positions up to 2147483647 ms pass unchanged,
          // while 3000000000 ms wraps to a negative int.
          player.b((int) msec);
     }

     @Override
     public void setDataSource(FileDescriptor fd) throws IOException {

     }

     @Override
     public void setDataSource(String path) throws IOException {
          try {
               // Only stores the path; no I/O happens here, and nothing is checked until
               // prepareAsync.
               dataSource = path;
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     @Override
     public void setLooping(boolean looping) {
     }

     @Override
     public void setDataSource(Context context, Uri uri) throws IOException {

     }

     @Override
     public void setDataSource(Context context, Uri uri, Map<String, String> headers)
               throws IOException {

     }

     @Override
     public void setDisplay(SurfaceHolder sh) {

     }

     @Override
     public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
          // A null listener still registers a wrapper; the wrapper checks for null each time the
          // callback fires and then does nothing.
          player.a(new b_2.b_3() {
               @Override
               public void a(int percent) {
                    if (listener == null) {
                         return;
                    }
                    listener.onBufferingUpdate(BaiduMediaPlayer.this, percent);
               }
          });
     }

     @Override
     public void setOnCompletionListener(final OnCompletionListener listener) {
          player.a(new b_2.c_2() {
               @Override
               public void a() {
                    if (listener == null) {
                         return;
                    }
                    listener.onCompletion(BaiduMediaPlayer.this);
               }
          });
     }

     @Override
     public void setOnErrorListener(final MediaPlayerApi.OnErrorListener listener) {
          this.errorListener = listener;
     }

     @Override
     public void setOnInfoListener(final MediaPlayerApi.OnInfoListener listener) {
          this.infoListener = listener;
     }

     @Override
     public void setOnPreparedListener(final MediaPlayerApi.OnPreparedListener listener) {
          // The Music passed to the callback is ignored; the listener only receives this adapter.
          player.a(new b_2.f_2() {
               @Override
               public void a(com.ralnozo.music.model.Music music) {
                    if (listener == null) {
                         return;
                    }
                    listener.onPrepared(BaiduMediaPlayer.this);
               }
          });
     }

     @Override
     public void setOnSeekCompleteListener(final MediaPlayerApi.OnSeekCompleteListener listener) {
          player.a(new b_2.g_2() {
               @Override
               public void a() {
                    if (listener == null) {
                         return;
                    }
                    listener.onSeekComplete(BaiduMediaPlayer.this);
               }
          });
     }

     @Override
     public void setVolume(float leftVolume, float rightVolume) {
          player.a(leftVolume, rightVolume);
     }

     @Override
     public void setWakeMode(Context context, int mode) {
     }

     @Override
     public void start() {
          player.f();
     }

     @Override
     public void stop() {
          // Skips player.g() when no path, or an empty path, has been set, so stop before any
          // setDataSource reaches nothing in player.
          if (TextUtils.isEmpty(dataSource)) {
               return;
          }
          player.g();
     }

     @Override
     public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {

     }

     @Override
     public void setScreenOnWhilePlaying(boolean screenOn) {

     }

     @Override
     public void setSurface(Surface surface) {

     }

     @Override
     public boolean isBuffering() {
          throw new RuntimeException("not  implements");
     }

     @Override
     public void setStateListener(MediaPlayerApi.PlayerStateListener listener) {
          throw new RuntimeException("not  implements");
     }

     @Override
     public boolean isLive() {
          throw new RuntimeException("not  implements");
     }
}
