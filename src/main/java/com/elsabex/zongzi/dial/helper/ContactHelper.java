/*
 * Reads the device's phone numbers and call log into the static lists on MBaseApplication, and
 * deletes call-log rows. loadContacts fills AllContacts first; loadCallLogsCombined then builds
 * its name lookup from AllContacts, so the two must run in that order for names to resolve. Each
 * loader fills a local list and assigns it in one step, so a reader of the shared field sees
 * either the old list or the complete new one. Area lookups go through
 * SearchPhoneNumberInfoDB.getArea, which opens its table on first use.
 */
package com.elsabex.zongzi.dial.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.elsabex.Common;
import com.elsabex.MBaseApplication;
import com.elsabex.zongzi.dial.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 联系人和通话记录的读取与删除. 都在子线程调用；载入的结果整体替换 MBaseApplication 里的列表.
 */
public class ContactHelper {

	/**
	 * 读取手机联系人的号码到 MBaseApplication.AllContacts.
	 */
	public static void loadContacts() {
		ContentResolver resolver = MBaseApplication.globalApplication.getContentResolver();
		ArrayList<Contact> list = new ArrayList<Contact>();
		// Only the name and number columns are read, so getString(0) is the name and getString(1)
		// the number; a contact with several numbers yields one entry per number.
		Cursor cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.CONTACT_ID);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				Contact contact = new Contact();
				// Spaces and hyphens are removed, e.g. "139 1234-5678" becomes "13912345678", so
				// later prefix matching is not broken by separators.
				contact.Last_Contact_Number = number.replace(" ", "").replace("-", "");
				contact.setName(cursor.getString(0));
				contact.setArea(SearchPhoneNumberInfoDB.getArea(contact.Last_Contact_Number));
				list.add(contact);
			}
			cursor.close();
		}
		MBaseApplication.AllContacts = list;
	}

	/**
	 * 读取通话记录到 MBaseApplication.RecentContacts：每个号码一项，最新的在前，带该号码最近一次的类型和时间；
	 * 名字取记录里缓存的名字，没有时按号码从联系人（AllContacts）里找.
	 */
	public static void loadCallLogsCombined() {
		ContentResolver resolver = MBaseApplication.globalApplication.getContentResolver();
		HashMap<String, String> names = new HashMap<String, String>();
		for (Contact c : MBaseApplication.AllContacts) {
			// Keys pass through Common.analysePhoneNumber, the same form the call-log numbers get
			// below, so both sides compare alike; when two contacts share a number, the later
			// contact's name wins.
			names.put(Common.analysePhoneNumber(c.Last_Contact_Number), c.getName());
		}
		LinkedHashMap<String, Contact> combined = new LinkedHashMap<String, Contact>();
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME }, null, null,
				CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				// 按时间倒序，号码第一次出现的就是最近一次
				if (TextUtils.isEmpty(number) || combined.containsKey(number)) {
					continue;
				}
				Contact contact = new Contact();
				contact.Last_Contact_Number = number;
				contact.Last_Contact_Call_Type = cursor.getInt(1);
				contact.Last_Time_Contacted = cursor.getLong(2);
				String name = cursor.getString(3);
				if (TextUtils.isEmpty(name)) {
					// The log number is stripped the same way as contact numbers before the
					// lookup; with no cached name and no matching contact, the name stays null.
					name = names.get(Common.analysePhoneNumber(number.replace(" ", "").replace("-", "")));
				}
				contact.setName(name);
				contact.setArea(SearchPhoneNumberInfoDB.getArea(number));
				// Keyed by the number exactly as the log stores it, so spellings with different
				// separators stay separate entries; LinkedHashMap keeps the newest-first insertion
				// order for the list built below.
				combined.put(number, contact);
			}
			cursor.close();
		}
		MBaseApplication.RecentContacts = new ArrayList<Contact>(combined.values());
	}

	/**
	 * 删除这个号码的全部通话记录，返回删除的条数.
	 */
	public static int deleteCallLogByNumber(String number) {
		// The number is matched exactly through a bound argument, so the caller must pass the same
		// spelling the log holds.
		return MBaseApplication.globalApplication.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls.NUMBER + "=?", new String[] { number });
	}

	/**
	 * 清空通话记录，返回删除的条数.
	 */
	public static int clearCallLogs() {
		// A null where clause deletes every row of the call log.
		return MBaseApplication.globalApplication.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
	}
}
