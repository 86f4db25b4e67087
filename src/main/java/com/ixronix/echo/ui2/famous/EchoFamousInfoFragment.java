/*
 * Collects an application for public-figure verification (real name, stage name, rank, a
 * three-level location, contact handles and up to three photos) and submits it through FamousApi.
 * Tapping a photo slot records the slot in mSelectPicType and opens the picker. setPhoto then
 * compresses the file, getToken fetches an upload token, and uploadImageToQiniu uploads the file
 * and stores the returned URL and a preview in that slot. Location picks come back as
 * IndexedLocation objects in onEventMainThread, which resets the lower levels whenever a higher
 * one changes. The commit button runs isInfoComplete before upLoadInfo, and a successful submit
 * swaps the form for a finish page.
 */
package com.ixronix.echo.ui2.famous;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.DataModel;
import com.ixronix.echo.data.model2.famous.RespFamousInfo;
import com.ixronix.echo.data.model2.famous.RespUploadToken;
import com.ixronix.echo.data.model2.famous.UploadToken;
import com.ixronix.echo.manager.LocationManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.BitmapCompressUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class EchoFamousInfoFragment extends EchoBaseFragment {

    /**
     * The form and the page shown after a successful submit; onInfoUploaded hides the first and
     * shows the second.
     */
    private View fill_info_layout, finish_page_layout;
    private TextView famous_person_upload_return;
    private EditText famous_person_name_et, famous_person_stage_name_et, famous_person_ranks_et;
    private RelativeLayout   famous_person_country, famous_person_province, famous_person_city;
    private RelativeLayout famous_person_certificate_content_inner_rl;
    private EditText famous_person_location_et, famous_person_supplementary_et;
    private TextView famous_person_country_tv, famous_person_province_tv, famous_person_city_tv;
    private RelativeLayout famous_person_addition_content_inner_rl;
    private RelativeLayout famous_person_certify_content_inner_rl;
    private ImageView famous_person_certificate_iv, famous_person_addition_iv,
            famous_person_certify_iv;
    private FamousApi mApiFamous;
    /**
     * A level counts as chosen either when the user picked it or when the level above has no child
     * locations, so an empty level never blocks submission.
     */
    private boolean isCountryChoosed = false, isProvChoosed = false, isCityChoosed = false;
    /**
     * Location values (not display names) sent by upLoadInfo; a level left empty, or reset by a
     * higher pick, stays as "".
     */
    private String choosedCountry = "", choosedProv = "", choosedCity = "";
    /**
     * Holds the message for the first check that failed in isInfoComplete; the commit handler
     * shows it as a toast.
     */
    private String errerMsg = "";
    /**
     * Trimmed snapshots of the text fields, refreshed only by isInfoComplete, so it must run
     * before upLoadInfo reads them.
     */
    private String name = "", stageName = "", ranks = "", location = "", supplementary = "";
    private String famousPersonTypeLable, famousPersonSubTypeLable;
    private int famousPersonTypeValue, famousPersonSubTypeValue, request_id;
    /**
     * Kept so upLoadInfo can release the previous submit request before it starts another.
     */
    private BaseRequest<RespFamousInfo> famousInfoRequest;
    /**
     * These are static, so they outlive a single fragment instance: initView reloads previews for
     * any that are set, and onDestroy resets all three through clearAllImage.
     */
    private static String mCertificateImageUrl, mCertifyImageUrl, mAdditionImageUrl;
    /**
     * Slot (one of the TYPE_ constants) that the current pick and upload belong to; it is set
     * before the picker opens and read when the upload finishes or fails.
     */
    private int mSelectPicType;
    /**
     * Preview bitmaps decoded from the uploaded files; each is recycled before it is replaced and
     * again in clearAllImage.
     */
    private Bitmap mTempBitmapCertificate, mTempBitmapCertify, mTempBitmapAddition;
    /**
     * True while a token request or upload is in flight; getToken ignores new photos until a
     * callback clears it.
     */
    private boolean mUploading;
    private BaseRequest<RespUploadToken> mGetTokenRequest;
    private RelativeLayout mRlJobProv;
    private RelativeLayout mRlIDProv;
    private String mContactQQ;
    private String mContactWechat;
    private EditText mEtInputQQ;
    private EditText mEtInputWechat;
    /**
     * Selected country, province and city, matching picker stages 1, 2 and 3; the first two also
     * supply the parent value for the next picker.
     */
    private IndexedLocation     firstLocationModelForTransfer;
    private IndexedLocation     secondLocationModelForTransfer;
    private IndexedLocation     thirdLocationModelForTransfer;
    /**
     * Slot identifiers stored in mSelectPicType to route an upload result to the right view and
     * URL field.
     */
    private static final int TYPE_CERTIFICATE = 1;
    private static final int TYPE_CERTIFY     = 2;
    private static final int TYPE_ADDITION    = 3;
    private int              height;

    @Override
    protected void createView(LayoutInflater inflater) {
        // Inflates the form layout into mContentView, where the findViewById calls in initView
        // look for their views.
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_famous_person_identification_fill_info_layout, null);
    }

    @Override
    public void initView() {
        // setTopBarState wires the commit button, and getBundleInfo loads the type values that the
        // submit request later sends. LocationManager is initialised before any row listener can
        // call getChildLocations.
        super.initView();
        setTopBarState();
        getBundleInfo();
        LocationManager.getInstance().init();
        mApiFamous = new FamousApi(mVolleyTag);
        fill_info_layout = (View) findViewById(R.id.fill_info_layout);
        finish_page_layout = (View) findViewById(R.id.finish_page_layout);
        famous_person_upload_return = (TextView) findViewById(R.id.next_btn);
        // The return button sits on the finish page and opens the main activity on its echo tab.
        famous_person_upload_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
            }
        });
        famous_person_name_et = (EditText) findViewById(R.id.famous_person_name_et);
        famous_person_certificate_content_inner_rl = (RelativeLayout) findViewById(R.id.famous_person_certificate_content_inner_rl);
        famous_person_certificate_iv = (ImageView) findViewById(R.id.famous_person_certificate_iv);
        famous_person_addition_content_inner_rl = (RelativeLayout) findViewById(R.id.famous_person_addition_content_inner_rl);
        famous_person_addition_iv = (ImageView) findViewById(R.id.famous_person_addition_iv);
        famous_person_certify_iv = (ImageView) findViewById(R.id.famous_person_certify_iv);
        famous_person_stage_name_et = (EditText) findViewById(R.id.famous_person_stage_name_et);
        // Uses the current account name as the stage-name hint when both an account and its name
        // exist.
        if (EchoUtils.getCurrentAccount() != null && EchoUtils.getCurrentAccount().getName()!=null) {
            famous_person_stage_name_et.setHint(EchoUtils.getCurrentAccount().getName());
        }
        famous_person_ranks_et = (EditText) findViewById(R.id.famous_person_ranks_et);
        famous_person_certify_content_inner_rl = (RelativeLayout) findViewById(R.id.famous_person_certify_content_inner_rl);
        famous_person_location_et = (EditText) findViewById(R.id.famous_person_location_et);
        famous_person_supplementary_et = (EditText) findViewById(R.id.famous_person_supplementary_et);

        famous_person_country = (RelativeLayout) findViewById(R.id.famous_person_country);
        famous_person_country_tv = (TextView) findViewById(R.id.famous_person_country_tv);
        famous_person_country.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling the row for 200 ms absorbs a double tap that would otherwise start two
                // pickers.
                v.setEnabled(false);
                Intent countryIntent = new Intent(getActivity(), LocationChooseActivity.class);
                // Stage 1 with parent value "0" opens the top level; the result comes back through
                // onEventMainThread with position 1.
                countryIntent.putExtra("parentValue", "0");
                countryIntent.putExtra("stage", 1);
                Log.d("echo_result", "famous_person_country--Onclick");
                startActivity(countryIntent);
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        famous_person_province = (RelativeLayout) findViewById(R.id.famous_person_province);
        famous_person_province_tv = (TextView) findViewById(R.id.famous_person_province_tv);
        famous_person_province.setOnClickListener(new OnClickListener() {

            @Override public void onClick(final View v) {
                v.setEnabled(false);
                // The province picker needs a chosen country and only opens when that country has
                // children; in both other cases the same toast is shown.
                if (firstLocationModelForTransfer == null) {
                    SettingsUtils.showToast(getActivity(), R.string.no_province_select);
                } else {
                    if (LocationManager.getInstance().getChildLocations(firstLocationModelForTransfer.getLocation().getValue()).size() > 0) {
                        Intent provIntent = new Intent(getActivity(), LocationChooseActivity.class);
                        provIntent.putExtra("parentValue", firstLocationModelForTransfer.getLocation().getValue());
                        provIntent.putExtra("stage", 2);
                        startActivity(provIntent);
                    } else {
                        SettingsUtils.showToast(getActivity(), R.string.no_province_select);
                    }
                }
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        famous_person_city = (RelativeLayout) findViewById(R.id.famous_person_city);
        famous_person_city_tv = (TextView) findViewById(R.id.famous_person_city_tv);
        famous_person_city.setOnClickListener(new OnClickListener() {

            @Override public void onClick(final View v) {
                v.setEnabled(false);
                // Mirrors the province row one level down: it needs a chosen province that has
                // child locations, and it opens stage 3.
                if (secondLocationModelForTransfer == null) {
                    SettingsUtils.showToast(getActivity(), R.string.no_city_select);
                } else {
                    if (LocationManager.getInstance().getChildLocations(secondLocationModelForTransfer.getLocation().getValue()).size() > 0) {
                        Intent provIntent = new Intent(getActivity(), LocationChooseActivity.class);
                        provIntent.putExtra("parentValue", secondLocationModelForTransfer.getLocation().getValue());
                        provIntent.putExtra("stage", 3);
                        startActivity(provIntent);
                    } else {
                        SettingsUtils.showToast(getActivity(), R.string.no_city_select);
                    }
                }
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        mRlJobProv = (RelativeLayout) findViewById(R.id.rl_upload_img_job_prove);
        mRlIDProv = (RelativeLayout) findViewById(R.id.rl_upload_img_id_prove);
        mEtInputQQ = (EditText) findViewById(R.id.et_input_qq);
        mEtInputWechat = (EditText) findViewById(R.id.et_input_wechat);

        famous_person_certificate_content_inner_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                // The slot must be recorded before showSelectPic, because the upload callbacks
                // read mSelectPicType to decide where the result goes.
                mSelectPicType = TYPE_CERTIFICATE;
                showSelectPic();
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        famous_person_addition_content_inner_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                mSelectPicType = TYPE_ADDITION;
                showSelectPic();
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        famous_person_certify_content_inner_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);

                mSelectPicType = TYPE_CERTIFY;
                showSelectPic();
                v.postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setEnabled(true);
                    }
                }, 200);
            }
        });
        // Restores previews from URLs kept in the static fields, so a recreated fragment still
        // shows earlier uploads.
        if (mCertificateImageUrl != null) {
            ImageLoadUtils.loadImage(mCertificateImageUrl, famous_person_certificate_iv,
                             R.drawable.transparent);
        }
        if (mCertifyImageUrl != null) {
            ImageLoadUtils.loadImage(mCertifyImageUrl, famous_person_certify_iv, R.drawable.transparent);
        }
        // Tapping a preview asks whether to delete that image; showClearImageDialog compares the
        // tapped view to find the slot.
        famous_person_certificate_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearImageDialog(v);
            }
        });
        famous_person_certify_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearImageDialog(v);
            }
        });
        famous_person_addition_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearImageDialog(v);
            }
        });
    }

	/**
	 * Configures the title bar. Its right button is the commit action: it validates, saves false
	 * under "famous_apply_" plus the account id (for id 42 the key is "famous_apply_42"), and then
	 * submits. If validation fails it toasts errerMsg instead.
	 */
	public void setTopBarState(){
		hideTopLine();
		setTitle(R.string.apply_famaous_auth);
        setTextSize(18);
        hideRightPlayer();
        mBtnRight.setText(R.string.commit);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                Log.d("echo_result", "mCertifyImageUrl=" + mCertifyImageUrl);
                Log.d("echo_result", "mCertificateImageUrl=" + mCertificateImageUrl);
				if(isInfoComplete()){
                    MAccount account = EchoUtils.getCurrentAccount();
                    PrefsHelper.getDefault().save("famous_apply_" + account.getId(), false);
					upLoadInfo();
				}else{
                    SettingsUtils.showToast(getActivity(), errerMsg);
				}
			}
		});
	}

	/**
	 * Reads the category and subcategory chosen earlier from the hosting activity's intent extras.
	 * A missing int extra reads as 0, and without extras the fields keep their defaults (null
	 * labels, 0 values).
	 */
	public void getBundleInfo(){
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


    /**
     * Receives a location picked at a given level. A new country clears province and city, and a
     * new province clears city. When the picked location has no children, the lower levels are
     * marked as chosen and their rows selected. For example, a country with no children sets both
     * flags, and submission then sends "" for province and city. Positions other than 1 to 3 are
     * ignored.
     */
    public void onEventMainThread(IndexedLocation model) {
        switch (model.getPosition()) {
            case 1:
                firstLocationModelForTransfer = model;
                famous_person_country_tv.setText(model.getLocation().getName());
                isCountryChoosed = true;
                // Recomputing the flags on every country pick keeps a stale province or city from
                // an earlier country from satisfying validation.
                if (LocationManager.getInstance().getChildLocations(firstLocationModelForTransfer.getLocation().getValue()).size() == 0) {
                    isProvChoosed = true;
                    isCityChoosed = true;
                    famous_person_province.setSelected(true);
                    famous_person_city.setSelected(true);
                } else {
                    isProvChoosed = false;
                    isCityChoosed = false;
                    famous_person_province.setSelected(false);
                    famous_person_city.setSelected(false);
                }
                choosedCountry = firstLocationModelForTransfer.getLocation().getValue();
                famous_person_province_tv.setText(R.string.echo_certified_select_province);
                famous_person_city_tv.setText(R.string.echo_certified_select_city);
                secondLocationModelForTransfer = null;
                thirdLocationModelForTransfer = null;
                choosedProv = "";
                choosedCity = "";
                break;
            case 2:
                secondLocationModelForTransfer = model;
                famous_person_province_tv.setText(model.getLocation().getName());
                isProvChoosed = true;
                Log.d("echo_result", "parent_value=" + secondLocationModelForTransfer.getLocation().getValue());
                if (LocationManager.getInstance().getChildLocations(secondLocationModelForTransfer.getLocation().getValue()).size() == 0) {
                    isCityChoosed = true;
                    famous_person_city.setSelected(true);
                } else {
                    isCityChoosed = false;
                    famous_person_city.setSelected(false);
                }
                choosedProv = secondLocationModelForTransfer.getLocation().getValue();
                famous_person_city_tv.setText(R.string.echo_certified_select_city);
                thirdLocationModelForTransfer = null;
                choosedCity = "";
                break;
            case 3:
                thirdLocationModelForTransfer = model;
                famous_person_city_tv.setText(model.getLocation().getName());
                choosedCity = thirdLocationModelForTransfer.getLocation().getValue();
                isCityChoosed = true;
                break;
        }
    }

	/**
	 * Snapshots every text field, then checks the required items in a fixed order and stops at the
	 * first gap: name, certificate image, stage name, rank, certify image, country, province,
	 * city, address. Supplementary text, QQ and WeChat are optional and only captured. Returns
	 * true only when every check passes.
	 */
	public boolean isInfoComplete(){
		name = famous_person_name_et.getText().toString().trim();
        stageName = famous_person_stage_name_et.getText().toString().trim();
        ranks = famous_person_ranks_et.getText().toString().trim();
        location = famous_person_location_et.getText().toString().trim();
        supplementary = famous_person_supplementary_et.getText().toString().trim();
		mContactQQ = mEtInputQQ.getText().toString().trim();
		mContactWechat = mEtInputWechat.getText().toString().trim();

		if("".equals(name)){
			errerMsg = getActivity().getResources().getString(R.string.fill_name);
			return false;
		}
		// A photo counts as provided only after its upload succeeded and stored a non-empty URL; a
		// preview alone is not enough.
		if(mCertificateImageUrl == null || "".equals(mCertificateImageUrl)){
			errerMsg = getActivity().getResources().getString(R.string.upload_certification);
			return false;
		}
		if("".equals(stageName)){
			errerMsg = getActivity().getResources().getString(R.string.fill_stage_name);
			return false;
		}
		if("".equals(ranks)){
			errerMsg = getActivity().getResources().getString(R.string.fill_ranks);
			return false;
		}
		if (mCertifyImageUrl == null || "".equals(mCertifyImageUrl)){
			errerMsg = getActivity().getResources().getString(R.string.upload_certify);
			return false;
		}
		if(!isCountryChoosed){
			errerMsg = getActivity().getResources().getString(R.string.choose_country);
			return false;
		}
		if(!isProvChoosed){
			errerMsg = getActivity().getResources().getString(R.string.echo_certified_select_province);
			return false;
		}
		if(!isCityChoosed){
			errerMsg = getActivity().getResources().getString(R.string.echo_certified_select_city);
			return false;
		}
		if("".equals(location)){
			errerMsg = getActivity().getResources().getString(R.string.fill_location);
			return false;
		}

		return true;
	}

	/**
	 * Sends the snapshot taken by isInfoComplete together with the type values from the bundle and
	 * request_id. request_id is read from the app's private preferences and defaults to 0 when
	 * absent.
	 */
	public void upLoadInfo(){
		request_id = getActivity().getSharedPreferences(getActivity().getPackageName(), Activity.MODE_PRIVATE).getInt("request_id", 0);

        // Releases the previous request so that two submits do not both deliver a response.
        if (famousInfoRequest != null) {
            famousInfoRequest.release();
        }
		famousInfoRequest = mApiFamous.applyAsFamous(new ResponseListener<RespFamousInfo>() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
            public void deliverResponse(RespFamousInfo resp) {
                onInfoUploaded(resp);
            }

            public void onInfoUploaded(RespFamousInfo result) {
				// If a payment flow is in progress, the profit page opens instead. Otherwise the
				// finish page is shown, the earlier application screens are closed and the user
				// record is refreshed.
				if (PaymentInfo.getInstance().isContinuing()) {
					EchoGetProfitFirstPageActivity.open(EchoFamousInfoFragment.this, true);
				} else {
					fill_info_layout.setVisibility(View.GONE);
					finish_page_layout.setVisibility(View.VISIBLE);
					closeRelativeActivitys();
					AccountManager.refreshUser();
				}
			}
		}, famousPersonTypeValue, name, mCertificateImageUrl, stageName, ranks, mCertifyImageUrl,
				choosedCountry, choosedProv, choosedCity, location, supplementary, request_id, famousPersonSubTypeValue, mContactQQ,mContactWechat);
	}

    /**
     * Called with the picked file's path. The file is compressed first, and the compressed path is
     * the one uploaded and later decoded for the preview.
     */
    @Override
    public void setPhoto(String imagePath) {
        super.setPhoto(imagePath);
        imagePath = ImageChooser.compressImage(imagePath);
        getToken(imagePath);
    }

    private void getToken(final String imagePath) {
        // A second photo picked while an upload is running, or a null path, is dropped without any
        // feedback.
        if (mUploading || imagePath == null) {// 正在被上传
            return;
        }
        mUploading = true;
        // The progress dialog cannot be cancelled, so the user cannot start another pick until the
        // upload succeeds or fails.
        setProgressBarCancelable(false);
        showProgress(R.string.echo_alert_plansign_being_upload);
        if (imagePath != null) {
            mGetTokenRequest = mApiFamous.getUploadToken(new ResponseListener<RespUploadToken>() {
                @Override
                public void deliverResponse(RespUploadToken resp) {
                    uploadWithToken(resp);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any failure hides progress, blanks the current slot's preview and clears
                    // mUploading, so the user can pick again.
                    hideProgress();
                    clearImage();
                    mUploading = false;
                }

                public void uploadWithToken(RespUploadToken token) {
                    // An exception while starting the upload takes the same reset path as a failed
                    // token request.
                    try {
                        uploadImageToQiniu(token.getResult(), imagePath);
                    } catch (Exception e) {
                        hideProgress();
                        clearImage();
                        mUploading = false;
                        ThrowableExtension.printStackTrace(e);
                    }

                }
            }, 1);
        }
    }

    /**
     * Uploads the file once a token result is present and routes the returned URL to the slot in
     * mSelectPicType. A null result resets the same way as a failure.
     */
    private void uploadImageToQiniu(final DataModel<UploadToken> dataModel,
                                    final String imagePath) {
        if (dataModel != null) {
            UploadUtil.uploadFileToQiniu(imagePath, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    hideProgress();
                    // For the two required slots, the add button is hidden and the proof container
                    // shown. Each slot's old preview is recycled before a new one is decoded, so
                    // only one bitmap per slot is kept.
                    switch (mSelectPicType) {
                        case TYPE_CERTIFICATE:
                            mRlIDProv.setVisibility(View.VISIBLE);
                            famous_person_certificate_content_inner_rl.setVisibility(View.GONE);
                            if (mTempBitmapCertificate != null && !mTempBitmapCertificate.isRecycled()) mTempBitmapCertificate.recycle();
                            mTempBitmapCertificate = BitmapCompressUtil.compressFileToSize(imagePath, 100);

                            mCertificateImageUrl = url;
                            famous_person_certificate_iv.setImageBitmap(mTempBitmapCertificate);
                            break;
                        case TYPE_CERTIFY:
                            mRlJobProv.setVisibility(View.VISIBLE);
                            famous_person_certify_content_inner_rl.setVisibility(View.GONE);
                            if (mTempBitmapCertify != null && !mTempBitmapCertify.isRecycled()) mTempBitmapCertify.recycle();
                            mTempBitmapCertify = BitmapCompressUtil.compressFileToSize(imagePath, 100);
                            mCertifyImageUrl = url;
                            famous_person_certify_iv.setImageBitmap(mTempBitmapCertify);
                            break;
                        case TYPE_ADDITION:
                            if (mTempBitmapAddition != null && !mTempBitmapAddition.isRecycled()) mTempBitmapAddition.recycle();
                            mTempBitmapAddition = BitmapCompressUtil.compressFileToSize(imagePath, 100);
                            mAdditionImageUrl = url;
                            famous_person_addition_iv.setImageBitmap(mTempBitmapAddition);
                            break;
                    }
                    Logs.d(tag + " upload image url = " + url);
                    // mUploading is cleared last, after the URL and preview are stored, so the
                    // next pick cannot start while this slot is being updated.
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
            clearImage();
            mUploading = false;
        }
    }

    /**
     * Blanks only the current slot's preview and leaves its stored URL unchanged, so a slot that
     * already had a successful upload still passes validation.
     */
    private void clearImage() {
        switch (mSelectPicType) {
            case TYPE_CERTIFICATE:
                famous_person_certificate_iv.setImageBitmap(null);
                break;
            case TYPE_CERTIFY:
                famous_person_certify_iv.setImageBitmap(null);
                break;
            case TYPE_ADDITION:
                famous_person_addition_iv.setImageBitmap(null);
                break;
        }
    }

    /**
     * lockView blocks repeat taps on the preview for 200 ms while the confirmation dialog opens.
     */
    private void showClearImageDialog(final View view) {
        lockView(view, 200);
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText(getString(R.string.common_reminder))
                .setConfirmText(getString(R.string.common_ok))
                .setCancelText(getString(R.string.profile_sheet_delete_cancel))
                .setContentText(getString(R.string.delete_image_content))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        // The tapped view is compared by identity to find the slot. Clearing a
                        // required slot's URL makes isInfoComplete fail again until a new upload,
                        // and showing the add button again lets the user pick a replacement.
                        if (view == famous_person_certificate_iv) {
                            mRlIDProv.setVisibility(View.GONE);
                            famous_person_certificate_content_inner_rl.setVisibility(View.VISIBLE);
                            mCertificateImageUrl = null;
                            famous_person_certificate_iv.setImageDrawable(null);
                        } else if (view == famous_person_certify_iv) {
                            mRlJobProv.setVisibility(View.GONE);
                            famous_person_certify_content_inner_rl.setVisibility(View.VISIBLE);
                            mCertifyImageUrl = null;
                            famous_person_certify_iv.setImageDrawable(null);
                        } else if (view == famous_person_addition_iv) {
                            mAdditionImageUrl = null;
                            famous_person_addition_iv.setImageDrawable(null);
                        }
                    }
                });
        dialog.show();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Resets the static URLs so the next instance does not reload these images, and frees the
        // preview bitmaps.
        clearAllImage();
    }

    private void clearAllImage() {
        Log.d("echo_result", "clearAllImage");
        mCertificateImageUrl = null;
        mCertifyImageUrl = null;
        mAdditionImageUrl = null;
        // Views drop their bitmaps before recycling, so no view keeps drawing a recycled bitmap.
        famous_person_certificate_iv.setImageBitmap(null);
        famous_person_certify_iv.setImageBitmap(null);
        famous_person_addition_iv.setImageBitmap(null);
        if (mTempBitmapCertificate != null && !mTempBitmapCertificate.isRecycled()) mTempBitmapCertificate.recycle();
        if (mTempBitmapCertify != null && !mTempBitmapCertify.isRecycled()) mTempBitmapCertify.recycle();
        if (mTempBitmapAddition != null && !mTempBitmapAddition.isRecycled()) mTempBitmapAddition.recycle();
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
     * Finishes the earlier application screens still tracked in APPConfig's activity list.
     * References that have been collected return null, which fails every instanceof check and is
     * skipped.
     */
    public void closeRelativeActivitys() {
        List<WeakReference<Activity>> activityList = APPConfig.getActivityList();
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i).get();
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
