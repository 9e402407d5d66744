/*
 * 替身：手机系统的联系人提供者（authority com.android.contacts，Phone.CONTENT_URI）和通话记录提供者
 * （authority call_log，CallLog.Calls.CONTENT_URI）. Robolectric 里没有这两个，只在测试类路径上.
 * 数据放在内存 SQLite 里，由一个纯文本数据文件（默认 stubs/host/seed.txt）播种.
 */
package com.elsabex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class HostProvider extends ContentProvider {
    public static final String DEFAULT_SEED = "stubs/host/seed.txt";

    private static final int PHONES = 1;
    private static final int CALLS = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // content://com.android.contacts/data/phones
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        // content://call_log/calls
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    /**
     * 在 Robolectric 里注册一个新的替身（两个 authority 用同一个实例），并用 seedPath 的文件播种（null 不播种）.
     */
    public static HostProvider install(String seedPath) {
        HostProvider provider = Robolectric.setupContentProvider(HostProvider.class,
                ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY);
        if (seedPath != null) {
            provider.seed(seedPath);
        }
        return provider;
    }

    /** 用默认数据文件 stubs/host/seed.txt 注册. */
    public static HostProvider install() {
        return install(DEFAULT_SEED);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // 列名就是 Phone / CallLog.Calls 里的常量：Phone.NUMBER 为 data1
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " display_name TEXT, data1 TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER,"
                + " date INTEGER, duration INTEGER, name TEXT, new INTEGER, numbertype INTEGER, numberlabel TEXT)");
        return true;
    }

    /**
     * 读入数据文件（UTF-8，# 开头为注释）：
     *   contact|名字|号码[|号码...]          同一行的号码属于同一个联系人
     *   call|号码|类型|几分钟前|通话秒数[|缓存名字]   类型 1 来电 2 去电 3 未接
     */
    public void seed(String path) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        long now = System.currentTimeMillis();
        long contactId = 1;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            if (f[0].equals("contact")) {
                for (int i = 2; i < f.length; i++) {
                    addContact(contactId, f[1], f[i]);
                }
                contactId++;
            } else if (f[0].equals("call")) {
                addCall(f[1], Integer.parseInt(f[2]), now - Long.parseLong(f[3]) * 60000L, Long.parseLong(f[4]),
                        f.length > 5 ? f[5] : null);
            }
        }
    }

    /** 直接加一个联系人号码（不发变化通知）. */
    public void addContact(long contactId, String name, String number) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId);
        v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        db.insert("phones", null, v);
    }

    /** 直接加一条通话记录（不发变化通知）. */
    public void addCall(String number, int type, long date, long duration, String name) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, duration);
        v.put(CallLog.Calls.CACHED_NAME, name);
        db.insert("calls", null, v);
    }

    private String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return "phones";
            case CALLS:
                return "calls";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
