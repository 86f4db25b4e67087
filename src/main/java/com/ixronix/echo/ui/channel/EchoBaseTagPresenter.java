/*
 * Loads and saves tags for the voices held by its view. Server tags are fetched for the first
 * voice only; saved tags come from EchoTagDBHelper. addTags posts all voice ids with the tag list,
 * and on success deliverAddTags saves the result locally, updates the view's shared
 * ChannelTagManager, closes the host dialog, shows a toast and broadcasts the new tags. Network
 * observables subscribe on an IO thread and deliver on the main thread through
 * RxUtils.observeIoToMain.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.EchoBasePresenter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.db.EchoTagDBHelper;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EchoBaseTagPresenter<V extends EchoBaseTagFragment> extends EchoBasePresenter<V> {

    /**
     * Request id handed to request() to identify the add-tags call.
     */
    private int START_ADD_TAGS = 10;

    protected Observable<ArrayList<GdEchoTag>> getOursTagsObservable() {
        if (null != getView()) {
            List<MVoiceDetails> voices = getView().getVoices();
            // Needs a non-empty voices list on the view; only the first voice's id is sent.
            return getApi().getTag(voices.get(0).getId())
                    .map(data -> data.getResult().getData().getAll())
                    .compose(RxUtils.observeIoToMain());
        } else {
            // With no view attached this emits a single null and never completes.
            return Observable.create(subscriber -> subscriber.onNext(null));
        }
    }

    protected Observable<List<GdEchoTag>> getMyTagsObservable() {
        // The database is read when the observable is subscribed, on whichever thread subscribes,
        // because no scheduler is applied.
        return Observable.create(subscriber -> subscriber.onNext(EchoTagDBHelper.getInstance().getList()));
    }


    public void addTags(List<String> tags) {
        request(START_ADD_TAGS, getAddTagsObservable(tags), added -> deliverAddTags(added), e -> onErrorAddTags(e));
    }

    public void deliverAddTags(List<GdEchoTag> tags) {
        EchoTagDBHelper.getInstance().saveOrUpdate(tags);
        getEchoTagDataAdapter().setAddedTags(tags);
        // Assumes the view is still attached when the result arrives.
        getView().dismiss();
        toast(R.string.edit_tag_succeed);
        // The event is posted only for a non-empty result, while the database save and manager
        // update above run every time.
        if (CollectionUtils.isNotEmpty(tags)) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ADD_MUSIC_TAGS, tags);
        }
    }

    public void onErrorAddTags(Throwable e) {
    }

    protected Observable<ArrayList<GdEchoTag>> getAddTagsObservable(List<String> tags) {
        if (null != getView()) {

            // Voice ids are sent as one comma-separated string and the tags as JSON text.
            return getApi().addTags(getSoundIds(), getTagsStr(tags))
                    .map(data -> data.getResult().getData())
                    .compose(RxUtils.observeIoToMain());
        } else {
            return Observable.create(subscriber -> subscriber.onNext(null));
        }
    }

    protected ChannelTagManager getEchoTagDataAdapter() {
        return getView().getEchoTagDataAdapter();
    }

    /**
     * Serialises the tag strings as JSON, e.g. "rock" and "live" become ["rock","live"].
     */
    private String getTagsStr(List<String> tags) {
        return JsonUtils.jsonFromObject(tags);
    }


    /**
     * Joins the ids with commas and no trailing comma: voices with ids 7, 12 and 30 give
     * "7,12,30", and a single voice gives just its id. A null or empty list gives null.
     */
    private String getSoundIds() {
        List<MVoiceDetails> voices = getView().getVoices();
        if (CollectionUtils.isEmpty(voices)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int size = voices.size();
        for (int i = 0; i < size; i++) {
            sb.append(voices.get(i).getId());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private ApiSound getApi() {
        // Creates an ApiSound through RetrofitApi on every call.
        return RetrofitApi.create2(ApiSound.class);
    }

}
