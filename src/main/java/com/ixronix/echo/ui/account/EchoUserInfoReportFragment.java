/*
 * Shows a report form for the account passed in the arguments under "EXTRA_DATA", with five
 * checkboxes that act as a single-choice group. Each box carries a report type code from "1" to
 * "5" as its tag. onCheckedChanged remembers the last box chosen and enables the commit button
 * only while that box is checked. report() sends the account id and that box's tag through
 * UserApi2.reportUser. On success it shows a toast and closes the host activity.
 */
package com.ixronix.echo.ui.account;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.widget.RoundAngleImageView;

public class EchoUserInfoReportFragment extends EchoBaseFragment implements CompoundButton.OnCheckedChangeListener {
    private TextView         mTvReportTitile;
    private RoundAngleImageView mIvAvatar;
    private TextView         mTvName;
    private TextView         mTvDesp;
    private CheckBox mCbMarketing;
    private CheckBox mCbSex;
    private CheckBox mCbBad;
    private CheckBox mCbIllegal;
    private CheckBox mCbAttack;

    /**
     * The box whose tag report() sends; it is replaced only when a different box becomes checked.
     */
    private CompoundButton mLastChecked;

    /**
     * The account being reported; set in initView, and its id is sent by report().
     */
    private MAccount mUser;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_user_report, null);
    }

    @Override
    public void initView() {
        super.initView();
        mTvReportTitile = (TextView) findViewById(R.id.tv_report_title);
        mIvAvatar = (RoundAngleImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDesp = (TextView) findViewById(R.id.tv_desp);

        mCbMarketing = (CheckBox) findViewById(R.id.cb_marketing);
        mCbSex = (CheckBox) findViewById(R.id.cb_sex);
        mCbBad = (CheckBox) findViewById(R.id.cb_bad);
        mCbIllegal = (CheckBox) findViewById(R.id.cb_illegal);
        mCbAttack = (CheckBox) findViewById(R.id.cb_attack);

        // The toolbar swaps its right icon for a text commit button, which starts the report.
        mIbRight.setVisibility(View.GONE);
        mIbRight.setEnabled(false);

        mBtnRight.setVisibility(View.VISIBLE);
        mBtnLeft.setVisibility(View.GONE);
        mIbLeft.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.commit);

        ColorStateList colorStateList = getResources().getColorStateList(R.color.text_dark_green_color_selector);
        mBtnRight.setTextColor(colorStateList);

        setTitle(R.string.profile_report);

        // A missing account closes the screen before any text is set or any listener is attached.
        mUser = (MAccount) getArguments().getSerializable("EXTRA_DATA");
        if (mUser == null) {
            finish();
            return;
        }
        SpannableString spannableString = new SpannableString(getString(R.string.profile_report__, mUser.getName()));
        // Colors the account name in the title, assuming the formatted string places the name at
        // offset 3; for a name "Ann" the span covers characters 3 to 5.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_gray_primary)), 3, 3 + mUser.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvReportTitile.setText(spannableString);
        ImageLoadUtils.loadImage(mUser.getAvatar_100(), mIvAvatar, R.drawable.pic_default_200_200);
        mTvName.setText(mUser.getName());
        mTvDesp.setText(mUser.getFamous_type_title());

        // Tags are the report type codes that report() reads back from mLastChecked.
        mCbMarketing.setTag("1");
        mCbSex.setTag("2");
        mCbBad.setTag("3");
        mCbIllegal.setTag("4");
        mCbAttack.setTag("5");

        mCbMarketing.setOnCheckedChangeListener(this);
        mCbSex.setOnCheckedChangeListener(this);
        mCbBad.setOnCheckedChangeListener(this);
        mCbIllegal.setOnCheckedChangeListener(this);
        mCbAttack.setOnCheckedChangeListener(this);

        // Commit goes through ClickThrottleListener's onThrottledClick rather than a plain click
        // listener.
        mBtnRight.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                report();
            }
        });
    }

    /**
     * Playback events are ignored on this screen.
     */
    @Override
    public void onEventMainThread(PlayResult playResult) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The first callback only records the box that changed.
        if (mLastChecked == null) {
            mLastChecked = buttonView;
        } else if (mLastChecked != buttonView && isChecked) {
            setCheck(mLastChecked, false);
            mLastChecked = buttonView;
            Logs.i("common", mLastChecked.getText().toString());
        }
        // Example: check Sex, then Bad; Sex is cleared, Bad is remembered and commit is enabled.
        // Unchecking Bad then disables commit.
        if (mLastChecked != null) {
            mBtnRight.setEnabled(mLastChecked.isChecked());
        }
    }

    /**
     * Detaches this listener while changing the state, so setChecked does not re-enter
     * onCheckedChanged and move mLastChecked.
     */
    private void setCheck(CompoundButton buttonView, boolean isChecked) {
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(isChecked);
        buttonView.setOnCheckedChangeListener(this);
    }

    private void report() {
        // Does nothing unless the remembered box is still checked.
        if (mLastChecked != null && mLastChecked.isChecked()) {
            String type = (String) mLastChecked.getTag();
            UserApi2 api = new UserApi2(mVolleyTag);
            api.reportUser(new ResponseListener<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    // Responses that arrive after the fragment is destroyed are dropped before
                    // touching UI or the activity.
                    if (isDestroy()) {
                        return;
                    }
                    toast(R.string.echo_report_success);
                    getActivity().finish();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isDestroy()) {
                        return;
                    }
                    // A failure shows the error's message only when an error object is present.
                    if (error != null) {
                        toast(error.getMessage());
                    }
                }
            }, mUser.getId(), type);
        }
    }

}
