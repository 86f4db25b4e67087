/*
 * Final step of a password reset. It takes the phone and code from the arguments, checks that both
 * password fields are filled and equal, then calls ApiAccount.resetPwd through the connection
 * utility. On success the new password is saved under "password" and a confirmation dialog
 * appears. Confirming the dialog opens the login input screen and closes this one. On error the
 * server message is toasted.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api.ApiAccount;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.widget.DeleteEditText;

public class EchoResetPwdFragment extends AccountFragment implements
		View.OnClickListener {
	String phone;
	String code;
	DeleteEditText passwordEt, repasswordEt;
	View nextButton;

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		mContentView = inflate(R.layout.echo_fragment_forget_reset, null);
	}

	@Override
	public void initView() {
		super.initView();
		mTopTitle.setText("重置密码");
		mTopTitle.setTextColor(getResources().getColor(
				R.color.echo_textcolor_dark_gray));
		mTopLayout.setBackgroundResource(R.color.white);

		// Phone and code are filled in by the previous step; they are null when missing and are
		// sent to resetPwd as they are.
		phone = getArguments().getString("phone");
		code = getArguments().getString("code");
		passwordEt = (DeleteEditText) mContentView
				.findViewById(R.id.reset_password_et);
		repasswordEt = (DeleteEditText) mContentView
				.findViewById(R.id.reset_repassword_et);
		nextButton = mContentView.findViewById(R.id.button_next);
	}

	@Override
	public void initListener() {
		super.initListener();
		nextButton.setOnClickListener(this);
		ConnectionCallback connect = new ConnectionCallback() {

			@Override
			public void doProcessError(int what, String msg) {
				setVisible(3);
				ToastUtils.show(getApplicationContext(), msg);
			}

			@Override
			public void doProcessData(int flag, Object... objData) {
				setVisible(3);
				// The repeat field is stored, which equals the sent password because onClick
				// already checked that the two match.
				ToastUtils.saveString(getApplicationContext(), "password",
						repasswordEt.getText().toString().trim());
				new SweetAlertDialog(EchoResetPwdFragment.this.getActivity())
						.setContentText("重设密码成功").setTitleText("提示")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								startActivity(new Intent(
										EchoResetPwdFragment.this
												.getActivity(),
										EchoLoginputActivity.class));
								finish();
							}
						}).show();
			}

			@Override
			public Object doDataConnection(int flag, Object... objData)
					throws Exception {
				ApiAccount api = new ApiAccount();
				String password = passwordEt.getText().toString().trim();
				// The trimmed password is the same value that onClick compared against the repeat
				// field.
				return api.resetPwd(phone, code, password);
			}
		};
		// Registered here so that the checks in onClick can start it with sendPrimary(0).
		mConnectionUtils.setPrimary(connect);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_next:
			String password = passwordEt.getText().toString().trim();
			String repassword = repasswordEt.getText().toString().trim();
			// Checks run in order: empty new password, empty repeat, mismatch. Trimming comes
			// first, so "abc " and "abc" match, while "abc" and "abd" get the mismatch toast.
			if (SpanUtils.isEmpty(password)) {
				ToastUtils.show(getApplicationContext(), "请输入新密码");
			} else if (SpanUtils.isEmpty(repassword)) {
				ToastUtils.show(getApplicationContext(), "请重复新密码");
			} else if (!password.equals(repassword)) {
				ToastUtils.show(getApplicationContext(), "两次密码不一致");
			} else {
				if (mConnectionUtils != null) {
					mConnectionUtils.sendPrimary(0);
				}
			}
			break;
		}
	}
}
