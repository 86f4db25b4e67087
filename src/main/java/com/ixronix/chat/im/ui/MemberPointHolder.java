/*
 * Binds one row of a group member points ranking: a rank badge or number, the avatar, a famous
 * mark, the name, either the city with a gender icon or a rank caption, and points with two
 * decimals. The adapter gets view-bound rows through createHolder. Each setData call refreshes the
 * row from a MemberPoint and its user. Tapping the avatar opens that user's account page unless
 * the hosting GroupDrawerFragment reports a live session.
 */
package com.ixronix.chat.im.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.MemberPoint;

import java.text.DecimalFormat;

public class MemberPointHolder extends EchoItemDecoration.BaseItemSizeHolder<MemberPoint> {
    TextView mRankTv;
    ImageView mAvatarIv;
    ImageView mFamousIv;
    TextView mNameTv;
    TextView mLocationTv;
    TextView mPointTv;
    TextView mTvMitcLabel;
    /**
     * Read only in the ui_style 1 branch of setData, so set it before binding; when false, that
     * branch leaves the label's visibility as it was.
     */
    public boolean isMitc = false;

    /**
     * Binds no views, so such an instance is only good for createHolder, which builds a real row
     * from a parent.
     */
    public MemberPointHolder() {
    }

    public MemberPointHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_member_point);
        mRankTv = (TextView) findViewById(R.id.rank_tv);
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mFamousIv = (ImageView) findViewById(R.id.famous_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mPointTv = (TextView) findViewById(R.id.point_tv);
        mTvMitcLabel = (TextView) findViewById(R.id.tv_mitc_label);
    }

    @Override
    public void setData(MemberPoint data) {
        super.setData(data);
        final MAccount user = data.getUser();
        // A row without a user returns here and keeps whatever the previous bind put into its
        // views.
        if (user == null) return;
        int rank = data.getRank();
        // Ranks 1 to 3 show a medal drawable with empty text. Any other rank shows its number:
        // rank 7 shows "7" and clears the drawable, so a recycled medal row does not keep its
        // icon.
        switch (rank) {
            case 1:
                mRankTv.setText("");
                mRankTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_group_rank_1, 0, 0, 0);
                break;
            case 2:
                mRankTv.setText("");
                mRankTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_group_rank_2, 0, 0, 0);
                break;
            case 3:
                mRankTv.setText("");
                mRankTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_group_rank_3, 0, 0, 0);
                break;
            default:
                mRankTv.setText(String.valueOf(rank));
                mRankTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        ImageLoadUtils.loadImage(user.getAvatar_100(), mAvatarIv);
        mFamousIv.setVisibility(user.isFamous() ? View.VISIBLE : View.GONE);
        mNameTv.setText(user.getName());
        // Style 1 hides the rank column and moves the rank into the location line through the
        // member_rank_s format. Any other style shows the rank column and the city.
        if (data.getUi_style() == 1) {
            mRankTv.setVisibility(View.GONE);
            mLocationTv.setText(String.format(getString(R.string.member_rank_s), data.getRank()));
            mLocationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (isMitc) {
                mTvMitcLabel.setVisibility(View.VISIBLE);
            }
        } else {
            mRankTv.setVisibility(View.VISIBLE);
            mLocationTv.setText(user.getCity());
            // Gender 0 picks the male icon; any other value picks the female one.
            int resource = user.getGender() == 0 ? R.drawable.ic_male_s : R.drawable.ic_female_s;
            mLocationTv.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
            mTvMitcLabel.setVisibility(View.GONE);
        }
        // The "0.00" pattern always prints two decimals, so 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mPointTv.setText(decimalFormat.format(data.getPoints()));

        // A new listener is set on every bind. It reads the holder's current data at click time,
        // so a recycled row opens the user bound last.
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be a GroupDrawerFragment here, otherwise the cast throws.
                if (((GroupDrawerFragment) mContext).checkIsOnLive()) {
                    return;
                }
                EchoRouter.openAccount(mContext.getActivity(), MemberPointHolder.this.data.getUser());
            }
        });
    }

    @Override
    public int marginLeft() {
        // 10dp converted to pixels; the right margin uses the same value.
        return ViewUtils.dp2Px(10);
    }

    @Override
    public int marginRight() {
        return ViewUtils.dp2Px(10);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new MemberPointHolder(parent);
    }
}
