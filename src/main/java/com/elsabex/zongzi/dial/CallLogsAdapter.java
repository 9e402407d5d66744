/*
 * Backs a dialer list with contacts and filters them as the user types a query. getFilter returns
 * one Filter whose performFiltering keeps contacts that match the query, sorts them by descending
 * match score, and remembers both query and hits so that a query grown by one character only
 * rescans the previous hits. publishResults then swaps the hits into the list and notifies the
 * view. getView draws each row with text sizes taken from a stored preference, and picks the icon
 * and title colour by the last call type.
 */
package com.elsabex.zongzi.dial;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.MBaseApplication;
import com.elsabex.util.AppStrUtil;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.dial.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CallLogsAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private ArrayList<Contact> contacts = new ArrayList<Contact>();
	/**
	 * The query last filtered. While it is empty, the next query always scans every contact.
	 */
	private String preQueryString = "";
	// The last search's results, which may not be published to contacts yet.
	private ArrayList<Contact> preResults = new ArrayList<Contact>();

	public CallLogsAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dial_item_layout, parent, false);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.dial_title = (TextView) convertView
					.findViewById(R.id.dial_title);
			holder.dial_num = (TextView) convertView
					.findViewById(R.id.dial_num);
			holder.dial_icon = (ImageView) convertView
					.findViewById(R.id.dial_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Preference 2 (the default) gives the smallest text and 0 the largest. Any other value
		// leaves whatever sizes the recycled row already had.
		int ziti = PreferenceUtils.getPrefInt(mContext, "ziti_pref", 2);
		if (ziti == 2) {
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		} else if (ziti == 1) {
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else if (ziti == 0) {
			holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.dial_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			holder.dial_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		Contact contact = contacts.get(position);
		// A missed call hides the icon but keeps its space, and turns the title red. Other types
		// keep the icon and colour the recycled row already had.
		switch (contact.Last_Contact_Call_Type) {
		case CallLog.Calls.INCOMING_TYPE:
			holder.dial_icon.setVisibility(View.VISIBLE);
			holder.dial_icon.setImageResource(R.drawable.dial_in);
			holder.dial_title.setTextColor(mContext.getResources().getColor(
					R.color.color_333333));
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			holder.dial_icon.setVisibility(View.VISIBLE);
			holder.dial_icon.setImageResource(R.drawable.dial_out);
			holder.dial_title.setTextColor(mContext.getResources().getColor(
					R.color.color_333333));
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.dial_icon.setVisibility(View.INVISIBLE);
			holder.dial_title.setTextColor(Color.RED);
			break;
		default:
			break;
		}

		holder.time.setText(AppStrUtil
				.getDateDescription(contact.Last_Time_Contacted));
		holder.dial_title.setText(contact.getName());
		// With no name, the number becomes the title and only the area is shown under it.
		// Otherwise the second line shows the number and area together.
		if (TextUtils.isEmpty(contact.getName())) {
			holder.dial_title.setText(contact.Last_Contact_Number);
			holder.dial_num.setText(contact.getArea());
		} else {
			holder.dial_title.setText(contact.getName());
			holder.dial_num.setText(contact.Last_Contact_Number + " " + contact.getArea());
		}
		return convertView;
	}

	public class ContactComparator implements Comparator<Contact> {
		@Override
		public int compare(Contact c1, Contact c2) {
			// Sorts higher scores first: scores 5 and 3 give -1, so the contact with 5 comes
			// ahead.
			return c1.matchValue.score > c2.matchValue.score ? -1 : c1.matchValue.score == c2.matchValue.score ? 0
					: 1;
		}
	}

	public void sortContact(ArrayList<Contact> list) {
		Collections.sort(list, new ContactComparator());
	};

	private Filter filter = new Filter() {
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Results are null when performFiltering skipped an empty or repeated query, so the
			// shown list stays as it was.
			if (results != null) {
				setContacts((ArrayList<Contact>) results.values);
				// An empty match list invalidates the data instead of reporting a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Returning null here means nothing is published for this query.
			if (TextUtils.isEmpty(constraint) || preQueryString.equals(constraint)) {
				return null;
			}
			String queryString = constraint.toString();
			FilterResults results = new FilterResults();
			int preLength = preQueryString.length();
			int queryLength = queryString.length();
			ArrayList<Contact> resultList = new ArrayList<Contact>();
			ArrayList<Contact> contactlist = new ArrayList<Contact>();

			// One character appended to the previous query: narrow the previous results
			if (preLength > 0 && preLength == queryLength - 1 && queryString.startsWith(preQueryString)) {
				// For example, "ab" after "a" rescans only the hits for "a". "abc" after "a" and
				// "b" after "a" both fall back to all contacts.
				contactlist = preResults;
			} else {
				contactlist = MBaseApplication.AllContacts;
			}

			for (Contact contact : contactlist) {
				if (contact.match(queryString) > 0) {
					resultList.add(contact);
				}
			}
			sortContact(resultList);
			// Saved before returning, so the next call can decide whether it may narrow these
			// hits.
			preQueryString = queryString;
			preResults = resultList;
			results.values = resultList;
			results.count = resultList.size();
			return results;
		}
	};

	/**
	 * Holds a row's child views in the row's tag, so getView looks them up only when it inflates a
	 * new row.
	 */
	public static class ViewHolder {
		TextView time;
		TextView dial_title;
		TextView dial_num;
		ImageView dial_icon;
	}

	public ArrayList<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Replaces the list without notifying the view. publishResults sends that notification itself
	 * after calling this.
	 */
	public void setContacts(ArrayList<Contact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

}
