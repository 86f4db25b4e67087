/*
 * Shows an image captcha in a list row and keeps the key the server returns with it. setData
 * fetches a captcha through AccountApi, decodes the base64 image into the ImageView and stores the
 * key. Tapping the image calls refresh, and so does showing the row while the current captcha is
 * unused. The isLoading flag is shared by setData, its callbacks and hideProgress, and stops a
 * second fetch from starting while one is running. isUsed records whether getCaptcha has read the
 * typed answer since the last fetch.
 */
package com.ixronix.echo.ui.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.app.ILoadingProgress;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.account.RespCaptcha;
import com.ixronix.echo.data.model2.ResponseListener;

public class CaptchaHolder extends SuperViewHolder implements ILoadingProgress {
    private EditText mCaptchaEt;
    private ImageView mCaptchaIv;
    private RelativeLayout mCaptchaRl;
    private AccountApi mApiAuth;
    private String mFile;
    private ProgressBar mProgressBar;
    /**
     * Key that came with the last captcha response. It is null until the first response and is
     * left unchanged when a fetch fails.
     */
    private String key;
    /**
     * Set by getCaptcha and cleared by each fetch that passes the isLoading check. While it is
     * set, onShow skips refreshing.
     */
    private boolean isUsed;
    boolean isLoading  = false;

    public CaptchaHolder(IContext context, View itemView) {
        super(itemView);
        // Runs before initView, whose addProgressBar builds views from mContext.
        onAttach(context);
        initView();
        refresh();
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
    }

    private void initView() {
        mCaptchaRl = (RelativeLayout)findViewById(R.id.captcha_rl);
        mCaptchaEt = (EditText) findViewById(R.id.captcha_et);
        mCaptchaIv = (ImageView) findViewById(R.id.captcha_iv);

        mCaptchaIv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Needs mCaptchaRl and mCaptchaIv to be looked up first, because the overlay is added to
        // the former and aligned to the latter's id.
        addProgressBar();

        mProgressBar.setVisibility(View.GONE);

        // The bar has layout params here only because addProgressBar already put it inside a
        // LinearLayout. These lines size it to a 20 dp square.
        mProgressBar.getLayoutParams().width = ViewUtils.dp2Px(20);
        mProgressBar.getLayoutParams().height = ViewUtils.dp2Px(20);

        mCaptchaIv.setOnClickListener(v -> refresh());
    }
    private void addProgressBar() {
        mProgressBar = new ProgressBar(mContext.getActivity());
        mProgressBar.setIndeterminateDrawable(mContext.getResource().getDrawable(R.drawable.refresh_progress));

        LinearLayout progressBarLl = new LinearLayout(mContext.getActivity());
        progressBarLl.setGravity(Gravity.CENTER);
        progressBarLl.addView(mProgressBar);
        mCaptchaRl.addView(progressBarLl);
        // addView without params gave the wrapper RelativeLayout's default LayoutParams, so this
        // cast holds. The rules stretch the wrapper from the image's left edge to the parent's
        // right edge at full height, which centres the spinner over the image.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) progressBarLl.getLayoutParams();
        p.addRule(RelativeLayout.ALIGN_LEFT, mCaptchaIv.getId());
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.height = RelativeLayout.LayoutParams.MATCH_PARENT;

    }
    @Override
    public void setData(Object data) {
        // Ignores the call while a fetch is running. isLoading is cleared by either callback or by
        // hideProgress. The data argument is not used.
        if (isLoading) {
            return;
        }
        isUsed = false;
        isLoading = true;
        // Placeholder that stays when the fetch fails or the response has no image.
        mCaptchaIv.setImageResource(R.drawable.echo_bg);

        // Creates the client itself when it is null, so this method does not rely on the
        // constructor having reached its own null check.
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        mApiAuth.getCaptcha(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleCaptcha((RespCaptcha)response);
            }

            public void handleCaptcha(RespCaptcha resp) {
                String imgby64 = resp.getResult().getCaptcha().getImg();
                if(!TextUtils.isEmpty(imgby64)) {
                    // Expects the image string to start with this data-URI prefix. substring(22)
                    // drops the 22 prefix characters so only the base64 payload is decoded.
                    String head = "data:image/png;base64,";
                    byte[] imgAry = Base64.decode(imgby64.substring(head.length()), 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgAry, 0, imgAry.length);
                    mCaptchaIv.setImageBitmap(bitmap);
                }
                // The key is stored even when the image string was empty.
                key = resp.getResult().getCaptcha().getKey();
                isLoading = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the loading flag is reset, so a later setData can retry. The key and the
                // placeholder stay as they were.
                isLoading = false;
            }
        });

    }

    /**
     * Reading the answer marks the captcha as used, which stops onShow from replacing it.
     */
    public String getCaptcha() {
        isUsed = true;
        return mCaptchaEt.getText().toString();
    }

    public String getKey() {
        return key;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (!isUsed) {
            refresh();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        String tag = (String) entity.getTag();
    }


    @Override
    public void showProgress(int id) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(CharSequence message) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        // Also clears the loading guard, so hiding the spinner lets a new fetch start.
        isLoading = false;
    }
}
