/*
 * Lets the signed-in user edit name, gender, city, constellation, intro, avatar and, for famous
 * users or musicians, social IDs, then sends them all in one editUserInfo request. setInfo fills
 * the form from the current account. The commit button (onRightClick) may first open a reason
 * dialog when a famous user's name changed. When a picked image file exists, the commit goes
 * through updateAvatar, which either uploads the file and keeps the returned key in avatar, or
 * posts a task to the primary connection callback, whose executeRequest runs editUserInfo for
 * either task id. A successful edit copies the sent values into the cached account, broadcasts a
 * change event and leaves the screen.
 */
package com.ixronix.echo.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.widget.WheelView;
import com.ixronix.echo.ui2.famous.EditReasonDialog;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.SignedParams;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.task.TaskCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EchoEditProfileFragment extends EchoBaseFragment implements View.OnClickListener, EditReasonDialog.EditReasonListener {

    /**
     * Task id sent straight to the primary connection callback when images do not go through
     * getToken; executeRequest handles it the same way as EDIT_USERINFO.
     */
    private static final int AVATAR = 1;

    /**
     * Task id sent after a successful file upload, so that the callback submits the form with the
     * new key.
     */
    private static final int EDIT_USERINFO = 2;

    protected int gender;
    /**
     * Stays null until an upload succeeds; while it is null, editUserInfo sends no photo or avatar
     * field and leaves the cached avatar alone.
     */
    protected String avatar;// 上传到服务器返回的URL地址
    /**
     * Path of the compressed copy of the picked image; onRightClick uploads only when this file
     * still exists on disk.
     */
    protected String souceFile;
    private MAccount mUser;
    private ImageView mHeadIv;
    private EditText mNameTv, mCityTv;
    private TextView mSexTv, mTvWx, mTvWeibo, mTvWeiboLink;
    private View mHeadLayout, mSexLayout, mDescLayout;
    private BaseRequest<RespAccount2> mRequest;
    private AccountApi mApiAuth;
    /**
     * Wheel position of the constellation, offset by 2 from the index into the constellation
     * array: setInfo adds 2 and editUserInfo subtracts it, so a stored "4" becomes position 6 and
     * is sent back as 4.
     */
    private int mCurrentItem = 3;
    private String constellation;
    private EditReasonDialog mFamousPersonChangeInfoDialog;
    /**
     * Name-change reason from the dialog, sent as the reason parameter on every edit; it stays
     * empty until dismissEdit sets it.
     */
    private String reason = "";
    /**
     * Set when the intro editor returns a result, so the next onResume keeps the edited intro
     * instead of reloading the stored one; onPause clears it again.
     */
    private boolean isDespBack = false;
    /**
     * Gender being edited, 0 for male and 1 for female; onClick toggles it and editUserInfo sends
     * it.
     */
    private int mGender;
    private TextView mXingZuoEt;
    private TextView mTvDesp;
    private View mLFamous;
    /**
     * Stops getToken from starting a second upload; it is cleared on upload failure or in the
     * callback's onProgress.
     */
    boolean mUploading = false;

    FamousApi mApiFamous;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_edit_profile, null);
    }

    @Override
    public void initView() {
        super.initView();
        mUser = EchoUtils.getCurrentAccount();
        mDescLayout = mContentView.findViewById(R.id.desclayout);
        mSexLayout = mContentView.findViewById(R.id.sexlayout);
        mHeadLayout = mContentView.findViewById(R.id.headlayout);
        mHeadIv = (ImageView) mContentView.findViewById(R.id.head);
        mNameTv = (EditText) mContentView.findViewById(R.id.name);
        mCityTv = (EditText) mContentView.findViewById(R.id.city);
        mSexTv = (TextView) mContentView.findViewById(R.id.sex);
        mXingZuoEt = (TextView) mContentView.findViewById(R.id.constellation_tv);
        mTvDesp = (TextView) mContentView.findViewById(R.id.tv_desp);
        mLFamous = findViewById(R.id.l_famous);
        mTvWx = (TextView) findViewById(R.id.tv_wx_code);
        mTvWeibo = (TextView) findViewById(R.id.tv_weibo);
        mTvWeiboLink = (TextView) findViewById(R.id.tv_weibo_link);
        hideRightPlayer();
        showRightIbOrBtn(false);
        showLeftIbOrBtn(true);
        mTopBar.getRightTextView().setText(R.string.commit);
        setTitle(R.string.profile_editor_title);
        // The reason dialog is created once and reports back through dismissEdit or dismissCancel.
        mFamousPersonChangeInfoDialog = EditReasonDialog.newInstance();
        mFamousPersonChangeInfoDialog.setListener(this);
    }

    /**
     * Commit handler. A famous user whose trimmed name differs from the stored one must first give
     * a reason, and the dialog's dismissEdit then submits. Otherwise a picked image goes through
     * updateAvatar, and without one the form is submitted directly.
     */
    @Override
    public void onRightClick(View v) {
        lockView(v, 200);
        if (mUser.isFamous()) { // 如果是名人，先判断是否修改过name
            if (!mUser.getName().equals(mNameTv.getText().toString().trim())) { // 只有名称变化才会有原因
                mFamousPersonChangeInfoDialog.show(getFragmentManager(), "mFamousPersonChangeInfoDialog");
                return;
            }
        }
        if (souceFile != null && new File(souceFile).exists()) {// 如果图片存在则先上传图片
            updateAvatar();
        } else {
            showProgress(R.string.modifing_info);
            editUserInfo();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.constellation_layout).setOnClickListener(this);
        // Shared callback for tasks sent with sendPrimary. executeRequest runs editUserInfo for
        // task 1 or 2. onProgress then reports success, re-enables the commit button and clears
        // mUploading. onError shows the message and re-enables the button.
        TaskCallback callback = new TaskCallback() {

            @Override
            public void onError(int taskId, String msg) {
                SettingsUtils.showToast(getApplicationContext(), msg);
                mTopBar.getRightButton().setEnabled(true);
                hideProgress();
            }

            @Override
            public void onProgress(final int taskId, Object... result) {
                // Once the fragment is destroyed, its views and context are no longer touched.
                if (isDestroy) {
                    return;
                }
                hideProgress();
                switch (taskId) {
                    case 1:// 上传头像
                    case 2:// 编辑用户基础信息

                        SettingsUtils.showToast(getApplicationContext(), R.string.edit_success);
                        mTopBar.getRightButton().setEnabled(true);
                        mUploading = false;
                        break;

                }

            }

            @Override
            public Object executeRequest(int taskid, Object... arg1) throws Exception {
                switch (taskid) {
                    case 1:// 上传头像
                    case 2:// 编辑用户基础信息
                        editUserInfo();
                        break;

                }
                return mUser;
            }
        };
        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(callback);
        }
        mHeadLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mTvDesp.setOnClickListener(this);
        setInfo();
    }

    /**
     * Fills the form from mUser. Any gender other than 0 is shown as female and becomes 1 in
     * mGender. A constellation made only of digits picks its label from the array and sets
     * mCurrentItem to index + 2; any other value shows the first label.
     */
    public void setInfo() {
        if (getActivity() == null) {
            return;
        }
        ImageLoadUtils.loadImage(mUser.getAvatar_100(), mHeadIv, R.drawable.pic_default_200_200);
        mNameTv.setText(mUser.getName());
        mSexTv.setText(mUser.getGender() == 0 ? R.string.echo_basicInfo_male : R.string.echo_basicInfo_female);
        mGender = mUser.getGender() == 0 ? 0 : 1;
        mCityTv.setText(mUser.getCity());
        mTvDesp.setText(mUser.getIntro());
        String[] str = getResources().getStringArray(R.array.constellation);
        if (!TextUtils.isEmpty(mUser.getConstellation()) && TextUtils.isDigitsOnly(mUser.getConstellation())) {
            mCurrentItem = StringUtils.parseInt(mUser.getConstellation()) + 2;
            int index = StringUtils.parseInt(mUser.getConstellation());
            mXingZuoEt.setText(str[index]);
        } else {
            mXingZuoEt.setText(str[0]);
        }
        // The social ID block is visible only for famous users or musicians, and that visibility
        // later decides whether editUserInfo sends those IDs.
        if (mUser.isFamous() || 1 == mUser.getIs_musician()) {
            mLFamous.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mUser.getWechat_id())) {
                mTvWx.setText(mUser.getWechat_id());
            }
            if (!TextUtils.isEmpty(mUser.getWeibo_id())) {
                mTvWeibo.setText(mUser.getWeibo_id());
            }
            if (!TextUtils.isEmpty(mUser.getWeibo_link())) {
                mTvWeiboLink.setText(mUser.getWeibo_link());
            }
        } else {
            mLFamous.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the intro from the current account each time the screen comes back, unless the intro
     * editor just delivered a result. onActivityResult runs before onResume, so isDespBack is
     * already set by then.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isDespBack) {
                mUser.setIntro(EchoUtils.getCurrentAccount().getIntro());
                mTvDesp.setText(mUser.getIntro());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isDespBack = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intro editor's reply is recognised by result code 1001, and the text comes from the
        // extra_user_desp extra.
        if (resultCode == 1001) {

            String str = data.getStringExtra("extra_user_desp");
            mTvDesp.setText(str);
            isDespBack = true;
        }
    }

    @Override
    public void onClick(View v) {
        lockView(v, 200);
        if (v == mHeadLayout) {
            showSelectPic();
        } else if (v == mSexLayout) {
            // Tapping the gender row flips between the two values without a picker.
            if (mGender == 0) {
                mSexTv.setText(R.string.echo_basicInfo_female);
                mGender = 1;
            } else {
                mSexTv.setText(R.string.echo_basicInfo_male);
                mGender = 0;
            }
        } else if (v.getId() == R.id.constellation_layout) {
            selectArea();
        } else if (v == mTvDesp) {

            Intent toIntro = new Intent(getActivity(), EchoEditProfileDespActivity.class);
            String desp = mTvDesp.getText().toString();
            if (TextUtils.isEmpty(desp)) {
                desp = mTvDesp.getText().toString().trim();
            }
            toIntro.putExtra("args_user_desp", desp);
            startActivityForResult(toIntro, 0);
        }
    }

    /**
     * Builds the signed parameter set from the current form and sends it. The values are kept in
     * final locals, so the success handler writes exactly what was sent into the cached account
     * rather than what the server returned.
     */
    private void editUserInfo() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }

        final SignedParams params = new SignedParams();
        final String name = mNameTv.getText().toString().trim();
        final int genderValue = mGender;
        final String city = mCityTv.getText().toString().trim();
        // Turns the wheel position back into an array index, clamped at 0: position 6 gives 4, and
        // position 2 or less gives 0.
        final int constellationIndex = mCurrentItem - 2 > 0 ? mCurrentItem - 2 : 0;
        final String intro = mTvDesp.getText().toString().trim();

        params.add("name", name);
        params.add("gender", genderValue);
        params.add("city", city);
        params.add("constellation", constellationIndex);
        params.add("intro", intro);
        // The upload key is sent under both photo and avatar.
        if (avatar != null) {
            params.add("photo", avatar);
            params.add("avatar", avatar);
        }
        params.add("first_login", 1);
        params.add("reason", reason); // 修改名称的原因
        // Social IDs are sent only while their block is visible, that is, for famous users or
        // musicians.
        if (mLFamous.getVisibility() == View.VISIBLE) {
            final String wxId = mTvWx.getText().toString().trim();
            final String weiboId = mTvWeibo.getText().toString().trim();
            final String weiboLink = mTvWeiboLink.getText().toString().trim();

            params.add("wechat_id", wxId);
            params.add("weibo_id", weiboId);
            params.add("weibo_link", weiboLink);
        }

        mRequest = mApiAuth.editUserInfo(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                RespAccount2 resp = (RespAccount2) response;
                MAccount u = resp.getResult();
                // The cached account is updated and the change event posted before the isDestroy
                // check, so other screens get the new data even if this one is gone.
                if (mUser != null) {
                    mUser.setName(name);
                    mUser.setCity(city);
                    mUser.setGender(genderValue);
                    mUser.setConstellation(constellationIndex + "");
                    mUser.constellation_name = null;
                    mUser.setIntro(intro);
                    if (avatar != null) {
                        mUser.setAvatar(avatar);
                    }

                    // Social IDs are read back from the parameters that were sent.
                    mUser.setWechat_id(params.get2("wechat_id"));
                    mUser.setWeibo_id(params.get2("weibo_id"));
                    mUser.setWeibo_link(params.get2("weibo_link"));
                    AccountManager.setCurrentAccount(mUser);
                    new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED).post();
                }
                if (isDestroy) {
                    return;
                }
                mRequest = null;
                hideProgress();
                hideProgressBar();
                // After saving, the account screens are closed. If no main activity exists one is
                // started; otherwise this screen just finishes.
                AccountFragment.closeAccount();
                if (APPConfig.getMainActivity() == null) {
                    startActivity(new Intent(getActivity(), EchoMainActivity.class));
                } else {
                    finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the pending request and the progress are cleared; the form keeps
                // its values for another try.
                mRequest = null;
                hideProgress();
            }
        }, params);
    }

    @Override
    public void setPhoto(String path) {
        super.setPhoto(path);
        souceFile = ImageChooser.compressImage(path);
        ImageLoadUtils.loadImage(souceFile, mHeadIv, 0);

    }

    /**
     * Uploads the file. On success it stores the returned key in avatar and sends EDIT_USERINFO,
     * so the callback submits the form with that key. On failure it re-enables commit, hides the
     * progress and clears mUploading.
     */
    private void getToken(final String path) {
        if (mApiFamous == null) {
            mApiFamous = new FamousApi(mVolleyTag);
        }
        if (mUploading) {
            return;
        }

        mUploading = true;
        setProgressBarCancelable(false);
        if (path != null) {
            UploadUtil.uploadFileToQiniu(path, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
                @Override
                public void onSuccess(String key) {
                    EchoEditProfileFragment.this.avatar = key;
                    Logs.d(tag + " upload image url = " + EchoEditProfileFragment.this.avatar);

                    if (mConnectionUtils != null) {
                        mConnectionUtils.sendPrimary(EDIT_USERINFO);
                    }

                }

                @Override
                public void onFailure() {
                    mTopBar.getRightButton().setEnabled(true);
                    hideProgress();
                    mUploading = false;
                }
            });
        }
    }

    public void updateAvatar() {
        // A system setting picks the route: true uploads souceFile through getToken, false sends
        // task AVATAR straight to the callback.
        boolean picUploadServer = MSystem.getSystemSetting().getPicUploadServer();

        showProgress(R.string.echo_alert_plansign_being_upload);
        if (picUploadServer) {
            getToken(souceFile);
        } else {
            if (mConnectionUtils != null) {
                mConnectionUtils.sendPrimary(AVATAR);
            }
        }
    }

    /**
     * Shows the constellation wheel in a dialog, offset by 2 and starting at mCurrentItem.
     * mCurrentItem follows the wheel as it moves, while the label changes only when OK is pressed.
     */
    private void selectArea() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
        final WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.constellation));
        wv.setItems(list, 2);
        wv.setSeletion(mCurrentItem);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                mCurrentItem = position;
            }
        });
        new AlertDialog.Builder(getActivity()).setTitle(R.string.constellation_select).setView(view)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        constellation = wv.getSeletedItem();
                        mXingZuoEt.setText(constellation);
                    }
                }).show();

    }


    @Override
    public void dismissCancel() {
        // Restoring the stored name means the next commit no longer counts as a name change and
        // will not reopen the dialog.
        mNameTv.setText(mUser.getName());
    }

    @Override
    public void dismissEdit(String reason) {
        // Stores the reason and submits the form at once.
        showProgress(R.string.check_commiting);
        this.reason = reason;
        editUserInfo();
    }
}
