/*
 * Password change screen: checks the three fields locally, then posts the old and new passwords to
 * the reset URL. The account number and key stored in Common go with them; LoginActivity fills
 * those after a successful login. The reply's info text is always shown, and the screen closes
 * only when the status is "1".
 */
package com.elsabex.zongzi.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elsabex.Common;
import com.elsabex.MBaseToolbarActivity;
import com.elsabex.connect.OnMBaseTaskListener;
import com.elsabex.zongzi.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码 --- 旧密码和新密码由服务器验证，成功后关闭
 */
public class ResetPasswordActivity extends MBaseToolbarActivity implements OnMBaseTaskListener {
	public static final String TITLE_TAG = "修改密码";

	private EditText oldpwd_et;	//旧密码
	private EditText newpwd_et;	//新密码
	private EditText newpwd2_et;	//再次输入新密码

	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.resetpassword_act_layout);
		setMBaseTitle(TITLE_TAG);
		Common.getUserInfo(this);
		oldpwd_et = (EditText) findViewById(R.id.reset_oldpwd_et);
		newpwd_et = (EditText) findViewById(R.id.reset_newpwd_et);
		newpwd2_et = (EditText) findViewById(R.id.reset_newpwd2_et);
	}

	//确认修改按钮
	public void resetOnClick(View view) {
		String _OldPwd = oldpwd_et.getText().toString().trim();
		String _NewPwd = newpwd_et.getText().toString().trim();
		String _NewPwd2 = newpwd2_et.getText().toString().trim();
		// The trimmed values are checked, so leading or trailing spaces are never part of a
		// password that is sent.
		if (_OldPwd.length() == 0 || _NewPwd.length() == 0 || _NewPwd2.length() == 0) {
			Toast.makeText(ResetPasswordActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Compared after trimming, e.g. "abc " and "abc" count as equal.
		if (!_NewPwd.equals(_NewPwd2)) {
			Toast.makeText(ResetPasswordActivity.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// The wait dialog is closed in responseCallBack.
		showMBaseWaitDialog();
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("agent_id", Common.agent_id);
		// The account is identified by the number and key held in Common, not by anything typed on
		// this screen.
		body.put("username", Common.iMyPhoneNumber);
		body.put("key", Common.call_key);
		body.put("oldpwd", _OldPwd);
		body.put("newpwd", _NewPwd);
		mbaseConnectPost(Common.URL_resetPwd, body, this);
	}

	@Override
	public void responseCallBack(String response, VolleyError error, String task) {
		closeMBaseWaitDialog();
		// A null response means the request failed; the screen stays open for another try.
		if (response == null) {
			Toast.makeText(ResetPasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing field throws JSONException, which is only logged, leaving the screen open
			// with no message.
			String status = jsonObject.getString("status");
			String info = jsonObject.getString("info");
			Toast.makeText(ResetPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
			if ("1".equals(status)) {
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
