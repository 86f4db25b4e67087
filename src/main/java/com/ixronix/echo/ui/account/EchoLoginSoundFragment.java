/*
 * Login landing screen that embeds an ExploreRecommodFragment under a custom top bar with a
 * gradient login button. The screen shows only while the network is unavailable. Whenever it
 * resumes with a connection, it jumps to EchoMainActivity and finishes. The login button and the
 * left top-bar button both open EchoLoginActivity. Scroll callbacks show or hide the top bar. An
 * update check starts when listeners are set up.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.UpdateUtils;
import com.ixronix.echo.comm.WSUpdate;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.IFragmentOption;
import com.ixronix.echo.ui2.explore.ExploreRecommodFragment;
import com.ixronix.echo.ui2.explore.SHOW_TAB;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DrawableUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.widget.ScrollListener;

public class EchoLoginSoundFragment extends AccountFragment implements
        View.OnClickListener, IFragmentOption, ScrollListener {
    private static final String RECOMMEND_FRAGMENT_TAG = "TAG_FRAGMENT_RECOMEND";
    private TextView loginButton;
    private View bottomBar;
    private ExploreRecommodFragment recommendFragment;
    private ViewGroup contentLayout;

    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
	}

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The root is built here; initView later looks up its children, so it depends on this
        // inflation having run first.
        mContentView = (ViewGroup) inflater.inflate(R.layout.echo_fragment_login_sounds,
                null);
	}

	/**
	 * Instead of restoring state, this activity finishes and a fresh EchoLoginSoundActivity is
	 * started, so the pane is built from scratch.
	 */
	@Override
	public void onActivityCreateInSave() {
		finish();
		startActivity(new Intent(getActivity(), EchoLoginSoundActivity.class));
	}

	@Override
    public void initView() {
        super.initView();
		mIbLeft.setImageResource(R.drawable.search);
        recommendFragment = new ExploreRecommodFragment();
        loginButton = (TextView) mContentView.findViewById(R.id.button_login);
        contentLayout = (ViewGroup) mContentView.findViewById(R.id.content_layout);
        bottomBar = mContentView.findViewById(R.id.bottom_bar);
        loginButton
                .setBackgroundDrawable(DrawableUtils.createGradient(DeviceInfo.density * 3, "#99e349", "#6ed56c"));

        int imgWidth = DeviceInfo.screenWidth;
        // The bar is sized from the screen width alone, e.g. 1080 px wide gives 1080 * 0.1609375 =
        // 173.8125, truncated to 173 px.
        int bottomBarHeight = (int) (imgWidth * 0.1609375);
        bottomBar.getLayoutParams().width = imgWidth;
        bottomBar.getLayoutParams().height = bottomBarHeight;
        bottomBar.getLayoutParams().height = bottomBar.getLayoutParams().height;
        loginButton.setOnClickListener(this);
        recommendFragment = new ExploreRecommodFragment();
        recommendFragment.setFragmentOption(this);
        // The embedded fragment is added by tag into content_layout through getFragmentManager;
        // onOptionClick later uses the reference kept in recommendFragment.
        getFragmentManager().beginTransaction().add(R.id.content_layout, recommendFragment, RECOMMEND_FRAGMENT_TAG).commit();
        mTopTitle.setText("");
        mTopTitle.setVisibility(View.GONE);
        ImageView topbarIcon = (ImageView) findViewById(R.id.topbar_icon);
		topbarIcon.setImageResource(R.drawable.logo_icon);
        topbarIcon.setVisibility(View.VISIBLE);
        // The left button, given a search icon above, is routed through onClick with the login
        // button so its id selects openLogin.
        mIbLeft.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				EchoLoginSoundFragment.this.onClick(loginButton);
			}
		});
    }

    @Override
    public void attachData() {
        super.attachData();

	}
	
	@Override
	public void initListener() {
		super.initListener();
		// The update callback is empty, so only what UpdateUtils.check itself does takes effect.
		checkUpdate();
	}

	private void checkUpdate() {
		final UpdateUtils update = new UpdateUtils(getActivity());
		update.setUpdateCheck(new UpdateUtils.IUpdateCheck() {
			@Override
			public void onCheck(WSUpdate.MUpdateVersion checkModel) {
			}
		});
		update.check();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        recommendFragment = null;
    }

	@Override
    public void onResume() {
        // With a network connection this screen never stays: it opens the main activity on tab 3,
        // clearing activities above it, and finishes itself.
        super.onResume();
        if (ToastUtils.isNetworkAvailable(getApplicationContext())) {
            Intent intent = new Intent(DeviceInfo.appContext, EchoMainActivity.class);
            intent.putExtra("TAB", 3);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
    public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.button_login:
				openLogin();
				break;
            case R.id.top_avatar:
                startActivity(new Intent(getActivity(), EchoAboutActivity.class));
                break;
		}
	}

	private void openLogin(){
        EchoLoginActivity.open(getActivity());
    }

    @Override
    public void onScroll(float d, float y) {
        if (y > 0) {
            showTopBar();
        } else if (y < 0) {
            hideTopBar();
        }
    }

    @Override
    public void onOptionAction(Fragment fragment) {

    }

    @Override
    public void onOptionClick(Fragment fragment, View v) {
        recommendFragment.showTab(SHOW_TAB.TYPE_EXPLORE);
    }
}
