/*
 * Host activity with no swipe-to-finish and no transition animations that fetches share content
 * for the "luckMusic" type and shows it in a LuckyMusicShareDialog. It finishes itself when the
 * share ends, the response is empty, the request fails or back is pressed, so it lives only as
 * long as the dialog.
 */
package com.ixronix.echo.share;

import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiAr;
import com.ixronix.echo.data.model2.ar.MArShare;

public class LuckyMusicShareActivity extends BaseActivity {
    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    @Override
    protected void setStartAnim() {
        // none
    }

    @Override
    protected void setFinishAnim() {
        // none
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The benefit amount is read from the intent up front and later formatted with
        // parseAndFormatCount for the dialog.
        String benefit = intent.getStringExtra("EXTRA_STRING2");
        RetrofitApi.create2(ApiAr.class)
                .getArShareInfo("luckMusic", getAddress())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<BaseResponse<MArShare>>() {
                    @Override
                    public void deliverResponse(BaseResponse<MArShare> response) {
                        if (response != null && response.getResult() != null) {
                            MArShare share = response.getResult();
                            LuckyMusicShareDialog shareDialog = new LuckyMusicShareDialog();
                            ShareHelper shareHelper = shareDialog.getHelper();
                            // ShareHelper receives an empty BaseModel as its data. The actual
                            // share text, link and image come from setShareData below.
                            BaseModel model = new BaseModel();
                            shareHelper.setData(model);
                            String url=share.getUrl();

                            shareHelper.setShareData(share.getTitle(), share.getContent(), url, share.getPic());
                            // Success, cancel and error all finish the activity, so no outcome
                            // leaves it open behind the dialog.
                            shareHelper.setCallback2(new ShareHelper.ShareCallback() {
                                @Override
                                public void shareSuccess(int type) {
                                    finish();
                                }

                                @Override
                                public void shareCancel() {
                                    finish();
                                }

                                @Override
                                public void shareError() {
                                    finish();
                                }
                            });

                            // Counts are set before show because the dialog copies them into its
                            // views during initViews.
                            shareDialog.setInviteCount(EchoUtils.formatCount(share.getInvite_count()));
                            shareDialog.setBenefit(EchoUtils.parseAndFormatCount(benefit));
                            shareDialog.show(getSupportFragmentManager(), "showLuckyMusicShareDialog");
                        } else {
                            // A null response or result means nothing to share, so the activity
                            // closes without showing anything.
                            finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException ex) {
                        // Default error handling runs first, then the activity closes.
                        super.onErrorResponse(ex);
                        finish();
                    }
                });
    }

    private String getAddress() {
        return getArguments().getString("address");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
