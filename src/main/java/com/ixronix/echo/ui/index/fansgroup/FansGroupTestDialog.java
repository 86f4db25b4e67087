/*
 * Prompt dialog with a confirm button and a cancel text, each of which sends chooseFansGroup to
 * the server: 1 for confirm and 0 for cancel. Confirm opens TypeGroupListFragment and closes the
 * dialog whether the request succeeds or fails. Cancel, only on success, sets
 * show_choose_fans_group to 0 and tab_ab_test to 3, saves the system setting, and resets the main
 * page when the host is EchoMainActivity. On failure, cancel only closes the dialog.
 */
package com.ixronix.echo.ui.index.fansgroup;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.TypeGroupListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.home.RespIndexHome;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.ApiSystem;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class FansGroupTestDialog extends BasePromptDialog {
    
    private ImageView mIv1;
    private Button mSureBtn;
    private TextView mCancelTv;
    
    /**
     * Creates a new dialog and shows it under the tag "supportFragmentManager".
     */
    public static void show(FragmentManager fragmentManager) {
        FansGroupTestDialog dialog = new FansGroupTestDialog();
        dialog.show(fragmentManager, "supportFragmentManager");
    }
    
    @Override
    protected void initViews() {
        // The card takes its content's width rather than the base dialog's width, and gets 10dp
        // rounded corners.
        mCardView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mCardView.setRadius(ViewUtils.dp2Px(10));
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is composed with RxFunctions.applyNetSchedulers before subscribing;
                // the response body is not read.
                RetrofitApi.create2(ApiSystem.class).chooseFansGroup(1).compose(RxFunctions.applyNetSchedulers())
                        .subscribe(new HttpSubscriber<RespIndexHome>() {
                            @Override
                            public void deliverResponse(RespIndexHome resp) {
                                EchoFragmentContainerActivity.open(getActivity(), TypeGroupListFragment.class);
                                dismiss();
                            }
                            
                            @Override
                            public void onErrorResponse(ApiException ex) {
                                // The base class handles the error first, and then the same
                                // navigation as on success runs, so the user reaches the group
                                // list either way.
                                super.onErrorResponse(ex);
                                EchoFragmentContainerActivity.open(getActivity(), TypeGroupListFragment.class);
                                dismiss();
                            }
                        });
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                RetrofitApi.create2(ApiSystem.class).chooseFansGroup(0).compose(RxFunctions.applyNetSchedulers())
                        .subscribe(new HttpSubscriber<RespIndexHome>() {
                            @Override
                            public void deliverResponse(RespIndexHome resp) {
                                // Settings change only here, after the server accepted the choice;
                                // an error leaves them as they were.
                                MSystem.getSystemSetting().show_choose_fans_group = 0;
                                MSystem.getSystemSetting().tab_ab_test = 3;
                                MSystem.saveSetting(MSystem.getSystemSetting());
                                // With any other host, the dialog is only dismissed, without a
                                // main-page reset.
                                if (getActivity() instanceof EchoMainActivity) {
                                    ((EchoMainActivity) getActivity()).resetMainPage();
                                }
                                dismiss();
                            }
                            
                            @Override
                            public void onErrorResponse(ApiException ex) {
                                super.onErrorResponse(ex);
                                dismiss();
                            }
                        });
                
            }
        });
    }
    
    /**
     * The layout must supply the iv1, sure_btn and cancel_tv ids that initViews looks up.
     */
    @Override
    protected int viewRes() {
        return R.layout.dialog_fans_group_test;
    }
}
