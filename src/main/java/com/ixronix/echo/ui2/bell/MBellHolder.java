/*
 * Shows one bell in a RecyclerView row and handles taps on it. setData draws the playback controls
 * through PlayHelper, the name with its icon labels, the share and like or delete icons, the
 * price, and the buy or set button, each chosen from flags on the MBells item. onClick requires
 * login first, then opens music details, sharing, liking or deletion, setting or buying, or the
 * ring-back web page. Likes and deletes go to the hosting context, which must implement
 * BellActionListener; purchases go through PayFactory after a click report.
 */
package com.ixronix.echo.ui2.bell;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.ui2.bell.choose.ChooseBellDialog;
import com.ixronix.echo.ui2.common.EchoCommonDialog;

public class MBellHolder extends BaseRVAdapter.BaseViewHolder<MBells> {
    @BindView(R.id.bell_icon_iv)
    ImageView        mBellIconIv;
    @BindView(R.id.bell_name_tv)
    TextView         mBellNameTv;
    @BindView(R.id.bell_like)
    ImageView        mBellLike;
    @BindView(R.id.bell_share_iv)
    ImageView        mBellShareIv;
    @BindView(R.id.bell_down_load_tv)
    TextView         mBellDownLoadTv;
    @BindView(R.id.bell_duration)
    TextView         mBellDuration;
    @BindView(R.id.bell_price)
    TextView         mBellPrice;
    @BindView(R.id.bell_play_pause)
    ImageView        mBellPlayPause;
    @BindView(R.id.bell_play_play)
    ImageView        mBellPlayPlay;
    @BindView(R.id.bell_progress)
    ProgressBar      mBellProgress;
    @BindView(R.id.ring_back_music_tv)
    TextView         mRingBackMusicTv;

    /**
     * No views are bound here; createHolder returns a holder built from bell_layout for the given
     * parent.
     */
    public MBellHolder() {
    }

    public MBellHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new MBellHolder(parent, R.layout.bell_layout);
    }

    ApiBells getApiBells() {
        return RetrofitApi.create2(ApiBells.class);
    }

    @Override
    public void setData(MBells e) {
        // This runs first because addLabel and setBuyIcon read the item through getData(), and
        // later lines use data.
        super.setData(e);
        PlayHelper.bindImageView(mBellPlayPlay, e, R.drawable.ic_play_white_1, -1);
        PlayHelper.bindImageView(mBellPlayPause, e, -1, R.drawable.ic_play_white_2);
        PlayHelper.bindProgressBar(mBellProgress, e);
        mBellProgress.setTag(R.string.play_helper_progress_tag, mBellPlayPause);
        GifUtils.displayGif(mVolleyTag, e.getPic(), mBellIconIv);

        // Own bells show a tappable share icon only when share is 1. Otherwise the icon is hidden
        // but still takes up space. Bells owned by others always show it.
        if (data.getIs_mine() == 1) {
            if (data.getShare() == 1) {
                mBellShareIv.setVisibility(View.VISIBLE);
                mBellShareIv.setClickable(true);
            } else {
                mBellShareIv.setVisibility(View.INVISIBLE);
                mBellShareIv.setClickable(false);
            }
        } else {
            mBellShareIv.setVisibility(View.VISIBLE);
            mBellShareIv.setClickable(true);
        }

        addLabel();
        mBellDuration.setText(e.getTimes());

        // Own bells replace the like selector with a delete icon, which matches like(): it opens a
        // delete dialog for them.
        if (e.getIs_mine() == 1) {
            mBellLike.setImageResource(R.drawable.address_del);
        } else {
            mBellLike.setImageResource(R.drawable.sl_bells_like);
            if (e.getIs_like() == 1) {
                mBellLike.setSelected(true);
            } else {
                mBellLike.setSelected(false);
            }
        }

        // A bought bell shows the set action and no coin icon. Otherwise setBuyIcon picks the
        // offer label, and the price reads original then member price. For example, 30 and 20
        // coins give "30 " followed by bell_member_price filled with 20, after a gold coin icon.
        if (e.getIs_buy() == 1) {
            mBellDownLoadTv.setTextColor(mContext.getResource().getColor(R.color.echo_blue_green));
            mBellDownLoadTv.setText(R.string.echo_bell_set);
            mBellPrice.setText(R.string.had_pay_for_bell);
            mBellDownLoadTv.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
            mBellPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else {
            setBuyIcon();
            mBellPrice.setText(e.getCoins_original() + " " + mContext.getString(R.string.bell_member_price, e.getCoins_vip()));
            Drawable drawableBell = mContext.getResource().getDrawable(R.drawable.bell_gold);
            mBellPrice.setCompoundDrawablesWithIntrinsicBounds(drawableBell, null, null, null);
        }
        // This comes after the price branch, so own bells always show the is_mine_bell text. An
        // unbought own bell still keeps the coin icon set above.
        if (e.getIs_mine() == 1) {
            mBellPrice.setText(R.string.is_mine_bell);
        }

        // The ring-back link shows only when the bell has a non-zero kuyin id, which onClick
        // passes to the web page.
        mRingBackMusicTv.setVisibility(e.getKuyin_id() == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Labels follow a fixed priority: limit discount, then limit free, then member free, each in
     * white on a solid background. A bell with none of these gets the plain buy label in
     * blue-green on the hollow green shape. clickMark checks the same order.
     */
    private void setBuyIcon() {
        mBellDownLoadTv.setTextColor(mContext.getResource().getColor(R.color.white));
        if (getData().isLimitDiscount()) {
            mBellDownLoadTv.setText(R.string.bell_limit_discount);
            mBellDownLoadTv.setBackgroundResource(R.drawable.solid_round_rectangle_limit_discount);
        }else if (getData().isLimitFree()) {
            mBellDownLoadTv.setText(R.string.bell_limit_free);
            mBellDownLoadTv.setBackgroundResource(R.drawable.solid_round_rectangle_limit_free);
        }else if (getData().isMemberFree()) {
            mBellDownLoadTv.setText(R.string.bell_member_free);
            mBellDownLoadTv.setBackgroundResource(R.drawable.solid_round_rectangle_member_free);
        }else {
            mBellDownLoadTv.setTextColor(mContext.getResource().getColor(R.color.echo_blue_green));
            mBellDownLoadTv.setText(R.string.echo_buy_bells);
            mBellDownLoadTv.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        }
    }

    @OnClick({R.id.bell_name_tv, R.id.bell_share_iv, R.id.bell_like, R.id.bell_down_load_tv, R.id.ring_back_music_tv})
    public void onClick(View view) {
        // The tapped view is locked first, even when the login check then ends the click.
        ViewUtils.lockView(view, 500);
        // When check2Login returns true, no action runs. A null context skips this check.
        if (mContext != null && EchoLoginActivity.check2Login(mContext.getActivity())) {
            return;
        }

        switch (view.getId()) {
            case R.id.bell_name_tv:
                MVoiceDetails details = new MVoiceDetails();
                details.setId(getData().getSound_id());
                // A sound id of "0" marks a bell with no music details page, so tapping its name
                // does nothing.
                if (!MY_BELL_SOUND_ID.equals(getData().getSound_id())) {
                    EchoMusicDetailsActivity.open(mContext.getActivity(), details);
                }
                break;
            case R.id.bell_share_iv:
                share();
                break;
            case R.id.bell_down_load_tv:
                // The same button sets a bought bell and buys any other.
                if (getData().getIs_buy() == 1) {
                    setBell(mContext, getData());
                } else {//购买
                    buyBells(mContext, getData());
                }
                break;
            case R.id.bell_like:
                like();
                break;
            case R.id.ring_back_music_tv:
                EchoWebviewActivity.openKuYin(this.mContext.getActivity(), MSystem.getSystemSetting().kuyin_buy_echo_h5,
                                              String.valueOf(getData().getKuyin_id()));
                break;
        }
    }

    private void share() {
        ShareManager.showDefaultShareDialog(mContext.getActivity(), getData().getShare_name(), getData().getShare_content(), getData().getShare_url(), getData().getPic(), getData().getId(), "echoBells").setShareData(getData());
    }

    private void like() {
        boolean is_like;
        boolean is_mine;

        // Both flags are read before anything changes, so the listener receives the like state
        // from before the tap.
        is_like = getData().getIs_like() == 1;
        is_mine = getData().getIs_mine() == 1;

        // Liking and unliking update the item and the icon at once, then pass the earlier state to
        // the context. For example, is_like 1 becomes 0 and likeBell gets true.
        if (is_mine) {
            showDelConfirmDialog();
        } else if (is_like) {
            mBellLike.setSelected(false);
            getData().setIs_like(0);
            ((BellActionListener) mContext).likeBell(MBellHolder.this, is_like);
        } else {
            getData().setIs_like(1);
            mBellLike.setSelected(true);
            ((BellActionListener) mContext).likeBell(MBellHolder.this, is_like);
        }
    }

    private void showDelConfirmDialog() {
        try {
            EchoCommonDialog dialog = new EchoCommonDialog();
            // The sure button is labeled cancel. Only the confirm button given to setContent
            // deletes, by handing the item to the context's delBell.
            dialog.setSureText(R.string.cancel);
            Spanned spanned = StringUtils.getHtmlString(getString(R.string.del_ringtone_notify), AppConstants.HTML_ARGUMENT);
            dialog.setContent(R.drawable.address_del, getString(R.string.confirm_to_del_bell), spanned, null, R.string.confirm,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BellActionListener) mContext).delBell(data);
                        }
                    });
            dialog.showDialog(mContext.getSupportFragmentManager());
        }catch (Exception e) {
            // Any failure while building or showing the dialog is printed, and the click ends
            // without a dialog.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void setBell(IContext activity, MBells bells) {
        // Sends a click report with code 3005 and the bell id before opening ChooseBellDialog,
        // which is tagged with its class name.
        ApiRequests.byTypeAndId("3005", getData().getId());
        ChooseBellDialog.newInstance(bells).show(activity.getActivity()
                                                         .getSupportFragmentManager(),
                                                 ChooseBellDialog.class.getName());

    }

    private void buyBells(IContext activity, MBells bell) {
        // Reports the click first, then starts payment. The context is passed as the result
        // callback only when it implements PayResultCallback; otherwise null is passed.
        clickMark();
        PayFactory.payFactory((activity instanceof PayResultCallback ? (PayResultCallback) activity : null), activity, 5,
                            bell);

    }

    @Override
    public void clear() {
        super.clear();
        // Releases the three play views that setData handed to PlayHelper.
        PlayHelper.unbindViews(mBellPlayPlay, mBellPlayPause, mBellProgress);
    }

    private void addLabel() {
        // Builds the name with leading icons in a fixed order: official, new, hot, exclusive. Each
        // icon is a one-character "#" covered by an ImageSpan and followed by a space. An
        // official, hot bell named Rain becomes "# # Rain" with two icons.
        SpannableStringBuilder style = new SpannableStringBuilder("");
        if (getData().getIs_official() == 1) {
            SpannableString sp = new SpannableString("#");
            sp.setSpan(new ImageSpan(mContext.getActivity(), R.drawable.authorized, ImageSpan.ALIGN_BASELINE), 0, 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.append(sp);
            style.append(" ");
        }

        if (getData().isNewLabel()) {
            SpannableString sp = new SpannableString("#");
            sp.setSpan(new ImageSpan(mContext.getActivity(), R.drawable.bell_new_label, ImageSpan.ALIGN_BASELINE), 0, 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.append(sp);
            style.append(" ");
        }

        if (getData().isHotLabel()) {
            SpannableString sp = new SpannableString("#");
            sp.setSpan(new ImageSpan(mContext.getActivity(), R.drawable.bell_hot_label, ImageSpan.ALIGN_BASELINE), 0, 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.append(sp);
            style.append(" ");
        }

        if (getData().getIs_only() == 1) {
            SpannableString sp = new SpannableString("#");
            sp.setSpan(new ImageSpan(mContext.getActivity(), R.drawable.exclusive, ImageSpan.ALIGN_BASELINE), 0, 1,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.append(sp);
            style.append(" ");
        }

        style.append(getData().getName());
        mBellNameTv.setText(style);
    }

    private void clickMark() {
        // Sends one of four codes with the bell id, chosen in the same priority as setBuyIcon, so
        // the report matches the label the user tapped.
        if (getData().isLimitDiscount()) {
            ApiRequests.byTypeAndId("3003", getData()
                                            .getId());
        } else if (getData().isLimitFree()) {
            ApiRequests.byTypeAndId("3001", getData()
                                            .getId());
        } else if (getData().isMemberFree()) {
            ApiRequests.byTypeAndId("3002", getData()
                                            .getId());
        } else {
            ApiRequests.byTypeAndId("3004", getData()
                                            .getId());
        }
    }

    /**
     * The holder's context must implement this, because like() and the delete dialog cast mContext
     * to this type.
     */
    public interface BellActionListener {

        /**
         * is_like is the state from before the tap; the holder has already updated the item and
         * the icon.
         */
        void likeBell(MBellHolder holder, boolean is_like);

        void delBell(MBells bells);

    }

    public static final String MY_BELL_SOUND_ID = "0";//表示这个铃声没有音乐详情
}
