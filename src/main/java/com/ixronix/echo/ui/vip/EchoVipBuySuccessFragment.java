/*
 * Shows the screen after a VIP purchase: the account's avatar and name, an "opened" status line,
 * and the bought item from the MOrder passed under "KEY_ORDER". When the account has no valid
 * birthday, it also shows a date row and a commit button so the user can save one. initView shows
 * the birthday rows and then calls setInfo, which fills in the account and hides those rows again
 * if the stored birthday is a date. Picking a date updates resultcalendar, mBirthdayStr and the
 * three date fields. commit sends mBirthdayStr with the account's gender and constellation, and on
 * success stores the birthday in the current account and finishes.
 */
package com.ixronix.echo.ui.vip;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

import java.util.Calendar;
import java.util.Date;

public class EchoVipBuySuccessFragment extends EchoBaseFragment {
    public TextView mStatusTv;
    public TextView mNameTv;
    public ImageView mHeadIv;
    private TextView mVipKindTv;
    private TextView mYearTv;
    private TextView mMonthTv;
    private TextView mDayTv;
    private View mCommit;
    private AccountApi mApiAuth;
    private TextView mBack;

    MOrder mOrder;
    protected Calendar resultcalendar = Calendar.getInstance();

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_vip_buy_success, null);
        // getArguments must not be null here; a missing key only leaves mOrder null, which
        // initView checks for.
        mOrder = (MOrder)getArguments().getSerializable("KEY_ORDER");
    }

    @Override
    public void initView() {
        super.initView();
        // The picker's default start date: Calendar months count from 0, so month 1 is February
        // and the default is 1990-02-01 unless a stored birthday replaces it.
        resultcalendar.set(1990, 1, 1);
        setTitle(R.string.open_up_success);
        mHeadIv = (ImageView) findViewById(R.id.head);
        mNameTv = (TextView) findViewById(R.id.name);
        mStatusTv = (TextView) findViewById(R.id.vip_status);
        mVipKindTv = (TextView) findViewById(R.id.vip_kind);
        mYearTv = (TextView) findViewById(R.id.year);
        mMonthTv = (TextView) findViewById(R.id.month);
        mDayTv = (TextView) findViewById(R.id.day);
        mCommit = findViewById(R.id.commit);
        mBack = (TextView) findViewById(R.id.back);
        // The parent row of the day field is the tap target that opens the date picker.
        mBirthday = (View) mDayTv.getParent();
        // The left top-bar button is hidden, so the back view is the way out of this screen.
        mIbLeft.setVisibility(View.GONE);
        mStatusTv.setText(StringUtils.getHtmlString(getString(R.string.item_vip_history_user_state), getString(R.string.opened_up), "#BBB2AA", "#45E3C3"));
        if (mOrder!=null){
            mVipKindTv.setText(StringUtils.getHtmlString(getString(R.string.purchased), mOrder.getBody(), "#666666", "#6CA388"));
        }
        // The birthday rows and commit are shown first and hidden by initBirthday afterwards, so
        // setInfo must run after these lines.
        findViewById(R.id.l1).setVisibility(View.VISIBLE);
        findViewById(R.id.l2).setVisibility(View.VISIBLE);
        mCommit.setVisibility(View.VISIBLE);
        setInfo();
    }

    private void setInfo() {
        MAccount account = EchoUtils.getAccount();
        if (account != null) {
            ImageLoadUtils.loadImage(account.getAvatar_100(), mHeadIv, R.drawable.pic_default_200_200);
            mNameTv.setText(account.getName());
            String birthday = account.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                Date date = DateUtils.parseDate(birthday);
                // Only a birthday that parses to a date replaces the 1990-02-01 default.
                if (date != null)
                    resultcalendar.setTime(date);
            }
            // Runs only when an account exists; with no account the birthday rows stay visible.
            initBirthday(account);
        }
    }

    private void initBirthday(MAccount account) {
        // Seeded from the account, so a stored birthday that is not empty but is not a date is
        // still sent by commit unless the user picks a new date.
        mBirthdayStr = account.getBirthday();
        if (StringUtils.isDate(mBirthdayStr)) {
            findViewById(R.id.l1).setVisibility(View.GONE);
            findViewById(R.id.l2).setVisibility(View.GONE);
            mCommit.setVisibility(View.GONE);
        }
    }

    private String mBirthdayStr;

    private View mBirthday;

    @Override
    public void initListener() {
        super.initListener();
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommit();
            }
        });
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDaySelect();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EchoMainActivity.class));
            }
        });
    }

    private void doCommit() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        MAccount account = EchoUtils.getAccount();
        if (account == null)
            return;

        // Stays -1 unless the constellation is all digits; for example "5" gives 5 and "abc" gives
        // -1.
        int constellation = -1;
        if (!TextUtils.isEmpty(account.getConstellation()) && TextUtils.isDigitsOnly(account.getConstellation())) {
            constellation = StringUtils.parseInt(account.getConstellation());
        }
        // An empty birthday shows a toast and sends no request.
        if (TextUtils.isEmpty(mBirthdayStr)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.birthday_empty);
            return;
        }
        addProgressBar();
        // On success the birthday is copied into a fresh account from EchoUtils and saved as the
        // current account; error only hides the progress bar.
        mApiAuth.editUserInfo(new ResponseListener<RespAccount2>() {
            @Override
            public void deliverResponse(RespAccount2 respAccount) {
                MAccount account = EchoUtils.getAccount();
                account.setBirthday(mBirthdayStr);
                AccountManager.setCurrentAccount(account);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
            }
        }, null, null, null, constellation, account.getGender(), mBirthdayStr, null, null, 0);

    }

    private void showDaySelect() {
        DatePickerDialog dialog =
                null;
        // A copy of resultcalendar supplies the dialog's starting date, so resultcalendar changes
        // only when a date is confirmed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(resultcalendar.getTime());
        dialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        resultcalendar.set(Calendar.YEAR, year);
                        resultcalendar.set(Calendar.MONTH, monthOfYear);
                        resultcalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        mBirthdayStr = (DateUtils.formatDate(resultcalendar.getTime()));
                        mYearTv.setText(year + "");
                        // monthOfYear counts from 0, so it is shown plus one and padded;
                        // monthOfYear 2 shows "03" and day 7 shows "07".
                        mMonthTv.setText((monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1));
                        mDayTv.setText((dayOfMonth < 10 ? "0" : "") + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }
}
