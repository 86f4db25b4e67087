/*
 * Dialog showing a user's profile card: avatar, name, coins sent, description, follower counts,
 * constellation, city and badge titles. The static show methods put an MRank and a show-coins flag
 * into the arguments. initViews renders at once from the user inside that rank, then requests
 * fresh user data by id; the reply's follower and following counts are copied into the returned
 * user, which is stored back into the rank and rendered again. Requests are tagged with the class
 * name and onDestroy cancels that tag. Tapping the title area opens the user detail screen with
 * the latest user shown.
 */
package com.ixronix.echo.ui2.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MStatistics;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.AccountViewHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoDialog extends EchoDialogFragment {

	/**
	 * Argument key for the serialized MRank read by getRank.
	 */
	private static final String KEY_RANK = "UserInfoDialogKEY_RANK";

	private MRank mRank;
	private MAccount mUserInfo;
	/**
	 * Created lazily in getApiUser with the class name as its tag, the same tag onDestroy cancels.
	 */
	AccountApi mApiUser;

	public AccountApi getApiUser() {
		if (mApiUser == null) {
			mApiUser = new AccountApi(getClass().getName());
		}
		return mApiUser;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels by the class-name tag given to UserApi2 in loadUserInfo and to the AccountApi.
		RequestManager.cancelAll(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binds the annotated fields against the root returned by the base class, which builds it
		// from layoutRes.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	protected int layoutRes() {
		return R.layout.dialog_user_info;
	}

	@Override
	protected void initViews() {
		// An empty listener makes the bottom layout clickable, so taps on it are consumed there.
		mBottomLayout.setOnClickListener((v) -> {

		});

		// Arguments must hold the rank; show is the way they are set.
		mRank = getRank();
		MAccount user = mRank.getUser();

		// Renders the cached user first so the card is filled while the request runs.
		setUserInfo(user);
		loadUserInfo(user);
	}

	private void loadUserInfo(MAccount user) {
		// Fetches by the user's id; the reply is delivered to deliverResponse.
		new UserApi2(getClass().getName()).getUserInfo(new ResponseListener() {
			public void onRespUser( RespUser respUser ) {
				MAccount user = respUser.getResult().getUser();
				MStatistics stats = respUser.getResult().getStatistics();
				// The counts come from the statistics object, but followUI reads them from
				// MAccount, so they are copied onto the user before rendering.
				user.setFollowed_count(stats.getFollowers_count());
				user.setFollowing_count(stats.getFollowing_count());
				// Keeps the rank's user in step with what is shown.
				mRank.setUser(user);
				setUserInfo(user);
			}

			@Override
			public void deliverResponse( BaseResponse response ) {
				onRespUser((RespUser) response);
			}

			@Override
			public void onErrorResponse( VolleyError error ) {

			}
		}, user.getId());
	}

	private void setUserInfo( MAccount user ) {
		// Saved for showUserDetail, which opens the detail screen with the latest user.
		mUserInfo = user;
		setBaseInfoUI(mRank, mUserInfo);
		getConstellationUI(mUserInfo);
		setCityUI(mUserInfo);
		setFamousUI(mUserInfo);
	}

	public void setBaseInfoUI( MRank rank, MAccount userInfo ) {
		ImageLoadUtils.loadImage(userInfo.getAvatar_100(), mUserHeadCiv, R.drawable.image_loading_default);
		mUserNameTv.setText(userInfo.getName());
		// Once hidden the coins row is never shown again, which fits because the flag is fixed for
		// the dialog's life.
		if ( isShowGold() ) {
			// Concatenating with an empty string turns the number into text.
			mUserSendCoinsNumTv.setText("" + rank.getCoins());
		} else {
			mUserSendCoinsLl.setVisibility(View.GONE);
		}

		mUserDescTv.setText(userInfo.getIntro());

		followUI(userInfo);
	}

	private void setFamousUI( MAccount user ) {
		AccountViewHelper.setBadgeIcons(user, null, mFamousIv);
		mFamousTitleTv1.setText(user.getFamous_type_title());
		mFamousTitleTv2.setText(user.getFamous_sub_type_title());
		// Texts are set first; the whole layout is then shown or hidden by isFamous.
		if ( user.isFamous() ) {
			mFamousLayout.setVisibility(View.VISIBLE);
		} else {
			mFamousLayout.setVisibility(View.GONE);
		}
	}

	private void followUI( MAccount userInfo ) {
		mFollowerNumTv.setText("" + userInfo.getFollowed_count());
		mFollowNumTv.setText("" + userInfo.getFollowing_count());
		// When the id equals the value from EchoUtils.getUserKeyPrefix the follow button is
		// hidden; otherwise AccountViewHelper sets it up for this user.
		if ( userInfo.getId().equals(EchoUtils.getUserKeyPrefix()) ) {
			mFollowTv.setVisibility(View.GONE);
		} else {
			mFollowTv.setVisibility(View.VISIBLE);
			AccountViewHelper.setFriendButton(mFollowTv, userInfo);
		}
	}

	@BindView(R.id.follow_tv)
	TextView mFollowTv;
	@BindView(R.id.constellation_line)
	ImageView mConstellationLine;
	@BindView(R.id.city_line)
	ImageView mCityLine;
	@BindView(R.id.famous_layout)
	LinearLayout mFamousLayout;
	@BindView(R.id.user_send_coins_ll)
	LinearLayout mUserSendCoinsLl;
	@BindView(R.id.user_head_civ)
	CircleImageView mUserHeadCiv;
	@BindView(R.id.user_name_tv)
	TextView mUserNameTv;
	@BindView(R.id.constellation_tv)
	TextView mConstellationTv;
	@BindView(R.id.city_tv)
	TextView mCityTv;
	@BindView(R.id.user_send_coins_num_tv)
	TextView mUserSendCoinsNumTv;
	@BindView(R.id.famous_iv)
	ImageView mFamousIv;
	@BindView(R.id.famous_title_tv1)
	TextView mFamousTitleTv1;
	@BindView(R.id.famous_title_tv2)
	TextView mFamousTitleTv2;
	@BindView(R.id.follower_num_tv)
	TextView mFollowerNumTv;
	@BindView(R.id.follow_num_tv)
	TextView mFollowNumTv;
	@BindView(R.id.user_desc_tv)
	TextView mUserDescTv;
	@BindView(R.id.bottom_layout)
	LinearLayout mBottomLayout;

	/**
	 * Turns the stored constellation string into display text. It is used only when non-empty, not
	 * "-1", all digits and the parsed index is 0 to 11, and the array resource needs at least 12
	 * entries. Example: "3" shows entry 3; "12" resets to -1 and hides the row; "ab" fails the
	 * digit check and hides it.
	 */
	private String getConstellationUI( MAccount userInfo ) {
		int index = -1;
		String constellationStr = "";
		if ( !TextUtils.isEmpty(userInfo.getConstellation()) && !"-1".equals(userInfo.getConstellation()) && TextUtils
				.isDigitsOnly(userInfo.getConstellation()) ) {
			String[] str = getResources().getStringArray(R.array.constellation);
			if ( TextUtils.isDigitsOnly(userInfo.getConstellation()) ) {
				index = Integer.parseInt(userInfo.getConstellation());
			}
			if ( index < 0 || index >= 12 ) {
				index = -1;
			}
			if ( index >= 0 ) constellationStr = str[index];
		}
		// An empty result hides both the text and its divider line.
		if ( TextUtils.isEmpty(constellationStr) ) {
			mConstellationTv.setVisibility(View.GONE);
			mConstellationLine.setVisibility(View.GONE);
		} else {
			mConstellationTv.setVisibility(View.VISIBLE);
			mConstellationLine.setVisibility(View.VISIBLE);
			mConstellationTv.setText(constellationStr);
		}
		return constellationStr;
	}

	private void setCityUI( MAccount userInfo ) {
		// An empty or null city hides the text and its divider; otherwise both are shown.
		if ( !TextUtils.isEmpty(userInfo.getCity()) ) {
			mCityTv.setText(userInfo.getCity());
			mCityLine.setVisibility(View.VISIBLE);
			mCityTv.setVisibility(View.VISIBLE);
		} else {
			mCityLine.setVisibility(View.GONE);
			mCityTv.setVisibility(View.GONE);
		}
	}

	public MRank getRank() {
		// Fails if the dialog was created without arguments.
		return (MRank) getArguments().getSerializable(KEY_RANK);
	}

	public boolean isShowGold() {
		// Defaults to true when the flag is absent.
		return getArguments().getBoolean("EXTRA_BOOLEAN", true);
	}

	/**
	 * Shows the coins row by default.
	 */
	public static void show( IContext context, MRank rank ) {
		show(context, rank, true);
	}

	public static void show( IContext context, MRank rank, boolean isShowSendGold ) {
		UserInfoDialog dialog = new UserInfoDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_RANK, rank);
		bundle.putBoolean("EXTRA_BOOLEAN", isShowSendGold);
		dialog.setArguments(bundle);
		// The dialog is added with an empty tag.
		dialog.show(context.getActivity().getSupportFragmentManager(), "");
	}

	@OnClick(R.id.title_container)
	public void showUserDetail() {
		// Null until setUserInfo has run, so taps before that are ignored.
		if ( mUserInfo != null ) {
			EchoUserinfoActivity.open(getActivity(), mUserInfo);
		}
	}
}
