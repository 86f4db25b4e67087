/*
 * Binds SoundGiftNoteHolder's six view fields to their layout ids through ButterKnife, with no
 * click bindings. The returned SoundGiftNoteUnbinder keeps the holder and nulls those fields on
 * its single permitted unbind.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SoundGiftNoteHolder$$ViewBinder<T extends com.ixronix.echo.ui.channel.SoundGiftNoteHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each lookup fails with an error naming the quoted field if the id is not found in source.
    SoundGiftNoteHolder$$ViewBinder.SoundGiftNoteUnbinder<T> unbinder = createBinding(target);
    target.mSendIcon = finder.castView(finder.findRequiredView(source, R.id.send_icon, "field 'mSendIcon'"), R.id.send_icon, "field 'mSendIcon'");
    target.mSendName = finder.castView(finder.findRequiredView(source, R.id.send_name, "field 'mSendName'"), R.id.send_name, "field 'mSendName'");
    target.mSoundName = finder.castView(finder.findRequiredView(source, R.id.sound_name, "field 'mSoundName'"), R.id.sound_name, "field 'mSoundName'");
    target.mGiftName = finder.castView(finder.findRequiredView(source, R.id.gift_name, "field 'mGiftName'"), R.id.gift_name, "field 'mGiftName'");
    target.mGiftIcon = finder.castView(finder.findRequiredView(source, R.id.gift_icon, "field 'mGiftIcon'"), R.id.gift_icon, "field 'mGiftIcon'");
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    return unbinder;
  }

  protected SoundGiftNoteUnbinder<T> createBinding(T target) {
    return new SoundGiftNoteUnbinder<T>(target);
  }

  /**
   * Holds the target only between bind and unbind.
   */
  protected static class SoundGiftNoteUnbinder<T extends com.ixronix.echo.ui.channel.SoundGiftNoteHolder> implements Unbinder {
    private T target;

    protected SoundGiftNoteUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on a second call because the first call already cleared target.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Only fields are cleared, since bind attached no listeners and there is nothing to detach.
     */
    protected void clearFields(T target) {
      target.mSendIcon = null;
      target.mSendName = null;
      target.mSoundName = null;
      target.mGiftName = null;
      target.mGiftIcon = null;
      target.mContent = null;
    }
  }
}
