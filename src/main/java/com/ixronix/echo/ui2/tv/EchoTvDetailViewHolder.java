/*
 * Header holder for a TV detail screen that shows either a live item (MLive) or an MV item (MMv).
 * The constructor inflates tv_detail, binds fields through ButterKnife and fills the counters with
 * zero. bindData first reveals all sections and hides the loading bar, then branches on the
 * subtype: live items keep the online, gift and actor sections, while MV items hide them and gain
 * a like counter and a comment opener. setCurrentCount, setGiftCount and updateActors refresh
 * parts of the view later without a full bind.
 */
package com.ixronix.echo.ui2.tv;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui2.live.living.EchoWebViewDialog;
import com.ixronix.echo.utils.LikeStateBinder;

import java.util.ArrayList;

public class EchoTvDetailViewHolder extends BaseHolder<LiveContent> {
	private RankAdapter rankAdapter;

	@BindView(R.id.tv_title_tv)
	TextView mTvTitleTv;
	@BindView(R.id.more_icon_iv)
	ImageView mMoreIconIv;
	@BindView(R.id.title_container)
	LinearLayout mTitleContainer;
	@BindView(R.id.current_count_tv)
	TextView mCurrentCountTv;
	@BindView(R.id.gift_count_tv)
	TextView mGiftCountTv;
	@BindView(R.id.middle_container)
	LinearLayout mMiddleContainer;
	@BindView(R.id.tv_actor_rv)
	RecyclerView mTvActorRv;
	@BindView(R.id.content_load_pb)
	ContentLoadingProgressBar mContentLoadPb;
	@BindView(R.id.tv_total_play)
	TextView mTvTotalPlay;
	@BindView(R.id.tv_total_bullet)
	TextView mTvTotalBullet;
	@BindView(R.id.tv_detail_tv)
	TextView mTvDetailTv;
	@BindView(R.id.tv_like_count)
	TextView mTvLikeCount;
	@BindView(R.id.divider_line)
	View mDividerLine;
	@BindView(R.id.divider_line_1)
	View mDividerLine1;
	@BindView(R.id.divider_line_2)
	View mDividerLine2;

	/**
	 * Inflated with no parent, so the layout's root attributes are not applied against any
	 * container.
	 */
	public EchoTvDetailViewHolder(LibFragment context) {
		this.context = context;
		View itemView = LayoutInflater.from(this.context.getActivity()).inflate(R.layout.tv_detail, null);
		if (itemView != null) {
			ButterKnife.bind(this, itemView);
		}
		setItemView(itemView);
		// Shows zero counts until real data arrives through bindData or the setters.
		mCurrentCountTv.setText(getFormattedString(R.string.tv_current_count, 0));
		mGiftCountTv.setText(getFormattedString(R.string.tv_gift_count, 0));
		mTvTotalPlay.setText(Html.fromHtml(getFormattedString(R.string.echo_tv_detail_play_count, 0)));
		mTvTotalBullet.setText(Html.fromHtml(getFormattedString(R.string.echo_tv_detail_bullet_count, 0)));
	}

	/**
	 * Every call reveals the content first. A null item, or a LiveContent that is neither MLive
	 * nor MMv, leaves the fields as they were.
	 */
	@Override
	public void bindData(LiveContent liveInfo) {
		super.bindData(liveInfo);
		showContent();
		if (liveInfo != null) {
			if (liveInfo instanceof MLive) {
				showLiveInfo();
				// Like counts apply only to MV items, so the like view and its divider are hidden
				// here.
				mTvLikeCount.setVisibility(View.GONE);
				mDividerLine2.setVisibility(View.GONE);
				MLive tvDetailInfo = (MLive) liveInfo;
				String title = tvDetailInfo.getName();
				if (!TextUtils.isEmpty(title)) {
					mTvTitleTv.setText(title);
				} else {
					// An explicit empty text clears the previous item's title when the holder is
					// rebound.
					mTvTitleTv.setText("");
				}
				String detailInfo = tvDetailInfo.getInfo();
				if (!TextUtils.isEmpty(detailInfo)) {
					mTvDetailTv.setVisibility(View.VISIBLE);
					mTvDetailTv.setText(detailInfo);
				} else {
					mTvDetailTv.setVisibility(View.GONE);
					mTvDetailTv.setText("");
				}
				String currentCount = tvDetailInfo.getOnline_count();
				if (!TextUtils.isEmpty(currentCount)) {
					mCurrentCountTv.setText(getFormattedString(R.string.tv_current_count, currentCount));
				} else {
					mCurrentCountTv.setText("");
				}
				// With no gift count the view keeps its earlier value, such as the constructor's
				// zero or a setGiftCount result.
				String giftCount = tvDetailInfo.getGift_count();
				if (!TextUtils.isEmpty(giftCount)) {
					mGiftCountTv.setText(getFormattedString(R.string.tv_gift_count, giftCount));
				}
				mTvTotalPlay.setText(Html.fromHtml(
						getFormattedString(R.string.echo_tv_detail_play_count, EchoUtils.formatCountLocalized(liveInfo.getView_count()))));
				mTvTotalBullet.setText(Html.fromHtml(
						getFormattedString(R.string.echo_tv_detail_bullet_count, EchoUtils.formatCountLocalized(liveInfo.getComment_count()))));
				// The drawable and click listener set by an earlier MV bind are removed, which
				// also drops the listener attached at binding time.
				mTvTotalBullet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mTvTotalBullet.setOnClickListener(null);
			} else if (liveInfo instanceof MMv) {
				// Undoes the live sections that showContent just turned on.
				hideLiveInfo();
				mTvLikeCount.setVisibility(View.VISIBLE);
				mDividerLine2.setVisibility(View.VISIBLE);
				MMv tvDetailInfo = (MMv) liveInfo;
				if (!TextUtils.isEmpty(tvDetailInfo.getName())) {
					mTvTitleTv.setText(tvDetailInfo.getName());
				} else {
					mTvTitleTv.setText("");
				}
				String detailInfo = tvDetailInfo.getInfo();
				if (!TextUtils.isEmpty(detailInfo)) {
					mTvDetailTv.setVisibility(View.VISIBLE);
					mTvDetailTv.setText(detailInfo);
				} else {
					mTvDetailTv.setVisibility(View.GONE);
					mTvDetailTv.setText("");
				}
				mTvTotalPlay.setText(Html.fromHtml(
						getFormattedString(R.string.echo_tv_detail_play_count, EchoUtils.formatCountLocalized(liveInfo.getView_count()))));
				mTvTotalBullet.setText(Html.fromHtml(
						getFormattedString(R.string.echo_tv_detail_comment_count, EchoUtils.formatCountLocalized(liveInfo.getComment_count()))));
				mTvTotalBullet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_echo_tv_mv_comment, 0, 0, 0);
				// Replaces the debounced listener from binding, so taps open the comment screen
				// for this MV item.
				mTvTotalBullet.setOnClickListener(v -> EchoCommentActivity.open(getContext2().getActivity(), tvDetailInfo));
				LikeStateBinder.getInstance().bindLikeView(mTvLikeCount, tvDetailInfo, R.drawable.ic_like, R.drawable.ic_liked, R.string.echo_tv_detail_like_count, 1);
			}
		}
	}

	/**
	 * Makes the title, middle and actor sections visible and hides the loading bar; each is
	 * touched only when its state differs.
	 */
	private void showContent() {
		if (mTitleContainer.getVisibility() != View.VISIBLE) {
			mTitleContainer.setVisibility(View.VISIBLE);
		}

		if (mMiddleContainer.getVisibility() != View.VISIBLE) {
			mMiddleContainer.setVisibility(View.VISIBLE);
		}

		if (mTvActorRv.getVisibility() != View.VISIBLE) {
			mTvActorRv.setVisibility(View.VISIBLE);
		}

		if (mContentLoadPb.isShown()) {
			mContentLoadPb.hide();
		}
	}


	/**
	 * Uses the same format string as bindData, with the count converted to text (42 becomes "42").
	 */
	public void setCurrentCount(int count) {
		mCurrentCountTv.setText(getFormattedString(R.string.tv_current_count, String.valueOf(count)));
	}

	public void setGiftCount(int count) {
		mGiftCountTv.setText(getFormattedString(R.string.tv_gift_count, String.valueOf(count)));
	}

	/**
	 * Consumes the long press and opens the web dialog only when RetrofitApi reports staging;
	 * otherwise it returns false so the event passes on.
	 */
	@OnLongClick(R.id.title_container)
	public boolean onLongClick() {
		if(RetrofitApi.isStaging()){
			showWebViewDialog();
			return true;
		}
		return false;
	}

	@Override
	@OnClick({R.id.title_container, R.id.tv_total_bullet, R.id.tv_like_count})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_container:
				break;
			case R.id.tv_total_bullet:
				break;
			case R.id.tv_like_count:
				break;
		}
	}

	private void showWebViewDialog() {
		EchoWebViewDialog.showWebDialog(getContext2().getActivity().getSupportFragmentManager(), "", null);
	}

	/**
	 * Passes the current item, as a Serializable under KEY_TV_DETAIL_INFO, to a
	 * TvDetailInfoDialog.
	 */
	@Deprecated
	public void showDetailInfoDialog() {
		TvDetailInfoDialog dlg = new TvDetailInfoDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_TV_DETAIL_INFO", getItem2());
		dlg.setArguments(bundle);
		dlg.show(context.getActivity().getSupportFragmentManager(), TvDetailInfoDialog.class.getName());
	}

	public void setActors(ArrayList<MRank> items) {
		updateActors(items);
	}

	/**
	 * The first call creates the adapter and a horizontal layout manager. Every call then clears
	 * and re-adds the rows, so items replaces the shown list rather than extending it.
	 */
	public void updateActors(ArrayList<MRank> items) {
		if (rankAdapter == null) {
			rankAdapter = new RankAdapter();
			LinearLayoutManager layoutManager = new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL, false);
			mTvActorRv.setLayoutManager(layoutManager);
			mTvActorRv.setItemAnimator(new DefaultItemAnimator());
			mTvActorRv.setAdapter(rankAdapter);
		}
		rankAdapter.clearRanks();
		rankAdapter.addRanks(items);
	}

	/**
	 * Hides the divider, the middle counters and the actor row together; showLiveInfo reverses
	 * exactly these three.
	 */
	public void hideLiveInfo() {
		mDividerLine.setVisibility(View.GONE);
		mMiddleContainer.setVisibility(View.GONE);
		mTvActorRv.setVisibility(View.GONE);
	}

	public void showLiveInfo() {
		mDividerLine.setVisibility(View.VISIBLE);
		mMiddleContainer.setVisibility(View.VISIBLE);
		mTvActorRv.setVisibility(View.VISIBLE);
	}

}
