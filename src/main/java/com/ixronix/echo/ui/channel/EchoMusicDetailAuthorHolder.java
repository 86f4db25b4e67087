/*
 * Shows the author block of a voice detail list item: the title with a heat icon, a status line,
 * the author's avatar, name, fan count and follow button, and an embedded rank section. setData
 * picks one of three layouts depending on whether the data and its user exist, fills the views,
 * and ends with setGameLayout. setGameLayout shows the rank holder only for a non-empty rank list.
 * Clicks on the author views open either the login screen or the author's profile. The follow
 * button toggles the follow state through the account API and, on success, updates the cached user
 * and the fan counter locally. setData, getHotDrawable and the click paths read mContext; the
 * IContext constructor sets it.
 */
package com.ixronix.echo.ui.channel;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.PublishFieldHelper;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;

public class EchoMusicDetailAuthorHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    /**
     * Passed to AccountApi as its tag when the API object is first created.
     */
    private final String TAG = "EchoMusicDetailAuthorHolder";

    @BindView(R.id.music_detail_name)
    TextView mMusicDetailName;
    @BindView(R.id.diver_title_iv)
    TextView mDiverTitleIv;
    @BindView(R.id.author_avatar_iv)
    RoundAngleImageView mAuthorAvatarIv;
    @BindView(R.id.famous_person_icon)
    ImageView mFamousPersonIcon;
    @BindView(R.id.author_name_tv)
    TextViewPlus mAuthorNameTv;
    @BindView(R.id.follow_num_tv)
    TextViewPlus mFollowNumTv;
    @BindView(R.id.follow_tv)
    ImageView mFollowTv;


    @BindView(R.id.music_detail_author_rl)
    RelativeLayout mMusicDetailAuthorRl;

    @BindView(R.id.game_layout)
    LinearLayout mGameLayout;
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Nested holder whose view lives inside mGameLayout. It is created only by the view-building
     * constructor, so it is null in a holder made with the no-argument constructor.
     */
    EchoMusicDetailsRankHolder     mEchoMusicDetailsRankHolder;
    private AccountApi mApiAuth;

    /**
     * Builds a holder with no view. Its bound fields and rank holder stay null, so setData and
     * onAttach cannot run on it; createHolder builds a usable instance.
     */
    public EchoMusicDetailAuthorHolder() {
    }

    public EchoMusicDetailAuthorHolder(ViewGroup root, int resId) {
        // mGameLayout is used just below, so the superclass constructor must already have inflated
        // resId and bound the annotated fields.
        super(root, resId);
        mEchoMusicDetailsRankHolder = new EchoMusicDetailsRankHolder();
        // (its views are inflated and bound by its constructor)
        mGameLayout.addView(mEchoMusicDetailsRankHolder.getView());
        // Starts hidden; setGameLayout shows it again only when rank data exists.
        mGameLayout.setVisibility(View.GONE);
    }

    public EchoMusicDetailAuthorHolder(IContext context, ViewGroup root) {
        this(root, R.layout.music_detail_author);
        // Assigned after this(...) returns, so mContext is not yet set by this constructor while
        // the view-building constructor runs.
        mContext = context;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup root) {
        // The new holder gets no IContext here, unlike one built through the two-argument IContext
        // constructor.
        return new EchoMusicDetailAuthorHolder(root, R.layout.music_detail_author);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Without data, every section of the block is hidden and nothing else is read.
        if (data == null) {
            mMusicDetailAuthorRl.setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
            mMusicDetailName.setVisibility(View.GONE);
            mGameLayout.setVisibility(View.GONE);
            return;
        }

        // Without a user, only the plain name is shown: no heat icon, no author row and no rank
        // section.
        if (data.getUser() == null) {
            mMusicDetailAuthorRl.setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
            mMusicDetailName.setVisibility(View.VISIBLE);
            mMusicDetailName.setText(data.getName());
            mGameLayout.setVisibility(View.GONE);
            return;
        }
        mMusicDetailAuthorRl.setVisibility(View.VISIBLE);
        mDiverTitleIv.setVisibility(View.VISIBLE);
        mMusicDetailName.setVisibility(View.VISIBLE);
        setTitle(data.getName(), getHotDrawable(data.getIs_hot()));
        // A result of -1 means no status text applies, so str stays empty and the coloured span in
        // the line below is blank.
        int resId = PublishFieldHelper.getStringResId(getData().getStatus_mask_array());//得到状态
        String str = "";
        if(resId != -1){
            str = mContext.getString(resId);
        }
        // The status and user name are wrapped in font tags for colouring. htmlEncode escapes the
        // name so characters such as < in it are not read as markup. String.valueOf turns a null
        // name into the text "null".
        mDiverTitleIv.setText(Html.fromHtml(getString(R.string.music_detail_echo_) + "<font color='#01AE04'>" + str
                + "</font> <font color='#777777'>" + TextUtils.htmlEncode(String.valueOf(data.getUser().getName()))
                + "</font> " + getString(R.string.item_music_details_num_upload)));
        mAuthorNameTv.setText(data.getUser().getName());

        mFollowNumTv.setText(getString(R.string.fans) + " " + EchoUtils.formatCountLocalized(data.getUser()
                .getFollowed_count()));
        ImageLoadUtils.loadImage(data.getUser().getAvatar(),mAuthorAvatarIv, R.drawable.pic_default_small );

        ImageLoadUtils.loadImage(data.getUser().getFamous_icon(),mFamousPersonIcon);
        AccountViewHelper.setFollowIcon(mFollowTv, data.getUser(), R.drawable.flow_up, R.drawable.has_flow);
        // The famous icon view is passed for both of the helper's icon arguments, so both updates
        // land on the same ImageView.
        AccountViewHelper.setBadgesAndNameColor(data.getUser(), mFamousPersonIcon, mFamousPersonIcon, mAuthorNameTv);
        setGameLayout();
    }

    /**
     * With a drawable, the text becomes title, a space, then a two-space string whose first
     * character is replaced by the image. For example, "Song" renders as "Song", a space, the
     * icon, and a trailing space.
     */
    private void setTitle(String title, Drawable drawable) {
        if (drawable == null) {
            mMusicDetailName.setText(title);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString("  ");
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(title).append(" ").append(spannableString);
            mMusicDetailName.setText(spannableStringBuilder);
        }
    }

    /**
     * Maps the heat level to a fire icon: 0 or less gives null (no icon); 1 or 2 gives hot_fire; 3
     * gives hot_fire_most; 4 and above give hot_fire_more_most. The bounds make the icon as tall
     * as 14sp and two thirds as wide. If sp2Px(14) returns 42, the bounds are 28 by 42. The
     * application context is used when mContext has no activity.
     */
    private Drawable getHotDrawable(int is_hot) {
        if (is_hot >= 1) {
            Drawable drawable;
            int drawableId;
            if (is_hot >= 4) {
                drawableId = R.drawable.hot_fire_more_most;
            } else if (is_hot >= 3) {
                drawableId = R.drawable.hot_fire_most;
            } else {
                drawableId = R.drawable.hot_fire;
            }
            ContextWrapper activity = mContext.getActivity();
            if (activity == null) {
                activity = AppConfig.getApplication();
            }

            int size = ViewUtils.sp2Px(14);
            drawable = ContextCompat.getDrawable(activity, drawableId);
            drawable.setBounds(0, 0, (int) (size / 1.5), size);
            return drawable;
        }
        return null;
    }

    /**
     * Creates the AccountApi lazily on the first follow and reuses it afterwards.
     */
    private AccountApi getApi() {
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(TAG);
        }
        return mApiAuth;
    }

    @OnClick({R.id.author_avatar_iv,R.id.famous_person_icon, R.id.author_name_tv, R.id.follow_num_tv, R.id.follow_tv, })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_avatar_iv:
            case R.id.famous_person_icon:
            case R.id.author_name_tv:
            case R.id.follow_num_tv:
                if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                    doLogin();
                } else {
                    EchoUserinfoActivity.open(mContext.getActivity(), this.getData().getUser());
                }
                break;
            case R.id.follow_tv:
                follow();
                break;
        }
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The rank holder receives the same context the outer holder is attached with.
        mEchoMusicDetailsRankHolder.setContext(context);
    }

    /**
     * Requests the opposite of the current state: is_follow 1 sends 0, any other value sends 1. On
     * success the local user flips and the fan count moves by one. For example, is_follow 0 with
     * count 9 becomes 1 with count 10. RxFunctions.addProgressBar shows progress while the request
     * runs. Results are observed on the main thread because the subscriber updates views.
     */
    public void follow() {
        getApi().followUser(new EmptyResponseListener(), getData().getUser().getIs_follow() == 1 ? 0 : 1,
                getData().getUser().getId()).toObservable().compose(RxFunctions.addProgressBar(mContext)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(response -> {
                    MAccount user = getData().getUser();
                    int count = user.getFollowed_count();
                    // The local state changes only after the server succeeds. The error callback
                    // leaves the user and the views as they were.
                    user.setIs_follow(user.getIs_follow() == 1 ? 0 : 1);
                    if (user.getIs_follow() == 1) {
                        ++count;
                    } else {
                        --count;
                    }
                    user.setFollowed_count(count);
                    AccountViewHelper.setFollowIcon(mFollowTv, user, R.drawable.flow_up, R.drawable.has_flow);
                    mFollowNumTv.setText(getString(R.string.fans) + " " + EchoUtils.formatCountLocalized(count));
                }, throwable->{
                    Actions.empty();
                });
    }

    private void setGameLayout() {
        // The rank section shows only when the rank object exists and its list is non-null with at
        // least one entry; otherwise it is hidden and the rank holder keeps its old data.
        if (getData().getMSoundRankList() == null) {
            mGameLayout.setVisibility(View.GONE);
            return;
        }
        if (getData().getMSoundRankList().getRank_list() == null || getData().getMSoundRankList().getRank_list().size() == 0) {
            mGameLayout.setVisibility(View.GONE);
            return;
        } else {
            mGameLayout.setVisibility(View.VISIBLE);
        }
        mEchoMusicDetailsRankHolder.setData(getData().getMSoundRankList());
    }

    private void toGame() {
        if (getData() == null) {
            return;
        }
    }

    private void doLogin() {
        // Uses mContext's activity, so mContext must be set before a logged-out user taps an
        // author view.
        EchoLoginActivity.open(mContext.getActivity());
    }
}
