/*
 * A plain data holder for one phone number of one contact, filled in by ContactsHelper during
 * loading and rewritten by each dial-pad search. The numbers of one contact are chained through
 * nextContacts, and two flags mark that an item belongs to such a chain and whether it heads it.
 */
package com.elsabex.zongzi.contacts.model;

/**
 * 通讯录的一项：一个联系人的一个号码. 有几个号码的联系人给出几项，按 nextContacts 连起来.
 */
public class Contacts {
	public enum SearchByType {
		SearchByNull, SearchByName, SearchByPhoneNumber
	}

	private String name;
	private String phoneNumber;
	/**
	 * area and sortKey default to empty, so an item never given a sort key lands in the # group.
	 */
	private String area = "";
	private long contactId;
	/** 名字的拼音，排序用 */
	private String sortKey = "";
	/** 名字每个字的拼音按键数字 */
	private String[] t9Keys = new String[0];
	/**
	 * searchByType stays SearchByNull until a search sets it, and a search sets only the other two
	 * values.
	 */
	private SearchByType searchByType = SearchByType.SearchByNull;
	/**
	 * Each item has one builder. setMatchKeywords overwrites its contents, so a StringBuilder
	 * taken from getMatchKeywords changes with the next search.
	 */
	private StringBuilder matchKeywords = new StringBuilder();
	private boolean belongMultipleContactsPhone = false;
	private boolean firstMultipleContacts = false;
	/** 同一联系人的下一个号码 */
	private Contacts nextContacts;

	public Contacts(long contactId, String name, String phoneNumber) {
		this.contactId = contactId;
		this.name = name;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 同一联系人除 contacts 以外的号码个数（contacts 为第一项）.
	 */
	public static int getMultipleNumbersContactsCount(Contacts contacts) {
		int count = 0;
		// Counts the links after the given item; for a contact with three numbers, passing the
		// first returns 2.
		Contacts next = contacts.getNextContacts();
		while (next != null) {
			count++;
			next = next.getNextContacts();
		}
		return count;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public long getContactId() {
		return contactId;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String[] getT9Keys() {
		return t9Keys;
	}

	public void setT9Keys(String[] t9Keys) {
		this.t9Keys = t9Keys;
	}

	public SearchByType getSearchByType() {
		return searchByType;
	}

	public void setSearchByType(SearchByType searchByType) {
		this.searchByType = searchByType;
	}

	public StringBuilder getMatchKeywords() {
		return matchKeywords;
	}

	public void setMatchKeywords(String keywords) {
		matchKeywords.delete(0, matchKeywords.length());
		matchKeywords.append(keywords);
	}

	public boolean isBelongMultipleContactsPhone() {
		return belongMultipleContactsPhone;
	}

	public void setBelongMultipleContactsPhone(boolean belongMultipleContactsPhone) {
		this.belongMultipleContactsPhone = belongMultipleContactsPhone;
	}

	public boolean isFirstMultipleContacts() {
		return firstMultipleContacts;
	}

	public void setFirstMultipleContacts(boolean firstMultipleContacts) {
		this.firstMultipleContacts = firstMultipleContacts;
	}

	public Contacts getNextContacts() {
		return nextContacts;
	}

	public void setNextContacts(Contacts nextContacts) {
		this.nextContacts = nextContacts;
	}
}
