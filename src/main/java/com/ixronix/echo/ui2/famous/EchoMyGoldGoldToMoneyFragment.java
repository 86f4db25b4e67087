/*
 * Shows the signed-in user's income and withdrawal screen. It loads the avatar and badge from the
 * current account, then fetches income figures on every resume. The response fills six per-source
 * income labels, the total withdrawn and the withdrawable cash. From the response's is_famous and
 * enable_button values it swaps one of several panels into a single result container, and each
 * panel has tip text built by createTips. Only the panel for an enabled withdrawal holds the
 * amount field and button. Pressing the button parses the amount and posts a withdrawal: known
 * error codes become toasts, and success opens a separate success screen.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MFamousIncome;
import com.ixronix.echo.data.model2.famous.RespFamousIncome;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.click.ClickThrottleListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EchoMyGoldGoldToMoneyFragment extends EchoBaseFragment {

    public static final int CLICKABLE_MONEY_LIMIT = 1000;
    /**
     * These language selectors share one int switch in createTips with IS_SHOW_EARN_MONEY, so all
     * three values must stay distinct.
     */
    private static final int LANGUAGE_CN = 1;
    private static final int LANGUAGE_EN = 2;
    private static final int LANGUAGE_DEFAULT = LANGUAGE_CN;
    private static final int NORMAL_USER_CAN_APPLY_FAMOUS = 1;
    private static final int NORMAL_USER_CAN_NOT_APPLY_FAMOUS = 0;
    private static final int GOLD_TO_MONEY_MONEY_NOT_ENOUGH = 20712;//余额不足
    private static final int GOLD_TO_MONEY_NEED_100_MORE = 20714;// 充值多少元以上，才可提现
    private static final int GOLD_TO_MONEY_PROCESSING = 20713;// 等待提现审核处理
    /**
     * These are the enable_button values read by showView for a famous user, one panel per value.
     * Any other value leaves the result container as it was.
     */
    private static final int FAMOUS_ENABLE_PROCESSING = -2;
    private static final int FAMOUS_ENABLE_MONEY_NOT_ENOUGH = -1;
    private static final int FAMOUS_APPLY_BONUS = 0;
    private static final int FAMOUS_ENABLE_NORMAL = 1;
    /**
     * This is not a language. createTips uses it as a selector to build the two-value earn-money
     * tip from the my_income_type2_content array.
     */
    private static final int IS_SHOW_EARN_MONEY = 3;
    private ImageView mFamousIcon;
    private CircleImageView mHeadAvatar;
    private TextView mGoldToMoneySum;
    private TextView mIncomeTotal;
    private TextView mCanGoldToMoney;
    private TextView mCurrentBalanceUnit;
    private Button mGoldToMoney;
    private TextView mGoldToMoneyUnit;
    private EditText mGoldToMoneyNum;
    private MAccount mAccount;
    private FrameLayout mMyGoldResultContainer;
    private TextView mGoldToMoneyTips;
    private TextView mTotalIncomeiew;
    private TextView mSingleMusicIncomeiew;
    private TextView mBellsIncomeiew;
    private TextView mAlbumIncomeiew;
    private TextView mGiftIncomeView;
    private TextView mFansGroupIncomeView;

    /**
     * These are compared with the response's is_famous value. Only IS_FAMOUS takes the famous
     * branch in showView; every other value falls to the earn-money plan.
     */
    private static final int IS_NORMAL = 0;
    private static final int IS_FAMOUS = 1;
    /**
     * This holds the last income response. handleIncome replaces a null data part with an empty
     * bean, so later readers get defaults instead of null.
     */
    private MFamousIncome.DataBean mFamousIncome;
    private FamousApi mApiFamous;
    private EditText et_GoldToMoneyNum;
    /**
     * These amounts are cached by initMoneyCount: mGoldToMoneySumFloat is the total withdrawn, and
     * mCanGoldToMoneyFloat is the parsed cash string.
     */
    private float mGoldToMoneySumFloat;
    private float mIncomeTotalFloat;
    private float mCanGoldToMoneyFloat;
    private PayApi mApiVip;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.my_gold_gold_to_money, null);
        AccountManager.refreshUser();
    }

    @Override
    public void initView() {
        super.initView();
        mFamousIcon = (ImageView) findViewById(R.id.iv_corner_mark);
        mHeadAvatar = (CircleImageView) findViewById(R.id.ci_head_avatar);
        mMyGoldResultContainer = (FrameLayout) findViewById(R.id.fl_money_result);
        mGoldToMoneySum = (TextView) findViewById(R.id.tv_gold_to_money_sum);
        mIncomeTotal = (TextView) findViewById(R.id.tv_head_income_total);
        mCanGoldToMoney = (TextView) findViewById(R.id.tv_account_can_gold_to_money_balance);
        mCurrentBalanceUnit = (TextView) findViewById(R.id.tv_head_current_balance_currency);
        // The unit label is set once here. The per-source labels and cash labels add the same
        // symbol each time they are filled.
        mCurrentBalanceUnit.setText(getMoneyType());
        findViewById(R.id.iv_head_back).setOnClickListener(this);//返回

        mTotalIncomeiew = (TextView) findViewById(R.id.total_income_view);// 累计收入
        mSingleMusicIncomeiew = (TextView) findViewById(R.id.single_music_income_view);// 单曲收入
        mBellsIncomeiew = (TextView) findViewById(R.id.bells_income_view);// 铃声收入
        mAlbumIncomeiew = (TextView) findViewById(R.id.album_income_view);// 专辑收入
        mGiftIncomeView = (TextView) findViewById(R.id.gift_income_view);//礼物收入
        mFansGroupIncomeView = (TextView) findViewById(R.id.fans_group_income_view);//圈子收入

        View famousIncomeView = findViewById(R.id.echo_famous_income_view);// 查看明道收入记录
        famousIncomeView.setOnClickListener(this);

        // Both clients are built with the fragment's Volley tag, so their requests carry the same
        // tag.
        mApiFamous = new FamousApi(mVolleyTag);
        mApiVip = new PayApi(mVolleyTag);
        // init must run after the bindings above, because initHeadView writes into mHeadAvatar.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        check();
    }

    private void initHeadView() {
        // mAccount must already be set by init; the placeholder drawable is passed for use when
        // the avatar cannot be shown.
        ImageLoadUtils.loadImage(mAccount.getAvatar(), mHeadAvatar, R.drawable.pic_default_200_200);
    }

    /**
     * Returns a fixed one-character string that every amount label on this screen uses as its
     * unit.
     */
    private String getMoneyType() {
        return "\uffe5";
    }

    /**
     * 普通用户明道收益信息
     **/
    private void setFamousIncomeView(MFamousIncome.DataBean famousIncome) {
        // A null bean leaves all six labels unchanged.
        if (null == famousIncome) {
            return;
        }
        setFamousIncomeView(mTotalIncomeiew, famousIncome.getTotal_member_income_float());
        setFamousIncomeView(mSingleMusicIncomeiew, famousIncome.getTotal_sound_income_float());
        setFamousIncomeView(mBellsIncomeiew, famousIncome.getTotal_bells_income_float());
        setFamousIncomeView(mAlbumIncomeiew, famousIncome.getTotal_album_income_float());
        setFamousIncomeView(mGiftIncomeView, famousIncome.getTotal_gift_income_float());
        setFamousIncomeView(mFansGroupIncomeView, famousIncome.getTotal_group_income());
    }

    /**
     * For zero or negative income, shows the no-income string in light grey. Otherwise it shows
     * the symbol, a space and the raw float. For example, 12.5f gives symbol + " 12.5", with no
     * two-decimal formatting, unlike floatToString.
     */
    private void setFamousIncomeView(TextView incomeView, float income) {
        if (income <= 0) {
            incomeView.setText(R.string.echo_famous_no_income);
            incomeView.setTextColor(ResourcesCompat.getColor(incomeView.getResources(), R.color.text_color_light_gray,
                    incomeView.getContext().getTheme()));
        } else {
            incomeView.setText(getMoneyType() + " " + String.valueOf(income));
            incomeView.setTextColor(ResourcesCompat.getColor(incomeView.getResources(),
                    R.color.echo_new_green_only_for_famous_income, incomeView.getContext().getTheme()));
        }
    }

    // 检查当前用户账户， 根据账户返回状态显示不同的界面
    private void check() {
        // The error callback is empty, so a failed request leaves the labels and panel exactly as
        // they were.
        mApiFamous.getIncome(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                handleIncome((RespFamousIncome) baseResponse);
            }

            // Order matters: the income labels, then the panel chosen by showView, then the
            // amounts from initMoneyCount, all from the same non-null bean.
            public void handleIncome(RespFamousIncome respFamousIncome) {
                mFamousIncome = respFamousIncome.getResult().getData();
                if (null == mFamousIncome) {
                    mFamousIncome = new MFamousIncome.DataBean();
                }
                setFamousIncomeView(mFamousIncome);
                showView(mFamousIncome);
                initMoneyCount(mFamousIncome);
            }
        });
    }

    private void initMoneyCount(MFamousIncome.DataBean mFamousIncome) {
        String cashStr = mFamousIncome.getCash();
        // A null or empty cash string counts as 0.00. Any other text goes to Float.parseFloat, so
        // cash "12.3" becomes 12.3f and is shown as "12.30".
        if (TextUtils.isEmpty(cashStr)) {
            mCanGoldToMoneyFloat = 0.00f;
        } else {
            mCanGoldToMoneyFloat = Float.parseFloat(cashStr);
        }

        mGoldToMoneySumFloat = mFamousIncome.getTotal_withdrawal_float();

        // Builds one styled line from the total-withdrawn label and the symbol plus the
        // two-decimal amount, passing two colour strings to getHtmlString.
        mGoldToMoneySum.setText(StringUtils.getHtmlString(getString(R.string.wallet_withdraw_total), getMoneyType()
                + " " + floatToString(mGoldToMoneySumFloat), "#FFFFFF", "#6ed56c"));
        // The header shows the withdrawable cash without a symbol, and the account line below
        // shows it with the symbol and no space.
        mIncomeTotal.setText(floatToString(mCanGoldToMoneyFloat));
        mCanGoldToMoney.setText(getMoneyType() + floatToString(mCanGoldToMoneyFloat));
    }

    private void init() {
        // Reads the account once and keeps it in mAccount, which supplies the avatar URL and the
        // badge icons.
        mAccount = AccountManager.getCurrentAccount();
        initHeadView();
        AccountViewHelper.setBadgeIcons(mAccount, null, mFamousIcon);
    }

    /**
     * The "##0.00" pattern always gives two decimals, at least one integer digit and no grouping.
     * For example, 7 gives "7.00" and 0.5 gives "0.50". The string form first goes through
     * Float.parseFloat, so it throws on non-numeric text.
     */
    private String floatToString(String source) {
        float f = Float.parseFloat(source);
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(f);
    }

    /**
     * This overload formats the same way as the string form, skips parsing, and builds a new
     * DecimalFormat on each call.
     */
    private String floatToString(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(f);
    }

    /**
     * 点击逻辑
     **/
    private void goldToMoney(String num) {
        try {
            // Double.valueOf accepts forms such as "1e2" as 100.0. Text that cannot be parsed
            // lands in the catch and only shows the error toast.
            double numCount = Double.valueOf(num);
            goldToMoney(numCount);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            toast(R.string.my_gold_gold_to_money_num_error);
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        // Only USER_INFO_CHANGED is handled here. Running initView again rebinds the views,
        // reloads the avatar and badge, and recreates the API clients.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED) {
            initView();
        }
    }

    // 现金提现
    private void goldToMoney(double num) {
        // The progress bar is shown before the request. Both callbacks hide it, so each outcome
        // clears it exactly once.
        addProgressBar();
        mApiFamous.withdraw(new ResponseListener<BaseResponse<ArrayList>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                // The code comes from VolleyErrors.baseError. Codes other than the three listed
                // cases hide the progress bar and show no message.
                switch (VolleyErrors.baseError(error).getCode()) {
                    case GOLD_TO_MONEY_MONEY_NOT_ENOUGH:// 余额不足
                        toast(R.string.balance_not_enough);
                        break;
                    case GOLD_TO_MONEY_NEED_100_MORE:// 一百以上
                        toast(R.string.my_gold_need_100_more);
                        break;
                    case GOLD_TO_MONEY_PROCESSING:// 等待处理
                        toast(R.string.my_gold_processing);
                        break;
                }
            }

            @Override
            public void deliverResponse(BaseResponse<ArrayList> response) {
                response.getResult();
                hideProgressBar();
                // After a successful withdrawal the user is refreshed and the success screen is
                // started. This fragment stays open underneath.
                AccountManager.refreshUser();
                Intent intent = new Intent(getActivity(), EchoMyGoldGoldToMoneySuccessActivity.class);
                startActivity(intent);
            }
        }, String.valueOf(num));
    }

    private void showView(MFamousIncome.DataBean famousIncome) {
        int enableButton = famousIncome.getEnable_button();
        // The account is read when the panel is built, and the click listeners below capture it.
        // Status changes after rendering are not seen until the panel is rebuilt.
        MAccount account = EchoUtils.getCurrentAccount();

        // For a famous user the panel follows enable_button: -2 gives in review, -1 not enough, 0
        // bonus application and 1 the withdrawal form.
        if (famousIncome.getIs_famous() == IS_FAMOUS) {

            switch (enableButton) {
                case FAMOUS_ENABLE_PROCESSING:
                    showProcessView(famousIncome.getStart_income_time());
                    break;
                case FAMOUS_ENABLE_MONEY_NOT_ENOUGH:
                    showNotEnoughView(famousIncome.getStart_income_time());
                    break;
                case FAMOUS_APPLY_BONUS:
                    clickToApplyBonus(account, famousIncome.getStart_income_time());
                    break;
                case FAMOUS_ENABLE_NORMAL:
                    showEnoughView(famousIncome.getStart_income_time());
                    break;
            }
        } else if (famousIncome.getIs_famous() == IS_FAMOUS
                && ("0".equals(famousIncome.getBonus_request_status()) || "2".equals(famousIncome
                .getBonus_request_status()))) {

            clickToApplyBonus(account, famousIncome.getStart_income_time());
        } else {
            // A non-famous user always gets the earn-money plan panel, and it receives
            // enable_button to decide whether its title is clickable.
            showEarnMoneyPlan(account, famousIncome, famousIncome.getStart_income_time(), enableButton);
        }

    }

    private void showProcessView(String time) {
        // Each panel method first clears the container, so only one panel is ever shown.
        mMyGoldResultContainer.removeAllViews();
        // Reuses the not-enough layout and changes only its title, to the in-review text and
        // background.
        View processView = LayoutInflater.from(getActivity()).inflate(R.layout.my_gold_money_not_enough,
                mMyGoldResultContainer, false);
        TextView tv_title = (TextView) processView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.profile_certification_in_review);
        tv_title.setBackgroundResource(R.drawable.my_gold_money_not_enough_bg);
        mMyGoldResultContainer.addView(processView);

        EditText et_gold_to_money_num = (EditText) processView.findViewById(R.id.et_gold_to_money_num);
        // The amount field here is display-only: it cannot take focus and has a grey border.
        et_gold_to_money_num.setFocusable(false);
        et_gold_to_money_num.setBackgroundDrawable(DrawableUtils.createBorderedDrawable(40,
                getResource().getColor(R.color.white), 4,
                getResource().getColor(R.color.text_color_light_light_gray)));

        TextView tips = (TextView) processView.findViewById(R.id.tv_money_not_enough_tips);
        // LANGUAGE_DEFAULT routes to the fixed-string tip built from my_income_type1_content. The
        // time and the two empty arguments are not used on that route.
        Spanned tip = createTips(LANGUAGE_DEFAULT, time, "", "");
        tips.setText(tip);
    }

    private void showEnoughView(String time) {
        mMyGoldResultContainer.removeAllViews();
        View enoughView = LayoutInflater.from(getActivity()).inflate(R.layout.my_gold_money_enough,
                mMyGoldResultContainer, false);
        // Only this panel's button routes to onClick's bt_gold_to_money case.
        enoughView.findViewById(R.id.bt_gold_to_money).setOnClickListener(this);
        mGoldToMoneyUnit = (TextView) enoughView.findViewById(R.id.tv_money_unit);
        mGoldToMoneyUnit.setText(getMoneyType());
        // These fields keep references into this panel only. They are assigned here and are not
        // cleared when another panel replaces it.
        mGoldToMoneyNum = (EditText) enoughView.findViewById(R.id.et_gold_to_money_num);
        mGoldToMoneyTips = (TextView) enoughView.findViewById(R.id.tv_gold_to_money_tips);
        // A green border marks the field as editable, in contrast with the grey, non-focusable
        // field on the other panels.
        mGoldToMoneyNum.setBackgroundDrawable(DrawableUtils.createBorderedDrawable(40,
                getResource().getColor(R.color.white), 4, getResource().getColor(R.color.echo_green)));
        Spanned tip = createTips(LANGUAGE_DEFAULT, time, "", "");
        mGoldToMoneyTips.setText(tip);
        mMyGoldResultContainer.addView(enoughView);
    }

    private void showNotEnoughView(String time) {
        mMyGoldResultContainer.removeAllViews();
        View notEnoughView = LayoutInflater.from(getActivity()).inflate(R.layout.my_gold_money_not_enough,
                mMyGoldResultContainer, false);
        mMyGoldResultContainer.addView(notEnoughView);
        EditText et_gold_to_money_num = (EditText) notEnoughView.findViewById(R.id.et_gold_to_money_num);
        // Same display-only field as the in-review panel, with the default not-enough title kept.
        et_gold_to_money_num.setFocusable(false);
        et_gold_to_money_num.setBackgroundDrawable(DrawableUtils.createBorderedDrawable(40,
                getResource().getColor(R.color.white), 4,
                getResource().getColor(R.color.text_color_light_light_gray)));

        TextView tips = (TextView) notEnoughView.findViewById(R.id.tv_money_not_enough_tips);
        Spanned tip = createTips(LANGUAGE_DEFAULT, time, "", "");
        tips.setText(tip);
    }

    private void showEarnMoneyPlan(final MAccount account, MFamousIncome.DataBean famousIncome, String time,
                                   int enableButton) {
        mMyGoldResultContainer.removeAllViews();
        View processView = LayoutInflater.from(getActivity()).inflate(R.layout.my_income_is_famous,
                mMyGoldResultContainer, false);
        mMyGoldResultContainer.addView(processView);

        TextView tv_title = (TextView) processView.findViewById(R.id.tv_title);
        // A famous_request_status of "1" shows a grey applying title with no click action. It sets
        // the tip and returns before the enable_button switch.
        if ("1".equals(famousIncome.getFamous_request_status())) {// 明道申请中
            tv_title.setText(R.string.famous_apply_money_is_applying);
            tv_title.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(40,
                    getResource().getColor(R.color.text_color_light_light_gray)));
            tv_title.setOnClickListener(null);
            TextView tips = (TextView) processView.findViewById(R.id.tv_money_not_enough_tips);
            // With IS_SHOW_EARN_MONEY a null time makes createTips return null, and setText(null)
            // leaves the tip empty.
            Spanned tip = createTips(IS_SHOW_EARN_MONEY, time, getString(R.string.one_thousdent),
                    getString(R.string.apply_for_earning_money));
            tips.setText(tip);
            return;
        }

        // A 0 removes any title listener. A 1 makes the title green and clickable. Other values
        // keep the layout's default title.
        switch (enableButton) {
            case FAMOUS_APPLY_BONUS:
                tv_title.setOnClickListener(null);
                break;
            case FAMOUS_ENABLE_NORMAL:
                tv_title.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(40,
                        getResource().getColor(R.color.echo_green)));
                tv_title.setOnClickListener(new ClickThrottleListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // A null or "1" request status opens the guide with key_continue set to
                        // true. A "0" shows the one-week-limit dialog. Any other status does
                        // nothing.
                        if (account.getRequest_famous_status() == null) {// 去找明道申请
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("key_continue", true);
                            FamousPersonGuideActivity.showActivity(getContext(), FamousPersonGuideActivity.class,
                                    bundle);
                        } else if ("1".equals(account.getRequest_famous_status())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("key_continue", true);
                            FamousPersonGuideActivity.showActivity(getContext(), FamousPersonGuideActivity.class,
                                    bundle);
                        } else if ("0".equals(account.getRequest_famous_status())) {
                            // The cast expects the host activity to implement IContext. Any
                            // exception, including a failed cast, is only logged, so the tap shows
                            // nothing.
                            try {
                                String certifyingDays = getString(R.string.famous_apply_limit_in_one_week);
                                Spanned message = StringUtils.getHtmlString(certifyingDays, AppConstants.HIGHLIGHT_COLOR);
                                EchoCommonDialog.showFromContext((IContext) getActivity(), R.drawable.ic_dialog_charge_fail, null,
                                        message, null, R.string.certain, null);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                });
                break;
        }
        TextView tips = (TextView) processView.findViewById(R.id.tv_money_not_enough_tips);
        Spanned tip = createTips(IS_SHOW_EARN_MONEY, time, getString(R.string.one_thousdent),
                getString(R.string.apply_for_earning_money));
        tips.setText(tip);
    }

    private void clickToApplyBonus(final MAccount account, String enableTime) {
        mMyGoldResultContainer.removeAllViews();
        View processView = LayoutInflater.from(getActivity()).inflate(R.layout.my_income_is_famous,
                mMyGoldResultContainer, false);
        mMyGoldResultContainer.addView(processView);

        TextView tv_title = (TextView) processView.findViewById(R.id.tv_title);
        // Unlike the earn-money plan, this title is always green and clickable, whatever the bonus
        // status.
        tv_title.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(40,
                getResource().getColor(R.color.echo_green)));
        tv_title.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // A null or "1" bonus status opens the profit page with false. A "0" shows the
                // one-week-limit dialog, and other values do nothing.
                if (account.getRequest_bonus_status() == null) {
                    EchoGetProfitFirstPageActivity.open(EchoMyGoldGoldToMoneyFragment.this, false);
                } else if ("1".equals(account.getRequest_bonus_status())) {
                    EchoGetProfitFirstPageActivity.open(EchoMyGoldGoldToMoneyFragment.this, false);
                } else if ("0".equals(account.getRequest_bonus_status())) {
                    try {
                        String certifyingDays = getString(R.string.earn_money_apply_limit_one_week);
                        Spanned message = StringUtils.getHtmlString(certifyingDays, AppConstants.HIGHLIGHT_COLOR);
                        EchoCommonDialog.showFromContext((IContext) getActivity(), R.drawable.ic_dialog_charge_fail, null,
                                message, null, R.string.certain, null);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
        TextView tips = (TextView) processView.findViewById(R.id.tv_money_not_enough_tips);
        // This tip passes the start time together with the income-threshold and get-cash strings.
        Spanned tip = createTips(IS_SHOW_EARN_MONEY, enableTime, getString(R.string.profile_income_100),
                getString(R.string.get_cash));
        tips.setText(tip);
    }

    private Spanned createTips(int language, String time, String profile_income_100, String save) {
        // CN builds a tip from fixed resource strings. IS_SHOW_EARN_MONEY fills the
        // my_income_type2_content array with the time as the income slot, profile_income_100 as
        // the first tip and save as the third. Any unmatched selector returns null.
        switch (language) {
            case LANGUAGE_CN:
                return createTips(getResources().getStringArray(R.array.my_income_type1_content),
                        getString(R.string.profile_income_100), getString(R.string.my_gold_apply_for_success_tips1),
                        getString(R.string.please_patience_waiting),
                        getString(R.string.fifteen_days_after_jump_next_month), getString(R.string.thanks));
            case LANGUAGE_EN:
                return createTipsByEN(null);
            case IS_SHOW_EARN_MONEY:
                if (null == time)
                    return null;
                return createTips(getResources().getStringArray(R.array.my_income_type2_content), time, profile_income_100, "",
                        save, "");
        }
        return null;
    }

    private Spanned createTipsByEN(String[] content) {
        return null;
    }

    private Spanned createTips(String[] content, String income, String tip, String tip1, String tip2, String tip3) {
        // The array must have exactly three items; any other length returns null.
        if (content.length != 3)
            return null;
        // income.split(" ")[0] keeps only the text before the first space, so "12 days" gives
        // "12", and "" stays "". The call passes nine text pieces and nine colour strings,
        // counting the "*   " prefix as a text piece.
        return StringUtils.getHtmlString("*   ", content[0], income.split(" ")[0], content[1], tip, content[2], tip1, tip2, tip3, "#6ed56c", "#666666",
                "#6ed56c", "#666666", "#6ed56c", "#666666", "#666666", "#6ed56c", "#666666");
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @CallSuper
    @Override
    public void onClick(View view) {
        // The @CallSuper annotation requires this super call, so the base fragment's click
        // handling still runs before the cases below.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            default:
                break;
            case R.id.iv_head_back:
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.bt_gold_to_money:
                // mGoldToMoneyNum is set only by showEnoughView, so the press is ignored until
                // that panel has been built.
                if (null != mGoldToMoneyNum) {
                    String num = mGoldToMoneyNum.getText().toString();
                    try {
                        // Like goldToMoney(String), non-numeric input here shows an error toast.
                        double numCount = Double.parseDouble(num);
                        // No range check is made here; zero or negative amounts are sent, and the
                        // server's error codes decide the result.
                        goldToMoney(numCount);
                    } catch (NumberFormatException e) {
                        ThrowableExtension.printStackTrace(e);
                        toast(R.string.my_gold_gold_to_money_num_error);
                    }
                }
                break;
            case R.id.echo_famous_income_view:
                // The income-record view opens the record activity with no extras.
                startActivity(new Intent(getActivity(), EchoFamousIncomeRecordActivity.class));
                break;
        }
    }

    private void checkAll() {
        Intent i = new Intent(getActivity(), EchoTradeRecordActivity.class);
        i.putExtra("record_type_tag", 3);
        startActivity(i);
    }
}
