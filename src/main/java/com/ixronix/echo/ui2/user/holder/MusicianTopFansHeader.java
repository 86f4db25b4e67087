/*
 * A list header that shows a musician's name, a localized top-fans count and the account's avatar.
 * The constructor gives the top image and its mask the same height H. setData then fills the views
 * for each account it is given.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

public class MusicianTopFansHeader extends SuperViewHolder<MAccount> {

    /**
     * The height is the screen width divided by 2.4, truncated to an int. For example, a width of
     * 1080 px gives 450 px. It is computed once, when the class loads.
     */
    public static final int H = (int) (ViewUtils.getWidth() / 2.4);

    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.iv_mask)
    ImageView mIvMask;
    @BindView(R.id.tv_name)
    TextView  mTvName;
    @BindView(R.id.tv_count)
    TextView  mTvCount;

    public MusicianTopFansHeader(ViewGroup parent) {
        super(parent, R.layout.header_musician_top_fans);
        // The image and the mask both get height H, so the mask lines up with the image.
        mIvTop.getLayoutParams().height = H;
        mIvMask.getLayoutParams().height = H;
    }

    @Override
    public void setData(MAccount data) {
        super.setData(data);
        mTvName.setText(data.getName());
        // top_fans_count is formatted first and then passed as the argument of the echo_fans__
        // string.
        String count = EchoUtils.formatCountLocalized(data.top_fans_count);
        mTvCount.setText(getString(R.string.echo_fans__, count));
        final String avatar_100 = data.getAvatar_100();
        // mIvTop gets the avatar_100 image through GaussianBlurUtil's shared instance. mIvMask is
        // not changed here.
        GaussianBlurUtil.getInstance().add(mIvTop, avatar_100);
    }
}
