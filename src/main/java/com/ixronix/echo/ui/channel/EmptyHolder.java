/*
 * Row holder showing one LineLabel, whose text comes either from the item's HTML or from Spanned
 * events posted on the default EventBus; empty text hides the label. It registers on the bus in
 * onAttach and unregisters in clear, so those two calls must be paired. Clicking the label opens
 * the item's user profile, or the login screen when no account is signed in. The no-argument
 * instance serves as a factory through createHolder.
 */
package com.ixronix.echo.ui.channel;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

public class EmptyHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> implements BaseRVAdapter.IHolderCreator {
    @BindView(R.id.diver_title_iv)
    LineLabel mDiverTitleIv;

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // The layout is inflated without a parent, so no parent layout params are applied at
        // inflation.
        View inflate = View.inflate(parent.getContext(), R.layout.item_music_detail_empty, null);
        return new EmptyHolder(inflate);
    }

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    public EmptyHolder() {

    }

    @Override
    public void onAttach(IContext context) {
        // onAttach installs the click listener and the bus registration, so it must run before
        // clicks or events are expected.
        super.onAttach(context);
        EventBus.getDefault().register(this);
        mDiverTitleIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Items the data flags this way ignore clicks before any login check.
                if (getData().isBaiduMusic()) return;
                // Login state is checked at click time, so signing in later takes effect without
                // rebinding.
                if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
                    doLogin();
                    return;
                }
                EchoUserinfoActivity.open(mContext.getActivity(), getData().getUser());
            }
        });
    }

    private void doLogin() {
        EchoLoginActivity.open(mContext.getActivity());
    }

    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null item or an item without spanned HTML leaves the label unchanged, so its text then
     * comes from an earlier bind or a later Spanned event.
     */
    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        if (data != null) {
            if (data.getSpanned() != null) {
                setText(Html.fromHtml(data.getSpanned()));
                return;
            }
        }

    }

    /**
     * EventBus calls onEventMainThread on the main thread for each Spanned posted while this
     * holder is registered, so every attached EmptyHolder takes the posted text.
     */
    public void onEventMainThread(Spanned spanned) {
        setText(spanned);
    }

    /**
     * Null or zero-length text hides the label with GONE so it takes no space; otherwise the text
     * is set and the label made visible.
     */
    private void setText(Spanned spanned) {
        if (spanned == null || TextUtils.isEmpty(spanned)) {
            mDiverTitleIv.setVisibility(View.GONE);
        } else {
            mDiverTitleIv.setText(spanned);
            mDiverTitleIv.setVisibility(View.VISIBLE);
        }
    }
}
