/*
 * Dialing settings screen with two slide switches, key sound and auto answer, plus two labels
 * sized by the ziti_pref setting. It loads the shared values in Common first and sets each switch
 * from them. On every toggle it writes the new value back into Common and saves it, so the stored
 * setting follows the switch.
 */
package com.elsabex.zongzi.mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.elsabex.Common;
import com.elsabex.MBaseToolbarActivity;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.SlideSwitch;
import com.elsabex.zongzi.R;

/**
 * 拨打设置
 */
public class BodaShezhiActivity extends MBaseToolbarActivity{
    public static final String TITLE_TAG = "拨打设置";
    
    private TextView t1 ,t2;
    private SlideSwitch anjianshengyin_switch ,zidongjieting_switch;
    
    @Override
    public int onCreateMBaseToolbarCustomView() {
	// Returns 0 where the other screens return a toolbar layout id.
	return 0;
    }
    
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
	super.onMBaseCreate(savedInstanceState);
	setContentView(R.layout.bodashezhi_act_layout);
	setMBaseTitle(TITLE_TAG);
	registerEventBus();
	// initView reads Common.dial_sound and Common.auto_answer, so this load comes before it.
	Common.getUserInfo(this);
	
	initView();
    }
    
    //初始化所有控件
    private void initView(){
	t1 = (TextView) findViewById(R.id.t1);
	t2 = (TextView) findViewById(R.id.t2);
	
	anjianshengyin_switch = (SlideSwitch) findViewById(R.id.anjianshengyin_switch);	//按键声音
	zidongjieting_switch = (SlideSwitch) findViewById(R.id.zidongjieting_switch);	//自动接听
	anjianshengyin_switch.setSlideListener(new SlideSwitch.SlideListener() {
		@Override
		public void open() {
			// dial_sound is inverted: open stores 0 and close stores 1. auto_answer below stores 1
			// for open.
			Common.dial_sound=0;
			Common.saveUserInfo(BodaShezhiActivity.this);
		}
		@Override
		public void close() {
			Common.dial_sound=1;
			Common.saveUserInfo(BodaShezhiActivity.this);
		}
	});
	zidongjieting_switch.setSlideListener(new SlideSwitch.SlideListener() {
		@Override
		public void open() {
			Common.auto_answer=1;
			Common.saveUserInfo(BodaShezhiActivity.this);
		}
		@Override
		public void close() {
			Common.auto_answer=0;
			Common.saveUserInfo(BodaShezhiActivity.this);
		}
	});
	// Restores each switch from Common: dial_sound 0 shows key sound on, and auto_answer 1 shows
	// auto answer on.
	anjianshengyin_switch.setState(Common.dial_sound==0);
	zidongjieting_switch.setState(Common.auto_answer==1);
	initTextsize();
    }
    
    private void initTextsize(){
	// Same mapping as the other screens: 2 or unset gives 14sp, 1 gives 16sp, 0 gives 18sp, and
	// other values change nothing.
	int ziti = PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
	if(ziti == 2){
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}else if(ziti == 1){
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}else if(ziti == 0){
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	}
    }
    
    public void onEventMainThread(MBaseEvent event) {
	super.onEventMainThread(event);
	if(event.getName().equals("ziti_pref")){
		initTextsize();
	}
}
}
