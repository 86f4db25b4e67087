/*
 * Shows one work as a card with cover image, author avatar and name, and camp name, and opens the
 * work's detail screen when tapped. The IContext constructor inflates the layout and sizes the
 * card from ViewUtils.getWidth(). onAttach installs the click handler, and setData refills the
 * views for each item.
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
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryHotWorksHolder extends BaseRVAdapter.BaseViewHolder<MCover> {
    @BindView(value = R.id.works_hot_img_iv)
    ImageView mWorksHotImgIv;
    @BindView(value = R.id.works_hot_avatar_iv)
    CircleImageView mWorksHotAvatarIv;
    @BindView(value = R.id.works_hot_name_tv)
    TextView    mWorksHotNameTv;
    @BindView(value = R.id.works_hot_camp_tv)
    TextView    mWorksHotCampTv;

    public DiscoveryHotWorksHolder(){};

    /**
     * setSize runs right after super, so the views must already be bound by the time the super
     * constructor returns.
     */
    public DiscoveryHotWorksHolder(IContext context) {
        super(LayoutInflater.from(context.getActivity()).inflate(R.layout.item_discovery_works_hot,
                                                                 null));
        setSize();
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        itemView.setOnClickListener((view)->{
            // Does nothing until setData has stored a non-null item.
            if (null != data){
                EchoMusicDetailsActivity.open(mContext, data);
                ViewUtils.lockView(view, 200);
            }
        });
    }

    @Override
    public void setData(MCover item) {
        super.setData(item);
        // A null item leaves the views showing the previous item's content.
        if (null!=item){
            ImageLoadUtils.loadImage(item.getPic_200(),mWorksHotImgIv);
            // User and camp may be null. Their views are then cleared.
            if (null!=item.getUser()){
                ImageLoadUtils.loadImage(item.getUser().getAvatar_50(),mWorksHotAvatarIv);
                mWorksHotNameTv.setText(item.getUser().getName());
            } else {
                mWorksHotAvatarIv.setImageDrawable(null);
                mWorksHotNameTv.setText(null);
            }
            if (null!=item.getCamp()){
                mWorksHotCampTv.setText(item.getCamp().getName());
            } else {
                mWorksHotCampTv.setText(null);
            }
        }
    }

    /**
     * Square image with side width/3, and texts capped at that side minus 30 dp; e.g. a width of
     * 1080 px gives 360 px, and at density 3 the cap is 270 px.
     */
    private void setSize() {
        int width = ViewUtils.getWidth();
        int size = width / 3;
        ViewGroup.LayoutParams params = mWorksHotImgIv.getLayoutParams();
        // params is the same object, so the height set here and the width set on the next line
        // apply to the same layout params.
        mWorksHotImgIv.getLayoutParams().height = size;
        params.width = size;
        int maxWidth = size - ViewUtils.dp2Px(30);
        mWorksHotNameTv.setMaxWidth(maxWidth);
        mWorksHotCampTv.setMaxWidth(maxWidth);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return null;
    }
}
