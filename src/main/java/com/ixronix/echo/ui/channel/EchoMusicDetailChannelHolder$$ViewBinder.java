/*
 * Binds every view that EchoMusicDetailChannelHolder declares with @BindView by looking each ID up
 * in a source and casting it to the field's type, then hands back an unbinder that can null those
 * fields later. Binding and unbinding must go together: bind fills the fields of one holder, and
 * the unbinder it returns clears that same holder exactly once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMusicDetailChannelHolder$$ViewBinder<T extends EchoMusicDetailChannelHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and holds the target from the start, so the same
    // holder that is filled here is the one cleared later.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // Each line looks the ID up with findRequiredView, which in ButterKnife throws when the view
    // is absent, and the quoted field name is what that error message reports; castView then
    // converts the view to the field's declared type.
    target.mChannelBelongTvp = finder.castView(finder.findRequiredView(source, R.id.channel_belong_tvp, "field 'mChannelBelongTvp'"), R.id.channel_belong_tvp, "field 'mChannelBelongTvp'");
    target.channel_pic = finder.castView(finder.findRequiredView(source, R.id.channel_pic, "field 'channel_pic'"), R.id.channel_pic, "field 'channel_pic'");
    target.mChannelPicBg = finder.castView(finder.findRequiredView(source, R.id.channel_pic_bg, "field 'mChannelPicBg'"), R.id.channel_pic_bg, "field 'mChannelPicBg'");
    target.mChannelPicContainer = finder.castView(finder.findRequiredView(source, R.id.channel_pic_container, "field 'mChannelPicContainer'"), R.id.channel_pic_container, "field 'mChannelPicContainer'");
    target.channel_name = finder.castView(finder.findRequiredView(source, R.id.channel_name, "field 'channel_name'"), R.id.channel_name, "field 'channel_name'");
    target.channel_des = finder.castView(finder.findRequiredView(source, R.id.channel_des, "field 'channel_des'"), R.id.channel_des, "field 'channel_des'");
    target.mRlChannelBelong = finder.castView(finder.findRequiredView(source, R.id.rl_channel_belong, "field 'mRlChannelBelong'"), R.id.rl_channel_belong, "field 'mRlChannelBelong'");
    target.mMusicDetailHotComment = finder.castView(finder.findRequiredView(source, R.id.music_detail_hot_comment, "field 'mMusicDetailHotComment'"), R.id.music_detail_hot_comment, "field 'mMusicDetailHotComment'");
    // The field name and the resource ID differ here (channel_brand_logo takes channel_brand_iv),
    // so a layout rename must follow the ID, not the field.
    target.channel_brand_logo = finder.castView(finder.findRequiredView(source, R.id.channel_brand_iv, "field 'channel_brand_logo'"), R.id.channel_brand_iv, "field 'channel_brand_logo'");
    target.channel_brand_name = finder.castView(finder.findRequiredView(source, R.id.channel_brand_name, "field 'channel_brand_name'"), R.id.channel_brand_name, "field 'channel_brand_name'");
    target.channel_brand_item_rl = finder.castView(finder.findRequiredView(source, R.id.channel_brand_item_rl, "field 'channel_brand_item_rl'"), R.id.channel_brand_item_rl, "field 'channel_brand_item_rl'");
    // Another case where the ID (rl_channel_brand) does not match the field name
    // (channel_brand_rl).
    target.channel_brand_rl = finder.castView(finder.findRequiredView(source, R.id.rl_channel_brand, "field 'channel_brand_rl'"), R.id.rl_channel_brand, "field 'channel_brand_rl'");
    target.mDiverTitleIv = finder.castView(finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    target.mChannelSmallBrandIv = finder.castView(finder.findRequiredView(source, R.id.channel_small_brand_iv, "field 'mChannelSmallBrandIv'"), R.id.channel_small_brand_iv, "field 'mChannelSmallBrandIv'");
    target.mIvNamingLink = finder.castView(finder.findRequiredView(source, R.id.iv_naming_link, "field 'mIvNamingLink'"), R.id.iv_naming_link, "field 'mIvNamingLink'");
    return unbinder;
  }

  /**
   * Protected and overridable, so a subclass binder can return its own ViewBinderUnbinder subtype
   * that clears extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  protected static class ViewBinderUnbinder<T extends EchoMusicDetailChannelHolder> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference lets the holder be collected and marks this unbinder as used.
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns; a field added to bind but not here would
     * keep its view alive after unbinding.
     */
    protected void clearFields(T target) {
      target.mChannelBelongTvp = null;
      target.channel_pic = null;
      target.mChannelPicBg = null;
      target.mChannelPicContainer = null;
      target.channel_name = null;
      target.channel_des = null;
      target.mRlChannelBelong = null;
      target.mMusicDetailHotComment = null;
      target.channel_brand_logo = null;
      target.channel_brand_name = null;
      target.channel_brand_item_rl = null;
      target.channel_brand_rl = null;
      target.mDiverTitleIv = null;
      target.mChannelSmallBrandIv = null;
      target.mIvNamingLink = null;
    }
  }
}
