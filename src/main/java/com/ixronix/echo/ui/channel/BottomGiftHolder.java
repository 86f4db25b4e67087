/*
 * Backs a voice's bottom bar of gift, share and like buttons. Any tap while logged out opens login
 * instead. Otherwise gift opens a bottom sheet, and like toggles the state at once, sends it
 * through SoundApi and rolls it back on error. Share opens a MoreShareDialog whose success
 * callback raises the share count. setData fills the share count and like icon from the voice, and
 * clear detaches the holder from the dialog.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.MoreShareDialog;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;

import rx.android.schedulers.AndroidSchedulers;

public class BottomGiftHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> implements ShareHelper.ShareCallback {

    @BindView(R.id.bottom_gift_iv)
    ImageView mBottomGiftIv;
    @BindView(R.id.bottom_share_iv)
    TextView mBottomShareIv;
    @BindView(R.id.bottom_like_iv)
    TextView mBottomLikeIv;
    /**
     * Created lazily by getApiVoice with this holder's volley tag.
     */
    private SoundApi mApiVoice;
    /**
     * The last share dialog opened; its listener is this holder until clear runs or the next share
     * replaces it.
     */
    private MoreShareDialog mNewShareVoiceDialog;

    public BottomGiftHolder() {
    }

    public BottomGiftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new BottomGiftHolder(inflate(R.layout.echo_music_detail_bottom_gift_layout, parent));
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);

        mBottomShareIv.setText(data.getShare_count() + "");
        setLikeICon();
    }


    @OnClick({R.id.bottom_gift_iv, R.id.bottom_like_iv, R.id.bottom_share_iv})
    public void onClick(View view) {

        // Checked before the switch, so all three buttons need a logged-in account.
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }

        switch (view.getId()) {
            case R.id.bottom_gift_iv:
                showGiftFragment();
                break;
            case R.id.bottom_like_iv:
                likeSound();
                break;
            case R.id.bottom_share_iv:
                if (getData() == null) {
                    return;
                }
                if (TextUtils.isEmpty(getData().getId())) {
                    return;
                }
                // The previous dialog is detached first so only the newest one calls back here.
                if (mNewShareVoiceDialog != null) {
                    mNewShareVoiceDialog.setShareListener(null);
                }
                // The condition spans the whole && chain. A non-VIP with no cached VIP record, or
                // with an unexpired one, gets 2; everyone else gets 1. For example, a VIP gets 1,
                // and a non-VIP whose cached record has expired also gets 1.
                mNewShareVoiceDialog = MoreShareDialog.createVoiceMoreDialog(!VipOfflineManager.isVip() &&
                        (VipOfflineManager.loadCachedVip() == null || !VipOfflineManager.loadCachedVip().isExpired()) ? 2 : 1, getData(), null);
                mNewShareVoiceDialog.setShareListener(this);
                mNewShareVoiceDialog.show(mContext.getActivity().getSupportFragmentManager(), "share");
                break;

        }

    }


    private void showGiftFragment() {
        ApiRequests.byType("6003");
        EchoGiftBottomFragment mF = EchoGiftBottomFragment.newInstance(getData());
        mF.show(mContext.getActivity().getSupportFragmentManager(), EchoGiftBottomFragment.class.getName());
    }

    private void likeSound() {
        if (EchoLoginActivity.check2Login(mContext.getActivity())) {
            return;
        }
        final MVoiceDetails voice = getData();
        if (null == voice) {
            return;
        }
        // While a request for this voice is in flight, further taps are ignored until
        // doAfterTerminate resets the flag.
        if (voice.isLiking()) {
            return;
        }
        voice.setLiking(true);
        int likeCount;
        // Example: with like_count 10 and not liked, the voice becomes liked with 11 before the
        // request is sent; on error the handler below flips it back to unliked with 10.
        if (voice.islike()) {
            voice.setIs_like(0);
            likeCount = voice.getLike_count() - 1;
        } else {
            voice.setIs_like(1);
            likeCount = voice.getLike_count() + 1;
        }
        voice.setLike_count(likeCount);
        setLikeICon();
        MusicManager.updateLikeState(voice);
        // Read after the toggle, so the request carries the new state: 1 to like, 0 to unlike.
        boolean like = voice.islike();
        getApiVoice().likeSound(new EmptyResponseListener(), voice.getId(), like ? 1 : 0).toObservable()
                .doAfterTerminate(() -> {
                    voice.setLiking(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBaseEntity -> {
                }, throwable -> {
                    // roll back the optimistic like state
                    int count;
                    if (voice.islike()) {
                        voice.setIs_like(0);
                        count = voice.getLike_count() - 1;
                    } else {
                        voice.setIs_like(1);
                        count = voice.getLike_count() + 1;
                    }
                    voice.setLike_count(count);
                    setLikeICon();
                    MusicManager.updateLikeState(voice);
                });
    }

    private void setLikeICon() {
        // Reads getData() without a null check, so this runs only once data is set, as from
        // setData and likeSound.
        if (getData().getIs_like() == 1) {
            mBottomLikeIv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.ic_liked), null, null, null);
        } else {
            mBottomLikeIv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.echo_liked_bell), null, null, null);
        }
        mBottomLikeIv.setText(EchoUtils.formatCount(getData().getLike_count()));
    }

    private SoundApi getApiVoice() {
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }
        return mApiVoice;
    }

    @Override
    public void shareSuccess(int channel) {
        MVoiceDetails voice = getData();
        if (voice != null) {
            // setData is reused to redraw the share count and like icon after the increment.
            voice.setShare_count(voice.getShare_count() + 1);
            setData(voice);
        }
    }

    @Override
    public void shareCancel() {

    }

    @Override
    public void shareError() {

    }


    @Override
    public void clear() {
        super.clear();
        // Stops a dialog that outlives this holder from calling shareSuccess on it.
        if (mNewShareVoiceDialog != null) {
            mNewShareVoiceDialog.setShareListener(null);
        }
    }

}
