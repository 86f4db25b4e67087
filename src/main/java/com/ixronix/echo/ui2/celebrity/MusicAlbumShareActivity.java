/*
 * Screen for writing a listened or want-to-listen reason for an album and sharing a snapshot of
 * it. It shows the album's cover, title, publisher and date, average score, the user's avatar, and
 * a QR code for the share link. Sending from the editor posts the reason to the server. A share
 * tap stores the platform and swaps the share buttons for a footer. A layout-change listener then
 * captures mLContent, restores the buttons, builds the share bitmap and hands it to ShareHelper.
 * mSharePlatform and mShareBitmap carry state between those steps.
 */
package com.ixronix.echo.ui2.celebrity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MScore;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.utils.QrCodeUtils;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.AdjustableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 专辑听歌说说
 */
public class MusicAlbumShareActivity extends BaseActivity {

    /**
     * The album travels as a Serializable extra, and onCreate reads it back with
     * getSerializableExtra; every later step assumes it is present.
     */
    public static void open(Context context, MMusicAlbum album) {
        Intent intent = new Intent(context, MusicAlbumShareActivity.class);
        intent.putExtra("EXTRA_DATA", album);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_top)
    AdjustableImageView mIvTop;
    @BindView(R.id.tv_title)
    TextView            mTvTitle;
    @BindView(R.id.tv_date)
    TextView            mTvDate;
    @BindView(R.id.tv_score)
    TextView            mTvScore;
    @BindView(R.id.rb_score)
    RatingBar           mRbScore;
    @BindView(R.id.l_rating_score)
    LinearLayout        mLRatingScore;
    @BindView(R.id.iv_avatar)
    CircleImageView     mIvAvatar;
    @BindView(R.id.et_comment)
    EditText            mEtComment;
    @BindView(R.id.rb_my_score)
    RatingBar           mRbMyScore;
    @BindView(R.id.l_my_rating)
    LinearLayout        mLMyRating;
    @BindView(R.id.tv_circle)
    TextView            mTvCircle;
    @BindView(R.id.tv_qzone)
    TextView            mTvQzone;
    @BindView(R.id.tv_weibo)
    TextView            mTvWeibo;
    @BindView(R.id.l_share)
    LinearLayout        mLShare;
    @BindView(R.id.iv_qrcode)
    ImageView           mIvQrcode;
    @BindView(R.id.l_from_echo)
    RelativeLayout      mLFromEcho;
    @BindView(R.id.l_content)
    LinearLayout        mLContent;

    private MMusicAlbum  mMusicAlbum;
    private Subscription mAddReasonSubscription;

    @Override
    protected void setStartAnim() {
        overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected void setFinishAnim() {
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_large);
        mToolbar.setTitle(R.string.share);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DARK;
    }

    /**
     * Null-safe, so it can be called on a share bitmap that was never created.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 分享
     */
    private void shareImg(final String platform) {
        // The visibility changes request a new layout of mLContent; the snapshot is taken in the
        // layout listener, with the buttons hidden and the footer shown.
        mEtComment.clearFocus();
        mLShare.setVisibility(View.GONE);
        mLFromEcho.setVisibility(View.VISIBLE);
        // The listener does nothing while this is null, so setting it is what arms the next layout
        // to take the shot.
        mSharePlatform = platform;
        // The listener removes itself when it takes the shot, so each tap puts it back, just once.
        mLContent.removeOnLayoutChangeListener(mContentLayoutChangeListener);
        mLContent.addOnLayoutChangeListener(mContentLayoutChangeListener);
    }

    private ApiAlbum getApi() {
        return RetrofitApi.create2(ApiAlbum.class);
    }

    /**
     * 添加听过/想听的理由
     *
     * @param content 理由
     */
    private void addReason(String content) {
        // Empty input is ignored; the editor handler trims before calling, so whitespace-only text
        // is dropped too.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Cancelling the previous request means only the latest submission can toast and post an
        // event.
        if (mAddReasonSubscription != null) {
            mAddReasonSubscription.unsubscribe();
        }
        int type;
        // Type 2 is sent for a listened album and 1 otherwise. The reason is stored on the model
        // before the request goes out, so the event posted on success carries the new text.
        if (mMusicAlbum.getListened() == 1) {
            type = 2;
            mMusicAlbum.setListened_reason(content);
        } else {
            type = 1;
            mMusicAlbum.setWant_listen_reason(content);
        }

        // Only a success action is given, so the toast and event happen just when the response
        // arrives.
        mAddReasonSubscription = getApi()
            .addReason(mMusicAlbum.getId(), type, content)
            .compose(RxFunctions.addProgressBar(this))
            .compose(RxFunctions.applyNetSchedulers())
            .subscribe(new Action1<BaseResponse>() {
                @Override
                public void call(BaseResponse response) {
                    toast(R.string.add_comment_success);
                    // Other screens learn of the change through an ALBUM_LISTENED event that
                    // carries the updated album.
                    MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ALBUM_LISTENED);
                    entity.setTag(mMusicAlbum);
                    entity.post();
                }
            });
        // Runs right after subscribing, without waiting for the response.
        mEtComment.clearFocus();
        ViewUtils.hideSoftKeyboard(mEtComment);
    }

    /**
     * Null means no share is pending; otherwise it holds a button tag: "" for moments, "qq" or
     * "weibo".
     */
    private String mSharePlatform = null;
    private View.OnLayoutChangeListener mContentLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (mSharePlatform == null) {
                return;
            }
            mLContent.removeOnLayoutChangeListener(this);

            // The moments button is tagged with an empty string, so an empty tag means timeline
            // sharing and selects that variant of the share bitmap.
            final boolean timeline = "".equals(mSharePlatform);

            // Captured while the footer is shown and the buttons hidden; the visibility is
            // restored right after.
            Bitmap origin = ViewUtils.getViewBitmap(mLContent);
            mLShare.setVisibility(View.VISIBLE);
            mLFromEcho.setVisibility(View.GONE);
            // 释放之前的bitmap
            recycleBitmap(mShareBitmap);
            Bitmap newBitmap = BitmapUtils.createShareBitmap(origin, timeline);
            // 释放原始截图
            recycleBitmap(origin);
            // Stored even when null, so onDestroy recycles only the latest bitmap.
            mShareBitmap = newBitmap;

            if (newBitmap == null) {
                return;
            }
            final ShareHelper helper = new ShareHelper(MusicAlbumShareActivity.this);
            final Bitmap bitmap = newBitmap;
            // Only a successful share closes the screen; cancel and error leave it open for
            // another try.
            helper.setCallback2(new ShareHelper.ShareCallback() {
                @Override
                public void shareSuccess(int platform) {
                    finish();
                }

                @Override
                public void shareCancel() {

                }

                @Override
                public void shareError() {

                }
            });
            helper.setShareDataWithFlag("", "", "", bitmap, null, true);
            helper.setAnalyticsData("musicAlbum", mMusicAlbum.getId());
            // Dispatches on the tag: "" goes to WeChat moments, "qq" to QZone, "weibo" to Sina.
            // Any other tag shares nothing.
            if (timeline) {
                helper.shareWeixinCircle();
            } else if ("qq".equals(mSharePlatform)) {
                helper.shareQZone();
            } else if ("weibo".equals(mSharePlatform)) {
                helper.shareSina();
            }
            // Cleared so a later layout does nothing until the next tap sets a platform again.
            mSharePlatform = null;
        }
    };
    private View.OnClickListener mShareClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Reads the tag that render puts on each share button.
            String tag = (String) v.getTag();
            shareImg(tag);
        }
    };

    private void renderQrCode() {
        // Without a share URL, a fixed drawable is shown in place of a generated code.
        if (mMusicAlbum.getShare() == null || TextUtils.isEmpty(mMusicAlbum.getShare().getUrl())) {
            mIvQrcode.setImageResource(R.drawable.ic_qr_code);
            return;
        }
        // Generated at 30dp converted to pixels; if generation returns null, the view keeps its
        // layout image.
        Bitmap qrBitmap = QrCodeUtils.createQrBitmap(mMusicAlbum.getShare().getUrl(), ViewUtils.dp2Px(30));
        if (qrBitmap != null) {
            mIvQrcode.setImageBitmap(qrBitmap);
        }
    }

    private void render() {
        // Posted so focus is requested after the current pass, once the edit text is laid out.
        mEtComment.post(new Runnable() {
            @Override
            public void run() {
                mEtComment.requestFocus();
            }
        });

        MMusicAlbum ma = mMusicAlbum;
        ImageLoadUtils.loadImage(ma.getCover_url(), mIvTop);

        mTvTitle.setText(ma.getName());

        // A missing user or name becomes "", so the formatted line never shows "null".
        String userName = null;
        if (mMusicAlbum.getUser() != null) {
            userName = mMusicAlbum.getUser().getName();
        }
        if (userName == null) {
            userName = "";
        }
        mTvDate.setText(getString(R.string._album_publish, userName, ma.getIssue_date()));

        MScore score = ma.getScore();
        if (score != null) {
            float avgScore = score.getAverage_score();
            // The average is shown as a float and halved for the bar, so an average of 8.0
            // displays "8.0" and 4.0 stars.
            mTvScore.setText("" + avgScore);
            mRbScore.setRating(avgScore / 2);
        } else {
            mTvScore.setText("0");
        }

        ImageLoadUtils.loadImage(AccountManager.getCurrentAccount().getAvatar_100(), mIvAvatar);

        String reason;
        // Same test as addReason: listened == 1 picks the listened hint, rating and reason; any
        // other value picks want-to-listen.
        if (ma.getListened() == 1) {
            mLMyRating.setVisibility(View.VISIBLE);
            if (score != null) {
                mRbMyScore.setRating(score.getMy_star());
            }
            mEtComment.setHint(R.string.listened_input_hint);
            reason = ma.getListened_reason();
        } else {
            mEtComment.setHint(R.string.want_listen_input_hint);
            reason = ma.getWant_listen_reason();
        }
        // A null reason becomes empty; others are trimmed before being put in the editor.
        if (reason == null) {
            reason = "";
        } else {
            reason = reason.trim();
        }
        mEtComment.setText(reason);
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or a hardware Enter key; returning true consumes
                // the event so no newline is added.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = mEtComment.getText().toString().trim();
                    addReason(content);
                    return true;
                }
                return false;
            }
        });

        // Registered once here; it stays inert until a share tap sets mSharePlatform.
        mLContent.addOnLayoutChangeListener(mContentLayoutChangeListener);

        // 分享
        mTvCircle.setTag("");
        mTvCircle.setOnClickListener(mShareClickListener);
        mTvQzone.setTag("qq");
        mTvQzone.setOnClickListener(mShareClickListener);
        mTvWeibo.setTag("weibo");
        mTvWeibo.setOnClickListener(mShareClickListener);

        renderQrCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);

        // Must be read before render, which uses mMusicAlbum throughout without a null check.
        mMusicAlbum = (MMusicAlbum) getIntent().getSerializableExtra("EXTRA_DATA");

        render();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending reason request and frees the last share bitmap along with the screen.
        if (mAddReasonSubscription != null) {
            mAddReasonSubscription.unsubscribe();
        }
        recycleBitmap(mShareBitmap);
        ViewUtils.hideSoftKeyboard(this);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_share_music_album;
    }

    /**
     * Latest composed share bitmap, owned by this activity; it is recycled when replaced and in
     * onDestroy.
     */
    private Bitmap mShareBitmap;

}
