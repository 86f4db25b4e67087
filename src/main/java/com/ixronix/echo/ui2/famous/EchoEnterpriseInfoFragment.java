/*
 * Collects an enterprise's verification data (full name, department, legal address, supplementary
 * text, two photos and a three-level location) and submits it as a famous-person application.
 * initView wires every control. A frame tap sets mSelectPicType and opens the chooser, and the
 * picked path then runs through setPhoto, getToken and uploadImageToQiniu, which store the
 * returned URL in a static field and show a preview. Location pickers are started with a stage
 * number, and picks are applied by onEventMainThread. Submitting runs isInfoComplete, which also
 * copies the field texts, then upLoadInfo; on success the form is swapped for the finish page and
 * the earlier flow activities are finished.
 */
package com.ixronix.echo.ui2.famous;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.data.model2.famous.RespFamousInfo;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.UploadToken;
import com.ixronix.echo.manager.LocationManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UploadUtil;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.BitmapCompressUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 企业名人信息录入
 */
public class EchoEnterpriseInfoFragment extends EchoBaseFragment {

    /**
     * Type and sub-type chosen on an earlier screen, read from the host activity's intent extras
     * in getBundleInfo; both int values are sent with the application, while the labels are only
     * kept for the accessors.
     */
    private int famousPersonTypeValue;
    private String famousPersonTypeLable;
    private int famousPersonSubTypeValue;
    private String famousPersonSubTypeLable;

    /**
     * Read from shared preferences under "request_id" right before each submission, defaulting to
     * 0 when absent, and passed through unchanged to the application call.
     */
    private int request_id;

    /**
     * True while a token request or photo upload is in flight, so getToken ignores further picks;
     * each completion and failure path in getToken and uploadImageToQiniu resets it to false.
     */
    private boolean mUploading;
    /**
     * Holds TYPE_LICENCE or TYPE_ADDITION, set by a frame click before the chooser opens and read
     * later by the upload success callback and clearImage to decide which photo view and URL to
     * change.
     */
    private int mSelectPicType;
    /**
     * Decoded previews of the uploaded photos, held so the old bitmap can be recycled when
     * replaced and when the fragment is destroyed.
     */
    private Bitmap mTempBitmapLicense;
    private Bitmap mTempBitmapAddition;

    /**
     * Static, so the values outlive this fragment instance; initView reloads any set URL into its
     * view, clearAllImage resets both on destroy, and a null or empty value fails validation.
     */
    private static String mLicenseImageUrl;   // 营业执照（副本）图片地址
    private static String mAdditionImageUrl;  // 补充凭证合照图片地址

    private View fill_info_layout;  // 填写信息主体布局
    private View finish_page_layout; // 完成本次信息填写布局
    private TextView enterprise_upload_return; // 返回蓝“秀场页”

    private RelativeLayout enterprise_license_content_inner_rl;   // 营业执照(副本) 相框
    private RelativeLayout enterprise_addition_content_inner_rl;   // 补充凭证合照 相框

    private ImageView enterprise_license_iv; // 营业执照(副本)
    private ImageView enterprise_addition_iv; // 补充凭证合照

    private EditText enterprise_full_name_et;    // 企业全称
    private EditText enterprise_display_name_et;    // 所在部门
    private EditText enterprise_location_et;    // 法定地址
    private EditText enterprise_supplementary_et;    // 补充凭证

    private TextView enterprise_country_tv;   // 国家
    private RelativeLayout enterprise_country;

    private TextView enterprise_province_tv;   // 省/州
    private RelativeLayout enterprise_province;

    private TextView enterprise_city_tv;   // 城市
    private RelativeLayout enterprise_city;

    private TextView enterprise_statement; // 信息使用声明
    private TextView upload_bt;  // 提交按钮

    /**
     * Set only in onEventMainThread; a level whose parent has no child locations is also marked
     * chosen, so validation can pass without picking it.
     */
    private boolean isCountryChoosed = false; // 国家是否选择
    private boolean isProvChoosed = false; // 省/州是否选择
    private boolean isCityChoosed = false; // 城市是否选择

    /**
     * Location values, not display names, sent with the application; whenever a higher level is
     * picked the lower ones are reset to empty strings.
     */
    private String choosedCountry = ""; // 选择的国家
    private String choosedProv = ""; // 选择的省/州
    private String choosedCity = ""; // 选择的城市

    /**
     * The picked model per level; the province and city clicks look up children by the parent
     * model's value, so a null parent model blocks opening the next picker.
     */
    private IndexedLocation firstLocationModelForTransfer;   // 第一级数据model
    private IndexedLocation secondLocationModelForTransfer;  // 第二级数据model
    private IndexedLocation thirdLocationModelForTransfer;  // 第三极数据model

    /**
     * Set by isInfoComplete for the first failed check and shown as a toast by the submit button.
     */
    private String errerMsg = "";  // 错误提示信息
    private String name = "";      // 姓名全称
    private String displayName = ""; // 所在部门
    private String ranks = "";     //  职位
    private String location = "";      // 法定地址
    private String supplementary = "";    // 补充凭证

    /**
     * The two values mSelectPicType can hold.
     */
    private final static int TYPE_LICENCE = 1; // 营业执照
    private final static int TYPE_ADDITION = 2; // 补充凭证合照

    private int height;

    private FamousApi mApiFamous;
    /**
     * Request handles for the upload token and the info submission; upLoadInfo cancels a pending
     * submission through its handle before starting a new one.
     */
    private BaseRequest<RespUploadToken> mGetTokenRequest;
    private BaseRequest<RespFamousInfo> famousInfoRequest;  // 提交企业信息

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);

        // The inflated form is the content view that every findViewById in initView searches.
        mContentView = (ViewGroup) inflate(R.layout.echo_enterprise_identification_fill_info_layout, null);
    }

    @Override
    public void initView() {
        super.initView();

        hideRightPlayer();
        setTopBarState();

        getBundleInfo(); // 获取从上个界面传递过来的参数
        // LocationManager is initialized here, before any click handler or onEventMainThread asks
        // it for child locations.
        LocationManager.getInstance().init(); // 初始化location

        // Created once per initView; both the token request and the submission go through this
        // instance.
        mApiFamous = new FamousApi(mVolleyTag);

        fill_info_layout = findViewById(R.id.fill_info_layout);
        finish_page_layout = findViewById(R.id.finish_page_layout);

        enterprise_upload_return = (TextView) findViewById(R.id.enterprise_upload_return);

        enterprise_upload_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the main activity on the echo tab; FLAG_ACTIVITY_CLEAR_TOP finishes
                // any activities above an existing instance of it in the task.
                Intent intent = new Intent(getActivity(), EchoMainActivity.class);
                intent.putExtra("TAB", EchoUtils.TabType.echo);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        enterprise_full_name_et = (EditText) findViewById(R.id.enterprise_full_name_et);

        // 营业执照(副本)
        enterprise_license_content_inner_rl = (RelativeLayout) findViewById(R.id.enterprise_license_content_inner_rl);
        enterprise_license_iv = (ImageView) findViewById(R.id.enterprise_license_iv);
        enterprise_license_content_inner_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The frame is disabled for 200 ms to swallow double taps; mSelectPicType must be
                // set before showSelectPic so the later upload callbacks know which photo to fill.
                v.setEnabled(false);
                mSelectPicType = TYPE_LICENCE;
                showSelectPic();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        // 补充凭证合照
        enterprise_addition_content_inner_rl = (RelativeLayout) findViewById(R.id.enterprise_addition_content_inner_rl);
        enterprise_addition_iv = (ImageView) findViewById(R.id.enterprise_addition_iv);
        enterprise_addition_content_inner_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same sequence as the license frame, targeting TYPE_ADDITION.
                v.setEnabled(false);
                mSelectPicType = TYPE_ADDITION;
                showSelectPic();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });

        enterprise_display_name_et = (EditText) findViewById(R.id.enterprise_display_name_et);

        enterprise_country = (RelativeLayout) findViewById(R.id.enterprise_country);
        enterprise_country_tv = (TextView) findViewById(R.id.enterprise_country_tv);
        enterprise_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the picker at stage 1 with parent value "0" for the top level; the stage
                // numbers 1 to 3 match the position cases handled in onEventMainThread.
                v.setEnabled(false);

                Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                intent.putExtra("parentValue", "0"); // 传递0获取第一级
                intent.putExtra("stage", 1);
                Log.d("echo_result", "enterprise_country--Onclick");
                startActivity(intent);

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });


        enterprise_province = (RelativeLayout) findViewById(R.id.enterprise_province);
        enterprise_province_tv = (TextView) findViewById(R.id.enterprise_province_tv);
        enterprise_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);

                // The province picker opens only if a country model exists and has child
                // locations; both failures show the same toast, and for a childless country
                // onEventMainThread has already marked province and city as chosen.
                if (firstLocationModelForTransfer != null) {
                    if (LocationManager.getInstance().getChildLocations(firstLocationModelForTransfer.getLocation().getValue()).size() > 0) {
                        Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                        intent.putExtra("parentValue", firstLocationModelForTransfer.getLocation().getValue());
                        intent.putExtra("stage", 2);
                        startActivity(intent);
                    } else {
                        SettingsUtils.showToast(getActivity(), R.string.no_province_select);
                    }
                } else {
                    SettingsUtils.showToast(getActivity(), R.string.no_province_select);
                }

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });


        enterprise_city = (RelativeLayout) findViewById(R.id.enterprise_city);
        enterprise_city_tv = (TextView) findViewById(R.id.enterprise_city_tv);
        enterprise_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                // Same rule one level down: the chosen province's value is the parent, and a
                // missing province or one without cities only shows a toast.
                if (secondLocationModelForTransfer != null) {
                    if (LocationManager.getInstance().getChildLocations(secondLocationModelForTransfer.getLocation().getValue()).size() > 0) {
                        Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                        intent.putExtra("parentValue", secondLocationModelForTransfer.getLocation().getValue());
                        intent.putExtra("stage", 3);
                        startActivity(intent);
                    } else {
                        SettingsUtils.showToast(getActivity(), R.string.no_city_select);
                    }
                } else {
                    SettingsUtils.showToast(getActivity(), R.string.no_city_select);
                }

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });

        enterprise_location_et = (EditText) findViewById(R.id.enterprise_location_et);
        enterprise_supplementary_et = (EditText) findViewById(R.id.enterprise_supplementary_et);

        // 回显
        if (mLicenseImageUrl != null) {
            ImageLoadUtils.loadImage(mLicenseImageUrl, enterprise_license_iv, R.drawable.transparent);
        }
        if (mAdditionImageUrl != null) {
            ImageLoadUtils.loadImage(mAdditionImageUrl, enterprise_addition_iv, R.drawable.transparent);
        }

        upload_bt = (TextView) findViewById(R.id.upload_bt);
        upload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInfoComplete also copies the trimmed field texts into the fields that
                // upLoadInfo sends, so it has to run right before each submission.
                if (isInfoComplete()) {
                    upLoadInfo();
                } else {
                    SettingsUtils.showToast(getActivity(), errerMsg);
                }
            }
        });

        enterprise_statement = (TextView) findViewById(R.id.enterprise_statement);

        enterprise_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoWebviewActivity.open(getActivity(), getString(R.string.echo_statement), "https://www.sample-site.example/index/agreement?v=privacy");
            }
        });


        enterprise_license_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a shown photo offers to remove it rather than pick a new one.
                showClearImageDialog(v);
            }
        });

        enterprise_addition_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearImageDialog(v);
            }
        });
    }


    public void setTopBarState() {
        // Hides the top line and the right-side button, sets the application title and a text size
        // of 18; called once from initView.
        hideTopLine();
        setTitle(R.string.apply_famaous_auth);
        setTextSize(18);
        mIbRight.setVisibility(View.GONE);
    }


    public void getBundleInfo() {
        // Extras come from the host activity's intent, not fragment arguments; a missing key
        // leaves the label null and the value 0, and with no extras at all the fields keep their
        // defaults.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            famousPersonTypeLable = bundle.getString("famous_type_label");
            famousPersonTypeValue = bundle.getInt("famous_type_value");
            famousPersonSubTypeLable = bundle.getString("famous_sub_type_label");
            famousPersonSubTypeValue = bundle.getInt("famous_sub_type_value");
        }
    }


    public String getFamousPersonTypeLable() {
        return famousPersonTypeLable;
    }

    public void setFamousPersonTypeLable(String famousPersonTypeLable) {
        this.famousPersonTypeLable = famousPersonTypeLable;
    }


    public int getFamousPersonTypeValue() {
        return famousPersonTypeValue;
    }

    public void setFamousPersonTypeValue(int famousPersonTypeValue) {
        this.famousPersonTypeValue = famousPersonTypeValue;
    }


    public void onEventMainThread(IndexedLocation location) {
        // Applies a location pick by level. Picking a higher level clears every lower model and
        // value, resets lower labels to the prompt text, and marks the lower levels chosen and
        // selected only when the new parent has no children. Example: a country with no child
        // locations sets isProvChoosed and isCityChoosed to true with choosedProv and choosedCity
        // empty, so validation passes and empty strings are sent. Unknown positions change
        // nothing.
        switch (location.getPosition()) {
            case 1:
                firstLocationModelForTransfer = location;
                enterprise_country_tv.setText(firstLocationModelForTransfer.getLocation().getName());

                isCountryChoosed = true;

                //如果选中的老家没有二级地址
                if (LocationManager.getInstance().getChildLocations(firstLocationModelForTransfer.getLocation().getValue()).size() == 0) {
                    isProvChoosed = true;
                    isCityChoosed = true;
                    enterprise_province.setSelected(true);
                    enterprise_city.setSelected(true);
                } else {
                    isProvChoosed = false;
                    isCityChoosed = false;
                    enterprise_province.setSelected(false);
                    enterprise_city.setSelected(false);
                }

                choosedCountry = firstLocationModelForTransfer.getLocation().getValue();

                enterprise_province_tv.setText(R.string.echo_certified_select_province);
                enterprise_city_tv.setText(R.string.echo_certified_select_city);

                secondLocationModelForTransfer = null;
                thirdLocationModelForTransfer = null;

                choosedProv = "";
                choosedCity = "";
                break;

            case 2:
                secondLocationModelForTransfer = location;

                enterprise_province_tv.setText(secondLocationModelForTransfer.getLocation().getName());
                isProvChoosed = true;

                Log.d("echo_result", "parent_value="+secondLocationModelForTransfer.getLocation().getValue());
                //如果选中的老家没有二级地址
                if (LocationManager.getInstance().getChildLocations(secondLocationModelForTransfer.getLocation().getValue()).size() == 0) {
                    isCityChoosed = true;

                    enterprise_city.setSelected(true);
                } else {
                    isCityChoosed = false;

                    enterprise_city.setSelected(false);
                }

                choosedProv = secondLocationModelForTransfer.getLocation().getValue();

                enterprise_city_tv.setText(R.string.echo_certified_select_city);

                thirdLocationModelForTransfer = null;

                choosedCity = "";
                break;

            case 3:
                // City is the last level, so nothing below it needs resetting.
                thirdLocationModelForTransfer = location;

                enterprise_city_tv.setText(thirdLocationModelForTransfer.getLocation().getName());

                choosedCity = thirdLocationModelForTransfer.getLocation().getValue();
                isCityChoosed = true;
                break;
        }
    }


    /**
     * 是否填写完整
     */
    public boolean isInfoComplete() {
        // Checks run in a fixed order and stop at the first failure: full name, license URL,
        // addition URL, country, province, city, then legal address; department and supplementary
        // text are read but optional. Example: with a name filled but no license uploaded,
        // errerMsg gets the upload_license text and false is returned even if the location is also
        // missing.
        name = enterprise_full_name_et.getText().toString().trim();
        displayName = enterprise_display_name_et.getText().toString().trim();
        location = enterprise_location_et.getText().toString().trim();
        supplementary = enterprise_supplementary_et.getText().toString().trim();

        if ("".equals(name)) {
            errerMsg = getActivity().getResources().getString(R.string.fill_full_name);
            return false;

        } else if (mLicenseImageUrl == null || "".equals(mLicenseImageUrl)) {
            errerMsg = getActivity().getResources().getString(R.string.upload_license);
            return false;

        } else if (mAdditionImageUrl == null || "".equals(mAdditionImageUrl)) {
            errerMsg = getActivity().getResources().getString(R.string.upload_addition);
            return false;

        } else if (!isCountryChoosed) {
            errerMsg = getActivity().getResources().getString(R.string.choose_country);
            return false;

        } else if (!isProvChoosed) {
            errerMsg = getActivity().getResources().getString(R.string.echo_certified_select_province);
            return false;

        } else if (!isCityChoosed) {
            errerMsg = getActivity().getResources().getString(R.string.echo_certified_select_city);
            return false;

        } else if ("".equals(location)) {
            errerMsg = getActivity().getResources().getString(R.string.fill_location);
            return false;

        } else {
            return true;
        }
    }


    /**
     * 提交信息
     */
    public void upLoadInfo() {
        // request_id is read from the app's private preferences file named after the package,
        // defaulting to 0.
        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        request_id = sp.getInt("request_id", 0);

        // A pending earlier submission is cancelled before a new request object is created.
        if (famousInfoRequest != null) {
            famousInfoRequest.cancel();
        }
        famousInfoRequest = mApiFamous.applyAsFamous(new ResponseListener<RespFamousInfo>() {
            @Override
            public void deliverResponse(RespFamousInfo response) {
                handleInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            // On success the form is hidden and the finish page shown, the guide, number and type
            // activities of the flow are finished, and the user account is refreshed; the response
            // content is not read.
            public void handleInfo(RespFamousInfo response) {
                fill_info_layout.setVisibility(View.GONE);
                finish_page_layout.setVisibility(View.VISIBLE);


                closeRelativeActivitys();

                AccountManager.refreshUser();
            }
        }, famousPersonTypeValue, name, mLicenseImageUrl,
                displayName, mAdditionImageUrl, choosedCountry,
                choosedProv, choosedCity, location, supplementary,
                request_id, famousPersonSubTypeValue);
    }


    @Override
    public void setPhoto(final String path) {
        // Hook for a picked photo: ImageChooser compresses the local file, and the path it returns
        // is what gets uploaded.
        super.setPhoto(path);
        String onlinePath = ImageChooser.compressImage(path);
        getToken(onlinePath);
    }

    /**
     * 获取token
     */
    private void getToken(final String path) {
        // mUploading blocks a second upload until this one ends, and a non-cancelable progress
        // dialog covers the wait. A null path ends at once without a request. Any exception in
        // handleToken, such as a null response, hides progress, blanks the target view and resets
        // the flag.
        if (mUploading) {
            return;
        }
        mUploading = true;
        setProgressBarCancelable(false);
        showProgress(R.string.echo_alert_plansign_being_upload);
        if (path != null) {
            mGetTokenRequest = mApiFamous.getUploadToken(new ResponseListener<RespUploadToken>() {
                                                @Override
                                                public void deliverResponse(RespUploadToken response) {
                                                    handleToken(response);
                                                }

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    hideProgress();
                                                    clearImage();
                                                    mUploading = false;
                                                }


                                                public void handleToken(RespUploadToken response) {
                                                    try {
                                                        uploadImageToQiniu(response.getResult(), path);
                                                    } catch (Exception e) {
                                                        hideProgress();
                                                        clearImage();
                                                        mUploading = false;
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }, 1
            );
        } else {
            hideProgress();
            mUploading = false;
        }
    }

    /**
     * 上传图片（七牛）
     *
     * @param datas      获取到的token等数据
     * @param photo_path 图片路径
     */
    private void uploadImageToQiniu(final DataModel<UploadToken> datas,
                                    final String photo_path) {
        // The token data only gates the upload here: when non-null the file goes through
        // UploadUtil as an image; when null, progress hides and the target view is blanked.
        if (datas != null) {
            UploadUtil.uploadFileToQiniu(photo_path, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
                @Override
                public void onSuccess(String data) {

                    hideProgress();

                    // The returned string becomes the stored URL for the frame in mSelectPicType,
                    // and the old preview is recycled before a new one, decoded from the local
                    // file, replaces it in the view.
                    switch (mSelectPicType) {
                        case TYPE_LICENCE:
                            if (mTempBitmapLicense != null && !mTempBitmapLicense.isRecycled()) {
                                mTempBitmapLicense.recycle();
                            }

                            mTempBitmapLicense = BitmapCompressUtil.compressFileToSize(photo_path, 100);
                            mLicenseImageUrl = data;
                            enterprise_license_iv.setImageBitmap(mTempBitmapLicense);
                            break;
                        case TYPE_ADDITION:
                            if (mTempBitmapAddition != null && !mTempBitmapAddition.isRecycled()) {
                                mTempBitmapAddition.recycle();
                            }

                            mTempBitmapAddition = BitmapCompressUtil.compressFileToSize(photo_path, 100);
                            mAdditionImageUrl = data;
                            enterprise_addition_iv.setImageBitmap(mTempBitmapAddition);
                            break;
                    }

                    Logs.d(tag + " upload image url = " + data);
                    // The flag is reset only after the preview is in place, so no new upload
                    // starts mid-update.
                    mUploading = false;
                }

                @Override
                public void onFailure() {
                    hideProgress();
                    mUploading = false;
                    clearImage();
                }
            });
        } else {
            hideProgress();
            mUploading = false;
            clearImage();
        }
    }


    /**
     * 清除指定图片
     */
    private void clearImage() {
        // Blanks only the view of the frame in mSelectPicType; its stored URL stays as it was, so
        // an earlier successful upload still counts in isInfoComplete.
        switch (mSelectPicType) {
            case TYPE_LICENCE:
                enterprise_license_iv.setImageBitmap(null);
                break;

            case TYPE_ADDITION:
                enterprise_addition_iv.setImageBitmap(null);
                break;
        }
    }




    /**
     * 显示清楚图片提示
     */
    private void showClearImageDialog(final View view) {
        // The tapped view is locked for 200 ms. In the listener below it is compared by identity
        // with the two photo views; the match has its URL nulled and its image removed, so
        // isInfoComplete will ask for that photo again.
        lockView(view, 200);
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText(getString(R.string.common_reminder))
                .setConfirmText(getString(R.string.common_ok))
                .setCancelText(getString(R.string.profile_sheet_delete_cancel))
                .setContentText(getString(R.string.delete_image_content))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (view == enterprise_license_iv) {
                            mLicenseImageUrl = null;
                            enterprise_license_iv.setImageDrawable(null);
                        } else if (view == enterprise_addition_iv) {
                            mAdditionImageUrl = null;
                            enterprise_addition_iv.setImageDrawable(null);
                        }
                    }
                });

        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static URLs and the previews so a later instance of this fragment starts with
        // no photos.
        clearAllImage();
    }

    //清除所有图片
    private void clearAllImage() {
        Log.d("echo_result", "clearAllImage");
        mLicenseImageUrl = null;
        mAdditionImageUrl = null;

        // Views drop their bitmaps before those bitmaps are recycled, so no view is left drawing a
        // recycled bitmap.
        enterprise_license_iv.setImageBitmap(null);
        enterprise_addition_iv.setImageBitmap(null);

        enterprise_addition_iv.setImageBitmap(null);

        if (mTempBitmapLicense != null && !mTempBitmapLicense.isRecycled()) {
            mTempBitmapLicense.recycle();
        }

        if (mTempBitmapAddition != null && !mTempBitmapAddition.isRecycled()) {
            mTempBitmapAddition.recycle();
        }
    }

    public String getFamousPersonSubTypeLable() {
        return famousPersonSubTypeLable;
    }

    public void setFamousPersonSubTypeLable(String famousPersonSubTypeLable) {
        this.famousPersonSubTypeLable = famousPersonSubTypeLable;
    }


    public int getFamousPersonSubTypeValue() {
        return famousPersonSubTypeValue;
    }

    public void setFamousPersonSubTypeValue(int famousPersonSubTypeValue) {
        this.famousPersonSubTypeValue = famousPersonSubTypeValue;
    }



    /**
     * 关闭相关activity
     */
    public void closeRelativeActivitys() {
        // Walks the app-wide activity list and finishes any live guide, number or type activity
        // from the application flow; a collected reference yields null, which fails every
        // instanceof check and is skipped.
        List<WeakReference<Activity>> list = APPConfig.getActivityList();
        for (int i = 0; i < list.size(); i++) {
            Activity activity = list.get(i).get();

            if (activity instanceof FamousPersonGuideActivity) {
                activity.finish();
            }
            if (activity instanceof EchoFamousPersonNumActivity) {
                activity.finish();
            }
            if (activity instanceof FamousPersonTypeActivity) {
                activity.finish();
            }
        }
    }
}
