/*
 * Shows a web page in a full-screen dialog fragment by placing an EchoPayWebView child, built from
 * the url and an optional MOrder in the arguments. showWebDialog packs those arguments and shows
 * the dialog under a fixed tag, which findDialog and hideCurrentDialog later use to look it up. On
 * first resume the content fades in and slides up. Closing fades it out and really dismisses 300
 * ms later so the animation can finish. The back key, taps on the root and the page's half-close
 * all end in animateDismiss, and the page reports payment results to PaymentManager through two
 * bridge handlers.
 */
package com.ixronix.echo.ui2.live.living;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixronix.android.ui.widget.webview.WVJBWebViewClient;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.index.EchoWebViewFragment;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.garvobex.framwork.BaseDialogFragment;

/**
 * 全屏弹窗显示webview
 */
public class EchoWebViewDialog extends BaseDialogFragment {

	public static final String KEY_WEB_VIEW_URL = "key_web_view_url";

	/**
	 * Also placed in the child fragment's own arguments to carry the order there.
	 */
	public static final String KEY_WEB_VIEW_ORDER = "key_web_view_order";

	/**
	 * Key under which onSaveInstanceState stores the whole argument bundle; onCreate reads it back
	 * after recreation.
	 */
	private static final String KEY_WEB_VIEW_BUNDLE = "key_web_view_bundle";

	private static final String DIALOG_TAG = "web_view_dialog";

	private RelativeLayout rootLayout;

	/**
	 * Set on the first onResume so the entrance animation runs once per instance, not on each
	 * later resume.
	 */
	private boolean hasAnimatedIn;

	private String url;
	/**
	 * Becomes true 200 ms after onResume and false 200 ms after onPause; while it is false the key
	 * listener consumes every key.
	 */
	boolean resumed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the url comes from the saved copy of the arguments.
		if (savedInstanceState != null) {
			url = savedInstanceState.getBundle(KEY_WEB_VIEW_BUNDLE).getString(KEY_WEB_VIEW_URL);
		} else {
			url = getArguments().getString(KEY_WEB_VIEW_URL);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView has inflated the container that the child fragment is placed
		// into.
		addWebViewFragment();

		getDialog().setOnKeyListener((dialog, keyCode, event) -> {
			if (dialog == getDialog() && resumed) {
				Logs.d("keycode=" + keyCode);
				// Only the key-up of BACK acts; key-down and every other key return false and are
				// left to the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					try {
						// If back handling throws, the dialog still closes through animateDismiss,
						// and false lets the event go on.
						return handleBackKey();
					} catch (Throwable th) {
						th.printStackTrace();
						animateDismiss();
						return false;
					}
				}
				return false;
			} else {
				// Keys reaching another dialog, or arriving while not resumed, are consumed and
				// ignored.
				return true;
			}
		});
	}

	private void addWebViewFragment() {
		MOrder mOrder = null;
		// The instanceof check leaves mOrder null when the entry is missing or of another type.
		if (getArguments().getSerializable(KEY_WEB_VIEW_ORDER) instanceof MOrder) {
			mOrder = ((MOrder) getArguments().getSerializable(KEY_WEB_VIEW_ORDER));
		}
		EchoPayWebView echoPayWebView = EchoPayWebView.newInstance(url,mOrder);
		FragmentManager fragmentManager = this.getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace swaps out any child already in the container, such as one restored along with
		// the dialog.
		transaction.replace(R.id.sub_fragment_layout, echoPayWebView).commit();
	}


	/**
	 * Reports the key as handled once the dismiss has started.
	 */
	public boolean handleBackKey() {
			dismissAllowingStateLoss();

		return true;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.pay_dialog, null);
		// Taps on the root that no child view consumes close the dialog.
		rootLayout.setOnClickListener(view -> dismissAllowingStateLoss());
		width = ViewGroup.LayoutParams.MATCH_PARENT;
		height = ViewGroup.LayoutParams.MATCH_PARENT;
		adjustTopMargin(rootLayout);
		return rootLayout;
	}

	public static EchoWebViewDialog showWebDialog(final FragmentManager fragmentManager, final String url) {
		return showWebDialog(fragmentManager, url,null,null);
	}

	public static EchoWebViewDialog showWebDialog(final FragmentManager fragmentManager, final String url,MOrder order) {
		return showWebDialog(fragmentManager, url,order,null);
	}



	public static EchoWebViewDialog showWebDialog(final FragmentManager fragmentManager, final String url, MOrder order, PayResultCallback callback) {
		EchoWebViewDialog dialog = new EchoWebViewDialog();
		Bundle bundle = new Bundle();
		TextUtils.isEmpty(url);
		bundle.putString(KEY_WEB_VIEW_URL, url);
		bundle.putSerializable(KEY_WEB_VIEW_ORDER,order);
		dialog.setArguments(bundle);
		// show commits its transaction asynchronously, so the returned dialog may not have a view
		// yet.
		dialog.show(fragmentManager, DIALOG_TAG);
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the arguments lets onCreate recover the url after the fragment is recreated.
		outState.putBundle(KEY_WEB_VIEW_BUNDLE, getArguments());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both flips of resumed are delayed by the same 200 ms, so after a quick pause and resume
		// they run in order and the last one wins.
		getView().postDelayed(() -> resumed = false, 200);
	}

	@Override
	public void onResume() {
		super.onResume();
		getView().postDelayed(() -> resumed = true, 200);
		if (!hasAnimatedIn) {
			hasAnimatedIn = true;
			final View view = getView();
			if (view == null) {
				return;
			}

			// The root fades toward full opacity over 300 ms while the content container slides in
			// from the bottom.
			view.animate().alpha(1).setDuration(300).start();

			View sub = getView().findViewById(R.id.sub_fragment_layout);
			if (sub != null) {
				sub.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
			}
		}
	}

	private void adjustTopMargin(View view) {
		try {
			// Any orientation other than portrait, including unspecified, gets the top bar height
			// as its top margin; portrait gets 100 dp.
			if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				((ViewGroup.MarginLayoutParams) view.findViewById(R.id.sub_fragment_layout).getLayoutParams()).topMargin = ViewUtils.TOP_BAR_HEIGHT;
				getView().requestLayout();
			} else {
				((ViewGroup.MarginLayoutParams) view.findViewById(R.id.sub_fragment_layout).getLayoutParams()).topMargin = ViewUtils.dp2Px(100);
			}
		} catch (Exception ex) {
			// On any failure the margin is simply left as it was.
			ex.printStackTrace();
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		// A pay dialog open in the same activity is closed together with this one.
		if (PayDialogFragment.findDialog(getActivity())!=null) {
			PayDialogFragment.findDialog(getActivity()).dismissAllowingStateLoss();
		}
		animateDismiss();
	}

	public void animateDismiss() {
		final View view = getView();
		if (view == null) {
			return;
		}

		// The fade and the container's hide animation both last 300 ms, and the real dismiss is
		// posted for 300 ms later so they play first.
		view.animate().alpha(0).setDuration(300).start();
		final View v = getView().findViewById(R.id.sub_fragment_layout);
		if (v != null) {
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.c_pre_v_hide);
			a.setDuration(300);
			v.startAnimation(a);
		}

		APPConfig.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The base dismiss is called directly because this class's override would only
					// restart the animation; exceptions are printed and ignored.
					EchoWebViewDialog.super.dismissAllowingStateLoss();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, 300);
	}

	@Nullable
	public static EchoWebViewDialog findDialog(FragmentActivity activity) {
		if (activity != null) {
			return (EchoWebViewDialog) activity.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
		}
		return null;
	}

	/**
	 * Looks only in the activity from APPConfig.getFirstActivity and returns whether a dialog was
	 * found and its fade-out started.
	 */
	public static boolean hideCurrentDialog() {
		EchoWebViewDialog dialog = findDialog((FragmentActivity) APPConfig.getFirstActivity());
		if (dialog != null) {
			dialog.animateDismiss();
			return true;
		}
		return false;
	}

	public static class EchoPayWebView extends EchoWebViewFragment {
		public static final int ERROR_CODE_TIME_OUT = 502;

		public static EchoPayWebView newInstance(String title, MOrder name) {
			EchoPayWebView fragment = new EchoPayWebView();
			// The first parameter gets the dialog's url; the page address becomes that url
			// followed by ?order= and the order serialized as JSON.
			Bundle bundle = createBundle("", title + "?order=" + JsonUtils.jsonFromObject(name), false, true);
			bundle.putString("echoToolbar", "0");
			bundle.putSerializable(EchoWebViewDialog.KEY_WEB_VIEW_ORDER,name);
			fragment.setArguments(bundle);
			return fragment;
		}


		@Override
		public void halfClose() {
			// Closing from the page goes through the static lookup, so it acts on the tagged
			// dialog in the first activity.
			hideCurrentDialog();
		}


		@Override
		public void register(WVJBWebViewClient wvjbWebViewClient) {
			// Handlers the page calls after paying: each answers the page's callback when one is
			// given, then reports the outcome to PaymentManager.
			wvjbWebViewClient.registerHandler("app.pay.success.after", (o, c) -> {
				if (c != null) {
					c.callback(createSuccessJson());
				}
				PaymentManager.getInstance().notifyPaySuccess();
			});

			wvjbWebViewClient.registerHandler("app.pay.fail.after", (o, c) -> {
				if (c != null) {
					c.callback(createSuccessJson());
				}
				// A failure message is passed on only when the page sends a string; anything else
				// is reported as an empty message.
				if (o instanceof String) {
					PaymentManager.getInstance().notifyPayFailed((String) o);
				} else {
					PaymentManager.getInstance().notifyPayFailed("");
				}

			});
			super.register(wvjbWebViewClient);
		}

		@Override
		protected void onLoadFinish() {
			super.onLoadFinish();
		}
	}
}
