/*
 * Binds the views of the my-center layout onto the fragment's fields and wires its click handlers,
 * then undoes all of it on request. bind looks up each required view by resource id through the
 * Finder, casts it to the field's declared type and assigns it onto the target. For the fourteen
 * clickable views it also records the view in the returned unbinder and sets a debouncing listener
 * that forwards to target.onClick. The unbinder keeps the target and those view references, so a
 * single later unbind can detach every listener and null every bound field; a second unbind
 * throws.
 */
package com.ixronix.echo.ui2.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;
import com.ixronix.widget.badgeview.BadgeTextView;

/**
 * Generic over T so that a subclass of the fragment reuses these bindings, since every field is
 * written through a T reference.
 */
public class EchoMyCenterFragment$$ViewBinder<T extends EchoMyCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is bound. findRequiredView throws when an id is missing from the layout, and any
    // fields assigned before that point stay on the target.
    ViewBindingUnbinder unbinder = createBinding(target);


    // One local is reused for every lookup; each find is followed at once by its cast and
    // assignment, so the value is never carried from one pair to the next.
    View view;
    // The description string appears only in the exception message when the view is missing or has
    // the wrong type; it does not affect which view is found.
    view = finder.findRequiredView(source, R.id.liked_count_tv, "field 'mLikedCountTv'");
    target.mLikedCountTv = finder.castView(view, R.id.liked_count_tv, "field 'mLikedCountTv'");
    // The description names both the field and the method because this view is stored in a field
    // and also routed to onClick.
    view = finder.findRequiredView(source, R.id.liked_layout, "field 'mLikedLayout' and method 'onClick'");
    target.mLikedLayout = finder.castView(view, R.id.liked_layout, "field 'mLikedLayout'");
    // The raw view is kept in the unbinder as well as on the target, so clearFields can still
    // remove its listener in the same pass that nulls the target field.
    unbinder.likedLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives before its earlier click has been
    // released on the main thread, so a fast double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        // Every clickable view forwards to the same target.onClick, and that method decides what
        // to do by reading the view's id.
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.offline_count_tv, "field 'mOfflineCountTv'");
    target.mOfflineCountTv = finder.castView(view, R.id.offline_count_tv, "field 'mOfflineCountTv'");
    view = finder.findRequiredView(source, R.id.offline_layout, "field 'mOfflineLayout' and method 'onClick'");
    target.mOfflineLayout = finder.castView(view, R.id.offline_layout, "field 'mOfflineLayout'");
    unbinder.offlineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.subscribe_count, "field 'mSubscribeCount'");
    target.mSubscribeCount = finder.castView(view, R.id.subscribe_count, "field 'mSubscribeCount'");
    view = finder.findRequiredView(source, R.id.subscribe_layout, "field 'mSubscribeLayout' and method 'onClick'");
    target.mSubscribeLayout = finder.castView(view, R.id.subscribe_layout, "field 'mSubscribeLayout'");
    unbinder.subscribeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    // The unread badge is a BadgeTextView; the fragment writes the formatted notification count
    // into it.
    view = finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    target.mRedPoint = finder.castView(view, R.id.red_point, "field 'mRedPoint'");
    view = finder.findRequiredView(source, R.id.notification_tv, "field 'mNotificationTv'");
    target.mNotificationTv = finder.castView(view, R.id.notification_tv, "field 'mNotificationTv'");
    view = finder.findRequiredView(source, R.id.notification_layout, "field 'mNotificationLayout' and method 'onClick'");
    target.mNotificationLayout = finder.castView(view, R.id.notification_layout, "field 'mNotificationLayout'");
    unbinder.notificationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.brief_message_container, "field 'mBriefMessageContainer'");
    target.mBriefMessageContainer = finder.castView(view, R.id.brief_message_container, "field 'mBriefMessageContainer'");
    view = finder.findRequiredView(source, R.id.my_task_tv, "field 'mMyTaskTv'");
    target.mMyTaskTv = finder.castView(view, R.id.my_task_tv, "field 'mMyTaskTv'");
    view = finder.findRequiredView(source, R.id.brief_task_tv, "field 'mBriefTaskTv'");
    target.mBriefTaskTv = finder.castView(view, R.id.brief_task_tv, "field 'mBriefTaskTv'");
    view = finder.findRequiredView(source, R.id.my_task_layout, "field 'mMyTaskLayout' and method 'onClick'");
    target.mMyTaskLayout = finder.castView(view, R.id.my_task_layout, "field 'mMyTaskLayout'");
    unbinder.myTaskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    // The menu grid is an IRecyclerView; the fragment later gives it a layout manager, an adapter
    // and an item decoration.
    view = finder.findRequiredView(source, R.id.bottom_menu, "field 'mBottomMenu'");
    target.mBottomMenu = finder.castView(view, R.id.bottom_menu, "field 'mBottomMenu'");
    view = finder.findRequiredView(source, R.id.content_ll, "field 'mContentLl'");
    target.mContentLl = finder.castView(view, R.id.content_ll, "field 'mContentLl'");
    view = finder.findRequiredView(source, R.id.to_task_tv, "field 'mToTaskTv'");
    target.mToTaskTv = finder.castView(view, R.id.to_task_tv, "field 'mToTaskTv'");
    // The pull-to-refresh container; the fragment installs its refresh handler after binding.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // mTaskRedPoint is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.task_red_point, "field 'mTaskRedPoint'");
    target.mTaskRedPoint = view;
    view = finder.findRequiredView(source, R.id.system_layout, "field 'mSystemLayout' and method 'onClick'");
    target.mSystemLayout = finder.castView(view, R.id.system_layout, "field 'mSystemLayout'");
    unbinder.systemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_label, "field 'mAdLabel'");
    target.mAdLabel = finder.castView(view, R.id.ad_label, "field 'mAdLabel'");
    view = finder.findRequiredView(source, R.id.ad_title, "field 'mAdTitle'");
    target.mAdTitle = finder.castView(view, R.id.ad_title, "field 'mAdTitle'");
    view = finder.findRequiredView(source, R.id.ad_icon, "field 'mAdIcon'");
    target.mAdIcon = finder.castView(view, R.id.ad_icon, "field 'mAdIcon'");
    // mAdLayout gets no listener here; the fragment sets one each time it renders a voucher.
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.mitc_tv, "field 'mMitcTv'");
    target.mMitcTv = finder.castView(view, R.id.mitc_tv, "field 'mMitcTv'");
    view = finder.findRequiredView(source, R.id.mitc_layout, "field 'mMitcLayout' and method 'onClick'");
    // mMitcLayout is a plain View, so no cast is needed, but it is still a click target and is
    // recorded for unbinding.
    target.mMitcLayout = view;
    unbinder.mitcLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feed_back_layout, "field 'mFeedBackLayout' and method 'onClick'");
    target.mFeedBackLayout = finder.castView(view, R.id.feed_back_layout, "field 'mFeedBackLayout'");
    unbinder.feedBackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    // The feedback red point is a plain View with no listener; its visibility is switched from the
    // comment counter state.
    view = finder.findRequiredView(source, R.id.setting_feedback_red_point, "field 'mFeedBackRedPoint'");
    target.mFeedBackRedPoint = view;
    view = finder.findRequiredView(source, R.id.tv_musiclens_label, "field 'mTvMusicLensLabel'");
    target.mTvMusicLensLabel = finder.castView(view, R.id.tv_musiclens_label, "field 'mTvMusicLensLabel'");
    view = finder.findRequiredView(source, R.id.tv_musiclens_status, "field 'mTvMusicLensStatus'");
    target.mTvMusicLensStatus = finder.castView(view, R.id.tv_musiclens_status, "field 'mTvMusicLensStatus'");
    view = finder.findRequiredView(source, R.id.my_follow_red_point, "field 'myFollowRedPoint'");
    target.myFollowRedPoint = finder.castView(view, R.id.my_follow_red_point, "field 'myFollowRedPoint'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = finder.castView(view, R.id.iv_next, "field 'ivNext'");
    view = finder.findRequiredView(source, R.id.rl_my_follow, "field 'rlMyFollow' and method 'onClick'");
    target.rlMyFollow = finder.castView(view, R.id.rl_my_follow, "field 'rlMyFollow'");
    unbinder.myFollowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_voice_record, "field 'tvVoiceRecord' and method 'onClick'");
    target.tvVoiceRecord = finder.castView(view, R.id.tv_voice_record, "field 'tvVoiceRecord'");
    unbinder.voiceRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_sound, "field 'tvPublishSound' and method 'onClick'");
    target.tvPublishSound = finder.castView(view, R.id.tv_publish_sound, "field 'tvPublishSound'");
    unbinder.publishSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_picture, "field 'tvPublishPicture' and method 'onClick'");
    target.tvPublishPicture = finder.castView(view, R.id.tv_publish_picture, "field 'tvPublishPicture'");
    unbinder.publishPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_bell, "field 'tvPublishBell' and method 'onClick'");
    target.tvPublishBell = finder.castView(view, R.id.tv_publish_bell, "field 'tvPublishBell'");
    unbinder.publishBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    // The UGC row itself is not clickable; only the three publish text views inside the group
    // receive listeners.
    view = finder.findRequiredView(source, R.id.ll_ugc, "field 'llUgc'");
    target.llUgc = finder.castView(view, R.id.ll_ugc, "field 'llUgc'");
    view = finder.findRequiredView(source, R.id.l_musiclens, "field 'lMusiclens' and method 'onClick'");
    target.lMusiclens = finder.castView(view, R.id.l_musiclens, "field 'lMusiclens'");
    unbinder.musicLensView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __p0) {
        target.onClick(__p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_task_label, "field 'myTaskLabel'");
    target.myTaskLabel = finder.castView(view, R.id.my_task_label, "field 'myTaskLabel'");
    view = finder.findRequiredView(source, R.id.right_label, "field 'rightLabel'");
    target.rightLabel = finder.castView(view, R.id.right_label, "field 'rightLabel'");
    view = finder.findRequiredView(source, R.id.feedback_label, "field 'feedbackLabel'");
    target.feedbackLabel = finder.castView(view, R.id.feedback_label, "field 'feedbackLabel'");
    view = finder.findRequiredView(source, R.id.feedback_title, "field 'feedbackTitle'");
    target.feedbackTitle = finder.castView(view, R.id.feedback_title, "field 'feedbackTitle'");
    view = finder.findRequiredView(source, R.id.feedback_arrow, "field 'feedbackArrow'");
    target.feedbackArrow = finder.castView(view, R.id.feedback_arrow, "field 'feedbackArrow'");
    // The two UI switch labels are bound without listeners because the fragment sets plain
    // OnClickListeners on them itself, so they never pass through onClick.
    view = finder.findRequiredView(source, R.id.tv_goto_old, "field 'tvGotoOld'");
    target.tvGotoOld = finder.castView(view, R.id.tv_goto_old, "field 'tvGotoOld'");
    view = finder.findRequiredView(source, R.id.tv_goto_new, "field 'tvGotoNew'");
    target.tvGotoNew = finder.castView(view, R.id.tv_goto_new, "field 'tvGotoNew'");
    view = finder.findRequiredView(source, R.id.iv_ad, "field 'ivAd'");
    target.ivAd = finder.castView(view, R.id.iv_ad, "field 'ivAd'");
    view = finder.findRequiredView(source, R.id.tv_ad, "field 'tvAd'");
    target.tvAd = finder.castView(view, R.id.tv_ad, "field 'tvAd'");
    // rlAd is bound without a listener; the fragment sets a lambda on it that opens the current ad
    // URL.
    view = finder.findRequiredView(source, R.id.rl_ad, "field 'rlAd'");
    target.rlAd = finder.castView(view, R.id.rl_ad, "field 'rlAd'");
    // The caller must keep this unbinder and call unbind once the view hierarchy is gone; the
    // fragment does so in onDestroyView.
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own unbinder that clears extra fields
   * before or after these.
   */
  protected ViewBindingUnbinder<T> createBinding(T target) {
    return new ViewBindingUnbinder<>(target);
  }

  /**
   * Holds everything needed to reverse one bind call: the target and each view that was given a
   * click listener.
   */
  protected static class ViewBindingUnbinder<T extends EchoMyCenterFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private T target;

    /**
     * Package-private so bind can fill these fields directly; each one holds the view behind the
     * matching clickable field on the target.
     */
    View likedLayoutView;
    View offlineLayoutView;
    View subscribeLayoutView;
    View notificationLayoutView;
    View myTaskLayoutView;
    View systemLayoutView;
    View mitcLayoutView;
    View feedBackLayoutView;
    View musicLensView;
    View myFollowLayoutView;
    View voiceRecordView;
    View publishSoundView;
    View publishPictureView;
    View publishBellView;

    protected ViewBindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind, or an unbind after the target was cleared, fails here instead of writing
      // to a stale fragment.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // Fields are cleared while target is still set, and only then is the target reference
      // dropped.
      clearFields(target);

      this.target = null;
    }

    /**
     * Removing each listener drops the lambda's reference to the target, and nulling each field
     * drops the fragment's references to views. After this the old view hierarchy no longer points
     * to the fragment and the fragment no longer points to its views.
     */
    protected void clearFields(T target) {
      target.mLikedCountTv = null;
      likedLayoutView.setOnClickListener(null);
      target.mLikedLayout = null;
      target.mOfflineCountTv = null;
      offlineLayoutView.setOnClickListener(null);
      target.mOfflineLayout = null;
      target.mSubscribeCount = null;
      subscribeLayoutView.setOnClickListener(null);
      target.mSubscribeLayout = null;
      target.mRedPoint = null;
      target.mNotificationTv = null;
      notificationLayoutView.setOnClickListener(null);
      target.mNotificationLayout = null;
      target.mBriefMessageContainer = null;
      target.mMyTaskTv = null;
      target.mBriefTaskTv = null;
      myTaskLayoutView.setOnClickListener(null);
      target.mMyTaskLayout = null;
      target.mBottomMenu = null;
      target.mContentLl = null;
      target.mToTaskTv = null;
      target.mPtrLayout = null;
      target.mScrollView = null;
      target.mTaskRedPoint = null;
      systemLayoutView.setOnClickListener(null);
      target.mSystemLayout = null;
      target.mAdLabel = null;
      target.mAdTitle = null;
      target.mAdIcon = null;
      target.mAdLayout = null;
      target.mMitcTv = null;
      mitcLayoutView.setOnClickListener(null);
      target.mMitcLayout = null;
      feedBackLayoutView.setOnClickListener(null);
      target.mFeedBackLayout = null;
      target.mFeedBackRedPoint = null;
      target.mTvMusicLensLabel = null;
      target.mTvMusicLensStatus = null;
      target.myFollowRedPoint = null;
      target.ivNext = null;
      myFollowLayoutView.setOnClickListener(null);
      target.rlMyFollow = null;
      voiceRecordView.setOnClickListener(null);
      target.tvVoiceRecord = null;
      publishSoundView.setOnClickListener(null);
      target.tvPublishSound = null;
      publishPictureView.setOnClickListener(null);
      target.tvPublishPicture = null;
      publishBellView.setOnClickListener(null);
      target.tvPublishBell = null;
      target.llUgc = null;
      musicLensView.setOnClickListener(null);
      target.lMusiclens = null;
      target.myTaskLabel = null;
      target.rightLabel = null;
      target.feedbackLabel = null;
      target.feedbackTitle = null;
      target.feedbackArrow = null;
      target.tvGotoOld = null;
      target.tvGotoNew = null;
      target.ivAd = null;
      target.tvAd = null;
      target.rlAd = null;
    }
  }
}
