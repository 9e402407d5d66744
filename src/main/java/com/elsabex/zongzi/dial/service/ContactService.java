/*
 * Keeps the in-memory contact and call-log lists current while the service runs. onCreate
 * registers one observer for both the call log and phone numbers. Any change starts a ReloadTask,
 * which reloads contacts, then call logs, then the address-book data off the main thread. When
 * that finishes, it broadcasts ACTION_CALLLOGS_CHANGE on the main thread. onDestroy removes the
 * observer.
 */
package com.elsabex.zongzi.dial.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.elsabex.zongzi.contacts.helper.ContactsHelper;
import com.elsabex.zongzi.dial.helper.ContactHelper;

/**
 * 监听通话记录和联系人的变化：有变化时在子线程重新载入联系人、通话记录和通讯录分组，
 * 然后发出广播 quickid.action.calllogschange（拨号页、通讯录页收到后刷新）.
 */
public class ContactService extends Service {
	public static final String ACTION_CALLLOGS_CHANGE = "quickid.action.calllogschange";

	private ContentObserver observer;

	@Override
	public void onCreate() {
		super.onCreate();
		// The Handler is created on the main thread that runs onCreate, so onChange is delivered
		// there and the task is started from it.
		observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				new ReloadTask().execute();
			}
		};
		// Passing true also reports changes to URIs below these, such as a single row.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
		getContentResolver().registerContentObserver(Phone.CONTENT_URI, true, observer);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service only works when started.
		return null;
	}

	class ReloadTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Contacts first, because loadCallLogsCombined fills missing names from AllContacts.
			ContactHelper.loadContacts();
			ContactHelper.loadCallLogsCombined();
			ContactsHelper.getInstance().startLoadContacts();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			sendBroadcast(new Intent(ACTION_CALLLOGS_CHANGE));
		}
	}
}
