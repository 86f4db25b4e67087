/*
 * Hosts the recording and filter screen. The native audan library is loaded with the class, and
 * onCreate reads the screen type and create type from the launching intent, then adds the matching
 * fragment to the container. Types 1 and 2 both use VideoCoverFragment, with the ugc flag off or
 * on; 3 uses AudioCoverFragment and 4 uses AudioUgcFragment. Any other type shows an error toast
 * and leaves the container empty. Below API 18, open skips this screen and goes to
 * PublishRecordVideoActivity.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoActivity;

/**
 * Audan 产品。
 * <p>
 * 视频翻唱，视频发布，音频翻唱，音频发布
 */
public class AudanActivity extends EchoBaseActivity {
    public int mCreateType = 0;
    /**
     * initType overwrites this with the intent value, so the default of 1 holds only until
     * onCreate runs.
     */
    private   int mType       = TYPE_VIDEO_COVER;
    public final static int    TYPE_VIDEO_COVER = 1;
    public final static int    TYPE_VIDEO_CREATE= 2;
    public final static int TYPE_AUDIO_COVER = 3;
    public final static int TYPE_AUDIO_CREATE = 4;
    public final static String CREATE = "original";
    public final static String COVER = "cover";
    public final static String CREATE_AUDIO = "original_audio";
    static {
        System.loadLibrary("audan");
    }
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audan);
        initType();

        AudanBaseFragment fragment = getFragment(mType);
        if (fragment != null) {
            fragment.setCreateType(mCreateType);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(
                    this,"出错了",0).show();
        }
    }

    private void initType() {
        Intent intent = getIntent();
        // The default of 0 matches no case in getFragment, so an intent without EXTRA_INT ends at
        // the error toast.
        mType = intent.getIntExtra("EXTRA_INT",0);
        // Neither newIntent nor open sets EXTRA_TYPE, so intents they build leave this at 0.
        mCreateType = intent.getIntExtra("EXTRA_TYPE",0);
    }

    private AudanBaseFragment getFragment(int type) {
        AudanBaseFragment fragment = null;
        switch (type) {
            case TYPE_VIDEO_COVER:
                fragment = new VideoCoverFragment();
                fragment.setType(type);
                fragment.setUgc(false);
                break;
            case TYPE_VIDEO_CREATE:
                fragment = new VideoCoverFragment();
                fragment.setType(type);
                fragment.setUgc(true);
                break;
            // Unlike the other cases, this fragment gets no setType or setUgc call and keeps its
            // own defaults.
            case TYPE_AUDIO_COVER:
                fragment = new AudioCoverFragment();
                break;
            case TYPE_AUDIO_CREATE:
                fragment = new AudioUgcFragment();
                fragment.setType(type);
                fragment.setUgc(true);
                break;
        }

        return fragment;
    }



    public static Intent newIntent(Context context, MCoverSongInfo info, int type){
        Intent intent = new Intent(context, AudanActivity.class);
        intent.putExtra("EXTRA_DATA",info);
        intent.putExtra("EXTRA_INT", type);
        return intent;
    }

    public static void open(IContext context, MCoverSongInfo info, int type){
        // JELLY_BEAN_MR2 is API 18. Older devices go straight to publishing with a null filter
        // config.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent(context.getActivity(), AudanActivity.class);
            intent.putExtra("EXTRA_DATA", info);
            intent.putExtra("EXTRA_INT", type);
            context.startActivity(intent);
        }else{
            PublishRecordVideoActivity.open(context,info,null,type);
        }
    }

    @Override protected boolean enableSwipeFinish() {
        return false;
    }

}
