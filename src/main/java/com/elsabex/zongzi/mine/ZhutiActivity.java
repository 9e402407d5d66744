/*
 * Shows a theme screen that only sets its layout and its title text.
 */
package com.elsabex.zongzi.mine;

import android.os.Bundle;

import com.elsabex.MBaseToolbarActivity;
import com.elsabex.zongzi.R;

public class ZhutiActivity extends MBaseToolbarActivity {

	public static final String TITLE_TAG = "主题";

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.zhuti_act_layout);
		setMBaseTitle(TITLE_TAG);
	}

	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}
}
