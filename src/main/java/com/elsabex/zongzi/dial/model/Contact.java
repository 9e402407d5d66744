/*
 * Holds one phone number with its display name, area and latest call details, and scores it
 * against dialed digits. setName also recomputes the name's key digits through
 * ContactsHelper.getT9Keys, and match reads those digits, so a name must be set through setName
 * for name matching to work.
 */
package com.elsabex.zongzi.dial.model;

import com.elsabex.zongzi.contacts.helper.ContactsHelper;

/**
 * 最近通话列表的一项（每个号码一项），也用作 AllContacts 里的一个联系人号码.
 */
public class Contact {
	public String Last_Contact_Number;
	/** CallLog.Calls 的类型：来电、去电、未接 */
	public int Last_Contact_Call_Type;
	/** 最后通话时间（毫秒） */
	public long Last_Time_Contacted;
	/** 最近一次 match 的结果，CallLogsAdapter 按 score 排序 */
	public MatchValue matchValue = new MatchValue();

	private String name;
	private String area = "";
	/** 名字每个字的拼音按键数字 */
	private String[] t9Keys = new String[0];

	/**
	 * A mutable holder, so the latest score stays on the contact after match returns.
	 */
	public static class MatchValue {
		public int score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		t9Keys = ContactsHelper.getT9Keys(name);
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * 按键数字匹配：号码以它开头 3 分，名字拼音按键匹配 2 分，号码包含它 1 分，不匹配 0 分.
	 */
	public int match(String query) {
		int score = 0;
		// The checks run in order and stop at the first hit, so a number prefix scores 3 even when
		// the name also matches; an empty query scores 3 for any contact that has a number.
		if (Last_Contact_Number != null && Last_Contact_Number.startsWith(query)) {
			score = 3;
		} else if (ContactsHelper.matchT9(t9Keys, query) != null) {
			score = 2;
		} else if (Last_Contact_Number != null && Last_Contact_Number.contains(query)) {
			score = 1;
		}
		matchValue.score = score;
		return score;
	}
}
