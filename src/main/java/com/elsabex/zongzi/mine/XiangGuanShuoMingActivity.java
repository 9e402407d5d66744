/*
 * Shows a static explanatory page of three headings and ten body text views whose text size
 * follows a stored font-size preference. onMBaseCreate sets the layout and title, registers for
 * events and then binds the views; binding must precede initTextsize because the sizing writes to
 * every bound field. When an event named "ziti_pref" arrives on the main thread, the preference is
 * read again and all thirteen sizes are reapplied. A handler method opens BodaShezhiActivity.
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

public class XiangGuanShuoMingActivity extends MBaseToolbarActivity {

	public static final String TITLE_TAG = "相关说明";

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.xiangguanshuoming_act_layout);
		setMBaseTitle(TITLE_TAG);
		// Registering here lets onEventMainThread receive a font-size change made on another
		// screen while this one stays open, so the page resizes without being reopened.
		registerEventBus();
		// This must follow setContentView, because findViewById searches only the layout already
		// set; called earlier it would find none of the views.
		initView();
	}

	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private TextView t7;
	private TextView t8;
	private TextView t9;
	private TextView t10;
	private TextView title1;
	private TextView title2;
	private TextView title3;

	/**
	 * Binds all thirteen text views before initTextsize runs, since that method dereferences every
	 * one of these fields.
	 */
	private void initView() {
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		t7 = (TextView) findViewById(R.id.t7);
		t8 = (TextView) findViewById(R.id.t8);
		t9 = (TextView) findViewById(R.id.t9);
		t10 = (TextView) findViewById(R.id.t10);
		initTextsize();
	}

	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}

	/**
	 * Its public void signature with a single View parameter is the form Android requires for a
	 * handler named in a layout's onClick attribute.
	 */
	public void toBodashezhiOnClick(View v) {
		intentInto(BodaShezhiActivity.class);
	}

	// Font size preference: 2 = small, 1 = medium, 0 = large
	private void initTextsize() {
		// Headings stay 2 sp smaller than body text: value 2 gives 12/14 sp, 1 gives 14/16 sp, 0
		// gives 16/18 sp. The default 2 applies when nothing is stored. Any other stored value
		// matches no branch and leaves the sizes unchanged.
		int ziti = PreferenceUtils.getPrefInt(this, "ziti_pref", 2);
		if (ziti == 2) {
			title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else if (ziti == 1) {
			title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (ziti == 0) {
			title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}

	@Override
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		// The event name equals the preference key read in initTextsize, so re-reading that key
		// picks up the newly stored size.
		if (event.getName().equals("ziti_pref")) {
			initTextsize();
		}
	}
}
