/*
 * Shows a centered wait dialog whose layout is inflated once in the constructor, with an optional
 * text line that each show call can change.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elsabex.zongzi.R;

public class MBaseWaitDialog extends Dialog {
	
	private Context context;
	
	private TextView wait_tv;
	
	private View dialogView;
	
	public MBaseWaitDialog(Context context) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		init();
	}
	
	private void init(){
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbasewaitdialog_layout, null);
		wait_tv = (TextView) dialogView.findViewById(R.id.wait_tv);
	}
	
	public void showMBaseWaitDialog(){
		showMBaseWaitDialog(null);
	}
	
	public void showMBaseWaitDialog(String loadText){
		// Null keeps the text and visibility from the previous show; an empty string hides the
		// text view.
		if(loadText != null){
			wait_tv.setText(loadText);
			if(loadText.equals("")){
				wait_tv.setVisibility(View.GONE);
			}else{
				wait_tv.setVisibility(View.VISIBLE);
			}
		}
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.drawable.touming);
		setContentView(dialogView);
		// Back cancels the dialog; touches outside do not.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		show();
	}
}
