/*
 * Sends the registration request off the UI thread and shows the outcome. doRegister stores the
 * server reply in the form's user field; showRegisterResult, which runs on the UI thread
 * afterwards, reads that field and shows a success or error tip that hides after one second. On
 * success it also posts RegisterSuccessRunnable after the same delay.
 */
package com.lorvolin.yjy.account.ui;

import android.os.AsyncTask;

import com.lorvolin.yjy.api.ApiClient;
import com.lorvolin.yjy.api.AppSession;

class RegisterTask extends AsyncTask{

	final RegisterSubmitAction owner;
	private final String password;
	private final String avatarPath;
	private final String name;

	 RegisterTask(RegisterSubmitAction owner, String password, String avatarPath, String name){
		this.owner = owner;
		this.password = password;
		this.avatarPath = avatarPath;
		this.name = name;
	}

	protected Integer doRegister(Void[] params) {
		// Sex is sent twice: once as its number and once as "0" for 0 or "1" for any other value.
		owner.form.user = ApiClient.registerUser(AppSession.getInstance().getActiveId(),
				owner.form.phone,
				owner.form.opCode,
			    password, // 密码
			    avatarPath,
			    name, // 姓名
			    String.valueOf(owner.form.sex), // 性别(0 男)
			    owner.form.sex == 0 ? "0" : "1",
			    owner.form.birthdayText.getText().toString(), // 出生日期
			    "什么都没留下"
			);
		return 0;
	}

	protected void showRegisterResult(Integer result) {
		// Success only when a reply with an error object reports code "0"; a missing reply or
		// error object gets a generic network message instead of the server's.
		boolean isError = owner.form.user == null || owner.form.user.error == null || !owner.form.user.error.error.equals("0");
		String msg = (owner.form.user == null || owner.form.user.error == null)? "亲，网络不是很给力" : owner.form.user.error.message;
		if(!isError) {
			owner.form.hostCallbacks.showTip("注册成功", false);
			owner.form.postDelayed(new RegisterSuccessRunnable(this, password), 1000L);
		} else {
			owner.form.hostCallbacks.showTip(msg, false);
		}
		owner.form.hostCallbacks.hideTipAfter(1000L);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doRegister((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showRegisterResult((Integer)result);
	}

}
