/*
 * Attaches each view of the confirm-order layout to its fragment field by resource id, and wires
 * debounced clicks on the edit-address icon and the confirm-pay button to editAddress and
 * confirmPay. The finder throws if a required view is missing. bind fills the holder from
 * createHolder with the two clickable views so that unbind can later detach their listeners.
 * unbind nulls every field and then drops the target, so a second unbind throws
 * IllegalStateException. bind must run before unbind, because clearFields reads the views it
 * saved.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitAmountConfirmOrderFragment$$ViewBinder<T extends EchoLimitAmountConfirmOrderFragment>
		implements ViewBinder<T> {
	/**
	 * The quoted description passed to findRequiredView and castView goes into the error if the
	 * view is absent or of the wrong type; castView returns it as the field's declared type, and
	 * the local view is reused for each lookup.
	 */
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The holder is created before any lookup so the clickable views can be recorded on it as
		// they are found.
		FragmentUnbinder<T> result = createHolder(target);
		View view;
		view = finder.findRequiredView(source, R.id.iv_shop_detail_back, "field 'mIvShopDetailBack'");
		target.mIvShopDetailBack = finder.castView(view, R.id.iv_shop_detail_back, "field 'mIvShopDetailBack'");
		view = finder.findRequiredView(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'");
		target.mTvGoodsTitle = finder.castView(view, R.id.tv_goods_title, "field 'mTvGoodsTitle'");
		view = finder.findRequiredView(source, R.id.iv_shop_detail_earphone, "field 'mIvShopDetailEarphone'");
		target.mIvShopDetailEarphone = finder.castView(view, R.id.iv_shop_detail_earphone, "field 'mIvShopDetailEarphone'");
		view = finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
		target.mRedPoint = finder.castView(view, R.id.red_point, "field 'mRedPoint'");
		view = finder.findRequiredView(source, R.id.consignee_tv, "field 'mConsigneeTv'");
		target.mConsigneeTv = finder.castView(view, R.id.consignee_tv, "field 'mConsigneeTv'");
		view = finder.findRequiredView(source, R.id.phone_num_tv, "field 'mPhoneNumTv'");
		target.mPhoneNumTv = finder.castView(view, R.id.phone_num_tv, "field 'mPhoneNumTv'");
		view = finder.findRequiredView(source, R.id.edit_address_iv, "field 'mEditAddressIv' and method 'editAddress'");
		target.mEditAddressIv = finder.castView(view, R.id.edit_address_iv, "field 'mEditAddressIv'");
		// Kept on the holder because clearFields must remove this listener after the fragment's
		// field has been nulled.
		result.editAddressView = view;
		// The debouncing listener ignores taps that arrive before it re-enables itself, so a quick
		// double tap calls editAddress once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.editAddress();
			}
		});
		view = finder.findRequiredView(source, R.id.country_tv, "field 'mCountryTv'");
		target.mCountryTv = finder.castView(view, R.id.country_tv, "field 'mCountryTv'");
		view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv'");
		target.mAddressTv = finder.castView(view, R.id.address_tv, "field 'mAddressTv'");
		view = finder.findRequiredView(source, R.id.container_gl, "field 'mContainerGl'");
		target.mContainerGl = finder.castView(view, R.id.container_gl, "field 'mContainerGl'");
		view = finder.findRequiredView(source, R.id.shop_pic_iv, "field 'mShopPicIv'");
		target.mShopPicIv = finder.castView(view, R.id.shop_pic_iv, "field 'mShopPicIv'");
		view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mTvGoodsName'");
		target.mTvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'mTvGoodsName'");
		view = finder.findRequiredView(source, R.id.goods_type_tv, "field 'mGoodsTypeTv'");
		target.mGoodsTypeTv = finder.castView(view, R.id.goods_type_tv, "field 'mGoodsTypeTv'");
		view = finder.findRequiredView(source, R.id.total_price_tv, "field 'mTotalPriceTv'");
		target.mTotalPriceTv = finder.castView(view, R.id.total_price_tv, "field 'mTotalPriceTv'");
		view = finder.findRequiredView(source, R.id.price_cash_tv, "field 'mPriceCashTv'");
		target.mPriceCashTv = finder.castView(view, R.id.price_cash_tv, "field 'mPriceCashTv'");
		view = finder.findRequiredView(source, R.id.goods_gold_price_kill_tv, "field 'mGoodsGoldPriceKill'");
		target.mGoodsGoldPriceKill = finder.castView(view, R.id.goods_gold_price_kill_tv, "field 'mGoodsGoldPriceKill'");
		view = finder.findRequiredView(source, R.id.pay_discount_tv, "field 'mPayDiscountTv'");
		target.mPayDiscountTv = finder.castView(view, R.id.pay_discount_tv, "field 'mPayDiscountTv'");
		view = finder.findRequiredView(source, R.id.confirm_pay_bt, "field 'mConfirmPayBt' and method 'confirmPay'");
		target.mConfirmPayBt = finder.castView(view, R.id.confirm_pay_bt, "field 'mConfirmPayBt'");
		// Saved for the same reason as editAddressView, so unbind can reach the pay button's
		// listener.
		result.confirmPayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.confirmPay();
			}
		});
		return result;
	}

	/**
	 * Subclasses can override this to supply a holder that clears further fields.
	 */
	protected FragmentUnbinder<T> createHolder(T target) {
		return new FragmentUnbinder<T>(target);
	}

	/**
	 * Keeps the bound fragment plus the views that received listeners; a null target marks
	 * bindings already cleared.
	 */
	protected static class FragmentUnbinder<T extends EchoLimitAmountConfirmOrderFragment> implements Unbinder {
		private T target;

		View confirmPayView;
		View editAddressView;

		protected FragmentUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			clearFields(target);
			// Dropping the target both frees the fragment and arms the already-cleared check for
			// any later call.
			this.target = null;
		}

		protected void clearFields(T target) {
			target.mIvShopDetailBack = null;
			target.mTvGoodsTitle = null;
			target.mIvShopDetailEarphone = null;
			target.mRedPoint = null;
			target.mConsigneeTv = null;
			target.mPhoneNumTv = null;
			// The anonymous listener captures the fragment, so removing it keeps the view from
			// holding the fragment after unbind.
			editAddressView.setOnClickListener(null);
			target.mEditAddressIv = null;
			target.mCountryTv = null;
			target.mAddressTv = null;
			target.mContainerGl = null;
			target.mShopPicIv = null;
			target.mTvGoodsName = null;
			target.mGoodsTypeTv = null;
			target.mTotalPriceTv = null;
			target.mPriceCashTv = null;
			target.mGoodsGoldPriceKill = null;
			target.mPayDiscountTv = null;
			confirmPayView.setOnClickListener(null);
			target.mConfirmPayBt = null;

		}
	}
}
