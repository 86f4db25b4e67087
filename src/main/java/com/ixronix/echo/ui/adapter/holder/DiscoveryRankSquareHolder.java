/*
 * Shows one discovery category as a square tile: a cover image sized from the screen width, a
 * title, a type icon and a click that opens a list screen. The non-empty constructors size the
 * three square images once. setData then fills the text and images, and picks both the icon and
 * the click target from the category type 1, 2 or 3. The icons array and the three listeners are
 * chosen by the same type, so their order must stay aligned.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.discovery.MDiscoveryCategory;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.explore.EchoDiscoveryMainFragment;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.mv.EchoMvListActivity;

public class DiscoveryRankSquareHolder extends BaseRVAdapter.BaseViewHolder<MDiscoveryCategory> {

    /**
     * Number of tiles that share a row; it is the divisor in squareSize.
     */
    public static final int SQUARE_COUNT = 3;
    /**
     * Instance initialisers run after super() returns, so this value is ready when setSquareSize
     * runs in the constructor. Example: a 1080 px screen with MARGIN_LEFT 30 and dp2Px(6) at 18
     * gives (1080 - 120) / 3 - 18 = 302 px. The integer division truncates before the 6 dp is
     * subtracted.
     */
    private final int squareSize = (ViewUtils.getWidth() - EchoDiscoveryMainFragment.MARGIN_LEFT * 4) / SQUARE_COUNT - ViewUtils.dp2Px(6.0F);
    /**
     * Indexed by category type minus one: type 1 uses index 0, type 2 uses 1, type 3 uses 2.
     */
    private final int[] icons = new int[]{
            R.drawable.discovery_rank_magzine,
            R.drawable.discovery_rank_video,
            R.drawable.discovery_rank_event
    };
    @BindView(R.id.discovery_main_rank_square_cover_iv)
    ImageView mDiscoveryMainRankSquareCoverIv;
    @BindView(R.id.discovery_main_rank_square_civ)
    ImageView mDiscoveryMainRankSquareCiv;
    @BindView(R.id.discovery_main_rank_square_name)
    TextView mDiscoveryMainRankSquareName;
    @BindView(R.id.discovery_main_rank_square_overlap_iv)
    ImageView mDiscoveryMainRankSquareOverlapIv;
    @BindView(R.id.discovery_main_rank_square_overlap1_iv)
    ImageView mDiscoveryMainRankSquareOverlap1Iv;
    /**
     * Each listener opens a list screen from the holder context's activity. They are built once
     * per holder and reused on every setData.
     */
    private View.OnClickListener mTopicChannelClickListener = new DelayClickListener() {

        @Override
        public void click(View view) {
            TopicListActivity.open(mContext.getActivity());
        }
    };
    private View.OnClickListener mMvChannelClickListener = new DelayClickListener() {

        @Override
        public void click(View view) {
            EchoMvListActivity.open(mContext.getActivity());
        }
    };
    private View.OnClickListener mEventChannelClickListener = new DelayClickListener() {

        @Override
        public void click(View view) {
            EchoEventListActivity.open(mContext.getActivity());
        }
    };

    /**
     * Builds no view and sizes nothing; createHolder on such an instance still returns a fully
     * built holder.
     */
    public DiscoveryRankSquareHolder() {
    }

    public DiscoveryRankSquareHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
        setSquareSize();
    }

    public DiscoveryRankSquareHolder(IContext context) {
        // With a null parent, the root view gets no layout params from the XML. The child views'
        // params that setSquareSize edits are still set.
        super(LayoutInflater.from(context.getActivity()).inflate(R.layout.item_discovery_rank_square, null));
        setSquareSize();
    }

    @Override
    public void setData(MDiscoveryCategory channelHint) {
        // A null category leaves the views showing whatever the previous item had bound.
        super.setData(channelHint);
        if (channelHint != null) {
            ImageLoadUtils.loadImage(channelHint.getPic_url(), mDiscoveryMainRankSquareCoverIv);
            mDiscoveryMainRankSquareName.setText(channelHint.getTitle());

            // Zero stands for "no icon chosen". An unknown type keeps iconsRes at 0 and the
            // listener null.
            int iconsRes = 0;
            View.OnClickListener onClickListener = null;
            switch (channelHint.getType()) {
                case 1:
                    iconsRes = icons[0];
                    onClickListener = mTopicChannelClickListener;
                    break;
                case 2:
                    iconsRes = icons[1];
                    onClickListener = mMvChannelClickListener;
                    break;
                case 3:
                    iconsRes = icons[2];
                    onClickListener = mEventChannelClickListener;
                    break;
            }
            // For an unknown type the icon view keeps its previous image.
            if (iconsRes != 0) {
                mDiscoveryMainRankSquareCiv.setImageResource(iconsRes);
            }
            // This runs even when onClickListener is null, which clears a listener left by a
            // previous item of another type.
            itemView.setOnClickListener(onClickListener);
            ViewUtils.lockView(itemView, 200);
        }
    }

    private void setSquareSize() {
        toSet(mDiscoveryMainRankSquareCoverIv);
        toSet(mDiscoveryMainRankSquareOverlapIv);
        toSet(mDiscoveryMainRankSquareOverlap1Iv);
    }

    /**
     * Edits the existing layout params in place, so the view must already have params. The new
     * size applies at the next layout pass.
     */
    private void toSet(ImageView iv) {
        iv.getLayoutParams().width = squareSize;
        iv.getLayoutParams().height = squareSize;
    }

    /**
     * Returns a new holder inflated for viewGroup from the same layout; nothing from this instance
     * carries over.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        return new DiscoveryRankSquareHolder(viewGroup, R.layout.item_discovery_rank_square);
    }

}
