/*
 * Login screen: checks that both fields are filled, posts the phone number and password with the
 * agent id to the login URL, and handles the reply in responseCallBack. When the status is "1" it
 * stores the returned keys and the submitted number in Common and saves them. It then posts a
 * shop_key_reset event and replaces the task with TabMainActivity.
 */
package com.elsabex.zongzi.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elsabex.Common;
import com.elsabex.MBaseToolbarActivity;
import com.elsabex.connect.OnMBaseTaskListener;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 --- 手机号和密码由服务器验证，成功后保存帐号信息并打开主界面
 */
public class LoginActivity extends MBaseToolbarActivity implements OnMBaseTaskListener {
	public static final String TITLE_TAG = "登录";

	private EditText phone_et;	//手机号
	private EditText pwd_et;	//密码
	private String username;	//提交的手机号，成功后保存

	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.login_act_layout);
		setMBaseTitle(TITLE_TAG);
		Common.getUserInfo(this);
		phone_et = (EditText) findViewById(R.id.login_phone_et);
		pwd_et = (EditText) findViewById(R.id.login_pwd_et);
	}

	//登录按钮
	public void loginOnClick(View view) {
		String _Phone = phone_et.getText().toString().trim();
		String _Password = pwd_et.getText().toString().trim();
		// Both values are trimmed first, so input made only of whitespace counts as empty.
		if (_Phone.length() == 0 || _Password.length() == 0) {
			Toast.makeText(LoginActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Kept in a field because the callback receives only the response; the number saved is the
		// one sent, not whatever the field holds when the reply arrives.
		username = _Phone;
		// The wait dialog is closed in responseCallBack.
		showMBaseWaitDialog();
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("agent_id", Common.agent_id);
		body.put("username", _Phone);
		body.put("password", _Password);
		mbaseConnectPost(Common.URL_login, body, this);
	}

	@Override
	public void responseCallBack(String response, VolleyError error, String task) {
		closeMBaseWaitDialog();
		// A null response is treated as a network failure; the error argument is not examined.
		if (response == null) {
			Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.getString("status");
			String info = jsonObject.getString("info");
			// The server's info text is shown for success and failure alike.
			Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
			if ("1".equals(status)) {
				// A missing field makes getString or getJSONObject throw JSONException, which is
				// only logged; a reply without status or info shows no toast and leaves the screen
				// open.
				JSONObject data = jsonObject.getJSONObject("data");
				Common.iMyPhoneNumber = username;
				Common.call_key = data.getString("key");
				Common.shop_key = data.getString("shop_key");
				Common.saveUserInfo(this);
				// The shop page reloads with the new shop_key.
				postEvent(new MBaseEvent("shop_key_reset"));
				// The main tabs become the only screen.
				Intent intent = new Intent(this, TabMainActivity.class);
				// CLEAR_TASK takes effect only together with NEW_TASK, which is why both flags are
				// set.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
