/*
 * Wires the fragment's layout views to its fields and click handlers, and undoes that wiring on
 * unbind. bind looks up each required view by id in source, casts it and stores it in the target's
 * field. For each clickable view it also keeps the raw view in a Bindings object and attaches a
 * debouncing listener that forwards to the target's handler method. The returned Bindings is the
 * Unbinder: the first unbind detaches every listener it recorded and nulls the target's fields,
 * and a second call throws.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.tag.TagEditView;
import com.ixronix.echo.R;

public class PublishRecordVideoFragment$$ViewBinder<T extends PublishRecordVideoFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the description string names the
   * field or method in that error. If a layout lacks one of these ids, binding stops at that view,
   * and the fields assigned above it stay set.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Bindings is created first so each clickable view can be recorded as it is bound;
    // releaseViews later needs those references to clear the listeners.
    Bindings<T> bindings = createBindings(target);
    // The view variable is reused for each lookup that needs a listener; views that only fill a
    // field are cast inline and not kept in Bindings.
    View view;
    target.mCopyrightContainer = finder.castView((View) finder.findRequiredView(source, R.id.copyright_container, "field 'mCopyrightContainer'"), R.id.copyright_container, "field 'mCopyrightContainer'");
    // One lookup serves both the field and the click method, which is why the description mentions
    // both.
    view = finder.findRequiredView(source, R.id.exclusive_check_box, "field 'mExclusiveCheckBox' and method 'chooseExclusiveCopyright'");
    target.mExclusiveCheckBox = finder.castView(view, R.id.exclusive_check_box, "field 'mExclusiveCheckBox'");
    bindings.viewExclusiveCheckBox = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap calls chooseExclusiveCopyright once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseExclusiveCopyright();
      }
    });
    view = finder.findRequiredView(source, R.id.general_check_box, "field 'mGeneralCheckBox' and method 'chooseGeneralCopyright'");
    target.mGeneralCheckBox = finder.castView(view, R.id.general_check_box, "field 'mGeneralCheckBox'");
    bindings.viewGeneralCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseGeneralCopyright();
      }
    });
    target.mCoverView = finder.castView((View) finder.findRequiredView(source, R.id.cover_view, "field 'mCoverView'"), R.id.cover_view, "field 'mCoverView'");
    view = finder.findRequiredView(source, R.id.change_cover_view, "field 'mChangeCoverView' and method 'changeCover'");
    target.mChangeCoverView = finder.castView(view, R.id.change_cover_view, "field 'mChangeCoverView'");
    bindings.viewChangeCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCover();
      }
    });
    target.mPleaseUploadCover = finder.castView((View) finder.findRequiredView(source, R.id.please_upload_cover_tips, "field 'mPleaseUploadCover'"), R.id.please_upload_cover_tips, "field 'mPleaseUploadCover'");
    target.mInfoCounter = finder.castView((View) finder.findRequiredView(source, R.id.info_counter, "field 'mInfoCounter'"), R.id.info_counter, "field 'mInfoCounter'");
    view = finder.findRequiredView(source, R.id.copyright_tips_2, "field 'mCopyrightTips2' and method 'goBottomH5'");
    target.mCopyrightTips2 = finder.castView(view, R.id.copyright_tips_2, "field 'mCopyrightTips2'");
    bindings.viewCopyrightTips2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBottomH5();
      }
    });
    target.mProductNameTv = finder.castView((View) finder.findRequiredView(source, R.id.product_name_tv, "field 'mProductNameTv'"), R.id.product_name_tv, "field 'mProductNameTv'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'mDeleteIv' and method 'clearName'");
    target.mDeleteIv = finder.castView(view, R.id.delete_iv, "field 'mDeleteIv'");
    bindings.viewDeleteIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearName();
      }
    });
    target.mInfoView = finder.castView((View) finder.findRequiredView(source, R.id.info_view, "field 'mInfoView'"), R.id.info_view, "field 'mInfoView'");
    target.mTagView = finder.castView((View) finder.findRequiredView(source, R.id.tag_view, "field 'mTagView'"), R.id.tag_view, "field 'mTagView'");
    // This container and the four help and name views below only trigger methods, so no target
    // field is assigned; their views are referenced only from Bindings.
    view = finder.findRequiredView(source, R.id.bit_cover_container, "method 'clickBigCover'");
    bindings.viewBigCoverContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBigCover();
      }
    });
    view = finder.findRequiredView(source, R.id.exclusive_help, "method 'showExclusiveHelp'");
    bindings.viewExclusiveHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExclusiveHelp();
      }
    });
    // exclusive_name gets its own listener and its own Bindings slot, although it calls the same
    // method as exclusive_help, so releaseViews can clear both.
    view = finder.findRequiredView(source, R.id.exclusive_name, "method 'showExclusiveHelp'");
    bindings.viewExclusiveName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExclusiveHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.general_help, "method 'showGeneralHelp'");
    bindings.viewGeneralHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGeneralHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.general_name, "method 'showGeneralHelp'");
    bindings.viewGeneralName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGeneralHelp();
      }
    });
    // The caller keeps this Unbinder and calls unbind when the views are torn down.
    return bindings;
  }

  /**
   * A subclass can override this to return a Bindings subclass that releases extra state.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target and every view that received a click listener, until unbind.
   */
  protected static class Bindings<T extends PublishRecordVideoFragment> implements Unbinder {
    /**
     * Nulled by unbind; a null target marks these bindings as already released.
     */
    private T target;

    View viewExclusiveCheckBox;

    View viewGeneralCheckBox;

    View viewChangeCover;

    View viewCopyrightTips2;

    View viewDeleteIv;

    View viewBigCoverContainer;

    View viewExclusiveHelp;

    View viewExclusiveName;

    View viewGeneralHelp;

    View viewGeneralName;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Views are released before target is cleared because releaseViews needs the target to null
      // its fields.
      releaseViews(target);
      target = null;
    }

    /**
     * Listeners are cleared through the stored views rather than the target's fields, which also
     * covers the views that never had a field. Fields and listeners are cleared in the same order
     * they were bound.
     */
    protected void releaseViews(T target) {
      target.mCopyrightContainer = null;
      viewExclusiveCheckBox.setOnClickListener(null);
      target.mExclusiveCheckBox = null;
      viewGeneralCheckBox.setOnClickListener(null);
      target.mGeneralCheckBox = null;
      target.mCoverView = null;
      viewChangeCover.setOnClickListener(null);
      target.mChangeCoverView = null;
      target.mPleaseUploadCover = null;
      target.mInfoCounter = null;
      viewCopyrightTips2.setOnClickListener(null);
      target.mCopyrightTips2 = null;
      target.mProductNameTv = null;
      viewDeleteIv.setOnClickListener(null);
      target.mDeleteIv = null;
      target.mInfoView = null;
      target.mTagView = null;
      viewBigCoverContainer.setOnClickListener(null);
      viewExclusiveHelp.setOnClickListener(null);
      viewExclusiveName.setOnClickListener(null);
      viewGeneralHelp.setOnClickListener(null);
      viewGeneralName.setOnClickListener(null);
    }
  }
}
