/*
 * Hosts a SearchFragment under an animated search bar. findViews builds the fragment from the
 * activity arguments, adds it to the content frame, gives it the search field and plays the
 * entrance animations. The cancel button asks the fragment to run a search.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.garvobex.widget.DeleteEditText;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_tv)
    DeleteEditText  mSearchTv;
    @BindView(R.id.cancel)
    TextView        mCancel;
    @BindView(R.id.search_top_layout)
    RelativeLayout  mSearchTopLayout;
    @BindView(R.id.search_content_ll)
    FrameLayout     mSearchContentLl;
    SearchFragment mSearchFragment;

    @Override
    protected void findViews() {
        super.findViews();
        // The fragment is added before it receives the search field. The add is committed, not run
        // at once, so setEditText runs before the fragment is attached.
        mSearchFragment = SearchFragment.newInstance(getArguments());
        getSupportFragmentManager().beginTransaction().add(R.id.search_content_ll, mSearchFragment).commit();
        mSearchFragment.setEditText(mSearchTv);
        showAnim();
    }

    private void showAnim() {
        // The keyboard starts hidden and the window does not resize for it, so the animated layout
        // keeps its place.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.c_pre_v_show);
        // Both animations are forced to 500 ms whatever their resources specify: the top bar
        // slides in and the content fades in.
        topAnim.setDuration(500);
        mSearchTopLayout.startAnimation(topAnim);
        Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade.setDuration(500);
        mContentView.startAnimation(fade);
    }

    @Override
    protected void setStartAnim() {

    }

    @Override
    protected void setFinishAnim() {

    }

    public static void open(IContext context, String tag) {
        // Delegates to the router, passing the tag and false.
        EchoRouter.openSearch(context, tag, false);
    }

    /**
     * Despite its label, the cancel button runs the fragment's search.
     */
    @OnClick(R.id.cancel)
    public void onClick() {
        mSearchFragment.doSearch();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_search_activity;
    }
}
