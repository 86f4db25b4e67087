/*
 * Builds a full-screen publish menu. initViews fills a FlexboxLayout with one icon-and-label item
 * per entry of the parallel id arrays and tags each item with its index, and initData loads the
 * animations, wires the close button and requests an advert. A tap on an item routes by that index
 * to a publishing screen or dialog and then calls hide. show runs the enter animations, while hide
 * runs the exit animations and leaves the dismissal to the end of the content fade-out. The advert
 * subscription is cancelled when the window detaches.
 */
package com.ixronix.echo.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.advert.RespAdvert;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.dialog.base.BaseCodeRateDialog;
import com.ixronix.echo.ui2.dialog.PublishFeedFirstDialog;
import com.ixronix.echo.ui2.dialog.PublishFeedNeedVipDialog;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.record.AddEchoFragment;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.ui2.ugc.localupload.UgcUploadFirstFragment;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.widget.BaseTextView;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

import rx.Subscription;

public class PublishMenuDialog extends BaseCodeRateDialog {
    private static final String[] publishItemTitles = {
            "发布图文", "上传音频", "拍摄音乐视频", "翻唱歌曲", "录音创作", "制作铃声"
    };
    /**
     * The three arrays run in parallel, so index i gives the label and icon of item i, and the
     * same index selects the case in itemClickListener. Reordering one array without the others
     * and the switch changes which screen an item opens.
     */
    private static final int[] publishItemTitleIds = {
            R.string.release_graphic, R.string.tab_tune_manage_upload_rhythm,
            R.string.shoot_mv, R.string.tab_tune_manage_cover_song,
            R.string.sound_studio, R.string.make_bell
    };
    private static final int[] publishItemIconIds = {
            R.drawable.ic_publish_picture, R.drawable.ic_publish_sound,
            R.drawable.ic_publish_mv, R.drawable.ic_publish_cover_sound,
            R.drawable.ic_publish_record, R.drawable.ic_publish_bell
    };
    private Animation      rotateOutAnim;
    private Animation      rotateInAnim;
    private View           closeView;
    private ViewGroup      publishContainer;
    private Animation      bounceOutAnim;
    private Animation      fadeOutAnim;
    /**
     * Duration in milliseconds that loadAnimation applies to every animation it loads, replacing
     * the value declared in the animation resource.
     */
    private static final   int animDuration  = 400;

    /**
     * Creates and shows the dialog in one step, so the returned dialog is already on screen.
     */
    public static PublishMenuDialog showFor(FragmentActivity act) {
        PublishMenuDialog dialog = new PublishMenuDialog(act);
        dialog.show();
        return dialog;
    }

    protected PublishMenuDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_publish;
    }

    /**
     * Builds one menu entry: grey 14sp centred text with the icon drawn above it, 8 dp below the
     * icon.
     */
    private TextView createTextItem(String text, int iconId) {
        TextView view = new BaseTextView(contentView.getContext());
        view.setTextColor(0xff999999);
        view.setTextSize(14);
        view.setCompoundDrawablePadding(ViewUtils.dp2Px(8));

        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        return view;
    }

    /**
     * Uses the same styling as createTextItem but takes a string resource id; this is the variant
     * initViews uses.
     */
    private TextView createTextItemRes(int textResId, int iconId) {
        TextView view = new BaseTextView(contentView.getContext());
        view.setTextColor(0xff999999);
        view.setTextSize(14);
        view.setCompoundDrawablePadding(ViewUtils.dp2Px(8));
        view.setGravity(Gravity.CENTER);
        view.setText(textResId);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        return view;
    }


    @Override
    protected void initViews() {
        publishContainer = (ViewGroup) findView(R.id.l_publish);
        // Each item gets a third of the width that ViewUtils reports, so three items fit across a
        // row of that width. For example, a width of 1080 px gives 360 px items, and the six
        // entries fill two rows.
        int w = ViewUtils.getWidth() / 3;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.dp2Px(24);
        for (int i = 0; i < publishItemTitleIds.length; i++) {
            TextView view = createTextItemRes(publishItemTitleIds[i], publishItemIconIds[i]);
            view.setOnClickListener(itemClickListener);
            view.setTag(R.id.position, i);
            // Index 3 is the cover-song entry. When echoapp_cover_open is 0 the item is still
            // added but set to GONE, so later items keep their indexes and stay aligned with the
            // click switch.
            if (MSystem.getSystemSetting().echoapp_cover_open==0&&i==3){
                view.setVisibility(View.GONE);
            }
            publishContainer.addView(view, params);
        }

        MAccount account = AccountManager.getCurrentAccount();

        // Only famous accounts get the web-upload link; for anyone else, or with no account, it
        // keeps the visibility set in the layout.
        if (account != null && account.isFamous()) {
            View uploadMV = findViewById(R.id.tv_web_upload_mv);
            uploadMV.setVisibility(View.VISIBLE);

            uploadMV.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onThrottledClick(View view) {
                    openWebUpload();
                }
            });
        }

        // adImage and closeView are used later by initData, showBanner and hide, so initViews must
        // run before those.
        adImage = (ImageView) findView(R.id.iv_ad);
        closeView = findView(R.id.v_close);
    }

    @Override
    protected void initData(Bundle bundle) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // ORs FLAG_FULLSCREEN into the window's existing flags, so other flags already set are
        // kept.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        loadAnimations();


        closeView.setOnClickListener(closeClickListener);

        // The advert request starts with the data setup, and its subscription is stored so
        // onDetachedFromWindow can cancel it.
        loadAd();

    }

    private void openWebUpload() {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder
                .setTitleRes(R.string.goto_web_upload_mv)
                .setMessageRes(R.string.goto_web_upload_mv_info)
                .setGravity(Gravity.LEFT)
                .setConfirmTitleRes(R.string.i_known);
        builder.show3(activity.getSupportFragmentManager());
    }

    private Subscription adSubscription;

    private void loadAd() {
        // Fetches adverts on the schedulers from applyNetSchedulers, unwraps the result, and shows
        // only the first ad. A null result or an empty ad list leaves the ad image blank and
        // without a click listener.
        adSubscription = RetrofitApi.create2(ApiSound.class)
                .getDanmuAd("18")
                .compose(RxFunctions.applyNetSchedulers())
                .map(respAdvert -> respAdvert.getResult())
                .subscribe(new HttpSubscriber<RespAdvert.PreAdvertData>() {
                               @Override
                               public void deliverResponse(RespAdvert.PreAdvertData data) {
                                   if (data != null && CollectionUtils.isNotEmpty(data.getAd())) {
                                       showBanner(data.getAd().get(0));
                                   }
                               }
                           }
                );
    }

    private Banner banner;

    /**
     * Stores the banner for bannerClickListener, then loads its picture into adImage with a
     * transparent placeholder. The click listener is attached only once a banner exists.
     */
    private void showBanner(Banner banner) {
        if (banner == null) return;
        this.banner = banner;
        ImageLoadUtils.loadImage(banner.getPic(), adImage, R.drawable.transparent);
        adImage.setOnClickListener(bannerClickListener);
    }

    private View.OnClickListener bannerClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View view) {
            if (banner == null) return;
            APPConfig.getObject(BannerAction.class).handleBanner(activity, banner);

        }
    };

    private ImageView adImage;

    /**
     * Wraps the animation in a LayoutAnimationController with zero delay, so every child of the
     * container animates at the same time rather than one after another.
     */
    private void runLayoutAnimation(final ViewGroup v, int animId) {
        Animation animation = loadAnimation(animId);

        LayoutAnimationController controller =
                new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0);

        v.setLayoutAnimation(controller);
        v.startLayoutAnimation();
    }

    private void runEnterAnimation(final ViewGroup v) {
        runLayoutAnimation(v, R.anim.enter_bounce_scale);
    }

    private void runExitAnimation(final ViewGroup v) {

        runLayoutAnimation(v, R.anim.exit_bounce_scale);
    }

    /**
     * Loaded once, in initData. runShowAnimation and hide reuse these instances, and hide attaches
     * the dismissal listener to fadeOutAnim.
     */
    private void loadAnimations() {
        bounceOutAnim = loadAnimation(R.anim.exit_bounce_scale);
        fadeOutAnim = loadAnimation(R.anim.fade_out);
        rotateInAnim = loadAnimation(R.anim.rotate_90);
        rotateOutAnim = loadAnimation(R.anim.rotate__90);
    }

    private Animation  loadAnimation(int animId) {
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                animId);
        animation.setDuration(animDuration);
        return animation;
    }

    /**
     * Resets static selection state shared with the recording screens: the expression flag takes
     * needText, and the selected picture and GIF path are cleared, so a new creation does not
     * carry over earlier picks.
     */
    public static void resetSelection(boolean needText) {
        AddEchoFragmentBase.expression = needText;
        AddEchoFragment.mSelectPic = null;
        EchoFileCacheUtils.FILE_GIF_PATH = null;
    }

    private View.OnClickListener itemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View view) {
            // Reads the index stored under R.id.position in initViews, which follows the order of
            // the id arrays.
            int position = (int) view.getTag(R.id.position);
            switch (position) {
                case 0:
                    publishFeed();
                    break;
                case 1:
                    // 上传音乐
                    EchoFragmentContainerActivity.open(getContext(),
                            UgcUploadFirstFragment.class);
                    break;
                case 2:
                    // 新建视频
                    PlayMarkApi.markTab("add_music", null);
                    resetSelection(false);
                    SoundApi.sPageCount = 1;
                    AddEchoActivity.open(activity, 2);
                    break;
                case 3:
                    // 翻唱歌曲
                    AddEchoActivity.open(activity, 3);
                    break;
                case 4:
                    // 录音创作
                    AddEchoActivity.open(activity, 1);
                    break;
                case 5: {
                    // 制作铃声
                    PlayMarkApi.markTab("add_music", null);
                    resetSelection(false);
                    SoundApi.sPageCount = 1;
                    AddEchoActivity.open(activity, 4);
                    break;
                }
            }
            // Runs after every item, so the menu animates out while the chosen screen or dialog
            // comes up.
            hide();
        }
    };

    /**
     * Logs the add_feed tab first, so the log happens even when there is no current account.
     * Accounts with getCan_send_feed() equal to 0 get the VIP-required dialog. Otherwise the first
     * tap shows the first-publish dialog and sets KEY_HAS_PUBLISH, and only later taps open
     * PublishFeedActivity directly.
     */
    private void publishFeed() {
        PlayMarkApi.markTab("add_feed", null);
        MAccount account = AccountManager.getCurrentAccount();
        if (account == null) return;
        if (account.getCan_send_feed() == 0) {
            PublishFeedNeedVipDialog.show(activity.getSupportFragmentManager());
        } else {
            if (SettingsUtils.getBooleanPref(AppConfig.getApplication(), "KEY_HAS_PUBLISH")) {
                activity.startActivity(new Intent(activity, PublishFeedActivity.class));
            } else {
                PublishFeedFirstDialog.show(activity.getSupportFragmentManager());
                SettingsUtils.setBooleanPref(AppConfig.getApplication(), "KEY_HAS_PUBLISH", true);
            }
        }
    }

    private View.OnClickListener closeClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            hide();
        }
    };

    @Override
    public void show() {
        super.show();
        // Runs the enter animations after super.show(), so the container and close button animate
        // in on a dialog that is already visible.
        runShowAnimation();

    }

    @Override
    public void hide() {
        fadeOutAnim.setAnimationListener(animationListener);
        closeView.startAnimation(rotateOutAnim);
        runExitAnimation(publishContainer);
        contentView.startAnimation(fadeOutAnim);
    }

    private Animation.AnimationListener animationListener = new Animation
            .AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The isShowing check keeps the fade-end callback from hiding the container and
            // dismissing a dialog that is no longer showing.
            if (isShowing()) {
                publishContainer.setVisibility(View.GONE);
                dismiss();
            }
        }
    };

    protected void runShowAnimation() {
        publishContainer.setVisibility(View.VISIBLE);

        runEnterAnimation(publishContainer);
        closeView.startAnimation(rotateInAnim);
    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, back goes through the animated hide instead of an immediate
        // dismiss.
        if (isShowing()) {
            hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels an outstanding advert request so its callback no longer reaches showBanner and
        // adImage after the window is gone.
        if (adSubscription != null) {
            adSubscription.unsubscribe();
        }
    }
}
