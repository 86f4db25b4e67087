/*
 * Row holder for one nearby account. It shows the avatar, badges, name, distance, gender icon and
 * the name of a recently listened voice, and tapping the row opens that account's user info. The
 * no-arg instance is registered with the fragment's adapter as a factory, and its createHolder
 * inflates item_location into a working holder. The view fields are filled by the ButterKnife
 * binder.
 */
package com.ixronix.echo.ui.friend;

import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;

import java.util.Locale;

public class EchoLocationViewHolder extends EchoItemDecoration.BaseItemSizeHolder<MAccount> {
    public EchoLocationViewHolder( ViewGroup parent, int resId) {
        super(parent, resId);
        // Opens user info with whatever account is bound when the tap happens.
        findViewById(R.id.l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoUserinfoActivity.open(mContext.getActivity(), getData());
            }
        });
    }

    /**
     * Used only as the factory passed to the adapter; it has no views.
     */
    public EchoLocationViewHolder() {
    }

    @BindView(R.id.head_iv)
    ImageView mAvatarIcon;
    @BindView(R.id.famous_person_icon)
    ImageView mFamousPersonIcon;
    @BindView(R.id.vip_class_icon)
    ImageView mVipClassIcon;
    @BindView(R.id.gender)
    ImageView mGender;
    @BindView(R.id.name_tv)
    TextView mName;
    @BindView(R.id.des)
    TextView mDes;
    @BindView(R.id.listen_recently)
    TextView mListenRecently;
    @BindView(R.id.location_distance)
    TextView mLocationDistance;

    @Override
    public void setData(MAccount data) {
        super.setData(data);
        // Hidden first, so a reused row does not keep an earlier icon; it is shown again only for
        // male or female accounts.
        mGender.setVisibility(View.GONE);
        if (data != null) {
            AccountViewHelper.setBadgeIcons(data, mVipClassIcon, mFamousPersonIcon);
            ImageLoadUtils.loadImage(data.getAvatar_50(), mAvatarIcon, R.drawable.pic_default_small);
            mName.setText(data.getName());
            mLocationDistance.setText(distanceToString(data.getDistance()));

            if (data.isMale()) {
                mGender.setVisibility(View.VISIBLE);
                mGender.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResource(), R.drawable.ic_location_male, mContext.getActivity().getTheme()));
            }
            if (data.isFemale()) {
                mGender.setVisibility(View.VISIBLE);
                mGender.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResource(), R.drawable.ic_location_female, mContext.getActivity().getTheme()));
            }

            MVoiceDetails voice = data.getRecent_listening();
            // Both views are reset before the conditional fill because holders are reused;
            // INVISIBLE keeps the label's space.
            mDes.setText("");
            mListenRecently.setVisibility(View.INVISIBLE);
            if (voice != null) {
                String voiceName = voice.getName();
                if (!TextUtils.isEmpty(voiceName)) {
                    mListenRecently.setVisibility(View.VISIBLE);
                    mDes.setText(voiceName);
                }
            }

        } else {
            // With null data only the avatar is reset; the other views keep their earlier
            // contents.
            mAvatarIcon.setImageResource(R.drawable.pic_default_small);
        }
    }

    /**
     * Distances under 1000 are shown in meters, as in 850 to "850m". Larger ones become kilometres
     * with one decimal in the default locale, as in 1234 to "1.2km". Some locales use a comma
     * instead of a dot.
     */
    private static String distanceToString(int distance) {
        if (distance < 1000) {
            return distance + "m";
        }
        return String.format(Locale.getDefault(), "%1.1f", (float) distance / 1000) + "km";
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoLocationViewHolder(parent, R.layout.item_location);
    }
}
