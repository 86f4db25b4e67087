/*
 * Abstract base for every cash-out page. It titles the toolbar with R.string.join_convert_cash,
 * shows only the back flag and sets the toolbar line height to zero. From the inflated content it
 * wires two optional views: a two-colour title in tvp_1 and a statement link that opens a web
 * page. Subclasses get findView(id), which resolves against mContentView, and showSuccess, which
 * moves to EchoGetProfitSuccessActivity.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.BackHandledInterface;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

public abstract class EchoGetProfitBaseFragment<P extends EchoGetProfitBasePresenter> extends BaseFragment<P> {

    protected BackHandledInterface mBackHandledInterface;

    TextView mTitleTv;
    TextView mStatementTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.join_convert_cash);
        mToolbar.setLineHeight(0);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // A subclass layout may lack tvp_1 or the statement view, so both lookups are guarded
        // against null before use.
        mTitleTv = (TextView) findView(mContentView, R.id.tvp_1);

        if (mTitleTv != null) {
            String onlyNeed = getString(R.string.only_need);
            String keyToOpen = getString(R.string.profile_income_key_to_open);
            // The two strings go to StringUtils.getHtmlString together with the default text
            // colour and a green hex colour, which gives the title its two-colour text.
            mTitleTv.setText(StringUtils.getHtmlString(onlyNeed, keyToOpen, AppConstants.DEFAULT_TEXT_COLOR, "#00AE05"));
        }

        mStatementTv = (TextView) findView(R.id.confirm_open_income_statement);
        if (mStatementTv != null) {
            mStatementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the agreement page in EchoWebviewActivity, using the link's own label
                    // as the page title.
                    EchoWebviewActivity.open(getActivity(), getString(R.string.confirm_open_income_statement), "https://www.sharing-terms.example/index/agreement?v=sharing");
                }
            });
        }
    }

    /**
     * Saves subclasses from passing mContentView, so it only makes sense once the content view has
     * been inflated, that is, from findViews onward.
     */
    public <T extends View> T findView(@IdRes int id) {
        return super.findView(mContentView, id);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public int getContainerId() {
        // Must match the container id that EchoGetProfitActivity uses in replaceFragment.
        return R.id.container;
    }
    protected void showSuccess() {
        showActivity(EchoGetProfitSuccessActivity.class);
    }
}
