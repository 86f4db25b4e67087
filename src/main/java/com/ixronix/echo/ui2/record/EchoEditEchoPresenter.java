/*
 * Loads an existing sound for editing and feeds it into the music-details list presenter this
 * class extends. initData shows progress and queues a fragment tweak. It then requests the sound's
 * edit info by id with "1". On success it hides progress and, through doWhenUseView, copies the
 * sound's extra-info tags onto it. It then passes the sound to the inherited setters and rank
 * loaders and sets page data. When the host activity is EchoPreviewActivity it also shows the
 * minutes left until one hour after creation. On error it only hides progress.
 */
package com.ixronix.echo.ui2.record;

import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.ui.channel.EchoMusicDetailsListFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsListPresenter;

import java.text.DecimalFormat;

import rx.functions.Action1;

public class EchoEditEchoPresenter extends EchoMusicDetailsListPresenter {

    private String mSoundId;
    /**
     * Requests go out under the inherited mVolleyTag.
     */
    private SoundApi mApiVoice2 = new SoundApi(mVolleyTag);

    public EchoEditEchoPresenter(String id) {
        mSoundId = id;
    }

    @Override
    public void initData() {
        addProgressBar();
        doWhenUseView(new Action1() {
            @Override
            public void call(Object o) {
                prepareFragment((EchoMusicDetailsListFragment) o);
            }

            void prepareFragment(EchoMusicDetailsListFragment fragment) {
                // Only the view tweaks live in this first callback; the data binding waits for the
                // response.
                fragment.setRecyclerViewInterceptTouchEvent();
                fragment.hideBackButton();
            }
        });

        mApiVoice2.getSoundInfoEdit(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleVoiceInfo((RespVoiceInfo) response);
            }

            void handleVoiceInfo(final RespVoiceInfo respSoundDetail) {
                hideProgress();
                doWhenUseView(new Action1() {
                    @Override
                    public void call(Object o) {
                        bindFragment(((EchoMusicDetailsListFragment) o));
                    }

                    private void bindFragment(EchoMusicDetailsListFragment fragment) {
                        MVoiceDetails sound = respSoundDetail.getResult();
                        // Tags are taken from the ext info, so both getResult() and getExtInfo()
                        // must be non-null here.
                        sound.setTags(sound.getExtInfo().getTags());
                        setVoiceInfo(sound);
                        fragment.updateTopBar();
                        deliverData(sound);
                        loadBellAndSoundRank(sound);
                        loadGiftRank(sound);
                        setData(1, parseToList());

                        // 设置底部的文字描述
                        FragmentActivity act = fragment.getActivity();
                        if (act instanceof EchoPreviewActivity) {
                            String createTime = sound.getCreate_time();
                            try {
                                // create_time is in seconds: times 1000 gives ms, plus one hour,
                                // minus now, then to minutes. For a sound created 600 s ago:
                                // 3600000 − 600000 = 3000000 ms, giving 50. Integer division
                                // truncates, and past one hour the value goes negative.
                                long lastMinute = (Long.valueOf(createTime) * 1000 + (60 * 60 * 1000) - System.currentTimeMillis())
                                        / 1000 / 60;
                                // The pattern "0" prints the whole number with no grouping or
                                // decimals, e.g. 50 becomes "50".
                                DecimalFormat df = new DecimalFormat("0");
                                ((EchoPreviewActivity) act).setBottomContent(df.format(lastMinute));
                            } catch (NumberFormatException e) {
                                // A missing or non-numeric create_time makes Long.valueOf throw;
                                // the error is only logged, and the bottom text is left unset.
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the fragment gets no data; only the progress bar is removed.
                hideProgress();
            }
        }, mSoundId, "1");
    }

}
