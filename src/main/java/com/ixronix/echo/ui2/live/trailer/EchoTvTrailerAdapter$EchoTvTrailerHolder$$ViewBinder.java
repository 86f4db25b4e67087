/*
 * Wires the trailer row holder's views to its fields and clears them again. bind looks up each of
 * the seven required views in source by resource id, casts it to the field's type and stores it on
 * the target holder, then returns the unbinder from createUnbinder. Calling unbind on that
 * unbinder nulls the same seven fields and drops its reference to the holder.
 */
package com.ixronix.echo.ui2.live.trailer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTvTrailerAdapter$EchoTvTrailerHolder$$ViewBinder<T extends EchoTvTrailerAdapter.EchoTvTrailerHolder>
    implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, but if a lookup throws, bind exits without
        // returning it.
        EchoTvTrailerAdapter$EchoTvTrailerHolder$$ViewBinder.HolderUnbinder<T> unbinder = createUnbinder(target);
        target.mTrailerBeginTimeTv = finder.castView(finder.findRequiredView(source, R.id.trailer_begin_time_tv, "field 'mTrailerBeginTimeTv'"), R.id.trailer_begin_time_tv, "field 'mTrailerBeginTimeTv'");
        target.mTrailerTitleTv = finder.castView(finder.findRequiredView(source, R.id.trailer_title_tv, "field 'mTrailerTitleTv'"), R.id.trailer_title_tv, "field 'mTrailerTitleTv'");
        target.mTrailerContentTv = finder.castView(finder.findRequiredView(source, R.id.trailer_content_tv, "field 'mTrailerContentTv'"), R.id.trailer_content_tv, "field 'mTrailerContentTv'");
        target.mTrailerHotTv = finder.castView(finder.findRequiredView(source, R.id.trailer_hot_tv, "field 'mTrailerHotTv'"), R.id.trailer_hot_tv, "field 'mTrailerHotTv'");
        target.mTrailerNotificationTv = finder.castView(finder.findRequiredView(source, R.id.trailer_notification_tv, "field 'mTrailerNotificationTv'"), R.id.trailer_notification_tv, "field 'mTrailerNotificationTv'");
        target.mTrailerPicIv = finder.castView(finder.findRequiredView(source, R.id.trailer_pic_iv, "field 'mTrailerPicIv'"), R.id.trailer_pic_iv, "field 'mTrailerPicIv'");
        target.mTrailerHotLabel = finder.castView(finder.findRequiredView(source, R.id.trailer_hot_label, "field 'mTrailerHotLabel'"), R.id.trailer_hot_label, "field 'mTrailerHotLabel'");
        return unbinder;
    }

    /**
     * A separate protected step so a subclass can supply its own unbinder, for example one whose
     * unbindFields clears extra fields.
     */
    protected EchoTvTrailerAdapter$EchoTvTrailerHolder$$ViewBinder.HolderUnbinder<T> createUnbinder(T target) {
        return new EchoTvTrailerAdapter$EchoTvTrailerHolder$$ViewBinder.HolderUnbinder(target);
    }

    protected static class HolderUnbinder<T extends EchoTvTrailerAdapter.EchoTvTrailerHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of passing
            // silently.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields((T) target);
                this.target = null;
            }
        }

        /**
         * Must null exactly the fields that bind assigns, so the holder keeps no view references
         * after unbinding.
         */
        protected void unbindFields(T target) {
            target.mTrailerBeginTimeTv = null;
            target.mTrailerTitleTv = null;
            target.mTrailerContentTv = null;
            target.mTrailerHotTv = null;
            target.mTrailerNotificationTv = null;
            target.mTrailerPicIv = null;
            target.mTrailerHotLabel = null;
        }
    }
}
