/*
 * Looks up the picture, title, coin price and money price views of a shop item holder by id, casts
 * them and stores them on the holder. The returned unbinder clears the same four fields once and
 * throws if it is unbound again.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailLiveShopForGiftHolder$$ViewBinder<T extends EchoMusicDetailLiveShopForGiftHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Made before the lookups, so a missing required view throws and no unbinder is returned.
        LiveShopForGiftHolderUnbinder<T> unbinder = createUnbinder(target);
        target.mPicIv = finder.castView(finder.findRequiredView(source, R.id.pic_iv, "field 'mPicIv'"), R.id.pic_iv, "field 'mPicIv'");
        target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        target.mPriceTv = finder.castView(finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'"), R.id.price_tv, "field 'mPriceTv'");
        target.mPriceRmbTv = finder.castView(finder.findRequiredView(source, R.id.price_rmb_tv, "field 'mPriceRmbTv'"), R.id.price_rmb_tv, "field 'mPriceRmbTv'");
        return unbinder;
    }

    protected LiveShopForGiftHolderUnbinder<T> createUnbinder(T target) {
        return new LiveShopForGiftHolderUnbinder<T>(target);
    }

    protected static class LiveShopForGiftHolderUnbinder<T extends EchoMusicDetailLiveShopForGiftHolder> implements Unbinder {
        private T target;

        protected LiveShopForGiftHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Must match the four fields that bind sets, or a view would outlive the unbind.
         */
        protected void clearFields(T target) {
            target.mPicIv = null;
            target.mTitleTv = null;
            target.mPriceTv = null;
            target.mPriceRmbTv = null;
        }
    }
}
