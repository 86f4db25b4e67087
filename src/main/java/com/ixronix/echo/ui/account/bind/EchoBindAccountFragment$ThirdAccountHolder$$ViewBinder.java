/*
 * Connects the third-party account row holder to its layout. bind looks up four required views by
 * id and stores them in the holder's fields. It also puts a click listener on the bind button that
 * calls the holder's onClick. The returned unbinder keeps that button so unbind can remove the
 * listener before nulling the fields. unbind works once and throws on a second call.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBindAccountFragment$ThirdAccountHolder$$ViewBinder<T extends EchoBindAccountFragment.ThirdAccountHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ThirdAccountHolderUnbinder<T> unbinder = createUnbinder(target);
        target.mTriangleIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.triangle_iv, "field 'mTriangleIv'"), R.id.triangle_iv, "field 'mTriangleIv'");
        // The bind view is fetched once as a plain View because it is both the mBindTv field and
        // the click source. Its description names both uses, so a missing view reports each of
        // them.
        View view = (View) finder.findRequiredView(source, R.id.bind_tv, "field 'mBindTv' and method 'onClick'");
        target.mBindTv = (TextView) finder.castView(view, R.id.bind_tv, "field 'mBindTv'");
        unbinder.bindTvView = view;
        // Taps pass through DebouncingOnClickListener, which ignores taps that arrive while an
        // earlier one is still pending, before reaching target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mPlatformTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.platform_title_tv, "field 'mPlatformTitleTv'"), R.id.platform_title_tv, "field 'mPlatformTitleTv'");
        target.mPlatformIdTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.platform_id_tv, "field 'mPlatformIdTv'"), R.id.platform_id_tv, "field 'mPlatformIdTv'");
        return unbinder;
    }

    protected ThirdAccountHolderUnbinder<T> createUnbinder(T target) {
        return new ThirdAccountHolderUnbinder<>(target);
    }

    protected static class ThirdAccountHolderUnbinder<T extends EchoBindAccountFragment.ThirdAccountHolder> implements Unbinder {
        View bindTvView;
        private T target;

        protected ThirdAccountHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mTriangleIv = null;
            // The listener is cleared through the saved view, since the target's mBindTv is nulled
            // next and could not be used afterwards.
            this.bindTvView.setOnClickListener(null);
            target.mBindTv = null;
            target.mPlatformTitleTv = null;
            target.mPlatformIdTv = null;
        }
    }
}
