/*
 * Shows the album attached to a music detail item as one row in a RecyclerView list: cover, name,
 * musician, score, release date and the want-listen and listened toggles. setData fills the row or
 * hides it when there is no album, and renderWant paints both toggles from the album's flags and
 * counts. onClick routes taps to the album detail, to the listened dialog or to a want-listen
 * request, which changes the album model in place on success and then repaints. onAttach registers
 * the holder on the default EventBus and clear unregisters it, so the two calls must be paired.
 * While registered, ALBUM_LISTENED events for the album on show update its star and repaint.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.celebrity.AlbumListenedDialog;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

public class EchoMusicDetailCelebrityHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.diver_title_iv)
    LineLabel  mDiverTitleIv;
    @BindView(R.id.avatar_iv)
    SquareImageView mAvatarIv;
    @BindView(R.id.celebrity_name_tv)
    TextView   mCelebrityNameTv;
    @BindView(R.id.celebrity_author_tv)
    TextView   mCelebrityAuthorTv;
    @BindView(R.id.rb_score)
    RatingBar  mRbScore;
    @BindView(R.id.celebrity_score_tv)
    TextView   mCelebrityScoreTv;
    @BindView(R.id.celebrity_publish_tv)
    TextView   mCelebrityPublishTv;
    @BindView(R.id.celebrity_listened_tv)
    TextView   mCelebrityListenedTv;
    @BindView(R.id.celebrity_want_listen_tv)
    TextView   mCelebrityWantListenTv;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * Inflates res into parent through the base helper and hands the resulting view to the base
     * holder.
     */
    public EchoMusicDetailCelebrityHolder(ViewGroup parent, int res) {
        super(inflate(res, parent));
    }

    /**
     * createHolder needs no inflated view, so an instance made here can still produce bound
     * holders.
     */
    public EchoMusicDetailCelebrityHolder() {
    }

    @Override
    public void setData(MVoiceDetails music) {
        // This call must run first, because renderWant and the click handlers read the album back
        // through getData().
        super.setData(music);
        MMusicAlbum special = music.getSpecial();

        // With no album, the divider and the container are hidden, and renderWant below returns
        // early without touching the toggles.
        if (special != null) {
            mDiverTitleIv.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(special.getCover_url(), mAvatarIv);
            mCelebrityNameTv.setText(special.getName());
            mCelebrityPublishTv.setText(mContext.getString(R.string.Celebrity_publish_time, special.getIssue_date()));
            // renderWant at the end of this method replaces these two labels with state-aware
            // text, colour and background.
            mCelebrityWantListenTv.setText(mContext.getString(R.string.want_listen) + " " + special.getWant_listen_count());
            mCelebrityListenedTv.setText(mContext.getString(R.string.listened) + " " + special.getListened_count());
            mCelebrityAuthorTv.setText(mContext.getString(R.string.musican) + " " + special.getStage_name());
            if (special.getScore() != null) {
                mCelebrityScoreTv.setText(special.getScore().getAverage_score() + "");
                // The rating is half the average score; for example, an average of 8.0 gives a
                // rating of 4.0.
                mRbScore.setRating(special.getScore().getAverage_score() / 2f);
            } else {
                // A missing score object shows as "0" with an empty rating bar.
                mCelebrityScoreTv.setText("0");
                mRbScore.setRating(0f);
            }
        } else {
            mDiverTitleIv.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
        }
        renderWant();

    }

    @Override
    public EchoMusicDetailCelebrityHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailCelebrityHolder(parent, R.layout.item_music_details_celebrity);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // greenrobot EventBus calls onEventMainThread on the main thread by its name, and
        // registration must be undone by clear() so the bus does not keep this holder alive.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.avatar_iv, R.id.celebrity_name_tv, R.id.celebrity_author_tv, R.id.celebrity_score_tv, R.id
            .rb_score, R.id.celebrity_listened_tv, R.id.celebrity_want_listen_tv})
    public void onClick(View v) {

        // Five views open the album detail; the listened and want-listen labels act as toggles
        // with their own handlers.
        switch (v.getId()) {

            case R.id.avatar_iv:
            case R.id.celebrity_name_tv:
            case R.id.celebrity_author_tv:
            case R.id.rb_score:
            case R.id.celebrity_score_tv:
                CelebrityNavigator.openAlbumDetail(mContext.getActivity(), getData().getSpecial().getId());
                break;
            case R.id.celebrity_listened_tv:
                listened();
                break;
            case R.id.celebrity_want_listen_tv:
                wantListen(getData().getSpecial());
                break;

        }
    }

    private void listened() {
        // A logged-out user is sent to the login screen, and nothing else happens.
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }
        if (mContext.getActivity() == null || getData().getSpecial() == null) return;
        // This holder does not change the listened state itself; the row changes only when a
        // matching ALBUM_LISTENED event arrives.
        AlbumListenedDialog.open(mContext, getData().getSpecial());
    }

    private void wantListen(final MMusicAlbum album) {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }

        if (album == null) return;

        if (mContext.getActivity() == null || album == null) return;
        // toggle the current want-listen state
        int wantListen = album.getWant_listen() == 1 ? 0 : 1;
        // The toggled value is copied into a final local so the success lambda can read it.
        final int finalWantListen = wantListen;

        mContext.showProgress(R.string.loading);
        // The request carries the new state, not the old one; for example, an album with
        // want_listen 1 sends 0.
        getApi().wantListen(album.getId(), wantListen).compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(mContext))
                .subscribe(result -> {
                    if (mContext != null) {
                        // Wanting adds one, for example 5 becomes 6. Withdrawing subtracts one
                        // only while the count is above 0.
                        int count = album.getWant_listen_count();
                        if (finalWantListen == 1) {
                            count += 1;
                        } else {
                            if (count > 0) {
                                count -= 1;
                            }
                        }
                        // The album is the same object that getData() returns, so this in-place
                        // update plus renderWant keeps the model and the labels in step. On
                        // failure, both keep their previous state.
                        album.setWant_listen_count(count);
                        album.setWant_listen(finalWantListen);
                        renderWant();

                        // A toast appears only when the user starts wanting the album, not when
                        // they withdraw.
                        if (finalWantListen == 1) {
                            ToastUtils.show(mContext.getActivity(), R.string.want_listen_success);
                        }
                    }
                }, throwable -> {
                });

    }

    /**
     * For each toggle, a flag of 1 counts as set and any other value as unset. A set toggle gets
     * the highlight colour, the selected background and the "has" label; an unset one gets the
     * plain colour and background. The count is appended after a space, for example the label
     * followed by " 6".
     */
    private void renderWant() {
        MMusicAlbum special = getData().getSpecial();
        if (special == null) return;
        if (special.getWant_listen() == 1) {
            mCelebrityWantListenTv.setTextColor(0xffffd400);
            mCelebrityWantListenTv.setBackgroundResource(R.drawable.bg_want_listen_selected);
            mCelebrityWantListenTv.setText(getString(R.string.has_want_listen) + " " + special.getWant_listen_count());
        } else {
            mCelebrityWantListenTv.setTextColor(0xff666666);
            mCelebrityWantListenTv.setBackgroundResource(R.drawable.bg_want_listen_normal);
            mCelebrityWantListenTv.setText(getString(R.string.want_listen) + " " + special.getWant_listen_count());
        }

        // The listened toggle follows the same rule, using the listened flag and count.
        boolean isListened = special.getListened() == 1;
        if (isListened) {
            mCelebrityListenedTv.setTextColor(0xffffd400);
            mCelebrityListenedTv.setBackgroundResource(R.drawable.bg_want_listen_selected);
            mCelebrityListenedTv.setText(getString(R.string.has_listened) + " " + special.getListened_count());
        } else {
            mCelebrityListenedTv.setTextColor(0xff666666);
            mCelebrityListenedTv.setBackgroundResource(R.drawable.bg_want_listen_normal);
            mCelebrityListenedTv.setText(getString(R.string.listened) + " " + special.getListened_count());
        }
    }

    private ApiAlbum getApi() {
        return RetrofitApi.create2(ApiAlbum.class);
    }


    /**
     * Only ALBUM_LISTENED events are handled. Their tag must be an MMusicAlbum, because it is cast
     * without a check.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event == null) return;

        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.ALBUM_LISTENED) {
            MMusicAlbum listenedAlbum = (MMusicAlbum) event.getTag();
            // Events are ignored when no album is shown or when the ids differ, compared with
            // equals.
            if (listenedAlbum == null || getData().getSpecial() == null
                    || !listenedAlbum.getId().equals(getData().getSpecial().getId()))
                return;
            if (listenedAlbum != null) {
                // Only the user's star is copied, and only when both albums carry a score object;
                // the other fields are left as they are before the repaint.
                if (getData().getSpecial().getScore() != null &&
                        listenedAlbum.getScore() != null) {
                    getData().getSpecial().getScore().setMy_star(listenedAlbum.getScore().getMy_star());
                }
                renderWant();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The holder is unregistered after the base cleanup, balancing the register call in
        // onAttach.
        EventBus.getDefault().unregister(this);
    }
}
