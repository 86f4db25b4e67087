/*
 * Shows one MAccount in a list row: avatar, VIP badge, name and a role label. Tapping the row
 * opens the account's profile page. setData fills the views and keeps the account in the inherited
 * data field, which the click handler reads later.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlbumAuthorHolder extends SuperViewHolder<MAccount> {

    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.l_avatar)
    RelativeLayout mLAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_type)
    TextView mTvType;

    public AlbumAuthorHolder(ViewGroup parent) {
        super(parent, R.layout.holder_album_author);
        // The click handler reads data at tap time, so it always acts on the account bound most
        // recently.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                showDetail();
            }
        });
    }

    private void showDetail() {
        // Skips navigation when no account is bound yet, when there is no context, or when the
        // account has no id.
        if (data == null || mContext == null || data.getId() == null) return;
        EchoUserinfoActivity.open(mContext, data);
    }

    @Override
    public void setData(MAccount data) {
        super.setData(data);

        // super.setData has already stored the value, even a null one. A null account then leaves
        // the views showing the previous row's content.
        if (data == null) return;
        ImageLoadUtils.loadImage(data.getAvatar(), mIvAvatar);
        // GONE removes the badge's space entirely, so non-famous accounts show no gap.
        mIvVip.setVisibility(data.isFamous() ? View.VISIBLE : View.GONE);
        mTvName.setText(data.getName());
        mTvType.setText(getStringByType(data.getType()));
    }

    /**
     * Maps an account type code to a string resource id, which setText then resolves to text. For
     * example, 2 gives album_music_words and 3 gives album_music_composition. Any other value,
     * such as 0 or 1, falls back to album_author.
     */
    public int getStringByType(int type) {
        switch (type) {
            case 2:
                return R.string.album_music_words;

            case 3:
                return R.string.album_music_composition;

        }
        return R.string.album_author;
    }
}
