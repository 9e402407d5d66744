/*
 * Shows a centered dialog with an optional title, an optional message and up to two buttons. The
 * constructor and the setters only store the texts. showMBaseSimpleDialog applies them, hiding
 * each part whose text is null or empty along with the divider lines that depend on it. Either
 * button dismisses the dialog, then calls the matching listener method with this dialog if a
 * listener is set.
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

/**
 * 普通对话框（标题 - 消息体 - 左边按钮 - 右边按钮）
 */
public class MBaseSimpleDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String title;
	private String message;
	private String leftBtnText;
	private String rightBtnText;
	
	private TextView title_tv;
	private TextView message_tv;
	private TextView leftBtn;
	private TextView rightBtn;
	private TextView btn_center_line;
	private View title_line;
	private View btn_top_line;
	
	private View dialogView;
	
	private OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener;

	public MBaseSimpleDialog(Context context) {
		this(context, null, null, null, null);
	}
	
	public MBaseSimpleDialog(Context context, String title, String message, String leftBtnText, String rightBtnText) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.title = title;
		this.message = message;
		this.leftBtnText = leftBtnText;
		this.rightBtnText = rightBtnText;
		init();
	}

	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbasesimpledialog_layout, null);
		title_tv = (TextView) dialogView.findViewById(R.id.title);
		message_tv = (TextView) dialogView.findViewById(R.id.message);
		leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
		rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
		btn_center_line = (TextView) dialogView.findViewById(R.id.btn_center_line);
		title_line = dialogView.findViewById(R.id.title_line);
		btn_top_line = dialogView.findViewById(R.id.btn_top_line);
		
		// Only the two buttons get listeners; onClick tells them apart by view id.
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dismiss runs for both buttons before the listener, so a null listener just closes the
		// dialog.
		dismiss();
		switch (v.getId()) {
			case R.id.leftBtn :
				if(onMBaseSimpleDialogClickListener != null){
					onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(v, this);
				}
				break;
			case R.id.rightBtn :
				if(onMBaseSimpleDialogClickListener != null){
					onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(v, this);
				}
				break;
			default:
				break;
		}
	}
	
	public OnMBaseSimpleDialogClickListener getOnMBaseSimpleDialogClickListener() {
		return onMBaseSimpleDialogClickListener;
	}
	public void setOnMBaseSimpleDialogClickListener(OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener) {
		this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
	}


	public String getTitle() {
		return title;
	}
	/**
	 * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than replacing it, and
	 * it only stores the text; the view changes at the next showMBaseSimpleDialog.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getLeftBtnText() {
		return leftBtnText;
	}
	public void setLeftBtnText(String leftBtnText) {
		this.leftBtnText = leftBtnText;
	}
	public String getRightBtnText() {
		return rightBtnText;
	}
	public void setRightBtnText(String rightBtnText) {
		this.rightBtnText = rightBtnText;
	}
	
	/**
	 * 描述：显示对话框
	 *
	 */
	public void showMBaseSimpleDialog(){
		// Null and empty are treated alike here and for the other texts, and the title divider
		// follows the title.
		if(title == null || title.equals("")){
			title_tv.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		}else{
			title_tv.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		}
		if(message == null || message.equals("")){
			message_tv.setVisibility(View.GONE);
		}else{
			message_tv.setVisibility(View.VISIBLE);
			message_tv.setText(message);
		}
		// Reset before the checks so the divider between the buttons shows only when both texts
		// are present; each empty button hides it. Example: left "Cancel" with right null leaves
		// only the left button and no divider.
		btn_center_line.setVisibility(View.VISIBLE);
		if(leftBtnText == null || leftBtnText.equals("")){
			leftBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}else{
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setText(leftBtnText);
		}
		if(rightBtnText == null || rightBtnText.equals("")){
			rightBtn.setVisibility(View.GONE);
			btn_center_line.setVisibility(View.GONE);
		}else{
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(rightBtnText);
		}
		
		// The line above the buttons shows when at least one button text is present, and hides
		// when both are empty.
		if((rightBtnText != null && !rightBtnText.equals("")) || (leftBtnText != null && !leftBtnText.equals(""))){
			btn_top_line.setVisibility(View.VISIBLE);
		}else{
			btn_top_line.setVisibility(View.GONE);
		}
		
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.drawable.touming);
		setContentView(dialogView);
		// Back cancels the dialog, but a tap outside does not.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		show();
	}
	
	/**
	 * 点击按钮的监听器
	 */
	public interface OnMBaseSimpleDialogClickListener{
		/**
		 * Each method receives the clicked button and the dialog, after dismiss() has already been
		 * called.
		 */
		public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog);
		public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog);
	}

}
