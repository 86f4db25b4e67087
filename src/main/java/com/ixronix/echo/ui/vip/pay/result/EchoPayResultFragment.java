/*
 * Acts as the View side of the pay result MVP pair, showing title, icon and message in the
 * echo_pay_result layout. Its fields are filled by the generated binder. When the view is created
 * it starts the presenter, which pushes content back through the setters. A presenter must be
 * supplied through setPresenter before onViewCreated, since that method calls it without a null
 * check. The finish button and the left top-bar button both close the screen through touchOutSide.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.ui.vip.pay.EchoBasePayFragment;
import com.garvobex.widget.TextViewPlus;

public class EchoPayResultFragment extends EchoBasePayFragment implements
        EchoPayResultContract.View {

    @BindView(R.id.top_title)
    TextViewPlus      mTopTitle;
    @BindView(R.id.top_right_tv)
    TextView          mTopRightTv;
    @BindView(R.id.result_icon)
    ImageView         mResultIcon;
    @BindView(R.id.result_content)
    TextView          mResultContent;
    @BindView(R.id.finish)
    TextView          mFinish;
    private EchoPayResultContract.Presenter mPresenter;

    public static EchoPayResultFragment newInstance(PayRequest request) {
        EchoPayResultFragment fragment = new EchoPayResultFragment();
        return fragment;
    }

    @Override
    protected int createContentView() {
        // The base fragment inflates this layout, which must hold every id bound below.
        return R.layout.echo_pay_result;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is started only after the view exists because its calls write straight
        // into the bound widgets.
        mPresenter.start();
    }

    @Override
    public void setResultIcon(String imageUrl) {
        // URL loading into the icon is delegated to ImageLoadUtils.
        ImageLoadUtils.loadImage(imageUrl, mResultIcon);
    }

    @Override
    public void setResultIcon(@DrawableRes int resId) {
        mResultIcon.setImageResource(resId);
    }

    @OnClick({R.id.finish})
    public void onClickFinish() {
        // The finish button and the left button below both route to touchOutSide, so they close
        // the screen the same way.
        touchOutSide();
    }

    @Override
    public void onClickLeftButton() {
        touchOutSide();
    }

    @Override
    public void setResultContent(String text) {
        mResultContent.setText(text);
    }

    @Override
    public void setResultContent(@StringRes int resId) {
        mResultContent.setText(resId);
    }

    @Override
    public void setTitleContent(String text) {
        mTopTitle.setText(text);
    }

    @Override
    public void setTitleContent(@StringRes int resId) {
        mTopTitle.setText(resId);
    }

    @Override
    public void setPresenter(EchoPayResultContract.Presenter mPresenter) {
        // Storing the presenter does not start it; start happens in onViewCreated.
        this.mPresenter = mPresenter;
    }

}
