/*
 * Final step of the earnings signup. It collects the payout account name and number, checks them
 * along with the signature URL, and submits all three through FamousApi.openBonusSystem. On
 * success it refreshes the user, swaps the form for a success panel, and finishes the first and
 * second page activities. The signature URL is read from the fragment arguments under the key the
 * second page uses for its intent extra.
 */
package com.ixronix.echo.ui2.famous;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.RespFamousInfo;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.TextStyle;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.TextViewPlus;

import java.lang.ref.WeakReference;
import java.util.List;

public class EchoGetProfitThirdPageFragment extends EchoBaseFragment {

    private static final String LOG_TAG = "echo_dev_test";
    private ScrollView scrollView;
    private EditText alipayNameInput;
    private EditText alipayAccountInput;
    private TextViewPlus saveAccountButton;
    private TextViewPlus tipText;
    private TextViewPlus priceText;
    private TextView indicationText1;
    private TextView indicationText2;
    private TextViewPlus backToDynamicButton;
    private RelativeLayout successLayout;
    private String alipayName;
    private String alipayAccount;
    private String signPicUrl;
    private FamousApi famousApi;
    /**
     * Tracks the last open request so a repeat submit can clear it first.
     */
    private BaseRequest<RespFamousInfo> openBonusRequest;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.famous_person_get_profit_layout_3, null);
    }

    @Override
    public void initView() {
        super.initView();
        setupTitleBar();
        // Loaded before the save listener exists, so signPicUrl is already set when the first tap
        // is checked.
        loadSignPicUrl();

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Starts with the form shown and the success panel hidden; showSuccessLayout swaps the
        // two.
        scrollView.setVisibility(View.VISIBLE);

        successLayout = (RelativeLayout) findViewById(R.id.sucess_layout);
        successLayout.setVisibility(View.GONE);

        backToDynamicButton = (TextViewPlus) findViewById(R.id.back_to_dynamic);
        backToDynamicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EchoMainActivity.class);
                intent.putExtra("TAB", 1);
                // CLEAR_TOP finishes the activities above an existing main activity instead of
                // stacking a new one on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        tipText = (TextViewPlus) findViewById(R.id.tvp_1);
        tipText.setText(SpanUtils.buildStyledText("只需", "一键开通", TextStyle.HIGHLIGHT, "#00AE05"));

        priceText = (TextViewPlus) findViewById(R.id.tvp_2);

        indicationText1 = (TextView) findViewById(R.id.save_alipay_account_indication_1_tv);
        indicationText2 = (TextView) findViewById(R.id.save_alipay_account_indication_2_tv);

        alipayNameInput = (EditText) findViewById(R.id.alipay_name_et);
        alipayAccountInput = (EditText) findViewById(R.id.alipay_account_et);

        saveAccountButton = (TextViewPlus) findViewById(R.id.save_alipay_account_tv);
        saveAccountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so whitespace-only entries count as empty.
                alipayName = alipayNameInput.getText().toString().trim();
                alipayAccount = alipayAccountInput.getText().toString().trim();
                // Checks run in order: name, then account, then signature URL. Only the first
                // missing item is reported in a toast.
                if (alipayName != null && !"".equals(alipayName)) {
                    if (alipayAccount != null && !"".equals(alipayAccount)) {
                        if (signPicUrl != null && !"".equals(signPicUrl)) {
                            LogUtils.log(LOG_TAG, "alipayName=" + alipayName);
                            LogUtils.log(LOG_TAG, "alipayAccount=" + alipayAccount);
                            LogUtils.log(LOG_TAG, "signPicUrl=" + signPicUrl);
                            submitOpenRequest();
                        } else {
                            ToastUtils.show((Context) getActivity(), "请返回上一步重新上传签名");
                        }
                    } else {
                        ToastUtils.show((Context) getActivity(), "请填写支付宝账号");
                    }
                } else {
                    ToastUtils.show((Context) getActivity(), "请填写支付宝账户姓名");
                }
            }
        });
    }

    public void loadSignPicUrl() {
        // When the launching intent has no extras, signPicUrl stays null and the save button asks
        // the user to go back and upload again.
        if (getActivity().getIntent().getExtras() != null) {
            signPicUrl = getArguments().getString(EchoGetProfitSecondPageFragment.SIGN_PIC_URL_KEY);
        }
    }

    public void setupTitleBar() {
        mTopTitle.setText("加入echo回声作品变现计划");
        mIbRight.setVisibility(View.GONE);
        mTopLayout.setBackgroundColor(Color.TRANSPARENT);
        hideTopLine();
    }

    public void submitOpenRequest() {
        if (famousApi == null) {
            famousApi = new FamousApi(mVolleyTag);
        }
        // Clears the previous request so repeated taps do not leave two open requests competing
        // for the same callback.
        if (openBonusRequest != null) {
            openBonusRequest.clear();
        }
        openBonusRequest = famousApi.openBonusSystem(new EchoBaeApiCallback() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleOpenBonusResponse((RespFamousInfo) response);
            }

            public void handleOpenBonusResponse(RespFamousInfo resp) {
                // Refreshes the user through AccountManager before showing the success panel and
                // closing the earlier signup pages.
                AccountManager.refreshUser();
                // 显示开通成功
                showSuccessLayout();
                finishPreviousPages();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may already be detached when the error arrives, so the toast is
                // shown only while an activity is attached.
                if (getActivity() != null) {
                    ToastUtils.show((Context) getActivity(), "开通失败，请稍后重试");
                }
            }
        }, alipayAccount, alipayName, signPicUrl);
    }

    public void showSuccessLayout() {
        scrollView.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void finishPreviousPages() {
        // The list holds weak references; get() returns null for collected activities, and null
        // fails both instanceof checks, so those entries are skipped.
        List<WeakReference<Activity>> list = DeviceInfo.application.getActivities();
        for (int i = 0; i < list.size(); i++) {
            Activity act = list.get(i).get();
            if (act instanceof EchoGetProfitFirstPageActivity) {
                // Closes the earlier signup pages so back navigation cannot return to them after a
                // successful signup.
                act.finish();
            }
            if (act instanceof EchoGetProfitSecondPageActivity) {
                act.finish();
            }
        }
    }

}
