/*
 * Builds the origin section of a music-detail page: a title line that lists the credited accounts,
 * and three author rows below it. Construction fills the author container with three
 * EchoMusicDetailOriginAuthorHolder rows. setData picks an account or null for each slot and
 * passes it to the matching row, where null hides that row. It also joins each credited account's
 * getUi_title with "/" for the title, and hides the whole section when nothing is credited.
 * onAttach passes the context on to all three rows.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.PublishFieldHelper;

import java.util.ArrayList;
import java.util.List;

public class EchoMusicDetailOriginHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.diver_title_iv)
    TextView mDiverTitleIv;
    @BindView(R.id.author_container)
    LinearLayout mAuthorContainer;
    /**
     * Child rows in slot order: index 0 takes getOri_singer, 1 takes getLyrics and 2 takes
     * getComposer. setData relies on this order and on exactly three entries.
     */
    List<BaseRVAdapter.BaseViewHolder> mBaseViewHolders;
    private String divider = "/";

    public EchoMusicDetailOriginHolder() {
    }

    public EchoMusicDetailOriginHolder(ViewGroup parent, int res) {
        super(parent, res);
        iniView();
    }

    public EchoMusicDetailOriginHolder(IContext context, ViewGroup parent) {
        super(parent, R.layout.music_details_original_source);
        this.mContext = context;
        // mContext is assigned before iniView, so the three child rows are created with this
        // context.
        iniView();
    }

    private void iniView() {
        mBaseViewHolders = new ArrayList<>();
        // One row per account slot, matching the three entries that setData builds.
        for (int i = 0; i < 3; i++) {
            EchoMusicDetailOriginAuthorHolder holder = new EchoMusicDetailOriginAuthorHolder(mContext,
                    mAuthorContainer);

            mAuthorContainer.addView(holder.itemView);
            mBaseViewHolders.add(holder);
        }

    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailOriginHolder(parent, R.layout.music_details_original_source);
    }

    @Override
    public void onAttach(IContext content) {
        super.onAttach(content);
        for (BaseRVAdapter.BaseViewHolder holder : mBaseViewHolders) {
            holder.onAttach(content);
        }

    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Hidden when there is no detail, or when getComposer, getOri_singer and getLyrics are all
        // null.
        if (data == null || (data.getComposer() == null
                && data.getOri_singer() == null && data.getLyrics() == null)) {
            showOrHide(false);
        } else {
            showOrHide(true);
            StringBuilder key = new StringBuilder("");
            ArrayList<MAccount> accounts = new ArrayList<>();
            // The first slot gets getOri_singer only when findFirstNonZeroIndex of the status mask
            // array is not 0. Otherwise a null fills the slot, which keeps the indexes aligned and
            // hides row 0.
            if (PublishFieldHelper.findFirstNonZeroIndex(getData().getStatus_mask_array()) != 0) {
                accounts.add(data.getOri_singer());
            } else {
                accounts.add(null);
            }
            accounts.add(data.getLyrics());
            accounts.add(data.getComposer());

            for (int i = 0; i < accounts.size(); i++) {
                MAccount account = accounts.get(i);
                if (account != null) {
                    // Each non-null account appends its ui title plus "/". For example, null, "A",
                    // "B" gives "A/B/".
                    key.append(account.getUi_title() + divider);
                }
                mBaseViewHolders.get(i).setData(account);
            }
            String key_copy = getString(R.string.echo_this__,
                    key.toString());

            // The last "/" is normally the trailing one appended above, so the substring drops it:
            // "A/B/" inside the formatted text shows as "…A/B". When no slot is credited and the
            // resource text has no "/", index is -1 and the section hides. This can happen when
            // only getOri_singer is set but the mask check replaced it with null.
            int index = key_copy.lastIndexOf(divider);
            if (index == -1) {
                showOrHide(false);
            } else {
                showOrHide(true);
                mDiverTitleIv.setText(key_copy.substring(0, index));
            }

        }
    }

    private void showOrHide(boolean isShow) {
        if (isShow) {
            mAuthorContainer.setVisibility(View.VISIBLE);
            mDiverTitleIv.setVisibility(View.VISIBLE);
        } else {
            mAuthorContainer.setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
        }
    }
}
