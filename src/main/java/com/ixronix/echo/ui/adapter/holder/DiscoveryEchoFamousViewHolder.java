/*
 * Shows one account as a card with avatar, name with an optional badge and a localized follower
 * count, and opens that account's profile when tapped. The IContext constructor inflates the card
 * layout and sizes it from ViewUtils.getWidth(). onAttach installs the click handler. setData
 * refills the views each time the holder gets an account.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;

public class DiscoveryEchoFamousViewHolder extends BaseRVAdapter.BaseViewHolder<MAccount> {

    @BindView(value = R.id.discovery_famous_card_photo_iv)
    ImageView   mDiscoveryFamousCardPhotoIv;
    @BindView(value = R.id.discovery_famous_card_name_tv)
    TextView    mDiscoveryFamousCardNameTv;
    @BindView(value = R.id.discovery_famous_card_quality_tv)
    TextView    mDiscoveryFamousCardQualityTv;

    public DiscoveryEchoFamousViewHolder(){}

    /**
     * setSize runs right after super, so the views it touches must already be bound when the super
     * constructor returns.
     */
    public DiscoveryEchoFamousViewHolder(IContext context) {
        super(LayoutInflater.from(context.getActivity()).inflate(R.layout.item_discovery_echo_famous,
                                                                 null));
        setSize();
    }

    public DiscoveryEchoFamousViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        itemView.setOnClickListener(view -> {
            // Taps before setData has stored a non-null account do nothing.
            if (null != data) {
                EchoUserinfoActivity.open(context.getActivity(),data);
                ViewUtils.lockView(view, 200);
            }
        });
    }

    @Override
    public void setData(MAccount item) {
        super.setData(item);
        // A null item leaves the views showing whatever the previous account put there.
        if (null != item) {
            ImageLoadUtils.loadImage(item.getAvatar(),
                             mDiscoveryFamousCardPhotoIv);
            mDiscoveryFamousCardNameTv.setText(item.getName());

            // Passing 0 as the right drawable removes it, so a recycled holder does not keep the
            // badge of a famous account it showed earlier.
            int drawableId = 0;
            if(item.isFamous()) {
                drawableId = R.drawable.famous_person_icon;
            }
            mDiscoveryFamousCardNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            String followTxt = getString(R.string.how_much_follow_2,
                                         EchoUtils.formatCountLocalized(item.getFollowed_count()));
            mDiscoveryFamousCardQualityTv.setText(followTxt);
        }
    }

    /**
     * Makes the photo square with side width/3 and caps both texts at that side minus 8 dp on each
     * edge; e.g. a width of 1080 px gives 360 px, and at density 3 the cap is 360 - 48 = 312 px.
     */
    private void setSize() {
        int size = ViewUtils.getWidth() / 3;
        ViewGroup.LayoutParams params = mDiscoveryFamousCardPhotoIv.getLayoutParams();
        // params is the same object that getLayoutParams() returns, so this line sets its height
        // and the next line sets its width.
        mDiscoveryFamousCardPhotoIv.getLayoutParams().height = size;
        params.width = size;
        int maxWidth = size - ViewUtils.dp2Px(8) * 2;
        mDiscoveryFamousCardNameTv.setMaxWidth(maxWidth);
        mDiscoveryFamousCardQualityTv.setMaxWidth(maxWidth);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return null;
    }

}
