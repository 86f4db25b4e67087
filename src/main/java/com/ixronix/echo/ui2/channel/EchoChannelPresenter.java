/*
 * Loads the channel page's data as one flat list for EchoChannelFragment. Four requests are
 * concatenated in a fixed order: music types, UGC works, the hot/new/mine groups and categories.
 * Each is mapped to a list of models tagged with the type or channel-type strings the fragment's
 * holders expect, and the lists are then merged and delivered once on the main thread.
 */
package com.ixronix.echo.ui2.channel;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.channel.MChannelCategory;
import com.ixronix.echo.data.model2.channel.MChannelData;
import com.ixronix.echo.data.model2.channel.MChannelUgc;
import com.ixronix.echo.data.model2.channel.MSubUgcModel;
import com.ixronix.echo.data.model2.channel.RespChannelCategoryInfo;
import com.ixronix.echo.data.model2.channel.RespChannelUgc;
import com.ixronix.echo.data.model2.channel.RespHotNewMineList;
import com.ixronix.echo.data.model2.channel.RespMusicType;
import com.ixronix.echo.data.model2.channel.RespSceneType;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class EchoChannelPresenter extends ListPresenter<EchoChannelFragment, List> {

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
  }

  @Override public Observable<List> loadData() {
    return loadChannelData();
  }

  public Observable<List> loadChannelData() {
    // concat subscribes to each source only after the previous one completes, so sections arrive
    // in this order. collect appends every emitted list into one ArrayList and emits it once at
    // the end. An error from any source ends the whole load with that error.
    return Observable.concat(musicTypeObservable(), ugcVoiceList(), newHotMineObservable(),
        categoryObservable()).collect(new Func0() {
      @Override public Object call() {
        return createList();
      }

      public List createList() {
        return new ArrayList();
      }
    }, new Action2() {
      @Override public void call(Object channel, Object channels) {
        collectInto((List) channel, (List) channels);
      }

      public void collectInto(List channel, List channels) {
        channel.addAll(channels);
      }
    }).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * 分类信息.
   */
  Observable<List> sceneObservable() {
    return getApi().getSceneTypes().map(new Func1() {
      @Override public Object call(Object channel) {
        return toSceneList((RespSceneType) channel);
      }

      public List toSceneList(RespSceneType channel) {
        List info = new ArrayList<>();
        // Wraps the single scene data object in a one-element list tagged with channel type
        // "scenes".
        channel.getResult().getData().setChannelType("scenes");
        info.add(channel.getResult().getData());
        return info;
      }
    }).compose(RxUtils.observeIoToMain());
  }

  /**
   * 分类信息.
   */
  Observable<List> musicTypeObservable() {
    return getApi().getMusictypes().map(new Func1() {
      @Override public Object call(Object channel) {
        return toMusicTypeList((RespMusicType) channel);
      }

      public List toMusicTypeList(RespMusicType channel) {
        List info = new ArrayList<>();
        // The "musicType" tag matches the key the fragment registers for music-type holders.
        channel.getResult().getData().setChannelType("musicType");
        info.add(channel.getResult().getData());
        return info;
      }
    }).compose(RxUtils.observeIoToMain());
  }

  /**
   * ugc专辑数据.
   */
  Observable<List> ugcVoiceList() {
    return getApi().getUgcVoiceInfo().map(new Func1() {
      @Override public Object call(Object channel) {
        return toUgcList((RespChannelUgc) channel);
      }

      public List toUgcList(RespChannelUgc channel) {
        ArrayList infos = new ArrayList();
        MChannelUgc data = channel.getResult();
        // A null result yields an empty list. Otherwise star, original and cover works get types
        // 1001, 1002 and 1003, so with only star and cover present the list holds two models typed
        // 1001 and 1003.
        if (data != null) {
          processData(infos, data.getStar_works(), 1001);
          processData(infos, data.getOriginal_works(), 1002);
          processData(infos, data.getCover_works(), 1003);
        }
        return infos;
      }
    }).compose(RxUtils.observeIoToMain());
  }

  private void processData(List infos, MSubUgcModel model, int type) {
    // Null models are skipped rather than added without a type.
    if (model != null) {
      model.setUgcType(type);
      infos.add(model);
    }
  }

  Observable<List> newHotMineObservable() {
    // For logged-out users the filter drops the single item, so this source completes empty and
    // the page has no hot/new/mine groups.
    return Observable.just(1).filter(integer -> AccountManager.isLoggedIn())
        .flatMap(integer -> getApi().getHotNewMineList())
        .map(new Func1() {
          @Override public Object call(Object hotNew) {
            return toHotNewMineList((RespHotNewMineList) hotNew);
          }

          public List toHotNewMineList(RespHotNewMineList hotNew) {
            MChannelData.ChannelDatas channelData = hotNew.getResult().getData();
            List channels = new ArrayList<>();

            if (channelData.getMyChannels() != null) {
              channelData.getMyChannels().setType("my");
            }
            channelData.getNewChannels().setType("new");
            channelData.getHotChannels().setType("hot");
            // The my group is added only when it exists and has items, and it always goes before
            // hot and new: an empty my list gives [hot, new].
            if (channelData.getMyChannels() != null && !CollectionUtils.isEmpty(
                channelData.getMyChannels().getList())) {
              channels.add(channelData.getMyChannels());
            }

            // Hot is added before new even though new is tagged first.
            channels.add(channelData.getHotChannels());
            channels.add(channelData.getNewChannels());
            return channels;
          }
        }).compose(RxUtils.observeIoToMain());
  }

  /**
   * 分类信息.
   */
  Observable<List> categoryObservable() {
    return getApi().getCategoryInfo().map(new Func1() {
      @Override public Object call(Object category) {
        return toCategoryList((RespChannelCategoryInfo) category);
      }

      public List toCategoryList(RespChannelCategoryInfo category) {
        // The result is cast to MChannelCategory and its data list is passed through unchanged.
        return ((MChannelCategory) category.getResult()).getData();
      }
    }).compose(RxUtils.observeIoToMain());
  }

  ApiChannel getApi() {
    // Creates the API through RetrofitApi.create2 on every call, so each observable builds its
    // own.
    return RetrofitApi.create2(ApiChannel.class);
  }
}
