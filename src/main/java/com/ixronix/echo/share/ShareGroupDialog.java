/*
 * A group share sheet built on ShareDialog. It adds copy-link, save-QR-code, share-to-feed and
 * cancel entries that all run through the one onClick switch. Copy link puts the helper's share
 * URL on the clipboard. Share to feed posts through FeedApi while a host activity that implements
 * IContext shows progress. That progress is hidden when the request fails, when it succeeds, or
 * when the dialog is destroyed.
 */
package com.ixronix.echo.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.ResponseListener;

/**
 * 圈子(俱乐部)分享弹框
 */
public class ShareGroupDialog extends ShareDialog implements View.OnClickListener {

    private View copyLinkView;
    private View saveQrCodeView;
    private View cancelView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        //复制链接
        copyLinkView = root.findViewById(R.id.copy_share_link_tv);
        //保存二维码
        saveQrCodeView = root.findViewById(R.id.save_qr_code_tv);
        cancelView = root.findViewById(R.id.cancel);
        // None of the four lookups is null-checked, so dialog_share_group_layout must contain
        // every one of these ids or this throws a NullPointerException.
        copyLinkView.setOnClickListener(this);
        saveQrCodeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        root.findViewById(R.id.share_to_feed).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, and the clicked view's id picks the case.
        switch (v.getId()) {
            //复制链接
            case R.id.copy_share_link_tv:
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip gets a null label and the helper's share URL as its text. The toast
                // then confirms the copy and the dialog closes.
                cmb.setPrimaryClip(ClipData.newPlainText(null, helper.getShareUrl()));
                Toast.makeText(getActivity(), R.string.echo_deetail_copy, Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            //保存二维码
            case R.id.save_qr_code_tv:
                break;
            case R.id.share_to_feed:
                shareGroupToFeed();
                break;
            //取消
            case R.id.cancel:
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any progress still shown by a shareGroupToFeed request that has not answered yet.
        if (getActivity() instanceof IContext) {
            ((IContext) getActivity()).hideProgress();
        }
    }

    /**
     * Shows progress, then asks FeedApi to share using getShareUrl() as the shared value. The
     * dialog stays open until the request answers.
     */
    private void shareGroupToFeed() {
        if (getActivity() instanceof IContext) {
            ((IContext) getActivity()).showProgress(R.string.sharing_now);
        }
        new FeedApi("").shareFeed(new ResponseListener<BaseResponse>() {
                                      @Override
                                      public void onErrorResponse(VolleyError error) {
                                          // getActivity() is null once the fragment detaches, and
                                          // instanceof is false for null, so late callbacks skip
                                          // the cast instead of throwing.
                                          if (getActivity() instanceof IContext) {
                                              ((IContext) getActivity()).hideProgress();
                                          }
                                      }

                                      @Override
                                      public void deliverResponse(BaseResponse response) {
                                          // Only success closes the dialog. On error only the
                                          // progress is hidden and the sheet stays open.
                                          dismissAllowingStateLoss();
                                          // The toast uses the application context from AppProxy,
                                          // so it does not depend on the dialog that was just
                                          // dismissed.
                                          ToastUtils.show(AppProxy.getApp(), R.string.share_success);
                                          if (getActivity() instanceof IContext) {
                                              ((IContext) getActivity()).hideProgress();
                                          }
                                      }
                                  }, "22", getShareUrl(),
                "", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_group_layout;
    }

    @Override
    public int getFirstViewId() {
        return R.id.wechat;
    }

    @Override
    public int getSecondViewId() {
        return R.id.pengyouquan;
    }

    @Override
    public int getThirdViewId() {
        return R.id.tencent;
    }

    @Override
    public int getFourthViewId() {
        return R.id.qq_z;
    }

    @Override
    public int getFifthViewId() {
        return R.id.sina;
    }

    @Override
    public int getSixthViewId() {
        return R.id.douban;
    }

}
