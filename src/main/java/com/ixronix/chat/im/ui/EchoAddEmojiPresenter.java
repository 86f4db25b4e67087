/*
 * Loads, adds and deletes the emoji of the category held by EchoAddEmojiFragment. Loading wraps
 * the category's emoji as EmojiItem rows. Adding uploads image files, registers the results as
 * favourites and then refetches the emoji series to swap in the updated category. Deleting removes
 * the selected rows at once and sends their ids to the server, then refetches the series and posts
 * UPDATE_EMOJI.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.echo.data.model2.emoji.RespEmojiSeries;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.manager.EmojiManager;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class EchoAddEmojiPresenter extends ListPresenter<EchoAddEmojiFragment, List<EchoAddEmojiFragment.EmojiItem>> {

    @Override
    public Observable<List<EchoAddEmojiFragment.EmojiItem>> loadData() {
        // Built from the attached view, so rows come from whatever category the fragment holds at
        // load time; each new row starts unselected and out of edit mode.
        return view().flatMap(view -> {
            List<MEmoji> emojiList = view.getEmojiCategory().getList();
            List<EchoAddEmojiFragment.EmojiItem> emojiItems = new ArrayList<>();
            for (MEmoji emoji : emojiList) {
                emojiItems.add(new EchoAddEmojiFragment.EmojiItem(emoji));
            }
            return Observable.just(emojiItems);
        });
    }

    public void addImage(ArrayList<String> images) {
        // Upload and registration run as one chain behind a progress bar: the upload responses are
        // serialized to a JSON body for addFavouriteMessage, and the screen refreshes only when
        // that call succeeds.
        UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, images)
                  .compose(RxFunctions.addProgressBar(this))
                  .flatMap(responseDatas -> {
                      String body = JsonUtils.jsonFromObject(responseDatas);
                      return RetrofitApi.create2(ApiGroup.class).addFavouriteMessage(body);
                  }).subscribe(new HttpSubscriber<RespGroupInfo>() {
            @Override public void deliverResponse(RespGroupInfo respGroupInfo) {
                refreshData();
            }
        });

    }

    public void delete() {


        // Selected rows are removed from the shown list before any request, so they vanish even if
        // the server call later fails.
        List<EchoAddEmojiFragment.EmojiItem> emojiList = getData();
        ArrayList<String> ids = new ArrayList<>();
        Iterator<EchoAddEmojiFragment.EmojiItem> iterator = emojiList.iterator();
        while (iterator.hasNext()) {
            EchoAddEmojiFragment.EmojiItem m = iterator.next();
            if (m.selected) {
                ids.add(m.emoji.getId());
                iterator.remove();
            }
        }
        // Redraws the list through the attached view after the local removal.
        view().subscribe(new HttpSubscriber<EchoAddEmojiFragment>() {
            @Override
            public void deliverResponse(EchoAddEmojiFragment response) {
                response.notifyDataSetChangedInRunnable();
            }
        });
        // With nothing selected no request is sent; otherwise the ids go as one JSON array, and on
        // success the series is refetched before UPDATE_EMOJI is posted.
        if (CollectionUtils.isNotEmpty(ids)) {
            RetrofitApi.create2(ApiGroup.class)
                       .deleteFavouriteMessage(JsonUtils.jsonFromObject(ids))
                       .compose(RxFunctions.applyNetSchedulers())
                       .subscribe(new HttpSubscriber<RespGroupInfo>() {
                           @Override
                           public void deliverResponse(RespGroupInfo respGroupInfo) {
                               EmojiManager.getInstance().fetchSeries(new Action1<RespEmojiSeries>() {
                                   @Override
                                   public void call(RespEmojiSeries respEmojiSeries) {
                                       MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.UPDATE_EMOJI);
                                   }
                               });
                           }
                       });
        }
    }

    private void refreshData() {

        // After the fetch, UPDATE_EMOJI is posted, and the category whose id is -1 replaces the
        // view's category and triggers a reload, provided a view is attached.
        EmojiManager.getInstance().fetchSeries(new Action1<RespEmojiSeries>() {

            @Override public void call(RespEmojiSeries emojiSeries) {
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.UPDATE_EMOJI);
                for (MEmojiCategory category : emojiSeries.getResult()) {
                    if ("-1".equals(category.getId()) && getView() != null) {
                        getView().mEmojiCategory = category;
                        getView().doRefresh();
                    }
                }
            }
        });
    }
}
