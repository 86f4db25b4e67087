/*
 * Edits the account's intro text. initView reads an MAccount from the arguments, fills the
 * EditText with its intro and turns the right button into "完成". initListener registers a
 * connection callback that the button fires through sendPrimary(0). That callback sends the whole
 * profile to updateProfile with only the intro replaced by the trimmed text. Success closes the
 * screen, and errors are toasted.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api.ApiAccount;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.ConnectionCallback;

public class EchoEditFragment extends EchoBaseFragment {
	MAccount account;
	
	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		mContentView = inflate(R.layout.echo_fragment_edit,null);
	}
	@Override
	public void onEventMainThread(PlayResult result) {
		super.onEventMainThread(result);
	}
	@Override
	public void initView() {
		super.initView();
		mIbRight.setVisibility(View.GONE);
		mBtnLeft.setVisibility(View.GONE);
		mIbLeft.setVisibility(View.VISIBLE);
		// The account must be in the arguments, because getIntro() is called on it below; its
		// other fields are sent back unchanged when saving.
		account = (MAccount) getArguments().getSerializable("ABCEDEDE");
		mEtText = (EditText) mContentView.findViewById(R.id.et);
		mTopTitle.setText("简介");
		mBtnRight.setText("完成");
		mBtnRight.setVisibility(View.VISIBLE);
		mEtText.setText(account.getIntro());
		// Places the cursor after the existing intro so typing appends to it.
		mEtText.setSelection(mEtText.length());
	}

	@Override
	public void initListener() {
		super.initListener();
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mConnectionUtils != null) {
					mConnectionUtils.sendPrimary(0);
				}
			}
		});

		ConnectionCallback connect = new ConnectionCallback() {

			@Override
			public void doProcessError(int what, String msg) {
				ToastUtils.show(getApplicationContext(), msg);
				mBtnRight.setEnabled(true);
			}

			@Override
			public void doProcessData(int TAG, Object... objData) {
				mBtnRight.setEnabled(true);
				finish();
			}

			@Override
			public Object doDataConnection(int TAG, Object... objData)
					throws Exception {
				// Every profile field except the intro is taken from the account passed in, so
				// this screen cannot change them.
				return new ApiAccount().updateProfile(account.getName(), 
						account.getGender(),
						mEtText.getText().toString().trim(), 
						account.getCity(),
						account.getConstellation(), 
						account.getAvatar());
			}
		};
		// The callback must be registered before the button's click calls sendPrimary(0).
		if (mConnectionUtils != null) {
			mConnectionUtils.setPrimary(connect);
		}
	}
}
