/*
 * Shows a web page for a banner inside a screen with a top bar and bridges the page to native
 * features. initView reads the Banner from the arguments, sets the title, configures a
 * JavaScript-enabled WebView and loads the banner URL. Page scripts can call the methods exposed
 * under the name echo to open banners, user pages and voice details, or to query and pause
 * playback. When the page starts a download, an optional popup from the banner comes before
 * downloadAndInstall, which reports progress through progressListener and message() into a seek
 * bar overlay and then installs the saved APK. The downloading and downloadDialog fields keep a
 * second download or popup from starting while one is active.
 */
package com.ixronix.echo.ui.index;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiSystem2;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model2.news.MDownPop;
import com.ixronix.echo.data.model.news.RespBanner;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoMainNotLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoBannerAdapter;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.utils.net.DownloadUtils;
import com.ixronix.echo.utils.AccountManager;

import java.io.File;
import java.util.ArrayList;

@SuppressLint( { "SetJavaScriptEnabled", "JavascriptInterface" } )
public class EchoAdFragment extends EchoBaseFragment implements DownloadListener {

    // Argument key for the Serializable Banner read in initView; EchoAdActivity uses the same key
    // for its intent extra.
    public static final String KEY_BANNER = "KEY_BANNER";

    // Full-screen overlay holding the download seek bar and its percentage label; it stays hidden
    // until a download starts.
    private RelativeLayout seekBarLayout;

    private ProgressBar    progressBar;

    private SeekBar        seekBar;
    private TextView       seekBarTitleView;

    // Set inside doDataConnection and cleared when the task finishes or fails. onDownloadStart and
    // downloadAndInstall refuse to start another download while it is true.
    private boolean downloading;

    DownloadUtils.ProgressListener progressListener = new DownloadUtils.ProgressListener() {

        @Override
        public long onProgress( long currSize, long totalSize ) {
            // Each progress report is wrapped in a Message whose obj is long[]{current, total},
            // the shape that message() casts it back to.
            Message msg = new Message();
            msg.obj = new long[]{ currSize, totalSize };

            handler.sendMessage( msg );

            // 已销毁则返回 -1
            return isDestroy() ? -1 : 0;
        }
    };

    // Non-null while the download popup is showing; its dismiss listener sets it back to null so a
    // later download can show it again.
    private EchoCommonDialog downloadDialog;

    // Stores a Banner built from name and url as the KEY_BANNER argument, the form initView reads.
    public static EchoAdFragment newInstance( String name, String url ) {
        Bundle     bundle     = new Bundle();
        EchoAdFragment adFragment = new EchoAdFragment();
        Banner banner = new Banner();
        banner.setName( name );
        banner.setUrl( url );
        bundle.putSerializable( KEY_BANNER, banner );
        adFragment.setArguments( bundle );
        return adFragment;

    }

    @Override
    protected void createView( LayoutInflater inflater ) {
        super.createView( inflater );
        mContentView = new RelativeLayout( getApplicationContext() );
        ( (RelativeLayout) mContentView ).addView( View.inflate( getActivity(), R.layout.echo_top_bar, null ) );
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT );
        mContentView.setLayoutParams( lp );
    }

    Banner             banner;
    private WebView    webView;

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        try {
            // A missing bundle or a value of the wrong type throws here and leaves banner null, so
            // the title keeps its default text.
            banner = (Banner) bundle.getSerializable( KEY_BANNER );
            mTopTitle.setText( banner.getName() );
        } catch ( Exception e ) {
            // 没有参数时不显示标题
        }

        // The WebView is built on the application context and added in code after the top bar,
        // which is why its top margin is set further down.
        webView = new WebView( getApplicationContext() );
        ( (ViewGroup) mContentView ).addView( webView );
        webView.getLayoutParams().width = DeviceInfo.screenWidth;
        webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.setWebViewClient( new MyWebViewClient() );

        // JavaScript and DOM storage are turned on so the page can run scripts and call the echo
        // bridge registered below.
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setDomStorageEnabled( true );

        webView.setDownloadListener( this );

        // Exposes this fragment's @JavascriptInterface methods to page scripts as the global
        // object echo.
        webView.addJavascriptInterface( this, "echo" );

        // The user agent is replaced with the User-Agent value that ToastUtils.getHeader returns.
        webView.getSettings().setUserAgentString( ToastUtils.getHeader( DeviceInfo.app, "User-Agent" ) );

        webView.getSettings().getUserAgentString();

        // URL choice: in debug builds an empty banner URL loads a fixed test page. Otherwise the
        // banner URL is used when present, and a fixed fallback page when it is not. For example,
        // a release build whose banner URL is empty goes to the fallback.
        if ( LogUtils.isDebug() && TextUtils.isEmpty( banner.getUrl() ) ) {
            webView.loadUrl( "http://staging.example/topic/share?topic_id=3" );
        } else if ( banner != null && !TextUtils.isEmpty( banner.getUrl() ) ) {

            webView.loadUrl( banner.getUrl() );
        } else {
            webView.loadUrl( "http://www.home.example" );
        }

        seekBarLayout = (RelativeLayout) View.inflate( getApplicationContext(), R.layout.seekbar, null );
        seekBar = (SeekBar) seekBarLayout.findViewById( R.id.seekbar );
        seekBarTitleView = (TextView) seekBarLayout.findViewById( R.id.title );
        ( (ViewGroup) mContentView ).addView( seekBarLayout );

        // The overlay stays hidden until downloadAndInstall shows it. The seek bar is disabled so
        // it only displays progress and cannot be dragged.
        seekBarLayout.setVisibility( View.GONE );
        seekBar.setEnabled( false );

        // The overlay is centred and stretched to fill the root so it covers the page during a
        // download.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
        layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) webView.getLayoutParams();

        // Pushes the WebView down by bar_height_min so it does not sit under the top bar, which
        // was added first to the RelativeLayout.
        layoutParams2.setMargins( 0, getResources().getDimensionPixelSize( R.dimen.bar_height_min ), 0, 0 );

        // The top bar's left button closes the screen directly instead of going back through the
        // page history.
        mIbLeft.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
    }

    @Override
    public void onDownloadStart( final String url, String s1, String s2, String s3, long l ) {
        if ( isDestroy() ) {
            return;
        }
        LogUtils.debug( "url=" + url );
        if ( getActivity() == null ) {
            return;
        }

        if (downloadDialog == null && !downloading) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    downloadAndInstall( url );
                }
            };

            MDownPop android_down_popup = banner.getAndroid_down_popup();
            if ( android_down_popup != null && !TextUtils.isEmpty( android_down_popup.getTitle() ) && !TextUtils.isEmpty( android_down_popup.getText() ) ) {
                String icon    = android_down_popup.getIcon();
                Spanned title = Html.fromHtml( android_down_popup.getTitle() );
                Spanned text  = Html.fromHtml( android_down_popup.getText() );

                downloadDialog = EchoCommonDialog.showFromFragment( this,
                                                                                      icon,
                                                                                      0,
                                                                                      title,
                                                                                      text,
                                                                                      R.string.now_download,
                                                                                      onClickListener );

                downloadDialog.setDismissListener( new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss( DialogInterface dialog ) {
                        downloadDialog = null;
                    }
                } );
            } else {
                downloadAndInstall( url );
            }

        }

    }

        // Draws the progress Messages built by progressListener, whose obj is long[]{current,
        // total}. For example, 512000 of 2048000 bytes sets the bar to 512000 out of a max of
        // 2048000 and the label to 25/ 100.
        @Override
        public void message(Message msg) {
            super.message(msg);
            long[] msgInfo = (long[]) msg.obj;
            seekBar.setProgress((int) msgInfo[0]);
            seekBar.setMax((int) msgInfo[1]);
            int val = (int) (msgInfo[0] * 100.0 / msgInfo[1]);
            seekBarTitleView.setText(val + "/ 100");
        }

   // Starts one download of url into its cache path and shows the progress overlay. It does
   // nothing while a download is running and only queues the task when mConnectionUtils exists.
   private void downloadAndInstall( final String url ) {
       if (!downloading) {
           mDestroyFlag = false;
           seekBarLayout.setVisibility(View.VISIBLE);
           ConnectionCallback task = new ConnectionCallback() {
               @Override
               public Object doDataConnection(int id, Object... params) throws Exception {
                   downloading = true;
                   // The file is saved to the path EchoFileCacheUtils.getCachePath gives for this
                   // url, and doProcessData later installs from the same path.
                   return DownloadUtils.download(url, EchoFileCacheUtils.getCachePath(url), progressListener);
               }

               @Override
               public void doProcessData(int id, Object... params) {
                   // The success steps run only while the fragment is alive: they leave the screen
                   // through onBackPressed, install the downloaded file as an APK and release
                   // mConnectionUtils. Any exception in these steps is swallowed.
                   if (!isDestroy()) {
                       downloading = false;
                       hideProgressBar();
                       try {
                           getActivity().onBackPressed();

                           String absolutePath = EchoFileCacheUtils
                                   .getCachePath(url);
                           ToastUtils.installApk(DeviceInfo.app, new File(absolutePath));
                           mConnectionUtils.release();
                       }catch (Exception e){
                       }
                   }
               }

               @Override
               public void doProcessError(int id, String error_msg) {
                   // On failure the overlay is hidden and the downloading flag is cleared so
                   // another download can start; an empty message shows no toast.
                   downloading = false;
                   seekBarLayout.setVisibility(View.GONE);
                   if (!TextUtils.isEmpty(error_msg)) {
                       Toast.makeText(DeviceInfo.app, error_msg, Toast.LENGTH_SHORT).show();
                   }
               }
           };

           if (mConnectionUtils != null) {
               mConnectionUtils.setPrimary(task);
               mConnectionUtils.sendPrimary(0);
           }
       }

    }

    @Override
    public boolean doCanBack() throws BackPressException {
        return webView.canGoBack() || DeviceInfo.app.getActivityList().size() == 1;
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        if ( webView.canGoBack() ) {
            webView.goBack();
        } else {
            returnToMain();
        }
    }

    // Unless destroyed, opens the main screen that matches the login state; it then always
    // finishes this screen.
    public void returnToMain() {
        if ( !isDestroy ) {
            if ( AccountManager.isLoggedIn( DeviceInfo.app ) ) {
                startActivity( new Intent( DeviceInfo.app, EchoMainActivity.class ) );
            } else {
                startActivity( new Intent( DeviceInfo.app, EchoMainNotLoginActivity.class ) );
            }
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // The root is read before super.onDestroy() runs, and the WebView is removed from it
        // before destroy() is called on the WebView.
        ViewGroup viewGroup = (ViewGroup) mContentView;
        super.onDestroy();
        viewGroup.removeView( webView );
        webView.destroy();
    }

    public class MyWebViewClient extends WebViewClient {

        public boolean loadInWebView( WebView view, String url ) {
            view.loadUrl( url );
            return true;
        }

        /**
         * The progress bar shows at each page start and hides on finish or on a load error, so a
         * failed load does not leave it showing.
         */
        @Override public void onPageStarted( WebView view, String url, Bitmap favicon ) {
            addProgressBar();
        }

        @Override public void onPageFinished( WebView view, String url ) {
            hideProgressBar();
        }

        @Override public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
            hideProgressBar();
        }
    }

    // Page scripts call bridge methods on the WebView's bridge thread, so view work is posted
    // through handler. An empty id is ignored. Only the first returned banner is acted on, handled
    // as if it had been clicked, and both callbacks hide the progress bar.
    @JavascriptInterface public void loadBanner( String bannerId ) {
        if ( TextUtils.isEmpty( bannerId ) ) {
            return;
        }

        handler.post( new Runnable() {
            @Override public void run() {
                addProgressBar();
            }
        } );

        ApiSystem2 apiSystem = new ApiSystem2( mVolleyTag );
        apiSystem.getBannerInfo( new EchoBaeApiCallback<RespBanner>() {
            @Override
            public void deliverResponse( RespBanner respBanner ) {
                hideProgressBar();
                if ( respBanner.getResult() != null && !respBanner.getResult().isEmpty() ) {
                    EchoBannerAdapter.handleBannerClick( getActivity(), respBanner.getResult().get( 0 ) );
                }
            }

            @Override public void onErrorResponse( VolleyError volleyError ) {
                hideProgressBar();
            }
        }, bannerId );
    }

    @JavascriptInterface public void openUserInfo( String userId ) {
        // Opens the user page with an MAccount that carries only the id; userId is not checked.
        MAccount mAccount = new MAccount();
        mAccount.id = userId;
        EchoUserinfoActivity.open( getActivity(), mAccount );
    }

    @JavascriptInterface public void openMusicDetails( final String voiceId ) {
        if ( TextUtils.isEmpty( voiceId ) ) {
            return;
        }

        // On the handler's thread this shows progress and opens the details screen with only the
        // voice id. The progress bar is hidden 500 ms later whatever happens.
        handler.post( new Runnable() {
            @Override public void run() {
                addProgressBar();
                MVoiceDetails details = new MVoiceDetails();
                details.id = voiceId;
                EchoMusicDetailsActivity.open(EchoAdFragment.this, details);
            }
        } );

        handler.postDelayed( new Runnable() {
            @Override public void run() {
                hideProgressBar();
            }
        }, 500 );

    }

    // True while openVoiceById waits for voice info; openVoiceById and stopVoice ignore calls
    // until a callback clears it.
    boolean     requesting  = false;
    ApiVoice2 apiVoice = new ApiVoice2( mVolleyTag );

    @JavascriptInterface public void openVoiceById( String voiceId ) {
        if ( requesting ) {
            return;
        }

        if ( voiceId == null ) {
            return;
        }

        // If that voice is already playing, nothing is opened.
        if ( PlayManager.isPlayingId( voiceId ) ) {
            requesting = false;
            return;
        }

        ArrayList<MVoiceDetails> playList = PlayManager.getInstance().getPlayList();

        // 播放列表中已有该声音时直接打开
        if ( playList != null ) {
            for ( MVoiceDetails details : playList ) {
                if ( details != null ) {
                    if ( voiceId.equals( details.getId() ) ) {
                        EchoMusicDetailsActivity.showDetails( details );
                        requesting = false;
                        return;
                    }
                }
            }
        }

        // Only a voice that is neither playing nor in the play list reaches the network: the flag
        // is set, progress is shown, and the info result is shown as details.
        requesting = true;

        handler.post( new Runnable() {
            @Override public void run() {
                addProgressBar();
            }
        } );

        apiVoice.info( new EchoBaeApiCallback<RespVoiceInfo>() {
            @Override
            public void deliverResponse( RespVoiceInfo respVoiceInfo ) {
                EchoMusicDetailsActivity.showDetails( respVoiceInfo.getResult() );
                hideProgressBar();
                requesting = false;
            }

            @Override public void onErrorResponse( VolleyError volleyError ) {
                hideProgressBar();
                requesting = false;
            }
        }, voiceId );

    }

    // Pauses playback only when the current voice's id equals voiceId; calls are ignored while a
    // voice info request is pending.
    @JavascriptInterface public void stopVoice( final String voiceId ) {
        if ( requesting ) {
            return;
        }

        handler.post( new Runnable() {
            @Override public void run() {
                MVoiceDetails details = PlayManager.getInstance().getCurrentDetails();
                if ( details != null && details.id != null && details.id.equals( voiceId ) ) {
                    PlayManager.pauseService();
                }
            }
        } );
    }

    // Answers the script with the string 1 when that id is playing, otherwise 0.
    @JavascriptInterface public String isVoicePlaying( String voiceId ) {
        return PlayManager.isPlayingId( voiceId ) ? "1" : "0";
    }
}
