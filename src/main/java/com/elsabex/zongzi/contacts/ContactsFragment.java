/*
 * Shows ContactsHelper's grouped contact numbers in a ListView through ContactsAdapter, and opens
 * CallActivity for the tapped number. The adapter receives the helper's group maps at creation and
 * again in refresh. refresh is called by DataChangeReceiver on
 * ContactService.ACTION_CALLLOGS_CHANGE, while a ziti_pref event only redraws. The receiver is
 * registered on the host activity in onMBaseCreateView and unregistered in onDestroy.
 */
package com.elsabex.zongzi.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elsabex.Common;
import com.elsabex.MBaseFragment;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.call.CallActivity;
import com.elsabex.zongzi.contacts.helper.ContactsHelper;
import com.elsabex.zongzi.contacts.model.Contacts;
import com.elsabex.zongzi.dial.service.ContactService;

/**
 * 通讯录页：联系人按拼音首字母分组显示，点一项就回拨这个号码. 联系人重新载入（广播
 * quickid.action.calllogschange）或字体大小改变（ziti_pref 事件）时刷新.
 */
public class ContactsFragment extends MBaseFragment implements AdapterView.OnItemClickListener {
	private ListView contactsListView;
	private ContactsAdapter adapter;
	private DataChangeReceiver receiver = new DataChangeReceiver();

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.tab_fg_contacts_layout);
		Common.getUserInfo(getActivity());
		registerEventBus();
		contactsListView = (ListView) findViewById(R.id.contactsListView);
		adapter = new ContactsAdapter(getActivity());
		adapter.setData(ContactsHelper.getInstance().getContactMaps(), ContactsHelper.getInstance().getCharMaps());
		contactsListView.setAdapter(adapter);
		contactsListView.setOnItemClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ContactService.ACTION_CALLLOGS_CHANGE);
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * 换成 ContactsHelper 最新载入的分组.
	 */
	private void refresh() {
		// The helper swaps in new maps on each reload, so the adapter must be handed the new
		// references; notifying alone would redraw the old groups.
		adapter.setData(ContactsHelper.getInstance().getContactMaps(), ContactsHelper.getInstance().getCharMaps());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty own number means no account is bound, so the call is refused with a toast.
		if (Common.iMyPhoneNumber.length() == 0) {
			Toast.makeText(getActivity(), "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
			return;
		}
		// 组头不可点击，这里总是一个号码项
		Contacts c = (Contacts) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("number", c.getPhoneNumber());
		// Without a name, the number doubles as the title and the subtitle is only the area.
		// Otherwise the subtitle is the number, a space, then the area.
		if (TextUtils.isEmpty(c.getName())) {
			bundle.putString("name", c.getPhoneNumber());
			bundle.putString("subtitle", c.getArea());
		} else {
			bundle.putString("name", c.getName());
			bundle.putString("subtitle", c.getPhoneNumber() + " " + c.getArea());
		}
		intentInto(CallActivity.class, bundle);
	}

	@Override
	public void onEventMainThread(MBaseEvent event) {
		super.onEventMainThread(event);
		// 字体大小在 ContactsAdapter 里按 ziti_pref 设置，重画即可
		if (event.getName().equals("ziti_pref")) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered. The exception is
			// dropped so that super.onDestroy still runs.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	class DataChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ContactService.ACTION_CALLLOGS_CHANGE.equals(intent.getAction())) {
				refresh();
			}
		}
	}
}
