/*
 * Preview of a group level and, in edit mode, the place where it is submitted. The MGroupLevel and
 * the edit flag come from the "EXTRA_DATA" and "EXTRA_BOOLEAN" arguments, and render shows the
 * price and the first gift with its pictures. Confirming runs confirm, which chains an upload and
 * ApiGroup calls depending on whether there is a gift and whether it has pictures, then reopens
 * GroupLevelSettingActivity. The pending request is kept in mPostSubscription and cancelled when
 * confirm runs again or the fragment is destroyed.
 */
package com.ixronix.echo.ui2.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.RespString;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.group.MLevelGift;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 等级详情
 */
public class LevelDetailFragment extends BaseFragment {
    @BindView(R.id.tv_price)
    TextView       mTvPrice;
    @BindView(R.id.tv_no_welfare)
    TextView       mTvNoWelfare;
    @BindView(R.id.l_welfare_label)
    LinearLayout   mLWelfareLabel;
    @BindView(R.id.tv_title)
    TextView       mTvTitle;
    @BindView(R.id.tv_content)
    TextView       mTvContent;
    @BindView(R.id.l_title_content)
    LinearLayout   mLTitleContent;
    @BindView(R.id.l_image)
    LinearLayout   mLImage;
    @BindView(R.id.btn_ok)
    Button         mBtnOk;

    /**
     * Level to show and submit; render and confirm dereference it, so the "EXTRA_DATA" argument
     * must be present.
     */
    private MGroupLevel mData;
    /**
     * True when the level should be editable: it adds the Edit item and the submit button and
     * changes the toolbar flags.
     */
    private boolean     mShowEdit;
    /**
     * 提交等级信息
     */
    private Subscription mPostSubscription;

    public static void show(Context c, MGroupLevel level, boolean showEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", level);
        bundle.putBoolean("EXTRA_BOOLEAN", showEdit);
        EchoFragmentContainerActivity.open(c, LevelDetailFragment.class, bundle);
    }

    @Override
    protected int getToolbarFlags() {
        // The flags depend on mShowEdit, so it gives the intended result only after the arguments
        // have been read in onCreate(Bundle).
        return !mShowEdit ? 5 : 4;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mData = (MGroupLevel) getArguments().getSerializable("EXTRA_DATA");
            mShowEdit = getArguments().getBoolean("EXTRA_BOOLEAN");
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.level_detail_preview);
        if (mShowEdit) {
            // Edit only finishes this screen; nothing is sent to the server.
            mToolbar.addTextMenuItem(R.string.edit, new DelayClickListener() {
                @Override
                public void click(View v) {
                    finish();
                }
            }).setTextColor(0xff6ed56c);
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_group_level_detail;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState,
                         ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // The submit button is shown only in edit mode, so plain previews stay read-only. This
        // method reads mShowEdit and mData, which onCreate(Bundle) sets from the arguments.
        if (mShowEdit) {
            mBtnOk.setVisibility(View.VISIBLE);
            mBtnOk.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    showConfirmDialog();
                }
            });
        }

        render();
    }

    private void render() {
        // The price is shown as stored text after a ¥ sign, so "9.90" becomes "¥9.90".
        mTvPrice.setText("¥" + mData.price);
        if (CollectionUtils.isNotEmpty(mData.level_gift)) {
            // Only the first gift is displayed, matching the single gift that LevelAddFragment
            // keeps.
            MLevelGift gift = mData.level_gift.get(0);
            mTvTitle.setText(gift.name);
            mTvContent.setText(gift.intro);
            if (CollectionUtils.isNotEmpty(gift.pics)) {
                renderPics(gift.pics);
            }
        } else {
            // With no gift, the label, text and image areas are hidden and the no-welfare message
            // takes their place.
            mTvNoWelfare.setVisibility(View.VISIBLE);
            mLWelfareLabel.setVisibility(View.GONE);
            mLTitleContent.setVisibility(View.GONE);
            mLImage.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one full-width ImageView per picture, in list order, with a 10dp gap below each;
     * adjustViewBounds lets the height follow the image's aspect ratio. Existing children are
     * removed first, so repeated calls do not stack images.
     */
    private void renderPics(List<String> pics) {
        if (mLImage.getChildCount() > 0) {
            mLImage.removeAllViews();
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = ViewUtils.dp2Px(10.0f);
        for (String pic : pics) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            ImageLoadUtils.loadImage(pic, imageView);

            mLImage.addView(imageView, lp);
        }
    }

    private void showConfirmDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessageRes(R.string.commit_group_level_msg)
               .setConfirmTitleRes(R.string.confirm)
               .setCancelTitleRes(R.string.cancel)
               .setConfirmClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       confirm();
                   }
               });

        PromptDialog.show(getSupportFragmentManager(), builder);
    }

    /**
     * Creates the gift on the server; pics are joined with commas, so two entries a and b are sent
     * as "a,b". The first argument is always null here.
     */
    private Observable<RespString> addGroupLevelGift(List<String> pics, MLevelGift gift) {
        return RetrofitApi.create2(ApiGroup.class).addGroupLevelGift(
                null, gift.name,
                gift.intro,
                StringUtils.join(pics, ","),
                gift.type);
    }

    /**
     * Creates the level; giftId links it to a gift created just before, or is null when there is
     * no gift.
     */
    private Observable<RespString> addGroupLevel(String giftId) {
        return RetrofitApi.create2(ApiGroup.class).addGroupLevel(
                mData.group_id,
                mData.price,
                giftId);
    }

    private void unsubscribe() {
        if (mPostSubscription != null) {
            mPostSubscription.unsubscribe();
        }
    }

    private void confirm() {
        // Cancels any earlier submission, so only the latest chain can deliver a result.
        unsubscribe();

        RetrofitApi.create2(ApiGroup.class).addGroupLevel(
                mData.group_id,
                mData.price,
                null)
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this));

        MLevelGift gift = null;
        List<String> pics = null;
        if (CollectionUtils.isNotEmpty(mData.level_gift)) {
            gift = mData.level_gift.get(0);
            if (CollectionUtils.isNotEmpty(gift.pics)) {
                pics = gift.pics;
            }
        }

        // There are three paths. If there are pictures, they are uploaded, the gift is created
        // with the upload results, and the level is created with the returned gift id. A gift
        // without pictures skips the upload. With no gift, only the level is created.
        Observable<RespString> request;
        if (CollectionUtils.isNotEmpty(pics)) {
            // await all images uploaded then commit level information
            request = UploadUtil.uploadFilesToQiniuRx(
                    UploadProxy.FileType.scope_image, pics).flatMap(
                    new Func1<List<String>, Observable<RespString>>() {
                        @Override
                        public Observable<RespString> call(List<String> strings) {
                            // The upload's result list replaces gift.pics in the gift request, and
                            // each step starts only after the previous one emits.
                            return addGroupLevelGift(strings, mData.level_gift.get(0));
                        }
                    }).flatMap(new Func1<RespString, Observable<RespString>>() {
                @Override
                public Observable<RespString> call(RespString respString) {
                    // getResult of the gift response is passed as the new gift's id.
                    return addGroupLevel(respString.getResult());
                }
            });
        } else if (gift != null) {
            request = addGroupLevelGift(null, mData.level_gift.get(0)).flatMap(
                    new Func1<RespString, Observable<RespString>>() {
                        @Override
                        public Observable<RespString> call(RespString respString) {
                            return addGroupLevel(respString.getResult());
                        }
                    });
        } else {
            request = addGroupLevel(null);
        }
        mPostSubscription = request.compose(RxFunctions.applyNetSchedulers())
                                .compose(RxFunctions.addProgressBar(this))
                                .subscribe(new HttpSubscriber<RespString>() {
                                    @Override
                                    public void deliverResponse(RespString response) {
                                        Intent data = new Intent(getActivity(),
                                                                 GroupLevelSettingActivity.class);
                                        data.putExtra(
                                                "EXTRA_STRING", mData.price);
                                        // With FLAG_ACTIVITY_CLEAR_TOP, if
                                        // GroupLevelSettingActivity is already in the task, the
                                        // activities above it are closed. The price goes along as
                                        // "EXTRA_STRING".
                                        data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(data);

                                        finish();
                                    }
                                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running submission so its callback cannot start an activity after the fragment
        // is gone.
        unsubscribe();
    }
}
