/*
 * Shows the signed-in user's wallet: avatar, name, famous type, coins, withdrawable cash and total
 * income. The withdraw button's look is driven by a numeric state code. initView first reads the
 * last known state and start-income time from shared preferences, then asks the withdrawal-check
 * API for fresh values, which overwrite the fields and restyle the button. The start-income time
 * and total-withdrawal values are forwarded as extras to the withdraw screen. A USER_INFO_CHANGED
 * event re-renders the coin, cash and income figures from AppSession.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.api2.FollowApi;
import com.ixronix.echo.data.api2.WithdrawApi;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model.account.AccountUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.famous.RespWithdrawalCheck;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.BaseContentFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.index.CoinDialogs;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;
import com.ixronix.android.utils.ImageLoadUtils;
import com.garvobex.utils.NumberUtils;
import com.garvobex.widget.TextViewPlus;

public class EchoMyPurseFragment extends BaseContentFragment {

    /**
     * Used as an intent extra key for the withdraw screen, and also as a shared-preferences key
     * when initView reads the start-income time.
     */
    public static final String START_INCOME_TIME="start_income_time";
    public static final String TOTAL_WITHDRAWAL="total_withdrawal";
    /**
     * Shared-preferences key under which the last withdraw-button state code is read.
     */
    public static final String ENABLE_BUTTON="enable_button";


    /**
     * State codes from the withdrawal check. setButtonState styles only 1, -1 and -2 specifically.
     * Any other value, including the -9 default used when the preference is absent, shows the
     * not-available text.
     */
    private static final int BUTTON_ENABLED=1;
    private static final int BUTTON_DISABLED=-1;
    private static final int BUTTON_PENDING_APPROVAL=-2;
    private static final int BUTTON_NOT_SET=-9;
    /**
     * Replaced in initView by the stored preference value before the button is first styled.
     */
    private int buttonState=-1;
    private String startIncomeTime;
    private String totalWithdrawal;

    private WithdrawApi        withdrawCheckApi;
    private FollowApi          userInfoApi;
    private BaseRequest<RespWithdrawalCheck> withdrawCheckRequest;
    private BaseRequest<RespUser> userInfoRequest;

    private ImageView     headImage;
    private TextView      nameText;
    private TextView      famousTypeText;
    private TextView      accumulativeIncomeText;
    private TextViewPlus  withdrawCashNumText;
    private TextViewPlus  withdrawButton;
    private TextViewPlus  withdrawIndicationText;
    private TextViewPlus  coinNumText;
    private TextViewPlus  coinButton;
    private TextViewPlus  transactionRecordsButton;
    private TextViewPlus  withdrawHintText;
    private RelativeLayout faqLayout;

    private ImageView famousIconImage;
    private ImageView vipIconImage;

  @Override
  protected void createView(LayoutInflater inflater) {
    super.createView(inflater);
    // The layout is inflated with no parent and kept as the fragment's content view.
    mContentView = (ViewGroup) inflate(R.layout.famous_person_my_purse_layout,
        null);

  }



  @Override
  public void onEventMainThread(PlayResult R) {
    super.onEventMainThread(R);
  }

  @Override
  public void initView() {
    super.initView();
    setTopBarState();
    headImage = (ImageView) findViewById(R.id.head);
    // Opens the profile of the signed-in user, or starts login when nobody is signed in.
    headImage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
          if (AppSession.getUser() != null) {
              EchoUserinfoActivity.open(EchoMyPurseFragment.this, AppSession.getUser());
          } else {
              login();
          }
      }
    });

    nameText = (TextView) findViewById(R.id.name);

    famousTypeText = (TextView) findViewById(R.id.famous_person_type);

      famousIconImage = (ImageView)findViewById(R.id.famous_person_icon_iv);
      vipIconImage = (ImageView)findViewById(R.id.vip_class_icon);
    // The VIP and famous badges are set only when a user is signed in.
    if (AppSession.getUser()!=null){
        AccountUtils.setVipAndFamous(AppSession.getUser(),vipIconImage,famousIconImage);
    }

    accumulativeIncomeText = (TextView) findViewById(R.id.my_accumulative_income_tv);

    withdrawCashNumText = (TextViewPlus) findViewById(R.id.withdraw_cash_num_tvp);
      withdrawIndicationText=(TextViewPlus) findViewById(R.id.withdraw_indication);

      withdrawButton = (TextViewPlus) findViewById(R.id.withdraw_cash_bt);
      withdrawButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View arg0) {

              Intent intent = new Intent(EchoMyPurseFragment.this.getActivity(),
                      EchoWithdrawActivity.class);
              // Empty or whitespace-only values are not passed, so the withdraw screen sees the
              // extra only when a real value is known. The preference default of "" is never
              // forwarded.
              if (startIncomeTime!=null&&!"".equals(startIncomeTime.trim())){
                  intent.putExtra(START_INCOME_TIME,startIncomeTime);
              }
              if (totalWithdrawal!=null&&!"".equals(totalWithdrawal.trim())){
                  intent.putExtra(TOTAL_WITHDRAWAL,totalWithdrawal);
              }
              EchoMyPurseFragment.this.startActivity(intent);
          }
      });

    coinNumText = (TextViewPlus) findViewById(R.id.coin_num_tvp);

      coinButton = (TextViewPlus) findViewById(R.id.coin_bt);
      coinButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View arg0) {

                  // Shows the coin dialog with a null second argument.
                  CoinDialogs.showByCoins(EchoMyPurseFragment.this.getActivity(), null);

          }
      });

      transactionRecordsButton = (TextViewPlus) findViewById(R.id.transaction_records_bt);
      transactionRecordsButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View arg0) {
              Intent intent = new Intent(EchoMyPurseFragment.this.getActivity(),
                      EchoTradeRecordActivity.class);
              // Tells the trade-record screen which record type to list.
              intent.putExtra("record_type_tag", 2);
              EchoMyPurseFragment.this.startActivity(intent);

          }
      });

    faqLayout = (RelativeLayout) findViewById(R.id.qa_rl);
    faqLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the coins FAQ in the in-app web view, titled with the profile_faq string.
            EchoWebviewActivity.open(EchoMyPurseFragment.this.getActivity(), getString(R.string.profile_faq), "http://www.sound-portal.example/index/agreement?v=coins");

        }
    });

      // Reads from the app's private preferences file, which is named after the package. This runs
      // before any network call, so the button shows the last known state straight away.
      SharedPreferences prefs=getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE);
      buttonState=prefs.getInt(ENABLE_BUTTON,BUTTON_NOT_SET);
      startIncomeTime=prefs.getString(START_INCOME_TIME,"");

      // Must run after withdrawButton and withdrawIndicationText are bound above, because
      // setButtonState uses both.
      setButtonState();
    getWithdrawCheck();

    refreshUserViews();
    // The figures are drawn from the cached user first, and AccountManager.refreshUser is called
    // afterwards.
    AccountManager.refreshUser();

  }

  /**
   * Creates the API object lazily. Any earlier request object is cleared before a new one is
   * issued, so withdrawCheckRequest tracks only the latest check.
   */
  public void getWithdrawCheck(){
      if (withdrawCheckApi ==null){
          withdrawCheckApi =new WithdrawApi(mVolleyTag);
      }

      if (withdrawCheckRequest!=null){
          withdrawCheckRequest.clear();
      }

      withdrawCheckRequest= withdrawCheckApi.getWithdrawalCheck(new ResponseListener<RespWithdrawalCheck>() {
          @Override
          public void deliverResponse(RespWithdrawalCheck response) {
              if (response!=null&&response.getResult()!=null){
                  buttonState= response.getResult().getEnable_button();
                  setButtonState();
                  // The start time and total are overwritten only when the response carries them,
                  // so earlier values survive a partial result.
                  if (response.getResult().getStart_income_time()!=null) {
                      startIncomeTime = response.getResult().getStart_income_time();
                  }
                  if (response.getResult().getTotal_withdrawal()!=null) {
                      totalWithdrawal = response.getResult().getTotal_withdrawal();
                  }
              }
          }

          // On failure nothing changes, so the button keeps the state loaded from preferences.
          @Override
          public void onErrorResponse(VolleyError error) {

          }
      });
  }

  public void setButtonState(){
      if (buttonState==BUTTON_ENABLED){
          withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
          withdrawButton.setEnabled(true);
          withdrawButton.setSelected(false);
          withdrawButton.setText(R.string.wallet_withdraw);
          withdrawIndicationText.setVisibility(View.GONE);
      }else if (buttonState==BUTTON_DISABLED){
          withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
          withdrawButton.setEnabled(false);
          withdrawButton.setSelected(true);
          withdrawButton.setText(R.string.wallet_withdraw);
          withdrawIndicationText.setVisibility(View.VISIBLE);
      }else if (buttonState==BUTTON_PENDING_APPROVAL){
          withdrawButton.setBackgroundResource(R.drawable.my_purse_button_approval);
          withdrawButton.setEnabled(false);
          withdrawButton.setText(R.string.withdraw_check);
          withdrawIndicationText.setVisibility(View.GONE);
      }else{
          withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
          withdrawButton.setEnabled(false);
          withdrawButton.setSelected(true);
          withdrawButton.setText(R.string.not_withdraw);
          withdrawIndicationText.setVisibility(View.GONE);
      }
  }

    private void refreshUserViews() {
        MAccount user = AppSession.getUser();
        // With no signed-in user, nothing is drawn and login starts instead.
        if (user == null) {
            login();
        } else {
            if (nameText != null && user.getName() != null) {
                nameText.setText(user.getName());
            }
            if (headImage != null) {
                loadHeadImage();
            }
            showFamousType(user);
            setCoinNum(user);
            setWithdrawCashNum(user);
            setTotalIncome(user);
        }
    }

    /**
     * Falls back to the default avatar when the URL is empty or the load fails. It relies on the
     * caller having checked that a user is signed in.
     */
    private void loadHeadImage() {
        MAccount user = AppSession.getUser();
        if (TextUtils.isEmpty(user.getAvatar_100())) {
            headImage.setImageResource(R.drawable.pic_default_200_200);
        } else {
            ImageLoadUtils.loadImage(user.getAvatar_100(), headImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    EchoMyPurseFragment.this.headImage
                            .setImageResource(R.drawable.pic_default_200_200);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void showFamousType(MAccount user) {
        if (famousTypeText != null) {
            // A null or empty title leaves whatever text the view already shows.
            if (user.getFamous_type_title() != null && !user.getFamous_type_title().equals("")) {
                famousTypeText.setText(user.getFamous_type_title());
            }
        }
    }

    public void setCoinNum(MAccount user) {
          if (user == null) {
            login();
          } else if (coinNumText != null) {
            String temp;
            // A null or empty coin value is shown as "0".
            if (user.getCoins() == null || "".equals(user.getCoins())) {
              temp = "0";
            } else {
              temp = user.getCoins();
            }
            coinNumText.setText(temp);
          }
    }


    public void setWithdrawCashNum(MAccount user) {
        if (user == null) {
            login();
        } else if (withdrawCashNumText != null) {
           // The cash value is shown with a yuan sign in front, and an empty value becomes ￥0.00.
           if (!TextUtils.isEmpty(user.getCash())) {
               withdrawCashNumText.setText("￥" + user.getCash());
           }else{
               withdrawCashNumText.setText("￥0.00");
           }
        }

    }

    public void setTotalIncome(MAccount user) {
          if (user == null) {
            login();
          } else if (accumulativeIncomeText != null) {
              String temp;
              // Same formatting as the cash figure: a yuan sign in front, and ￥0.00 when the value
              // is missing.
              if (user.getTotal_income() != null && !"".equals(user.getTotal_income())) {
                  temp = "￥" + user.getTotal_income();
              } else {
                  temp = "￥0.00";
              }
            accumulativeIncomeText.setText(temp);
          }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the wallet title and hides the top divider and the right-hand player control.
     */
    public void setTopBarState() {
       setTitle(R.string.wallet_title);
        hideTopLine();
        hideRightPlayer();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {

            // Re-renders only the money figures. The name, avatar and badges are left as they are.
            if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED) {
              MAccount user = AppSession.getUser();
              this.setCoinNum(user);
              this.setWithdrawCashNum(user);
              this.setTotalIncome(user);
            }
    }

    /**
     * 根据可提现金额设置提现按钮状态
     */
    public void setWithdrawAvailable(MAccount account) {
        // Works from the cash amount alone and ignores buttonState. A null account leaves the
        // button unchanged.
        if (account != null) {
            if (account.getCash() != null && !"".equals(account.getCash())) {
                try {
                    // Only the integer part before the first dot is compared. For example,
                    // "123.45" parses to 123 and enables the button, while "99.99" parses to 99
                    // and disables it.
                    int money = NumberUtils.parseInt(account.getCash().split("\\.")[0]);
                    if (money >= 100) {
                        withdrawButton.setEnabled(true);
                        withdrawButton.setText(R.string.wallet_withdraw);
                        withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
                        withdrawIndicationText.setVisibility(View.GONE);
                    } else {
                        withdrawButton.setEnabled(false);
                        withdrawButton.setText(R.string.wallet_withdraw);
                        withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
                        withdrawButton.setSelected(true);
                        withdrawIndicationText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    withdrawButton.setEnabled(false);
                    withdrawButton.setText(R.string.wallet_withdraw);
                    withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
                    withdrawButton.setSelected(true);
                    withdrawIndicationText.setVisibility(View.VISIBLE);
                }
            } else {
                withdrawButton.setEnabled(false);
                withdrawButton.setText(R.string.wallet_withdraw);
                withdrawButton.setBackgroundResource(R.drawable.my_purse_button);
                withdrawButton.setSelected(true);
                withdrawIndicationText.setVisibility(View.VISIBLE);
            }
        }
    }

}
