/*
 * Shows the user's invite code in a dialog, along with a tips image from system settings that is
 * scaled to fit. The dialog also has an invite button that opens a share dialog once the server
 * has sent a share URL. Creating the view loads the image, wires both buttons and sends the
 * invite-info request. The response fills the code and shareUrl fields, which the invite button
 * reads later; a tap before any URL has arrived sends the request again instead of sharing. The
 * host fragment comes in through showDialog and is cleared in onDestroy, and sharing is skipped
 * while it is null.
 */
package com.ixronix.echo.ui.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.android.app.AppConfig;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.InviteApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.invite.RespInvite;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.framwork.BaseDialogFragment;

public class InviteDialog extends BaseDialogFragment {
    public static final String TAG = "InviteDialog";
    private static final String SHARE_IMAGE_URL = "http://images.example/share/0";

    ImageView wordImage;
    private TextView codeText;
    private Button inviteButton;
    private TextView cancelText;
    private EchoBaseFragment fragment;
    private InviteApi api;
    /**
     * Holds the current request, so that requestInviteInfo can release it before sending a new
     * one.
     */
    private BaseRequest<RespInvite> request;
    /**
     * Null until a response carries a code; a later response without a code leaves the earlier
     * value in place.
     */
    private String code;
    /**
     * Null until a response carries a URL; while it stays null, the invite button requests the
     * info again instead of sharing.
     */
    private String shareUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.echo_invite_layout, null);
        codeText = (TextView) view.findViewById(R.id.invite_code_tvp);
        inviteButton = (Button) view.findViewById(R.id.invite_btp);
        cancelText = (TextView) view.findViewById(R.id.cancel);
        wordImage = (ImageView) view.findViewById(R.id.invite_word_iv);
        // The image URL comes from system settings; only the completion callback does any work, so
        // a failed load leaves the view as the layout set it.
        ImageLoadUtils.loadImage(MSystem.getSystemSetting().getInvite_code_used_tips(), wordImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
                // A null or recycled bitmap is skipped, so its size is never read.
                if (loadedImage == null||loadedImage.isRecycled()) {
                    return;
                }
                final int width = loadedImage.getWidth();
                final int height = loadedImage.getHeight();
                // Target width is half the screen width plus three unit sizes. For example, a 1080
                // px screen with unitSize 10 gives 540 + 30 = 570.
                final int targetWidth = ViewUtils.getWidth() / 2 + 3 * DeviceInfo.unitSize;
                wordImage.getLayoutParams().width = targetWidth;
                // Height keeps the image's aspect ratio; multiplying by 1.0f forces float
                // division, so a 300x100 image at width 570 becomes 570 * (100/300) = 190 instead
                // of 0.
                wordImage.getLayoutParams().height = (int) (targetWidth * ((height * 1.0f) / width));
                wordImage.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
        bindClicks();
        return view;
    }

    public void bindClicks() {
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a share URL the invite info is requested again instead of sharing.
                if (null == shareUrl) {
                    requestInviteInfo();
                    return;
                }
                // Sharing needs the host fragment's activity; with no fragment set, or after
                // onDestroy, the tap does nothing.
                if (null != fragment) {
                    final MAccount account = EchoUtils.getCurrentAccount();
                    final String word = getString(R.string.send_3_day_free_vip);
                    // With no account the text is just the phrase, since "" + word; an account
                    // with a null name also gives the phrase alone, and a name such as Ann gives
                    // Ann followed by the phrase.
                    String name = account == null ? "" : account.getName();
                    name = name == null ? word : name + word;
                    ShareManager.showInviteShareDialog(fragment.getActivity(), getString(R.string.join_echo),
                            name, shareUrl, R.drawable.icon);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteDialog.this.dismiss();
            }
        });
        // Runs on every view creation, so each time the dialog is built it fetches the code and
        // URL again.
        requestInviteInfo();
    }

    public void requestInviteInfo() {
        // The API object is created once with the base class's tag and then reused by later
        // requests.
        if (null == api) {
            api = new InviteApi(tag);
        }
        // The previous request is released first, so at most one request is held at a time.
        if (request != null) {
            request.release();
            request = null;
        }
        request = api.getInviteInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleInvite((RespInvite) response);
            }

            // Errors are ignored, leaving code and shareUrl as they were; if no URL arrived, the
            // next tap on the invite button retries.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            public void handleInvite(RespInvite respInvite) {
                // Only non-null values overwrite the fields; showCode runs whenever a result is
                // present, even if no code has ever arrived.
                if (null != respInvite && respInvite.getResult() != null) {
                    if (respInvite.getResult().getCode() != null) {
                        code = respInvite.getResult().getCode();
                    }
                    if (respInvite.getResult().getUrl() != null) {
                        shareUrl = respInvite.getResult().getUrl();
                    }
                    showCode();
                }
            }
        });
    }

    public void showCode() {
        codeText.setText(code);
    }

    public EchoBaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(EchoBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The same fragment supplies the fragment manager used to show the dialog and, later, the
     * activity used for sharing.
     */
    public static void showDialog(EchoBaseFragment fragment) {
        final InviteDialog dialog = new InviteDialog();
        dialog.setFragment(fragment);
        dialog.show(fragment.getFragmentManager(), TAG);
    }

    @Override
    public void onDestroy() {
        // Drops the host reference when the dialog is destroyed; after that the invite button no
        // longer opens the share dialog.
        fragment = null;
        super.onDestroy();
    }

}
