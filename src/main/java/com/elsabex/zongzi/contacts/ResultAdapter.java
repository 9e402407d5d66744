package com.elsabex.zongzi.contacts;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsabex.util.PreferenceUtils;
import com.elsabex.util.ViewUtil;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.contacts.model.Contacts;

import java.util.List;

/**
 * Shows search results in the contact row layout, highlighting the matched keywords in the field
 * that was searched.
 */
public class ResultAdapter extends BaseAdapter {
	private Context mContext;
	private List<Contacts> mContacts;
	LayoutInflater inflator;

	public List<Contacts> getmContacts() {
		return mContacts;
	}

	public void setmContacts(List<Contacts> contacts) {
		this.mContacts = contacts;
	}

	public ResultAdapter(Context context, List<Contacts> contacts) {
		this.mContext = context;
		this.mContacts = contacts;

		inflator = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return mContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.contacts_item_layout, null);
			holder = new ViewHolder();
			holder.dial_title = (TextView) convertView
					.findViewById(R.id.dial_title);

			holder.more_num = (TextView) convertView
					.findViewById(R.id.more_num);
			holder.dial_num = (TextView) convertView
					.findViewById(R.id.dial_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The multiple-numbers count is never shown in search results.
		holder.more_num.setVisibility(View.GONE);

		// 设置字体大小
		int type = PreferenceUtils.getPrefInt(mContext, "ziti_pref", 2);
		// Same size choices as the contacts list: 2 is small (the default), 1 is medium, 0 is
		// large. Any other value keeps the recycled row's sizes.
		if (type == 2) {
			// 小
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		} else if (type == 1) {
			// 中
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else if(type == 0){
			// 大
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}

		Contacts contacts = mContacts.get(position);
		// Only name and phone-number matches set any text. Any other search type leaves a recycled
		// row showing its previous contents.
		switch (contacts.getSearchByType()) {
		case SearchByName:

			// Highlights the matched keywords inside the name. The number and area show as plain
			// text.
			ViewUtil.showTextHighlight(holder.dial_title, contacts.getName(),
					contacts.getMatchKeywords().toString());

			ViewUtil.showTextNormal(
					holder.dial_num,
					contacts.getPhoneNumber() + " " + contacts.getArea());

			break;
		case SearchByPhoneNumber:

			ViewUtil.showTextNormal(holder.dial_title, contacts.getName());
			ViewUtil.showTextHighlight(holder.dial_num, contacts.getPhoneNumber() + " "
					+ contacts.getArea(), contacts.getMatchKeywords().toString());

			break;
		default:
			break;
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView dial_title;
		TextView more_num;
		TextView dial_num;
	}


}
