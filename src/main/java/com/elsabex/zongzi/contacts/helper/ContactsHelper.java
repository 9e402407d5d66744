/*
 * Holds the app's contact list as a lazily created singleton. startLoadContacts reads every phone
 * number from the contacts provider and gives each one per-character pinyin, T9 digit keys, a sort
 * key and an area. It then links the numbers of each contact, sorts them and splits them into
 * letter groups, replacing the old list and maps only at the end. getContactMaps and getCharMaps
 * feed the contacts screen, while parseT9InputSearchContacts_dial refills one shared result list
 * from allContacts, matching by phone number or by name keys.
 */
package com.elsabex.zongzi.contacts.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elsabex.MBaseApplication;
import com.elsabex.zongzi.contacts.model.Contacts;
import com.elsabex.zongzi.dial.helper.SearchPhoneNumberInfoDB;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录数据（单例）：载入手机联系人，每个号码一项，按拼音首字母分组（A-Z，其余归 "#"），
 * 并提供拨号盘的 T9 搜索.
 */
public class ContactsHelper {
	private static ContactsHelper instance;
	/** 按键 2-9 对应的字母 */
	private static final String[] KEYS = { "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };

	/** 全部号码项，已排好序；载入时整体替换 */
	private volatile List<Contacts> allContacts = new ArrayList<Contacts>();
	private SparseArray<ArrayList<Contacts>> contactMaps = new SparseArray<ArrayList<Contacts>>();
	private SparseArray<String> charMaps = new SparseArray<String>();
	/** 拨号盘搜索结果，始终是同一个列表（ResultAdapter 持有它） */
	private final List<Contacts> searchContacts = new ArrayList<Contacts>();

	public static synchronized ContactsHelper getInstance() {
		if (instance == null) {
			instance = new ContactsHelper();
		}
		return instance;
	}

	private ContactsHelper() {
	}

	/**
	 * 清掉已载入的通讯录，之后由 startLoadContacts 重新载入.
	 */
	public void initContactsHelper() {
		// New empty containers replace the old ones instead of clearing them, so lists already
		// handed to an adapter keep their contents until the adapter is given new ones.
		allContacts = new ArrayList<Contacts>();
		contactMaps = new SparseArray<ArrayList<Contacts>>();
		charMaps = new SparseArray<String>();
	}

	/**
	 * 读取联系人号码（在子线程调用），算出拼音、归属地，分组.
	 */
	public void startLoadContacts() {
		Context context = MBaseApplication.globalApplication;
		LinkedHashMap<Long, ArrayList<Contacts>> byContact = new LinkedHashMap<Long, ArrayList<Contacts>>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.CONTACT_ID);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(2);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				// Spaces and hyphens are removed, so number search and the area lookup see the
				// number without those separators; for example, 138-0000 0000 becomes 13800000000.
				number = number.replace(" ", "").replace("-", "");
				Contacts c = new Contacts(cursor.getLong(0), cursor.getString(1), number);
				String[] pinyins = getPinyins(c.getName());
				// t9Keys keeps one entry per name character, aligned with the name. matchT9's
				// ranges rely on this when they are used to cut the name.
				String[] t9Keys = new String[pinyins.length];
				StringBuilder sortKey = new StringBuilder();
				for (int i = 0; i < pinyins.length; i++) {
					t9Keys[i] = toT9(pinyins[i]);
					sortKey.append(pinyins[i]);
				}
				c.setT9Keys(t9Keys);
				// The sort key is the pinyin run together, such as zhangsan for 张三, and its first
				// letter chooses the group.
				c.setSortKey(sortKey.toString());
				c.setArea(SearchPhoneNumberInfoDB.getArea(number));
				ArrayList<Contacts> numbers = byContact.get(c.getContactId());
				if (numbers == null) {
					numbers = new ArrayList<Contacts>();
					byContact.put(c.getContactId(), numbers);
				}
				numbers.add(c);
			}
			cursor.close();
		}

		ArrayList<Contacts> list = new ArrayList<Contacts>();
		for (ArrayList<Contacts> numbers : byContact.values()) {
			// 几个号码的联系人：每项都标上，只有第一项是 first，按顺序连起来
			if (numbers.size() > 1) {
				for (int i = 0; i < numbers.size(); i++) {
					Contacts c = numbers.get(i);
					c.setBelongMultipleContactsPhone(true);
					c.setFirstMultipleContacts(i == 0);
					if (i + 1 < numbers.size()) {
						c.setNextContacts(numbers.get(i + 1));
					}
				}
			}
			list.addAll(numbers);
		}
		// 稳定排序：同一联系人的号码仍在一起、保持原顺序
		Collections.sort(list, new Comparator<Contacts>() {
			@Override
			public int compare(Contacts c1, Contacts c2) {
				// Sections order from A to Z with # last, then by sort key, then by contact ID.
				// Collections.sort is stable, so one contact's numbers compare equal and stay
				// adjacent and in cursor order.
				int r = sectionOrder(c1) - sectionOrder(c2);
				if (r == 0) {
					r = c1.getSortKey().compareTo(c2.getSortKey());
				}
				if (r == 0) {
					r = Long.valueOf(c1.getContactId()).compareTo(c2.getContactId());
				}
				return r;
			}
		});

		SparseArray<ArrayList<Contacts>> newContactMaps = new SparseArray<ArrayList<Contacts>>();
		SparseArray<String> newCharMaps = new SparseArray<String>();
		String last = null;
		for (Contacts c : list) {
			String letter = getSectionLetter(c);
			if (!letter.equals(last)) {
				// Each new group takes the current size as its key, so keys run 0, 1, 2 in order
				// and group i of contactMaps has title i in charMaps. A group starts whenever the
				// letter changes, which works because the list is already sorted by section.
				newCharMaps.put(newCharMaps.size(), letter);
				newContactMaps.put(newContactMaps.size(), new ArrayList<Contacts>());
				last = letter;
			}
			newContactMaps.get(newContactMaps.size() - 1).add(c);
		}
		// The new list and maps are built in local variables and assigned only here, after loading
		// has finished.
		contactMaps = newContactMaps;
		charMaps = newCharMaps;
		allContacts = list;
	}

	/** 分组的号码项，第 i 组的键为 i */
	public SparseArray<ArrayList<Contacts>> getContactMaps() {
		return contactMaps;
	}

	/** 分组的标题（A-Z 或 #），第 i 组的键为 i */
	public SparseArray<String> getCharMaps() {
		return charMaps;
	}

	public List<Contacts> getSearchContacts_dial() {
		return searchContacts;
	}

	/**
	 * 按拨号盘输入的数字重新填充搜索结果；null 清空. 号码包含这些数字的按号码匹配，
	 * 否则名字拼音的按键匹配的按名字匹配；每项只出现一次.
	 */
	public void parseT9InputSearchContacts_dial(String digits) {
		// The list is cleared and refilled in place because callers hold this same object.
		searchContacts.clear();
		if (digits == null) {
			return;
		}
		for (Contacts c : allContacts) {
			// The number test runs first, so an item that matches both ways is labelled a number
			// match and added only once.
			if (c.getPhoneNumber().contains(digits)) {
				c.setSearchByType(Contacts.SearchByType.SearchByPhoneNumber);
				c.setMatchKeywords(digits);
				searchContacts.add(c);
				continue;
			}
			int[] range = matchT9(c.getT9Keys(), digits);
			if (range != null) {
				c.setSearchByType(Contacts.SearchByType.SearchByName);
				// range indexes name characters, so {0, 2} gives the whole of 张三 as the matched
				// keywords.
				c.setMatchKeywords(c.getName().substring(range[0], range[1]));
				searchContacts.add(c);
			}
		}
	}

	private static int sectionOrder(Contacts c) {
		String letter = getSectionLetter(c);
		// "#" 排在 Z 后面
		return letter.equals("#") ? 'Z' + 1 : letter.charAt(0);
	}

	private static String getSectionLetter(Contacts c) {
		String key = c.getSortKey();
		// An empty sort key, or one starting with a digit, falls into #.
		if (key.length() > 0 && key.charAt(0) >= 'a' && key.charAt(0) <= 'z') {
			return String.valueOf(Character.toUpperCase(key.charAt(0)));
		}
		return "#";
	}

	/**
	 * 名字每个字的拼音（小写无声调，ü 为 v）；英文字母和数字为它本身（字母转小写），其它字符为 "".
	 */
	public static String[] getPinyins(String name) {
		if (name == null) {
			return new String[0];
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String[] pinyins = new String[name.length()];
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			pinyins[i] = "";
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
				// Letters and digits stand for themselves in lowercase, so Latin names can be
				// sorted and searched as well.
				pinyins[i] = String.valueOf(Character.toLowerCase(ch));
			} else {
				try {
					// 多音字取第一个读音
					String[] all = PinyinHelper.toHanyuPinyinStringArray(ch, format);
					if (all != null && all.length > 0) {
						pinyins[i] = all[0];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
				}
			}
		}
		return pinyins;
	}

	/**
	 * 名字每个字的拼音对应的按键数字，如 "张三" 为 {"94264", "726"}.
	 */
	public static String[] getT9Keys(String name) {
		String[] pinyins = getPinyins(name);
		String[] keys = new String[pinyins.length];
		for (int i = 0; i < pinyins.length; i++) {
			keys[i] = toT9(pinyins[i]);
		}
		return keys;
	}

	private static String toT9(String pinyin) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pinyin.length(); i++) {
			char ch = pinyin.charAt(i);
			if (ch >= '0' && ch <= '9') {
				sb.append(ch);
				continue;
			}
			for (int k = 0; k < KEYS.length; k++) {
				// Each letter maps to 2 plus the index of its key group, so z in wxyz gives 9 and
				// zhang gives 94264. A character found in no group is dropped.
				if (KEYS[k].indexOf(ch) >= 0) {
					sb.append((char) ('2' + k));
					break;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 名字的按键匹配：连续几个字的首字母（"张三" 97），或从某个字开头的全拼（"zhangsan" 94264726，
	 * 可在一个字的中间结束）. 返回匹配到的字的范围 {开始, 结束}（不含结束），不匹配为 null.
	 */
	public static int[] matchT9(String[] keys, String digits) {
		if (keys == null || TextUtils.isEmpty(digits)) {
			return null;
		}
		// 首字母
		StringBuilder initials = new StringBuilder();
		ArrayList<Integer> index = new ArrayList<Integer>();
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].length() > 0) {
				initials.append(keys[i].charAt(0));
				index.add(i);
			}
		}
		// Initials come only from non-empty keys, and index maps each initial back to its
		// character. For keys {94264, 726} the initials are 97, so the digits 97 give the range
		// {0, 2}.
		int p = initials.indexOf(digits);
		if (p >= 0) {
			return new int[] { index.get(p), index.get(p + digits.length() - 1) + 1 };
		}
		// 全拼
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].length() == 0) {
				continue;
			}
			int pos = 0;
			for (int j = i; j < keys.length; j++) {
				String key = keys[j];
				if (key.length() == 0) {
					continue;
				}
				// Every key before the last must match in full, while the last may match only its
				// first n digits. For 9426472, the first key uses 5 digits and 726 matches 72, so
				// the result is {0, 2}.
				int n = Math.min(key.length(), digits.length() - pos);
				if (!key.regionMatches(0, digits, pos, n)) {
					break;
				}
				pos += n;
				if (pos == digits.length()) {
					return new int[] { i, j + 1 };
				}
			}
		}
		return null;
	}
}
