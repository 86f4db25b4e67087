/*
 * Shows one of several purchase screens as a child fragment inside a full-screen dialog, picked by
 * an int type. The static show methods put the product and the type into the arguments bundle.
 * onCreate reads them back, from the saved copy after recreation. onActivityCreated then commits
 * the matching child into sub_fragment_layout and installs a back-key listener. PayParams and
 * LiveShopDataAdapter are created lazily once per dialog and filled before the child is committed.
 * dismissAllowingStateLoss runs a 300 ms fade and slide-out before the real dismiss, and back
 * presses are offered to the active child first.
 */
package com.ixronix.echo.ui.index;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.pay.EchoBuyCoins;
import com.ixronix.echo.ui.vip.EchoLimitAmountAddressListFragment;
import com.ixronix.echo.ui.vip.EchoPayDetailFragment;
import com.ixronix.echo.ui.vip.PayParams;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopFragment;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.garvobex.framwork.BaseDialogFragment;

import java.io.Serializable;

/**
 * Instances are added under TAG, which is how findDialog, dismissCurrent and getOrderSource locate
 * the current dialog from an activity.
 */
@Deprecated
public class PayDialogFragment extends BaseDialogFragment {

  /**
   * 直播频道商城
   */
  public static final int    TYPE_LIVE_SHOP     = 0;
  /**
   * 普通商品详情页（VIP）
   */
  public static final int    TYPE_PRODUCT_DETAIL = 1;
  /**
   * 限量商品选则地址页
   */
  public static final int    TYPE_LIMIT_AMOUNT = 2;
  /**
   * 购买金币页
   */
  public static final int    TYPE_COINS         = 3;
  /**
   * 旧版支付流程
   */
  public static final int    TYPE_OLD_DETAIL    = 4;
  public static final String TAG                = "EchoPayDialogFragmentTag";
  /**
   * KEY_PROJECT holds the Serializable product and KEY_TYPE holds the TYPE_* value. KEY_BUNDLE
   * wraps the whole arguments bundle inside the saved instance state.
   */
  private static final String KEY_PROJECT = "ECHO_PAY_DIALOG_KEY_PROJECT";
  private static final String KEY_TYPE    = "ECHO_PAY_DIALOG_KEY_TYPE";
  private static final String KEY_BUNDLE = "ECHO_PAY_DIALOG_KEY_BUNDLE";
  /**
   * onActivityCreated creates at most one of these four children, so at most one is non-null when
   * handleBackPressed runs.
   */
  EchoLimitAmountAddressListFragment limitFragment;
  EchoPayDetailFragment              payDetailFragment;
  EchoLiveShopFragment               liveShopFragment;
  EchoBuyCoins                       coinsFragment;
  /**
   * Becomes true 200 ms after onResume and false 200 ms after onPause; while it is false the key
   * listener consumes every key.
   */
  boolean                            resumed;
  private RelativeLayout    rootView;
  /**
   * Keeps the entry animation to the first onResume only.
   */
  private boolean           animated;
  private int               type;
  private Serializable product;
  private PayParams payPresenter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = (RelativeLayout) inflater.inflate(R.layout.pay_dialog, null);
    // A click on the root goes through the overridden dismissAllowingStateLoss, so the dialog
    // animates out before closing.
    rootView.setOnClickListener(view1 -> dismissAllowingStateLoss());
    width = -1;
    height = -1;
    // Sets the child container's top margin from the activity's requested orientation; see
    // adjustTopMargin.
    adjustTopMargin(rootView);
    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After recreation, type and product come from the arguments copy saved under KEY_BUNDLE; on
    // first creation they come from the arguments set by showDialog.
    if (savedInstanceState != null) {
      Bundle bundle = savedInstanceState.getBundle(KEY_BUNDLE);
      type = bundle.getInt(KEY_TYPE);
      product = bundle.getSerializable(KEY_PROJECT);
    } else {
      type = getArguments().getInt(KEY_TYPE);
      product = getArguments().getSerializable(KEY_PROJECT);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Exactly one branch runs. For example, showCoinsDialog stores TYPE_COINS (3), so only
    // isCoinsType matches and the coin screen is committed. A type outside 0..4 dismisses at once
    // and returns before the key listener is set.
    if (isLimitType()) {
      showLimitAmount();
    } else if (isProductType()) {
      showPayDetail();
    } else if (isLiveType()) {
      showLiveShop();
    } else if (isCoinsType()) {
      showCoinsPayment();
    } else if (isOldType()) {
      showOldPayDetail();
    } else {
      dismiss();
      return;
    }

    // The listener is installed only after a child has been chosen, so unknown types never get
    // back handling.
    getDialog().setOnKeyListener((dialog, keyCode, event) -> {
      // Only BACK with ACTION_UP reaches handleBackPressed; other keys return false for default
      // handling. Outside the resumed window, true consumes the key.
      if (dialog == getDialog() && resumed) {
        Logs.d("keycode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          try {
            return handleBackPressed();
          } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            dismissWithAnimation();
            return false;
          }
        }
        return false;
      }
      return true;
    });
  }

  private void showOldPayDetail() {
    // The cast requires the product to be an MLiveChannel-free MEchoProduct; a null product closes
    // the dialog without animation.
    MEchoProduct echoProduct = (MEchoProduct) product;
    if (echoProduct == null) {
      dismiss();
      return;
    }
    MEchoProduct.ParamBean bean = echoProduct.getParam();
    // Without a ParamBean the method returns before committing a child, so the dialog stays open
    // over an empty container.
    if (bean == null) {
      return;
    }

    payDetailFragment = new EchoPayDetailFragment();
    // The dialog's own arguments bundle is modified and handed on. The child therefore sees every
    // dialog key plus the product id and the pay type.
    Bundle bundle = getArguments();
    bundle.putString("key_product_id", bean.getPid());
    bundle.putString("key_type_pay", "type_old_pay");
    getPayPresenter().setOldProduct(echoProduct);
    getPayPresenter().setFamousUserId(bundle.getString("ABCEDEDE"));
    getPayPresenter().setSoundId(bundle.getString("KEY_VOICE_INFO_ECHO"));
    payDetailFragment.setArguments(bundle);
    getChildFragmentManager().beginTransaction().replace(R.id.sub_fragment_layout, payDetailFragment).commit();
  }

  private void showCoinsPayment() {
    coinsFragment = new EchoBuyCoins();
    // The coin child receives the dialog's arguments unchanged, including KEY_PROJECT and
    // KEY_TYPE.
    coinsFragment.setArguments(getArguments());
    getPayPresenter().setFamousUserId(getArguments().getString("ABCEDEDE"));
    getPayPresenter().setSoundId(getArguments().getString("KEY_VOICE_INFO_ECHO"));
    // Marks in the shared PayParams that the payment is made with coins at the pay-style step.
    getPayPresenter().setPayCoinsAtSelectPayStyle(true);
    getChildFragmentManager().beginTransaction().replace(R.id.sub_fragment_layout, coinsFragment).commit();
  }

  public boolean isCoinsType() {
    return type == TYPE_COINS;
  }

  private boolean isLimitType() {
    return type == TYPE_LIMIT_AMOUNT;
  }

  private boolean isProductType() {
    return type == TYPE_PRODUCT_DETAIL;
  }

  private boolean isOldType() {
    return type == TYPE_OLD_DETAIL;
  }

  private boolean isLiveType() {
    return type == TYPE_LIVE_SHOP;
  }

  /**
   * Built from getBaseActivity on the first call and reused afterwards, so every setter in the
   * show* methods fills the same PayParams instance.
   */
  public PayParams getPayPresenter() {
    if (payPresenter == null) {
      payPresenter = new PayParams(getBaseActivity());
    }
    return payPresenter;
  }

  private LiveShopDataAdapter    liveShopPresenter;
  /**
   * Created lazily once per dialog, so the channel set in showLiveShop and the actor selection
   * share one adapter.
   */
  private LiveShopDataAdapter getLiveShopPresenter() {
    if (liveShopPresenter == null) {
      liveShopPresenter = new LiveShopDataAdapter(getBaseActivity());
    }
    return liveShopPresenter;
  }

  private void showLiveShop() {
    // The product must be an MLiveChannel. The channel is set first, then "all guests" becomes
    // the selected actor of the shop, since both live in the same adapter.
    getLiveShopPresenter().setLiveChannel((MLiveChannel) product);
    liveShopFragment = new EchoLiveShopFragment();
    getLiveShopPresenter().setLimitShopActor(getLiveShopPresenter().getAllActor(getActivity()));
    getChildFragmentManager().beginTransaction().replace(R.id.sub_fragment_layout, liveShopFragment).commit();
  }

  private void showLimitAmount() {
    // Any product type other than MLimitProduct throws ClassCastException here; a null product
    // passes through to setJsProduct.
    MLimitProduct product2 = (MLimitProduct) product;
    PayParams params = getPayPresenter();
    if (params != null) {
      Bundle bundle = getArguments();
      params.setFamousUserId(bundle.getString("ABCEDEDE"));
      params.setSoundId(bundle.getString("KEY_VOICE_INFO_ECHO"));
      params.setJsProduct(product2);
      limitFragment = new EchoLimitAmountAddressListFragment();
      getChildFragmentManager().beginTransaction().replace(R.id.sub_fragment_layout, limitFragment).commit();
    }
  }

  private void showPayDetail() {

    // Same steps as showOldPayDetail, including the "type_old_pay" value stored under
    // key_type_pay.
    MEchoProduct echoProduct = (MEchoProduct) product;
    if (echoProduct == null) {
      dismiss();
      return;
    }
    MEchoProduct.ParamBean bean = echoProduct.getParam();
    if (bean == null) {
      return;
    }

    payDetailFragment = new EchoPayDetailFragment();
    Bundle bundle = getArguments();
    bundle.putString("key_product_id", bean.getPid());
    bundle.putString("key_type_pay", "type_old_pay");
    getPayPresenter().setOldProduct(echoProduct);
    getPayPresenter().setFamousUserId(bundle.getString("ABCEDEDE"));
    getPayPresenter().setSoundId(bundle.getString("KEY_VOICE_INFO_ECHO"));
    payDetailFragment.setArguments(bundle);
    getChildFragmentManager().beginTransaction().replace(R.id.sub_fragment_layout, payDetailFragment).commit();
  }

  /**
   * 直播商品列表展示
   */
  public static PayDialogFragment showLiveChannel(FragmentActivity parent, int type, MLiveChannel channel, Bundle bundle) {
    // Each typed helper only narrows the product type and forwards to showDialog with the caller's
    // type.
    return showDialog(parent, type, channel, bundle);
  }

  /**
   * 限量商品选择地址页面
   */
  public static PayDialogFragment showLimitProduct(FragmentActivity parent, int type, MLimitProduct product, Bundle bundle) {
    return showDialog(parent, type, product, bundle);
  }

  /**
   * 普通商品购买信息页面
   */
  public static PayDialogFragment showEchoProduct(FragmentActivity parent, int type, MEchoProduct product, Bundle bundle) {
    return showDialog(parent, type, product, bundle);
  }

  public static void showCoinsDialog(FragmentActivity activity, Bundle bundle) {
    // showDialog rejects a null product and casts to Serializable, so the coin screen passes an
    // empty BaseModel as its product.
    showDialog(activity, TYPE_COINS, new BaseModel(), bundle);
  }

  /**
   * Returns null and shows nothing when product is null. A cast failure throws if product is not
   * Serializable.
   */
  public static PayDialogFragment showDialog(FragmentActivity parent, int type, Object product, Bundle bundle) {
    if (product == null) return null;
    PayDialogFragment fragment = new PayDialogFragment();
    // A caller-supplied bundle is used as is, so the caller's bundle gains KEY_PROJECT and
    // KEY_TYPE.
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putSerializable(KEY_PROJECT, (Serializable) product);
    bundle.putInt(KEY_TYPE, type);
    fragment.setArguments(bundle);
    fragment.show(parent.getSupportFragmentManager(), TAG);
    return fragment;
  }

  /**
   * Returns null for a null activity, and also when no fragment is registered under TAG.
   */
  public static PayDialogFragment findDialog(FragmentActivity parent) {
    if (parent != null) {
      return (PayDialogFragment) parent.getSupportFragmentManager().findFragmentByTag(TAG);
    }
    return null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The complete arguments are stored as a nested bundle, and onCreate reads them back from it.
    outState.putBundle(KEY_BUNDLE, getArguments());
  }

  @Override
  public void onPause() {
    super.onPause();
    // The 200 ms delay keeps keys from reaching handleBackPressed just after a pause begins.
    getView().postDelayed(new Runnable() {
      @Override
      public void run() {
        resumed = false;
      }
    }, 200);
  }

  @Override
  public void onResume() {
    super.onResume();
    getView().postDelayed(new Runnable() {
      @Override
      public void run() {
        resumed = true;
      }
    }, 200);
    // Fades the root to alpha 1 over 300 ms and slides the container in from the bottom. A view
    // that is not yet created skips this, but animated is already set, so the animation is not
    // retried.
    if (!animated) {
      animated = true;
      View view = getView();
      if (view == null) return;
      view.animate().alpha(1).setDuration(300).start();
      View subView = getView().findViewById(R.id.sub_fragment_layout);
      if (subView != null) {
        subView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
      }
    }
  }

  private void adjustTopMargin(View view) {
    try {
      // In portrait the container sits 120 dp below the top; in other orientations it sits twice
      // ViewUtils.TOP_BAR_HEIGHT below.
      if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.sub_fragment_layout).getLayoutParams();
        params.topMargin = ViewUtils.dp2Px(120);
      } else {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.sub_fragment_layout).getLayoutParams();
        params.topMargin = ViewUtils.TOP_BAR_HEIGHT * 2;
        getView().requestLayout();
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void dismissAllowingStateLoss() {
    // Every dismissAllowingStateLoss call, including the root click and the back path, animates
    // first.
    dismissWithAnimation();
  }

  public void dismissWithAnimation() {
    View view = getView();
    // With no view there is nothing to animate, and the dialog is left open.
    if (view == null) return;
    view.animate().alpha(0).setDuration(300).start();
    View subView = getView().findViewById(R.id.sub_fragment_layout);
    if (subView != null) {
      Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.c_pre_v_hide);
      anim.setDuration(300);
      subView.startAnimation(anim);
    }
    // The 300 ms delay matches both animations. super is called directly, because calling the
    // overridden method would post the animation again and never close.
    APPConfig.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          PayDialogFragment.super.dismissAllowingStateLoss();
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }, 300);
  }

  public static boolean dismissCurrent() {
    // Looks up the dialog in APPConfig.getFirstActivity and returns true only if one was found and
    // told to animate out.
    PayDialogFragment dialog = findDialog((FragmentActivity) APPConfig.getFirstActivity());
    if (dialog != null) {
      dialog.dismissWithAnimation();
      return true;
    }
    return false;
  }

  /**
   * Reads CREATE_ORDER_SRC from the dialog's arguments. It falls back to ListScene.normal when
   * there is no dialog or the value is missing or not a ListScene.
   */
  public static ListScene getOrderSource(FragmentActivity parent) {
    PayDialogFragment dialog = findDialog(parent);
    if (dialog != null) {
      Serializable source = dialog.getArguments().getSerializable("CREATE_ORDER_SRC");
      if (source instanceof ListScene) {
        return (ListScene) source;
      }
    }
    return ListScene.normal;
  }

  /**
   * Each non-null child is asked in turn, and the last one asked decides. Since there is at most
   * one child, that child's answer is used. If nothing handled the press, the dialog animates out.
   * It always returns true, so the key listener consumes the BACK key.
   */
  public boolean handleBackPressed() {
    boolean processed = false;
    if (limitFragment != null) {
      processed = limitFragment.onBackPressed();
    }
    if (payDetailFragment != null) {
      processed = payDetailFragment.onBackPressed();
    }
    if (liveShopFragment != null) {
      processed = liveShopFragment.onBackPressed();
    }
    if (coinsFragment != null) {
      processed = coinsFragment.onBackPressed();
    }
    if (!processed) {
      dismissAllowingStateLoss();
    }
    return true;
  }
}
