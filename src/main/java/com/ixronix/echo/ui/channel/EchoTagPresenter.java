/*
 * Fetches two tag lists, the shared channel list and the user's own tags, through the base
 * presenter's request helper. Each result is stored in the tag data adapter and then pushed to the
 * fragment. The two loads use separate request ids, and errors from either are only printed.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.List;

public class EchoTagPresenter extends EchoBaseTagPresenter<EchoTagFragment> {

   private static final String TAG = "EchoTagPresenter";
   /**
    * The ids 1 and 2 label the two request kinds passed to request().
    */
   private int START_GET_OURS_TAGS = 1;
   private int START_GET_MY_TAGS   = 2;

   /**
    * 异步获取 频道列表
    */
   public void getOursTags() {
      request(START_GET_OURS_TAGS, getOursTagsObservable(),
              list -> deliverOursTags(list), e -> onErrorOursTags(e));
   }

   /**
    * The adapter is updated before the view, so the adapter already holds the list when the view
    * receives it.
    */
   public void deliverOursTags(List<GdEchoTag> list) {
      getEchoTagDataAdapter().setOursTags(list);
      getView().setOursTag(list);
   }

   public void onErrorOursTags(Throwable e) {
      e.printStackTrace();
   }

   public void getMyTags() {
      request(START_GET_MY_TAGS, getMyTagsObservable(),
              list -> deliverMyTags(list), e -> onErrorMyTags(e));
   }

   public void deliverMyTags(List<GdEchoTag> list) {
      getEchoTagDataAdapter().setMyTags(list);
      getView().setMyTag(list);
   }

   public void onErrorMyTags(Throwable e) {
      e.printStackTrace();
   }
}
