/*
 * Shows the about-us screen: a toolbar text link that opens the customer service screen, and eight
 * text views whose size follows the shared ziti_pref setting. onMBaseCreate sets the layout,
 * registers for events, looks up the views and applies the size. Later events named ziti_pref
 * apply it again, so a size change made elsewhere updates this screen while it is open.
 */
package com.elsabex.zongzi.mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elsabex.MBaseToolbarActivity;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.zongzi.R;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends MBaseToolbarActivity{
	public static final String TITLE_TAG = "关于我们";
	
	private TextView toolbar_text;
	private TextView t1 ,t2 ,t3 ,t4 ,t5 ,t6 ,t7 ,t8;
	
	
	
	@Override
	public int onCreateMBaseToolbarCustomView() {
		// Supplies the toolbar layout that holds the toolbar_text view, which is labelled further
		// down.
		return R.layout.toolbar_text_layout;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.aboutus_act_layout);
		setMBaseTitle(TITLE_TAG);
		registerEventBus();
		// Must run after setContentView, because findViewById searches the layout set there.
		initTextview();
		
		toolbar_text = (TextView) findViewById(R.id.toolbar_text);
		toolbar_text.setText("联系我们");
	}
	
	//toolbar 右侧联系我们
	public void toolbarTextOnClick(View view){
		// Click handler for the toolbar text; it opens the customer service screen, whose own
		// toolbar text links back here.
		intentInto(KefuActivity.class);
	}
	

	//初始化TextView控件
	private void initTextview(){
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		t7 = (TextView) findViewById(R.id.t7);
		t8 = (TextView) findViewById(R.id.t8);
		// Sizes are applied only after all eight fields are assigned, because initTextsize calls a
		// method on each of them.
		initTextsize();
	}
	
	private void initTextsize(){
		// ziti_pref maps 2 (also the default when unset) to 14sp, 1 to 16sp and 0 to 18sp. Any
		// other stored value leaves the current sizes as they are. For example, a stored 1 sets
		// all eight views to 16sp.
		int ziti = PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
		if(ziti == 2){
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}else if(ziti == 1){
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}else if(ziti == 0){
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}
	
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		// Only the ziti_pref event triggers a resize; the superclass call above receives every
		// event.
		if(event.getName().equals("ziti_pref")){
			initTextsize();
		}
	}
	
}
