/*
 * Shows the user's phone number and a days-plus-minutes figure that comes from a server query made
 * on creation. onMBaseCreate binds the two rows, applies the text size and calls submitQuery.
 * submitQuery shows a wait dialog and posts the account fields to Common.URL_restMoney with this
 * activity as the listener. responseCallBack closes that dialog, parses the JSON reply and either
 * fills the second row or shows a failure toast.
 */
package com.elsabex.zongzi.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elsabex.Common;
import com.elsabex.MBaseToolbarActivity;
import com.elsabex.connect.OnMBaseTaskListener;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.TextRippleView;
import com.elsabex.zongzi.R;

import java.util.HashMap;

import org.json.JSONObject;

public class RestMoneyActivity extends MBaseToolbarActivity implements OnMBaseTaskListener {
	public static final String TITLE_TAG = "查询余额";
	TextRippleView tp_phone, tp_time;

	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.restmoney_act_layout);
		setMBaseTitle(TITLE_TAG);
		registerEventBus();
		Common.getUserInfo(this);
		tp_phone = (TextRippleView) findViewById(R.id.tp_phone);
		tp_time = (TextRippleView) findViewById(R.id.tp_time);
		tp_phone.set_rightTv_text(Common.iMyPhoneNumber);
		// Left blank until responseCallBack fills it from the server reply.
		tp_time.set_rightTv_text("");
		initTextsize();
		// Runs last so that both rows are bound before the reply can write to tp_time.
		submitQuery();
	}

	/**
	 * Takes a View so its signature fits a click handler; it opens ChongzhiActivity.
	 */
	public void chongzhiOnClick(View v) {
		intentInto(ChongzhiActivity.class);
	}

	private void submitQuery() {
		showMBaseWaitDialog();
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("agent_id", Common.agent_id);
		body.put("username", Common.iMyPhoneNumber);
		body.put("key", Common.call_key);
		mbaseConnectPost(Common.URL_restMoney, body, this);
	}

	@Override
	public void responseCallBack(String response, VolleyError error, String task) {
		closeMBaseWaitDialog();
		// A null response is reported as a network failure, whatever the error holds.
		if (response == null) {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// status must be a JSON integer. A value of another type, or a missing key here or
				// below, throws and ends in the catch block's failure toast.
				int status = (Integer) jsonObject.get("status");
				String info = (String) jsonObject.get("info");
				if (status == 1) {
					JSONObject data = (JSONObject) jsonObject.get("data");
					String balance = (String) data.get("balance");
					String expireDate = (String) data.get("expiredate");
					String baoyueDays = data.getString("baoyueexpire");
					// For example, baoyueexpire 30 and balance 120 display as 30天+120分钟.
					tp_time.set_rightTv_text(baoyueDays+ "天" + "+" + balance+ "分钟");
					Toast.makeText(this, "查询成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Uses the same ziti_pref scale as the other screens: stored values 2, 1 and 0 give sizes 14,
	 * 16 and 18, and any other value changes nothing.
	 */
	private void initTextsize() {
		int ziti = PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
		if (ziti == 2) {
			tp_phone.initTextSize(14);
			tp_time.initTextSize(14);
		} else if (ziti == 1) {
			tp_phone.initTextSize(16);
			tp_time.initTextSize(16);
		} else if (ziti == 0) {
			tp_phone.initTextSize(18);
			tp_time.initTextSize(18);
		}
	}
	
	@Override
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		if(event.getName().equals("ziti_pref")){
			initTextsize();
		}
	}
}
