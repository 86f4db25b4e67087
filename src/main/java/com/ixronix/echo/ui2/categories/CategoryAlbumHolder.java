/*
 * Shows one album as a fixed-width grid cell with cover, title, author, star rating and numeric
 * score, and opens the album detail screen on click. setData stores the album and calls updateUI,
 * which sizes the cell from SQUARE_WIDTH and then fills each view. A null or empty value clears
 * its view rather than keeping the previous album's content. Clicks first send a click log through
 * clickMark and then open the album by id.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;
import com.garvobex.click.ClickThrottleListener;

public class CategoryAlbumHolder extends EchoItemDecoration.BaseItemSizeHolder<MMusicAlbum> {
	/**
	 * Computed once when the class loads, from the screen width at that time.
	 */
	public static final int SQUARE_WIDTH;
	static {
		// Splits the width left after three 10dp gaps by three and adds 4/3 of a gap. At 1080px
		// wide with 10dp = 30px: (1080-90)/3 + 120/3 = 330 + 40 = 370px.
		SQUARE_WIDTH = ((ViewUtils.getWidth() - ViewUtils.dp2Px(10)*3)/3 + ViewUtils.dp2Px(10)*4/3);
	}
	@BindView(R.id.iv_album_img)
	public ImageView mIvAlbumImg;
	@BindView(R.id.tv_album_title)
	public TextView  mTvAlbumTitle;
	@BindView(R.id.tv_album_author)
	public TextView  mTvAlbumAuthor;
	@BindView(R.id.rb_socer)
	public RatingBar mRbSocer;
	@BindView(R.id.tv_num_socer)
	public TextView  mTvNumSocer;
	@BindView(R.id.ll_text_container)
	public LinearLayout mLlTextContainer;

	public CategoryAlbumHolder() {

	}

	public CategoryAlbumHolder(ViewGroup parent, int viewType) {
		super(parent, viewType);
	}

	@Override
	public void onAttach(IContext context) {
		super.onAttach(context);
	}

	@Override
	protected int contentLayoutRes() {
		return R.layout.item_album_holder_layout;
	}

	@Override
	public int marginLeft() {
		return ViewUtils.dp2Px(10);
	}

	@Override
	public void setData(MMusicAlbum data) {
		super.setData(data);
		updateUI();
	}

	/**
	 * Sizing runs on every call, even when data is null, so reused cells always get the square
	 * layout.
	 */
	protected void updateUI() {
		int sqaureWidth = SQUARE_WIDTH;
		// The 10dp right padding forms the gap between neighbouring cells inside the computed
		// width.
		itemView.setPadding(0,0,ViewUtils.dp2Px(10),0);
		itemView.getLayoutParams().width = sqaureWidth;
		mIvAlbumImg.getLayoutParams().width = sqaureWidth;
		mIvAlbumImg.getLayoutParams().height = sqaureWidth;
		mLlTextContainer.getLayoutParams().width = sqaureWidth;
		// With null data the views keep whatever content they already showed, and no click
		// listener is set.
		if (data != null) {
			if (!TextUtils.isEmpty(data.getCover_url())) {
				ImageLoadUtils.loadImage(data.getCover_url(), mIvAlbumImg);
			} else {
				mIvAlbumImg.setImageDrawable(null);
			}
			if (!TextUtils.isEmpty(data.getName())) {
				mTvAlbumTitle.setText(data.getName());
			} else {
				mTvAlbumTitle.setText("");
			}
			MAccount user = data.getUser();
			if (user != null && !TextUtils.isEmpty(user.getName())) {
				mTvAlbumAuthor.setText(user.getName());
			} else {
				mTvAlbumAuthor.setText("");
			}
			if (data.getScore() != null) {
				float average_score = data.getScore().getAverage_score();
				mRbSocer.setMax(100);
				// The displayed rating is half the average score; a score of 8.6 becomes 4.3.
				mRbSocer.setRating(average_score/2);
				// A score of exactly 10 is shown as "10"; other scores use the value's default
				// string form.
				String s = data.getScore().getAverage_score() == 10 ? "10" : data.getScore()
						.getAverage_score()+"";
				mTvNumSocer.setText(s);
			} else {
				mRbSocer.setRating(0);
				mTvNumSocer.setText("");
			}
			// A new throttled listener is installed on each bind, replacing the one from the
			// previous album.
			itemView.setOnClickListener(new ClickThrottleListener() {
				@Override
				public void onThrottledClick(View v) {
					clickMark();
					MusicAlbumDetailActivity.open(mContext.getActivity(), data.getId());
				}
			});

		}
	}

	/**
	 * Sends a click log with code "2101" and "id,source,position", where source comes from
	 * CategoryAlbumListHolder.sClickTypeKind.
	 */
	public void clickMark() {
		String value;
		String source = String.valueOf(CategoryAlbumListHolder.sClickTypeKind);
		int position = getAdapterPosition();
		String code = "2101";
		// When the holder's context is the home fragment, the code becomes "3518" and source is
		// dropped, so album 42 at position 3 logs "42,3".
		if (mContext instanceof EchoHomeFragment) {
			code = "3518";
			value = getData().getId() + "," + getAdapterPosition();
		} else {
			value = (getData().getId() + "," + source + "," + position);
		}
		ApiRequests.logClick(code, value,MSystem.getSystemSetting().getCategory_hot_ab_test());


	}
}
