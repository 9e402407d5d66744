/*
 * Builds a SQLite table mapping number prefixes to area names from a bundled CSV, and answers area
 * queries against it. openDatabase deletes and recreates the database file, then loads each valid
 * CSV line in one transaction; getArea opens the table lazily through the application context when
 * no open handle exists. The static db handle is shared by all callers, and openDatabase is
 * synchronized, so concurrent first calls build the table once.
 */
package com.elsabex.zongzi.dial.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elsabex.Common;
import com.elsabex.MBaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 号码归属地. 数据是 assets/phone_area.csv（每行 "号段或区号,归属地"：手机号前 7 位或前 3 位，
 * 固话区号 3 或 4 位），openDatabase 时把它建成应用 databases 目录下的 phone_area.db.
 */
public class SearchPhoneNumberInfoDB {
	private static final String DB_NAME = "phone_area.db";
	private static final String ASSET_NAME = "phone_area.csv";
	private static SQLiteDatabase db;

	/**
	 * 打开归属地数据（每次启动由 assets 里的表重建）；已打开时不做什么.
	 */
	public static synchronized void openDatabase(Context context) {
		if (db != null && db.isOpen()) {
			return;
		}
		// Deleting first makes every open start again from the asset, so no rows from an earlier
		// load remain.
		context.deleteDatabase(DB_NAME);
		SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE phone_area (prefix TEXT PRIMARY KEY, area TEXT)");
		// INSERT OR REPLACE on the primary key means a prefix that appears twice keeps the area
		// from the later line.
		SQLiteStatement insert = database.compileStatement("INSERT OR REPLACE INTO phone_area (prefix, area) VALUES (?, ?)");
		// All rows go in one transaction; if reading fails with IOException it is never marked
		// successful, so endTransaction rolls the inserts back, the table stays empty and getArea
		// returns "" for every number.
		database.beginTransaction();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A line like "1391234,X" splits into prefix and area; any fields after the second
				// are ignored.
				String[] parts = line.trim().split(",");
				// 跳过表头和不完整的行
				if (parts.length < 2 || !parts[0].matches("[0-9]+")) {
					continue;
				}
				insert.bindString(1, parts[0]);
				insert.bindString(2, parts[1]);
				insert.executeInsert();
			}
			reader.close();
			database.setTransactionSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		// Assigned only after the table is filled, so the early-return check above never sees a
		// half-built database.
		db = database;
	}

	/**
	 * 号码的归属地，不知道时为 "". 手机号按前 7 位号段、再按前 3 位查；0 开头的固话按 4 位、再按 3 位区号查.
	 */
	public static String getArea(String number) {
		if (number == null) {
			return "";
		}
		if (db == null || !db.isOpen()) {
			openDatabase(MBaseApplication.globalApplication);
		}
		// Separators are removed before Common.analysePhoneNumber, the same form ContactHelper
		// uses for its keys.
		String n = Common.analysePhoneNumber(number.replace(" ", "").replace("-", ""));
		String[] prefixes;
		// Mobile: "13912345678" gives "1391234" and "139". Landline: "07551234567" gives "0755"
		// and "075"; a three-character "010" gives "010" twice.
		if (n.startsWith("1") && n.length() >= 7) {
			prefixes = new String[] { n.substring(0, 7), n.substring(0, 3) };
		} else if (n.startsWith("0") && n.length() >= 3) {
			prefixes = new String[] { n.substring(0, Math.min(4, n.length())), n.substring(0, 3) };
		} else {
			return "";
		}
		String area = "";
		// Both candidates go in one query; ordering by prefix length and taking one row returns
		// the longest match, so a 7-digit segment wins over its 3-digit prefix.
		Cursor cursor = db.rawQuery("SELECT area FROM phone_area WHERE prefix IN (?, ?) ORDER BY length(prefix) DESC LIMIT 1",
				prefixes);
		if (cursor.moveToFirst()) {
			area = cursor.getString(0);
		}
		cursor.close();
		return area;
	}
}
