/*
 * Shows the account binding settings as a list with paging off, where Integer items render as
 * section labels and MThirdAccount items as platform rows keyed by a platform type code. Row taps,
 * bindWeChat and bindWeibo all end in onItemClick. It routes by type to the change-password
 * screen, the email or phone binding screens, or the presenter's third-party authorization. Bus
 * events refresh the list or confirm a password change, and activity results go to the presenter's
 * ThirdAuth.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.ixronix.echo.ui.account.EchoChangePwdActivity;

import nucleus.factory.RequiresPresenter;

/**
 * 第三方绑定
 */
@RequiresPresenter(EchoBindAccountPresenter.class)
public class EchoBindAccountFragment extends EchoBaseListFragment<EchoBindAccountPresenter> implements BaseRVAdapter.IHolderItemClick {


    /**
     * Bus event types other than the two handled below are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity info) {
        switch (info.getEventBusType()) {
            case CHANGE_PASSWORD_SUCCESS:   // 修改密码成功
                showChangePasswordSuccessDialog();
                break;
            case REFRESH_BIND_ACCOUNT_INFO: // 刷新绑定信息
                onRefresh();
                break;
        }
    }

    public void bindWeChat() {
        bind(3); // 微信
    }

    /**
     * Handles every loaded MThirdAccount whose platform type equals yype as if its row were
     * tapped, and the loop does not stop at the first match. For example, bind(3) starts WeChat
     * authorization, and nothing happens if no type 3 row is loaded yet.
     */
    public void bind(int yype) {
        for (Object obj : mAdapter.getData()) {
            if (obj instanceof MThirdAccount) {
                MThirdAccount thirdAccount = (MThirdAccount) obj;
                if (thirdAccount.getPlatform_type() == yype) {

                    onItemClick(obj);
                }
            }
        }
    }

    public void bindWeibo() {
        bind(2); // 微博
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the title and starts the first load through onRefresh. It then makes the RecyclerView
     * wrap its content on a white background with the shared item decoration.
     */
    @Override
    protected void initListParam() {
        super.initListParam();
        setTitle(R.string.setting_account_bind);
        onRefresh();
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(Integer.class, new LabelVH());
        mAdapter.build(MThirdAccount.class, new ThirdAccountHolder());
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    /**
     * Accepts two kinds of caller object. A ThirdAccountHolder comes from a row's bind button, and
     * its bound data is read back. A raw MThirdAccount comes from bind(yype). Other objects are
     * ignored.
     */
    @Override
    public void onItemClick(Object obj) {
        if (obj instanceof ThirdAccountHolder) {
            MThirdAccount data = ((ThirdAccountHolder) obj).getData();
            onClick(data);
        }
        if (obj instanceof MThirdAccount) {
            MThirdAccount data = (MThirdAccount) obj;
            onClick(data);
        }
    }

    /**
     * Unlisted platform types do nothing. The four social types hand the row and its matching
     * ThirdAuth platform to the presenter.
     */
    private void onClick(MThirdAccount data) {
        switch (data.getPlatform_type()) {
            /**
             * 修改密码
             */
            case 10000:
                toChangePassword();
                break;
            //邮箱
            case 4:
                toBindEmail(data);
                break;
            //手机
            case 1:
                toBindPhone(data);
                break;
            //facebook
            case 5:
                getPresenter().onAuth(data, ThirdAuth.Platform.FACEBOOK);
                break;
            //twitter
            case 6:
                getPresenter().onAuth(data, ThirdAuth.Platform.TWITTER);
                break;
            //weibo
            case 2:
                getPresenter().onAuth(data, ThirdAuth.Platform.SINA);
                break;
            //微信
            case 3:
                getPresenter().onAuth(data, ThirdAuth.Platform.WECHAT);
                break;

        }
    }

    /**
     * Opens the password change screen when the list holds exactly two items or the phone row
     * (type 1) is bound, and otherwise prompts the user to bind a phone first. For example, with
     * several rows loaded and the phone row unbound, the prompt appears, and its confirm button
     * opens phone binding.
     */
    private void toChangePassword() {
        MThirdAccount thirdAccount = getThirdAccount(1);
        if (getData().size() == 2 || (thirdAccount != null && thirdAccount.isBind())) {
            startActivity(new Intent(getActivity(), EchoChangePwdActivity.class));
        } else {
            PromptDialog.Builder builder = new PromptDialog.Builder();
            builder.setTitle(getString(R.string.bind_change_password_dilog_message))
                   .setCancelTitleRes(R.string.cancel)
                   .setConfirmTitleRes(R.string.to_bind)
                   .setConfirmClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // The phone row is looked up again at click time, and if it is absent
                           // toBindPhone receives null and does nothing.
                           toBindPhone(getThirdAccount(1));
                       }
                   }).show3(getFragmentManager());
        }
    }

    /**
     * Returns the first loaded MThirdAccount with the given platform type, or null when none
     * matches or the list is empty.
     */
    private MThirdAccount getThirdAccount(int platformType) {
        for (Object obj : getData()) {
            if (obj instanceof MThirdAccount) {
                MThirdAccount thirdAccount = (MThirdAccount) obj;
                if (thirdAccount.getPlatform_type() == platformType) {
                    return thirdAccount;
                }
            }
        }
        return null;
    }

    /**
     * For an already bound email, the presenter decides whether unbinding is allowed before the
     * email screen opens. The flag is written into the passed MThirdAccount itself.
     */
    private void toBindEmail(MThirdAccount data) {
        if (data.isBind()) {
            data.setCanUnbind(getPresenter().canUnbind(false));
        }
        EchoBindEmailFragment.open(getActivity(), data);
    }

    /**
     * 已绑定时需要判断当前的帐号是否可解绑
     */
    private void toBindPhone(MThirdAccount data) {

        if (data != null) {
            if (data.isBind()) {
                data.setCanUnbind(getPresenter().canUnbind(false));
            }
            EchoBindPhoneFragment.open(getActivity(), data);
        }
    }

    private void showChangePasswordSuccessDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 2);
        dialog.setTitleText(getString(R.string.bind_change_password_success_title));
        dialog.setContentText(getString(R.string.bind_change_password_success_message));
        dialog.setConfirmText(dialog.getContext().getString(R.string.dialog_sure));
        dialog.show();
    }

    /**
     * Section header row whose data is a string resource id, set directly as the title text. The
     * no-argument constructor is the prototype registered with the adapter, and createHolder
     * inflates item_bind_label for real rows.
     */
    static public class LabelVH extends EchoItemDecoration.BaseItemSizeHolder<Integer> implements EchoItemDecoration.ItemSize {

        @BindView(R.id.title_tv)
        TextView mTitleTv;

        public LabelVH() {
        }

        public LabelVH(ViewGroup viewGroup, int resId) {
            super(viewGroup, resId);
        }

        @Override
        public void setData(Integer integer) {
            super.setData(integer);
            mTitleTv.setText(integer.intValue());
        }

        @Override
        public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
            return new LabelVH(parent, R.layout.item_bind_label);
        }
    }

    static public class ThirdAccountHolder extends EchoItemDecoration.BaseItemSizeHolder<MThirdAccount> {

        @BindView(R.id.platform_title_tv)
        TextView mPlatformTitleTv;
        @BindView(R.id.platform_id_tv)
        TextView mPlatformIdTv;
        @BindView(R.id.bind_tv)
        TextView mBindTv;
        @BindView(R.id.triangle_iv)
        ImageView mTriangleIv;

        public ThirdAccountHolder() {
        }

        public ThirdAccountHolder(ViewGroup parent, int resId) {
            super(parent, resId);
        }

        @OnClick(R.id.bind_tv)
        public void onClick() {
            if (mContext instanceof BaseRVAdapter.IHolderItemClick) {
                BaseRVAdapter.IHolderItemClick itemClick = (BaseRVAdapter.IHolderItemClick) mContext;
                itemClick.onItemClick(this);
            }
        }

        @Override
        public void setData(MThirdAccount data) {
            super.setData(data);
            mPlatformTitleTv.setText(data.getPlatform_title());
            if (data.isBind()) {
                mPlatformIdTv.setText(R.string.binded);
            } else {
                mPlatformIdTv.setText("");
            }
            itemView.setVisibility(View.VISIBLE);
            mBindTv.setVisibility(data.isBind() ? View.GONE : View.VISIBLE);
            mTriangleIv.setVisibility(data.isBind() ? View.VISIBLE : View.GONE);
            switch (data.getPlatform_type()) {
                /**
                 * 修改密码
                 */
                case 10000:
                    mBindTv.setVisibility(View.GONE);
                    mTriangleIv.setVisibility(View.VISIBLE);
                    mPlatformIdTv.setText("");
                    break;
                case 4:
                case 1:
                case 5:
                case 6:
                case 2:
                case 3:
                    break;
                default:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
            return new ThirdAccountHolder(parent, R.layout.item_third_account);
        }

        @Override
        public int marginLeft() {
            if (getAdapterPosition() > 1 && getAdapterPosition() < getAdapterSize() - 2) {
                return AppConfig.screenHeight;
            }
            return super.marginLeft();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().getThirdAuth().onActivityResult(requestCode, resultCode, data);
    }
}
