/*
 * Recharge screen that sends a card number and password to one of two server endpoints, one for
 * call credit and one for data. The toolbar title holds the chosen mode: a dialog on the right
 * switches it, the submit button mirrors it, and submitChongzhi reads it back to pick the URL.
 * Requests go out through mbaseConnectPost and come back to responseCallBack, which closes the
 * wait dialog and shows the server's info text. The bound phone number in Common is shown on
 * screen and also sent as the username.
 */
package com.elsabex.zongzi.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elsabex.Common;
import com.elsabex.MBaseToolbarActivity;
import com.elsabex.connect.OnMBaseTaskListener;
import com.elsabex.dialog.MBaseRightDialog;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.MBaseEditTextView;
import com.elsabex.view.TextRippleView;
import com.elsabex.web.MBaseSimpleWebViewActivity;
import com.elsabex.zongzi.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值 ---（话费充值和流量充值）
 */
public class ChongzhiActivity extends MBaseToolbarActivity implements
	MBaseRightDialog.OnMBaseRightDialogItemOnClick ,OnMBaseTaskListener{
	/**
	 * Tracks whether the card password is currently shown as plain text; showPwdBtnOnClick flips
	 * it.
	 */
	private boolean showPwdtag = false;
	
	private static final String CHONGZHI_HUAFEI = "话费充值";
	private static final String CHONGZHI_LIULIANG = "流量充值";
	
	private ImageButton showPwdBtn;
	private MBaseEditTextView phone_Editlin;	//充值手机号
	private MBaseEditTextView num_Editlin;	//充值号码
	private MBaseEditTextView numPwd_Editlin;	//充值密码
	private Button chongzhi_btn;	//充值按钮
	private TextRippleView tp_phone;//充值手机号文本
	
	private MBaseRightDialog mbaseRightDialog;	//充值类型对话框
	
	@Override
	public int onCreateMBaseToolbarCustomView() {
		return R.layout.toolbar_image_layout;
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.chongzhi_act_layout);
		registerEventBus();
		// The default mode is call credit; initView copies this title onto the button.
		setMBaseTitle(CHONGZHI_HUAFEI);
		// initView and chongzhiOnClick read Common.iMyPhoneNumber, so this call comes before them.
		Common.getUserInfo(this);
		
		initDialog();
		initView();
	}
	
	private void initView(){
		
		showPwdBtn = (ImageButton) findViewById(R.id.showPwdBtn);	//显示密码按钮
		phone_Editlin = (MBaseEditTextView) findViewById(R.id.phone_Editlin);
		num_Editlin = (MBaseEditTextView) findViewById(R.id.num_Editlin);
		numPwd_Editlin = (MBaseEditTextView) findViewById(R.id.numPwd_Editlin);
		chongzhi_btn = (Button) findViewById(R.id.chongzhi_btn);	//充值button
		tp_phone = (TextRippleView) findViewById(R.id.tp_phone);	//充值手机号
		tp_phone.set_rightTv_text(Common.iMyPhoneNumber);
		
		chongzhi_btn.setText(getMBaseTitle());
		
		initTextsize();
	}
	
	private void initDialog(){
		mbaseRightDialog = new MBaseRightDialog(this);
		// Entries are added in this order, so position 0 is call credit and position 1 is data in
		// mbaseRightDialogItemOnClick.
		mbaseRightDialog.addItemView(CHONGZHI_HUAFEI);
		mbaseRightDialog.addItemView(CHONGZHI_LIULIANG);
		mbaseRightDialog.setOnMBaseRightDialogItemOnClick(this);
	}
	
	//右上角添加按钮
	public void toolbarImageOnClick(View view){
		mbaseRightDialog.showMBaseRightDialog();
	}

	@Override
	public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id, Dialog dialog) {
		//话费充值
		if(position==0){
			// Changing the title is what switches the endpoint used on the next submit.
			setMBaseTitle(CHONGZHI_HUAFEI);
			chongzhi_btn.setText(CHONGZHI_HUAFEI);
			
		}
		//流量充值
		else if(position==1){
			setMBaseTitle(CHONGZHI_LIULIANG);
			chongzhi_btn.setText(CHONGZHI_LIULIANG);
			
		}
		
	}
	
	//充值
	public void chongzhiOnClick(View view){
		
		// An empty bound phone number blocks recharging, since it is sent as the username.
		if(Common.iMyPhoneNumber.length() == 0){
			Toast.makeText(ChongzhiActivity.this, "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
			return;
		}
		String _CardNumber = num_Editlin.getMBaseText();	//卡号
		String _Password = numPwd_Editlin.getMBaseText();	//密码
		// Both card fields must be non-empty; otherwise a prompt is shown and nothing is sent.
		if(_CardNumber.length() == 0 || _Password.length() == 0){
			Toast.makeText(ChongzhiActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		}else{
			submitChongzhi(_CardNumber,_Password);
		}
	}
	
	//提交充值
	private void submitChongzhi(String pCardNumber,String pCardPassword){
		// The wait dialog opened here is closed at the start of responseCallBack.
		showMBaseWaitDialog();
		HashMap<String, String> body=new HashMap<String, String>();
		body.put("agent_id", Common.agent_id);
		body.put("username", Common.iMyPhoneNumber);
		body.put("cardname", pCardNumber);
		body.put("cardpwd", pCardPassword);
		body.put("key", Common.call_key);
		// Picks the endpoint by comparing the current title with the two mode strings.
		if(getMBaseTitle().equals(CHONGZHI_HUAFEI)){
			mbaseConnectPost(Common.URL_pay_huafei, body, this);
		}else if(getMBaseTitle().equals(CHONGZHI_LIULIANG)){
			mbaseConnectPost(Common.URL_pay_liuliang, body, this);
		}
	}
		
		
	//显示密码按钮OnClick
	public void showPwdBtnOnClick(View view){
		// Each tap flips the flag, then changes the icon and the password field's visibility to
		// match.
		showPwdtag = !showPwdtag;
		if(showPwdtag){
			showPwdBtn.setImageResource(R.drawable.debug_ic_action_pwdshow);
			numPwd_Editlin.showPassWord(true);
		}else{
			showPwdBtn.setImageResource(R.drawable.debug_ic_action_pwdhide);
			numPwd_Editlin.showPassWord(false);
		}
	}

	@Override
	public void responseCallBack(String response, VolleyError error, String task) {
		closeMBaseWaitDialog();
		
		// A null response is reported as a network failure, which covers the case where only a
		// VolleyError came back.
		if(response == null){
			Toast.makeText(ChongzhiActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				String info = (String) jsonObject.get("info");
				// Status "1" marks success; both branches show the server's info field as the
				// toast text.
				if("1".equals(status)){
					Toast.makeText(ChongzhiActivity.this, info, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ChongzhiActivity.this, info, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initTextsize(){
		// Only the phone row is resized: 2 or unset gives 14, 1 gives 16 and 0 gives 18.
		int ziti = PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
		if(ziti == 2){
			tp_phone.initTextSize(14);
		}else if(ziti == 1){
			tp_phone.initTextSize(16);
		}else if(ziti == 0){
			tp_phone.initTextSize(18);
		}
	}

	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		if(event.getName().equals("ziti_pref")){
			initTextsize();
		}
	}
	
	public void toShopOnClick(View view){
		Bundle bundle = new Bundle();
		// Appends Common.shop_key as the key parameter only when it is neither null nor empty;
		// otherwise the plain shop page is opened.
		if(Common.shop_key!=null&&!Common.shop_key.equals("")){
			bundle.putString("url", "http://www.shop.example/?0200001812517300_97&key="+Common.shop_key);
		}else{
			bundle.putString("url", "http://www.shop.example/?0200001812517300_97");
		}
		intentInto(MBaseSimpleWebViewActivity.class, bundle);
	}
}
