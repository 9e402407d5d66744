/*
 * Customer service screen listing phone, website, tp_wx, tp_qq and email rows, whose text sizes
 * follow ziti_pref. The phone and website rows act on their own displayed text: tapping one opens
 * the dialer or an in-app web view with that value. The toolbar text link leads to the about-us
 * screen, which links back here.
 */
package com.elsabex.zongzi.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsabex.MBaseToolbarActivity;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.TextRippleView;
import com.elsabex.web.MBaseSimpleWebViewActivity;
import com.elsabex.zongzi.R;

/**
 * 我的客服
 */
public class KefuActivity extends MBaseToolbarActivity{
	public static final String TITLE_TAG = "我的客服";
	
	private TextRippleView tp_phone;	//电话
	private TextRippleView tp_web;	//官网
	private TextRippleView tp_wx;	//微信
	private TextRippleView tp_qq;	//QQ
	private TextRippleView tp_email;	//email
	private TextView toolbar_text;
	
	@Override
	public int onCreateMBaseToolbarCustomView() {
		return R.layout.toolbar_text_layout;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.kefu_act_layout);
		setMBaseTitle(TITLE_TAG);
		registerEventBus();
		initView();
	}
	
	private void initView(){
		tp_phone = (TextRippleView) findViewById(R.id.tp_phone);	//电话
		tp_web = (TextRippleView) findViewById(R.id.tp_web);	//官网
		tp_wx = (TextRippleView) findViewById(R.id.tp_wx);	//微信
		tp_qq = (TextRippleView) findViewById(R.id.tp_qq);	//QQ
		tp_email = (TextRippleView) findViewById(R.id.tp_email);	//email
		toolbar_text = (TextView) findViewById(R.id.toolbar_text);
		toolbar_text.setText("关于我们");
		
		initTextsize();
	}
	
	//toolbar 右侧关于我们
	public void toolbarTextOnClick(View view){
		intentInto(AboutUsActivity.class);
	}
	
	//官网链接
	public void webOnClick(View view){
		// The URL is whatever the website row displays, so changing that text changes where the
		// link goes.
		String url = tp_web.get_rightTv_text();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intentInto(MBaseSimpleWebViewActivity.class, bundle);
	}
	
	//拨打客服电话
	public void phoneOnClick(View view){
		String phone = tp_phone.get_rightTv_text();
		try {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call,
			// so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If no app handles the dial intent, startActivity throws, and the catch keeps the
			// screen running.
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void initTextsize(){
		// Same mapping as the other screens for all five rows: 2 or unset gives 14, 1 gives 16 and
		// 0 gives 18. Other values leave them as they are.
		int ziti = PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
		if(ziti == 2){
			tp_phone.initTextSize(14);
			tp_web.initTextSize(14);
			tp_wx.initTextSize(14);
			tp_qq.initTextSize(14);
			tp_email.initTextSize(14);
		}else if(ziti == 1){
			tp_phone.initTextSize(16);
			tp_web.initTextSize(16);
			tp_wx.initTextSize(16);
			tp_qq.initTextSize(16);
			tp_email.initTextSize(16);
		}else if(ziti == 0){
			tp_phone.initTextSize(18);
			tp_web.initTextSize(18);
			tp_wx.initTextSize(18);
			tp_qq.initTextSize(18);
			tp_email.initTextSize(18);
		}
	}
	
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		if(event.getName().equals("ziti_pref")){
			initTextsize();
		}
	}
}
