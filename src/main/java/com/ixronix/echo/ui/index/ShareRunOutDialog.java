/*
 * Dialog shown when shares run out, or a VIP-expired notice when the cached VIP has expired. Its
 * buttons open the VIP screen or close. show5 stores the variant type in the arguments, onCreate
 * reads it, and onCreateView picks the layout and text.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.garvobex.framwork.BaseDialogFragment;

public class ShareRunOutDialog extends BaseDialogFragment {

  public static final String                   TAG        = "EchoShareRunOutDialog";
  public static final int                      TYPE_DYNAMIC_ONLY = 11;
  public static final int                      TYPE_FREE_SHARE = 12;
  private static final String                  KEY_TYPE   = "EXTRA_TYPE";
  private             MVoiceDetails            voiceDetails;
  private             int                      type       = TYPE_FREE_SHARE;

  /**
   * Always creates a new dialog and adds it under TAG; it does not check for one already showing.
   */
  public static ShareRunOutDialog show5(FragmentManager manager, int type) {
    ShareRunOutDialog dialog = new ShareRunOutDialog();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_TYPE, type);
    dialog.setArguments(bundle);
    dialog.show(manager, TAG);
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // With arguments present but no KEY_TYPE, getInt gives 0, which matches neither constant.
      // buildNoticeText then uses the free-share text, just like the default TYPE_FREE_SHARE.
      type = bundle.getInt(KEY_TYPE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view;
    Spanned spanned;
    // The expired layout is used only when a cached VIP exists and has expired. Otherwise,
    // including when there is no cache, the run-out layout is shown with its extra notice line and
    // cancel button.
    if (VipOfflineManager.loadCachedVip() != null && VipOfflineManager.loadCachedVip().isExpired()) {
      view = LayoutInflater.from(getActivity()).inflate(R.layout.vip_expired_fragment, null);
      spanned = StringUtils.getHtmlString(getString(R.string.vip_overtime_notice_line_1) + "<br>",
          getString(R.string.vip_overtime_notice_line_2), "#999999", "#999999");
    } else {
      view = LayoutInflater.from(getActivity()).inflate(R.layout.share_runout, null);
      Spanned spanned1 = StringUtils.getHtmlString(getString(R.string.vip_purchase_echo_service_info) + "<br>",
        getString(R.string.echo_buy_bottom_light_string), "#6ed56c", "#6ed56c");
      ((TextView) view.findViewById(R.id.tv_echo_notice1)).setText(spanned1);
      spanned = buildNoticeText();
      view.findViewById(R.id.cancel).setOnClickListener(view12 -> dismissAllowingStateLoss());
    }
    ((TextView) view.findViewById(R.id.tv_echo_notice)).setText(spanned);
    // Opens the VIP screen with ListScene.offline and the details from setVoiceDetails, which are
    // null if that was never called.
    view.findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EchoVipManagerActivity.open(getActivity(), voiceDetails, ListScene.offline);
        dismiss();
      }
    });
    // A tap on the root view closes the dialog.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return view;
  }

  private Spanned buildNoticeText() {
    // Only TYPE_DYNAMIC_ONLY (11) selects the dynamic-only text; any other value, such as 12 or 0,
    // gets the free-share text.
    return Html.fromHtml(type == TYPE_DYNAMIC_ONLY ? getString(R.string.vip_publish_dynamic_only)
        : getString(R.string.shared_10_free));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void setVoiceDetails(MVoiceDetails voiceDetails) {
    this.voiceDetails = voiceDetails;
  }
}
