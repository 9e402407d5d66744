package com.elsabex.zongzi.contacts;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.pinnedheaderlistview.SectionedBaseAdapter;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.contacts.model.Contacts;

import java.util.ArrayList;

/**
 * Section i uses key i in both maps. charMaps sets the section count, so contactMaps must hold a
 * list for every key from 0 to charMaps.size() - 1, or get returns null and the lookup fails.
 */
public class ContactsAdapter extends SectionedBaseAdapter {

	LayoutInflater inflator;
	private Context mContext;
	public SparseArray<ArrayList<Contacts>> contactMaps = new SparseArray<ArrayList<Contacts>>();
	public SparseArray<String> charMaps = new SparseArray<String>();

	public ContactsAdapter(Context context) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's maps by reference. Changes made to them later show up here.
	 */
	public void setData(SparseArray<ArrayList<Contacts>> contactMaps,
			SparseArray<String> charMaps) {
		this.contactMaps = contactMaps;
		this.charMaps = charMaps;
	}

	@Override
	public Object getItem(int section, int position) {
		return contactMaps.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return charMaps.size();
	}

	@Override
	public int getCountForSection(int section) {
		return contactMaps.get(section).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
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

		// 设置字体大小
		int type = PreferenceUtils.getPrefInt(mContext, "ziti_pref", 2);
		if (type == 2) {
			// 小
			holder.more_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		} else if (type == 1) {
			// 中
			holder.more_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else if(type == 0){
			// 大
			holder.more_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}

		Contacts info = (Contacts) getItem(section, position);
		// For a contact with several numbers, only the first entry shows the name and a count. The
		// other entries show "----" and an empty count.
		if (info.isBelongMultipleContactsPhone()) {
			if (info.isFirstMultipleContacts()) {
				// With no name, or an empty one, the number becomes the title and only the area
				// goes on the second line.
				if (info.getName() == null || info.getName().equals("")) {
					holder.dial_title.setText(info.getPhoneNumber());
					holder.dial_num.setText(info.getArea());
				} else {
					holder.dial_title.setText(info.getName());
					holder.dial_num.setText(info.getPhoneNumber() + " "
							+ info.getArea());
				}
				int count = Contacts.getMultipleNumbersContactsCount(info);
				// The count shown is one more than the helper returns. For example, 2 is displayed
				// as "(3个号码)".
				count += 1;

				holder.more_num.setText("(" + count + "个号码)");
			} else {
				holder.dial_title.setText("----");
				holder.dial_num.setText(info.getPhoneNumber() + " "
						+ info.getArea());
				holder.more_num.setText("");
			}

		} else {
			if (info.getName() == null || info.getName().equals("")) {
				holder.dial_title.setText(info.getPhoneNumber());
				holder.dial_num.setText(info.getArea());
			} else {
				holder.dial_title.setText(info.getName());
				holder.dial_num.setText(info.getPhoneNumber() + " "
						+ info.getArea());
			}
			holder.more_num.setText("");
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.contacts_item_title_layout,
					null);
			holder = new ViewHolder();
			holder.textItem = (TextView) convertView.findViewById(R.id.textItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textItem.setText(charMaps.get(section));
		return convertView;
	}

	public static class ViewHolder {
		TextView dial_title;
		TextView more_num;
		TextView dial_num;
		TextView textItem;
	}

}
