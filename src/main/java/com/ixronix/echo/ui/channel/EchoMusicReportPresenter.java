/*
 * Supplies the report reasons and sends the report for one song. onCreate reads the song details
 * from the fragment's arguments under EXTRA_DATA and then calls onRefresh, and loadData turns the
 * string array resource into unchecked ReportReason items emitted as one list. report sends the
 * song id and the chosen reason through SoundApi. On success it shows a toast and closes the
 * screen; on failure it shows the error and leaves the screen open.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EchoMusicReportPresenter extends ListPresenter<EchoMusicReportFragment, List<EchoMusicReportItemHolder.ReportReason>> {

    private MVoiceDetails mMVoiceDetails;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        doWhenUseView(fragment -> {
            // The details are read before onRefresh, so mMVoiceDetails is set before report uses
            // its id.
            mMVoiceDetails = (MVoiceDetails) fragment.getArguments().getSerializable("EXTRA_DATA");
            onRefresh();
        });
    }

    @Override
    public Observable<List<EchoMusicReportItemHolder.ReportReason>> loadData() {
        List<EchoMusicReportItemHolder.ReportReason> reasonList = new ArrayList<>();
        String[] array = getView().getResource().getStringArray(R.array.music_report_content);
        for (String str : array) {
            reasonList.add(new EchoMusicReportItemHolder.ReportReason(str));
        }
        // Observable.just emits the whole list as a single item, so the list is loaded in one step
        // with no paging.
        return Observable.just(reasonList);
    }

    public void report(String reason) {
        //进行举报投诉的接口
        SoundApi api = new SoundApi(mVolleyTag);
        // The song id comes from mMVoiceDetails, which onCreate read from the fragment arguments.
        api.informSound(new ResponseListener<RespVoiceList>() {

            // The toast uses the error's toString when getMessage returns null, so a message is
            // always passed to it.
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the fragment stays open and shows the error so the user can retry.
                doWhenUseView(fragment -> fragment.toast(
                        error.getMessage() != null ? error.getMessage() : error.toString()));
            }

            @Override
            public void deliverResponse(RespVoiceList response) {
                doWhenUseView(fragment -> {
                    fragment.toast(R.string.echo_report_success);
                    fragment.finish();
                });
            }
        },mMVoiceDetails.id,reason);
    }

}
