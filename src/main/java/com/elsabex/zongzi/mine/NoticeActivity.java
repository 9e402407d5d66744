/*
 * Shows a fixed notice layout under the toolbar title given by TITLE_TAG.
 */
package com.elsabex.zongzi.mine;

import android.os.Bundle;

import com.elsabex.MBaseToolbarActivity;
import com.elsabex.zongzi.R;

public class NoticeActivity extends MBaseToolbarActivity {
	/**
	 * Used as the toolbar title set in onMBaseCreate.
	 */
	public static final String TITLE_TAG  = "系统公告";

	@Override
	public int onCreateMBaseToolbarCustomView() {
		return 0;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.notice_act_layout);
		setMBaseTitle(TITLE_TAG);
	}
	
	
}
