/*
 * Completes the profile after sign-up. initView fills the avatar, nickname and gender from the
 * current account. Picking a photo compresses it, shows it right away and uploads it through
 * UploadUtil; on success the returned URL replaces mSelectPic. The constellation dialog sets
 * mCurrentItem. submit checks nickname and gender, then sends editUserInfo. On success it saves
 * the returned account, closes the account screens and opens either the pending route or
 * EchoMainActivity.
 */
package com.ixronix.echo.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.router.interceptor.LoginInterceptor;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.widget.WheelView;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.bitmaputils.BitmapCompressUtil;

import java.util.Arrays;

/**
 * 注册信息
 */
public class EchoRegisterInfoFragment extends AccountFragment {
    private EditText          invite_code;
    private EditText          mCityEt;
    private ImageView         mHeadIv;
    private TextView mXingZuoEt;
    /**
     * Index into R.array.constellation, starting at 0, or -1 (not filled) until one is chosen. It
     * is sent with editUserInfo and restores the wheel position.
     */
    private int                              mCurrentItem = -1;
    /**
     * Avatar URL sent by submit. It starts as the account's avatar and is replaced only when an
     * upload succeeds, so submit sends whatever value it holds at that moment.
     */
    private String                           mSelectPic;
    private RadioGroup                       mRgGender;
    private View                             mButtonNext;
    private View                             mInvite;
    private BaseRequest                      mRequest;
    private AccountApi                       mApiAuth;
    FamousApi                                mApiFamous;
    private String constellation;
    private String city;
    private String inviteCode = "";
    BaseRequest mGetTokenRequest;
    /**
     * Set true by getToken; the success callbacks of both upload paths set it back to false.
     */
    boolean     mUploading    = false;

    /**
     * The values 0 and 1 match the account.gender checks in initView.
     */
    public enum Gender {
        man(0), woman(1);
        int value;

        Gender(int value) {
            this.value = value;
        }
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_register_info, null);
    }

    @Override
    public void initView() {
        super.initView();
        mButtonNext = findViewById(R.id.button_complete);
        mRgGender = (RadioGroup) findViewById(R.id.rg_gender);
        mEtPhone = (EditText) findViewById(R.id.login_name_et);
        mInvite = findViewById(R.id.invite_layout);

        mXingZuoEt = (TextView) findViewById(R.id.xingzuo);
        mCityEt = (EditText) findViewById(R.id.city);
        mHeadIv = (ImageView) findViewById(R.id.head);

        MAccount account = EchoUtils.getCurrentAccount();
        if (account != null) {
            if (!TextUtils.isEmpty(account.getAvatar())) {
                ImageLoadUtils.loadImage(account.getAvatar(), mHeadIv);
                mSelectPic = account.getAvatar();
            }
            mEtPhone.setText(account.getName());
            // A gender other than 0 or 1 leaves the group unchecked, so submit will ask the user
            // to choose.
            int gender = account.gender;
            if (gender == 0) {
                mRgGender.check(R.id.rb_male);
            } else if (gender == 1) {
                mRgGender.check(R.id.rb_female);
            }
        }
        invite_code = (EditText) findViewById(R.id.invite_code);
        // Puts the configured day count in place of the R.string.three text in the hint; a setting
        // of 7 puts "7" there.
        String inviteDays = MSystem.getSystemSetting().getInvite_code_invited_days() + "";
        invite_code.setHint(getString(R.string.fragment_register_info_invite_code).replace(getString(R.string.three), inviteDays));

        findViewById(R.id.tv_userule).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoWebviewActivity.open(getActivity(), getString(R.string.echo_user_agreement),
                "https://www.music-site.example/index/agreement?v=user");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the invite row follows the current system setting. A hidden
        // row's field is still read by submit.
        if (1 == MSystem.getSystemSetting().getShow_invite()) {
            mInvite.setVisibility(View.VISIBLE);
        } else {
            mInvite.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mHeadIv.setOnClickListener(this);
        mXingZuoEt.setOnClickListener(this);
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head:
                showSelectPic();
                break;
            case R.id.xingzuo:
                selectArea();
                break;
        }
    }

    /**
     * Nickname and gender are required; city, constellation and invite code may be empty.
     */
    protected void submit() {

        final String nickName = mEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(nickName)) {
            toast(R.string.input_nick);
            return;
        }

        int id = mRgGender.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked.
        if (id == -1) {
            toast(R.string.select_gender_msg);
            return;
        }
        // Any checked id other than rb_male maps to woman (1).
        final int gender = id == R.id.rb_male ? Gender.man.value : Gender.woman.value;
        this.city = mCityEt.getText().toString().trim();
        this.constellation = mXingZuoEt.getText().toString().trim();
        mAccount.name = nickName;
        showProgress(R.string.registering);
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        inviteCode = invite_code.getText().toString().trim();
        // mCurrentItem is -1 when no constellation was confirmed; mSelectPic fills two argument
        // slots.
        mRequest = mApiAuth.editUserInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onAccountResponse((RespAccount2) response);
            }

            public void onAccountResponse(RespAccount2 response) {
                // True only when the launching screen set EXTRA_BOOLEAN; in that case "2004" is
                // reported.
                if (needClickMark()) {
                    ApiRequests.byType("2004");
                }
                hideProgressBar();
                // Saved before the isDestroy check, so the account is stored even when the
                // fragment is already gone.
                AccountManager.setCurrentAccount(response.getResult());
                if (isDestroy) {
                    return;
                }
                mRequest = null;
                hideProgress();

                closeAccount();
                // When LoginInterceptor.openRoute returns false, the main screen is opened
                // instead.
                if (!LoginInterceptor.openRoute(getActivity(), getArguments())) {
                    EchoMainActivity.open(getActivity());
                }
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Clears the request and hides progress; nothing is shown to the user here.
                mRequest = null;
                hideProgress();
            }
        }, nickName, null, city, mCurrentItem, gender, null, mSelectPic, mSelectPic, 1, null, inviteCode);
    }

    /**
     * Returns false when there are no arguments.
     */
    private boolean needClickMark() {
        return getArguments() != null && getArguments().getBoolean("EXTRA_BOOLEAN");
    }

    /**
     * The compressed local file is shown at once and then uploaded; mSelectPic changes only if the
     * upload succeeds.
     */
    @Override
    public void setPhoto(String path) {
        super.setPhoto(path);
        String localPath = ImageChooser.compressImage(path);

        Bitmap bitmap = BitmapCompressUtil.decodeFile(localPath, 0);
        mHeadIv.setImageBitmap(bitmap);
        updateAvatar(localPath);
    }

    /**
     * Creates FamousApi on first use; a call made while mUploading is true returns before any
     * other step.
     */
    private void getToken(String localPath) {
        if (mApiFamous == null) {
            mApiFamous = new FamousApi(mVolleyTag);
        }

        if (mUploading) return;
        mUploading = true;
        setProgressBarCancelable(false);
        showProgress(R.string.echo_alert_plansign_being_upload);
        if (localPath != null) {
            UploadUtil.uploadFileToQiniu(localPath, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
                @Override
                public void onSuccess(String imageUrl) {
                    mSelectPic = imageUrl;
                    hideProgress();
                    Logs.d(tag + " upload image url = " + mSelectPic);
                    mUploading = false;
                }

                @Override
                public void onFailure() {
                    mTopBar.getRightButton().setEnabled(true);
                    hideProgress();
                }
            });
        }
    }

    /**
     * Has no mUploading guard, unlike getToken; on failure mSelectPic keeps its earlier value.
     */
    public void updateAvatar(String path) {
        showProgress(R.string.echo_alert_plansign_being_upload);
        UploadUtil.uploadFileToQiniu(path, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                mSelectPic = imageUrl;
                hideProgress();
                Logs.d(tag + " upload image url = " + mSelectPic);
                mUploading = false;
            }

            @Override
            public void onFailure() {
                hideProgress();
            }
        });
    }

    /**
     * The wheel's own selection callback does nothing; the choice is read only when OK is pressed,
     * so cancelling keeps the earlier value.
     */
    private void selectArea() {
        {
            View contentView;
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
            final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);

            String[] s = getResources().getStringArray(R.array.constellation);

            wheelView.setItems(Arrays.asList(s), 2);

            // Opens at the last confirmed choice, or at the first one before any is confirmed.
            wheelView.setSeletion(mCurrentItem);
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                @Override
                public void onSelected(int selectedIndex, String item) {

                }
            });
            new AlertDialog.Builder(getActivity()).setTitle(R.string.constellation_select)
                    .setView(contentView)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keeps both the index, which is sent to the server, and the text,
                            // which is shown in the field.
                            mCurrentItem = wheelView.getSeletedIndex();
                            constellation = wheelView.getSeletedItem();
                            mXingZuoEt.setText(constellation);
                        }
                    })
                    .show();

        }
    }

    @Override
    public boolean doCanBack() {
        return true;
    }

}
