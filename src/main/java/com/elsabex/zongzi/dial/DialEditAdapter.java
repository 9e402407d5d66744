/*
 * Feeds a fixed list of three dial-pad actions, each a text with an icon, to a ListView. Positions
 * 0 to 2 follow the order of TEXTS.
 */
package com.elsabex.zongzi.dial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.zongzi.R;

/**
 * 输入的号码没有匹配到联系人时的列表：新建联系人、添加到已有联系人、发送短信
 * （顺序与 DialFragment.edittListViewItemClick 的位置一致）.
 */
public class DialEditAdapter extends BaseAdapter {
	private static final String[] TEXTS = { "新建联系人", "添加到已有联系人", "发送短信" };
	/**
	 * ICONS runs parallel to TEXTS, so both arrays must keep the same length and order.
	 */
	private static final int[] ICONS = { R.drawable.dialog_add_new, R.drawable.dialog_add_old,
			R.drawable.dialog_send_sms };
	private LayoutInflater inflator;

	public DialEditAdapter(Context context) {
		inflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TEXTS.length;
	}

	@Override
	public Object getItem(int position) {
		return TEXTS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows its old icon and text, so both are set on every call.
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.dial_edit_item_layout, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.dial_edit_icon)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.dial_edit_text)).setText(TEXTS[position]);
		return convertView;
	}
}
