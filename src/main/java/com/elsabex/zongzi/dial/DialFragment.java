/*
 * Runs the dial tab: a T9 keypad types into an edit field, and the screen below shows one of five
 * views. These are the recent-call list, contact search results, a list of actions for a number
 * that matches no contact, a loading panel or an empty panel. onMBaseCreateView sets the layout,
 * then initView wires the views and adapters, registers the call-log receiver and loads call logs,
 * and only then does initDialog build the three dialogs. The call-log adapter is bound to the
 * shared MBaseApplication.RecentContacts list, and the search adapter reads the ContactsHelper
 * singleton's dial search results. Every text change goes through updateSearch, which refreshes
 * those results and picks the visible view. Taps on calls and contacts open CallActivity with a
 * number/name/subtitle bundle.
 */
package com.elsabex.zongzi.dial;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.Intents.Insert;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsabex.Common;
import com.elsabex.MBaseApplication;
import com.elsabex.MBaseFragment;
import com.elsabex.dialog.MBaseCenterDialog;
import com.elsabex.dialog.MBaseRightDialog;
import com.elsabex.dialog.MBaseSimpleDialog;
import com.elsabex.util.MBaseLog;
import com.elsabex.view.T9DialView;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.call.CallActivity;
import com.elsabex.zongzi.contacts.ResultAdapter;
import com.elsabex.zongzi.contacts.helper.ContactsHelper;
import com.elsabex.zongzi.contacts.model.Contacts;
import com.elsabex.zongzi.dial.helper.ContactHelper;
import com.elsabex.zongzi.dial.model.Contact;
import com.elsabex.zongzi.dial.service.ContactService;

public class DialFragment extends MBaseFragment implements MBaseRightDialog.OnMBaseRightDialogItemOnClick,
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener, MBaseCenterDialog.OnMBaseCenterDialogItemOnClick, TextWatcher,
		MBaseSimpleDialog.OnMBaseSimpleDialogClickListener {
	private FrameLayout more;
	private ImageButton show_t9dial;
	private MBaseRightDialog mbaseRightDialog;
	private MBaseCenterDialog mbaseCenterDialog;
	private EditText dial_Editlin;
	private ListView dialListView;
	private MBaseSimpleDialog mbaseSimpleDialog;
	/**
	 * Clear-all task; it runs only after the user confirms in the simple dialog.
	 */
	private ClearAllCalllogTask clearCalllogTask;
	private CallLogsAdapter adapter;
	private boolean needRetrive = false;
	private DataChangeReceiver receiver = new DataChangeReceiver();
	private LoadTask loadTask;
	/**
	 * Set by a long-press on a call-log row and read when the centre dialog's call item is chosen,
	 * so they always describe the last long-pressed row.
	 */
	private String dial_long_click_num;
	private String dial_long_click_subtitle;
	private String dial_long_click_name;
	/**
	 * Number of the last long-pressed row, used by the centre dialog's SMS and delete items.
	 */
	private String sel_num = "";

	/**
	 * Item order is load-bearing: right-dialog positions 0 to 2 and centre-dialog positions 0 to 3
	 * are matched by index in the two item-click switches below.
	 */
	private void initDialog() {
		mbaseRightDialog = new MBaseRightDialog(getActivity());
		mbaseRightDialog.addItemView("新建联系人", R.drawable.dialog_add_new);
		mbaseRightDialog.addItemView("添加到已有联系人", R.drawable.dialog_add_old);
		mbaseRightDialog.addItemView("发送短信", R.drawable.dialog_send_sms);
		mbaseRightDialog.setOnMBaseRightDialogItemOnClick(this);

		mbaseCenterDialog = new MBaseCenterDialog(getActivity());
		mbaseCenterDialog.addItemView("拨打电话");
		mbaseCenterDialog.addItemView("发送短息");
		mbaseCenterDialog.addItemView("删除记录");
		mbaseCenterDialog.addItemView("删除全部记录");
		mbaseCenterDialog.setOnMBaseCenterDialogItemOnClick(this);

		mbaseSimpleDialog = new MBaseSimpleDialog(getActivity(), "删除全部？", "确定删除所有联系人吗？", "取消", "确定");
		mbaseSimpleDialog.setOnMBaseSimpleDialogClickListener(this);
	}

	private T9DialView t9DialView;
	private TextView title;
	private ListView resultListView;
	private ListView edittListView;
	private FrameLayout load_lay;
	private LinearLayout empty_lay;

	/**
	 * The keypad is given the edit field, title and toggle button so it can drive them itself; it
	 * starts shown with the toggle hidden. The text watcher is added last because updateSearch
	 * needs the adapters that setMyAdapter creates.
	 */
	private void initView() {
		more = (FrameLayout) findViewById(R.id.more);
		more.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		dial_Editlin = (EditText) findViewById(R.id.dial_Editlin);
		dialListView = (ListView) findViewById(R.id.dialListView);
		resultListView = (ListView) findViewById(R.id.resultListView);
		edittListView = (ListView) findViewById(R.id.edittListView);
		t9DialView = (T9DialView) findViewById(R.id.t9DialView);
		show_t9dial = (ImageButton) findViewById(R.id.show_t9dial);
		load_lay = (FrameLayout) findViewById(R.id.load_lay);
		empty_lay = (LinearLayout) findViewById(R.id.empty_lay);

		t9DialView.setShow_t9dial(show_t9dial);
		t9DialView.setMbaseEditTextView(dial_Editlin);
		t9DialView.setTitleTextView(title);
		t9DialView.setVisibility(View.VISIBLE);
		show_t9dial.setVisibility(View.GONE);
		t9DialView.hideTitleTextView();
		rightBtnCall();
		setMyAdapter();
		dial_Editlin.addTextChangedListener(this);
	}

	/**
	 * Refreshes both adapters and re-runs the search on the current text, so the visible view
	 * matches data that may have changed while the fragment was stopped.
	 */
	@Override
	protected void onMBaseFragmentStart() {
		super.onMBaseFragmentStart();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (dialEditAdapter != null) {
			dialEditAdapter.notifyDataSetChanged();
		}
		updateSearch(dial_Editlin.getText().toString());

	}

	/**
	 * Call button: needs a bound account number, and does nothing on empty input. Otherwise it
	 * opens CallActivity for the typed number, using contact details when a search result has
	 * exactly that number.
	 */
	private void rightBtnCall() {
		if (t9DialView != null && t9DialView.getCallRightBtn() != null) {
			t9DialView.getCallRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Common.iMyPhoneNumber.length() == 0) {
						Toast.makeText(getActivity(), "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
					} else {
						String phone = dial_Editlin.getText().toString();
						if ((phone == null) | phone.equals("")) {

						} else {
							Contacts c = null;
							// No break, so if several results share the number, the last one wins.
							// Typing "10086" with no match sends name "10086" and an empty
							// subtitle.
							for (int i = 0; i < resultAdapter.getCount(); i++) {
								if (phone.equals(resultAdapter.getmContacts().get(i).getPhoneNumber())) {
									c = resultAdapter.getmContacts().get(i);
								}
							}
							Bundle bundle = new Bundle();
							if (c == null) {
								bundle.putString("number", phone);
								bundle.putString("name", phone);
								bundle.putString("subtitle", "");
							} else {
								bundle.putString("number", c.getPhoneNumber());
								if (TextUtils.isEmpty(c.getName())) {
									bundle.putString("name", c.getPhoneNumber());
									bundle.putString("subtitle", c.getArea());
								} else {
									bundle.putString("name", c.getName());
									bundle.putString("subtitle", c.getPhoneNumber() + " " + c.getArea());
								}
							}
							intentInto(CallActivity.class, bundle);
							return;
						}
					}
				}
			});
		}
	}

	private ResultAdapter resultAdapter;
	private DialEditAdapter dialEditAdapter;

	/**
	 * The call-log adapter shares the RecentContacts list itself, so edits to that list show after
	 * a notify. All three lists hide the keypad on scroll; only the call-log list takes
	 * long-presses.
	 */
	private void setMyAdapter() {
		// 呼叫记录
		adapter = new CallLogsAdapter(getActivity());
		adapter.setContacts(MBaseApplication.RecentContacts);
		dialListView.setAdapter(adapter);
		registeReceiver();

		// 搜索结果
		resultAdapter = new ResultAdapter(getActivity(), ContactsHelper.getInstance().getSearchContacts_dial());
		// 写号码
		dialEditAdapter = new DialEditAdapter(getActivity());

		resultListView.setAdapter(resultAdapter);
		edittListView.setAdapter(dialEditAdapter);
		dialListView.setOnItemClickListener(this);
		resultListView.setOnItemClickListener(this);
		edittListView.setOnItemClickListener(this);

		dialListView.setOnItemLongClickListener(this);

		dialListView.setOnScrollListener(this);
		resultListView.setOnScrollListener(this);
		edittListView.setOnScrollListener(this);

		loadCallLogs();
	}

	/**
	 * Removes only the first entry whose number matches and then stops; a null or empty number
	 * changes nothing.
	 */
	public void onCallLogDeleted(String number) {
		if (!TextUtils.isEmpty(number)) {
			for (int i = 0; i < MBaseApplication.RecentContacts.size(); i++) {
				Contact contact = MBaseApplication.RecentContacts.get(i);
				if (number.equals(contact.Last_Contact_Number)) {
					MBaseApplication.RecentContacts.remove(i);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Empties the shared list, then invalidates the adapter so the list redraws as empty.
	 */
	public void onCallLogCleared() {
		MBaseApplication.RecentContacts.clear();
		adapter.notifyDataSetInvalidated();
	}

	// 加载呼叫记录
	private void loadCallLogs() {
		adapter.setContacts(MBaseApplication.RecentContacts);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() <= 0) {
			loadTask = new LoadTask();
			loadTask.execute();
		}
	}

	/**
	 * Paired with the unregister in onDestroy; registration happens once, inside setMyAdapter.
	 */
	private void registeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ContactService.ACTION_CALLLOGS_CHANGE);
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Skipped until setMyAdapter has created the adapter.
	 */
	@Override
	protected void onMBaseResume() {
		super.onMBaseResume();
		if (adapter != null) {
			loadCallLogs();
		}
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered; the exception is
			// swallowed so destruction always proceeds.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.tab_fg_dial_layout);
		Common.getUserInfo(getActivity());
		initView();
		initDialog();
	}

	/**
	 * Positions follow the initDialog order: new contact, add to an existing contact, send SMS,
	 * all for the typed number.
	 */
	@Override
	public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
		String phone = dial_Editlin.getText().toString();
		switch (position) {
		case 0:
			addContacts();
			break;
		case 1:
			insertContacts("", phone);
			break;
		case 2:
			sendSMS(phone);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == more) {
			mbaseRightDialog.showMBaseRightDialog();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The keypad hides as soon as the user drags any of the three lists.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			t9DialView.hideT9DialView();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Call-log and search-result taps both need a bound account and open CallActivity. If there is
	 * no name, the number becomes the title and the area the subtitle; otherwise the subtitle is
	 * "number area".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == dialListView) {
			if (Common.iMyPhoneNumber.length() == 0) {
				Toast.makeText(getActivity(), "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
			} else {
				Contact contact = adapter.getContacts().get(position);

				Bundle bundle = new Bundle();
				bundle.putString("number", contact.Last_Contact_Number);
				if (TextUtils.isEmpty(contact.getName())) {
					bundle.putString("name", contact.Last_Contact_Number);
					bundle.putString("subtitle", contact.getArea());
				} else {
					bundle.putString("name", contact.getName());
					bundle.putString("subtitle", contact.Last_Contact_Number + " " + contact.getArea());
				}
				intentInto(CallActivity.class, bundle);
			}
		} else if (parent == resultListView) {

			if (Common.iMyPhoneNumber.length() == 0) {
				Toast.makeText(getActivity(), "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
			} else {
				Contacts c = resultAdapter.getmContacts().get(position);
				Bundle bundle = new Bundle();
				bundle.putString("number", c.getPhoneNumber());
				if (TextUtils.isEmpty(c.getName())) {
					bundle.putString("name", c.getPhoneNumber());
					bundle.putString("subtitle", c.getArea());
				} else {
					bundle.putString("name", c.getName());
					bundle.putString("subtitle", c.getPhoneNumber() + " " + c.getArea());
				}
				intentInto(CallActivity.class, bundle);
			}
		} else if (parent == edittListView) {
			edittListViewItemClick(position);
		}
	}

	/**
	 * Uses the same position mapping as the top-right menu, applied to the typed number.
	 */
	private void edittListViewItemClick(int position) {
		String phone = dial_Editlin.getText().toString();
		switch (position) {
		case 0:
			addContacts();
			break;
		case 1:
			insertContacts("", phone);
			break;
		case 2:
			sendSMS(phone);
			break;
		default:
			break;
		}
	}

	/**
	 * An extra is added when its value is null or non-empty; only an empty string skips it. With
	 * the callers' "" name, only the phone extra is set. A failure shows the exception message in
	 * a toast.
	 */
	public void insertContacts(String name, String number) {
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(android.provider.ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			if (name == null || !name.equals("")) {
				intent.putExtra(Insert.NAME, name);
			}
			if (number == null || !number.equals("")) {
				intent.putExtra(Insert.PHONE, number);
			}

			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
			MBaseLog.println(this, "e======================" + e.getMessage());
		}
	}

	/**
	 * 发短信
	 */
	public void sendSMS(String number) {
		// Builds an smsto: URI for the number; failures to start the activity are ignored.
		try {
			Uri smsToUri = Uri.fromParts("smsto", number, null);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Each setType replaces the previous type, so the intent goes out with only the last one.
	 */
	private void addContacts() {
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType("vnd.android.cursor.dir/person");
			intent.setType("vnd.android.cursor.dir/contact");
			intent.setType("vnd.android.cursor.dir/raw_contact");
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the row's call details and number for the centre dialog, and titles the dialog with
	 * the name, or with the number when there is no name.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == dialListView) {
			Contact contact = adapter.getContacts().get(position);
			dial_long_click_num = contact.Last_Contact_Number;
			if (TextUtils.isEmpty(contact.getName())) {
				dial_long_click_name = contact.Last_Contact_Number;
				dial_long_click_subtitle = contact.getArea();
			} else {
				dial_long_click_name = contact.getName();
				dial_long_click_subtitle = contact.Last_Contact_Number + " " + contact.getArea();
			}
			String name = adapter.getContacts().get(position).getName();
			sel_num = adapter.getContacts().get(position).Last_Contact_Number;
			if (name == null || name.equals("")) {
				mbaseCenterDialog.setTitle(sel_num);
			} else {
				mbaseCenterDialog.setTitle(name);
			}
			mbaseCenterDialog.showMBaseCenterDialog();
		}
		// Consumed, so lifting the finger does not also click the entry.
		return true;
	}

	/**
	 * Positions follow the initDialog order: call, SMS, delete this number's records, clear all.
	 */
	@Override
	public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
		switch (position) {
		case 0:
			// 呼叫
			if (Common.iMyPhoneNumber.length() == 0) {
				Toast.makeText(getActivity(), "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("number", dial_long_click_num);
				bundle.putString("name", dial_long_click_name);
				bundle.putString("subtitle", dial_long_click_subtitle);
				intentInto(CallActivity.class, bundle);
			}
			break;
		case 1:
			// 发短信
			sendSMS(sel_num);
			break;
		case 2:
			// 删除
			if (ContactHelper.deleteCallLogByNumber(sel_num) > 0) {
				onCallLogDeleted(sel_num);
			}
			break;
		case 3:
			// 清空通话记录

			mbaseSimpleDialog.showMBaseSimpleDialog();
			break;
		default:
			break;
		}
	}

	// 呼叫记录广播
	class DataChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ContactService.ACTION_CALLLOGS_CHANGE.equals(action)) {
				loadCallLogs();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSearch(s.toString());
	}

	/**
	 * Null stays null and other text is trimmed, so "  " counts as empty. An empty query clears
	 * the helper search with null and shows the call log, or the empty panel if there are no
	 * calls. A non-empty query shows the results, or the action list when nothing matches. The
	 * loading panel is always hidden here.
	 */
	private void updateSearch(String search) {
		String query = search == null ? search : search.trim();
		if (TextUtils.isEmpty(query)) {
			ContactsHelper.getInstance().parseT9InputSearchContacts_dial(null);
		} else {
			ContactsHelper.getInstance().parseT9InputSearchContacts_dial(query);
		}
		if (query == null || query.equals("")) {
			if (adapter.getCount() > 0) {
				dialListView.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
				edittListView.setVisibility(View.GONE);
				load_lay.setVisibility(View.GONE);
				empty_lay.setVisibility(View.GONE);
			} else {
				dialListView.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
				edittListView.setVisibility(View.GONE);
				load_lay.setVisibility(View.GONE);
				empty_lay.setVisibility(View.VISIBLE);
			}
		} else {
			// The helper has just refilled the list this adapter reads, so it must be notified
			// before getCount is trusted.
			resultAdapter.notifyDataSetChanged();
			if (resultAdapter.getCount() <= 0) {
				dialListView.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
				edittListView.setVisibility(View.VISIBLE);
				load_lay.setVisibility(View.GONE);
				empty_lay.setVisibility(View.GONE);
			} else {
				dialListView.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				edittListView.setVisibility(View.GONE);
				load_lay.setVisibility(View.GONE);
				empty_lay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * ============================清空通话记录===================================
	 */
	@Override
	public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

	}

	/**
	 * Acts only for the clear-all confirmation dialog.
	 */
	@Override
	public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
		if (dialog == mbaseSimpleDialog) {
			clearCalllogTask = new ClearAllCalllogTask();
			clearCalllogTask.execute();
		}
	}

	/**
	 * A wait dialog covers the background clear. onPostExecute then empties the shared list on the
	 * UI thread.
	 */
	class ClearAllCalllogTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showMBaseWaitDialog("正在删除...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			ContactHelper.clearCallLogs();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeMBaseWaitDialog();
			onCallLogCleared();
		}
	}

	/**
	 * Shows the loading panel, loads contacts and then the combined call logs off the UI thread,
	 * and re-binds RecentContacts afterwards. Then it shows the call list, or the empty panel when
	 * nothing was loaded.
	 */
	class LoadTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialListView.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			edittListView.setVisibility(View.GONE);
			load_lay.setVisibility(View.VISIBLE);
			empty_lay.setVisibility(View.GONE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			ContactHelper.loadContacts();
			ContactHelper.loadCallLogsCombined();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			adapter.setContacts(MBaseApplication.RecentContacts);
			adapter.notifyDataSetChanged();
			if (adapter.getCount() <= 0) {
				dialListView.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
				edittListView.setVisibility(View.GONE);
				load_lay.setVisibility(View.GONE);
				empty_lay.setVisibility(View.VISIBLE);
			} else {
				dialListView.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
				edittListView.setVisibility(View.GONE);
				load_lay.setVisibility(View.GONE);
				empty_lay.setVisibility(View.GONE);
			}
		}
	}
}
