/*
 * Loads one page of sounds for the tag stored in the view's arguments, fetching on an IO thread
 * and delivering on the main thread, as the data source for the base list presenter.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.List;

import rx.Observable;

public class EchoTagMusicListPresenter extends ListPresenter<EchoTagMusicListFragment, List> {
   @Override
   public Observable<List> loadData() {
      // With no attached view there are no arguments to read the tag from, so the method returns
      // an empty stream that completes without items.
      if (getView() != null) {
         GdEchoTag gdEchoTag = (GdEchoTag) getView().getArguments().getSerializable("key_echo_tag");
         // The page size is fixed at 10, and the page number is read from mRequestResponseManager
         // on each call.
         return getApi().getSoundByTag(gdEchoTag.getId(), gdEchoTag.getType(),
                                       mRequestResponseManager.getPage(), 10)
                 .map(list -> list.getResult().getData())
                 .compose(RxUtils.observeIoToMain());
      }
      return Observable.empty();
   }

   /**
    * The API interface is obtained through RetrofitApi.create2 each time loadData builds a
    * request.
    */
   private ApiSound getApi() {
      return RetrofitApi.create2(ApiSound.class);
   }
}
