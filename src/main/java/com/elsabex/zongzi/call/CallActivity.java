/*
 * Callback call screen: it shows the callee from the launch extras, starts MediaPlayService, and
 * two seconds after creation posts a call request with the account number and the cleaned callee.
 * A successful response sets Common.call_connect_success, shows a dialog and writes an outgoing
 * entry to the system call log. AutoAnswerReceiver later sees the ring and broadcasts finishcall,
 * which RingBroadcastReceiver turns into closing this screen. canCall gates the delayed request;
 * the cancel and exit paths clear it and cancel the request by URL.
 */
package com.elsabex.zongzi.call;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elsabex.Common;
import com.elsabex.MBaseActivity;
import com.elsabex.connect.OnMBaseTaskListener;
import com.elsabex.dialog.MBaseSimpleDialog;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.call.service.MediaPlayService;

import java.util.HashMap;

import org.json.JSONObject;

public class CallActivity extends MBaseActivity implements OnMBaseTaskListener, MBaseSimpleDialog.OnMBaseSimpleDialogClickListener {

    public static final String NAME = "name";
    public static final String NUM = "number";
    public static final String SUB = "subtitle";
    private TextView title;
    private TextView subtitle;
    private TextView type;
    private MBaseSimpleDialog mbaseSimpleDialog;
    /**
     * Set true in onMBaseCreate and false on every cancel or exit path; connectCall checks it, so
     * the delayed request is skipped once the user has left.
     */
    private boolean canCall;
    private ImageButton finish;
    private RingBroadcastReceiver mRingBroadcastReceiver;
    /**
     * number_string is overwritten in connectCall with the cleaned callee, so the call-log entry
     * stores the same digits that were sent.
     */
    private String name_string,number_string,subtitle_string;

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        type = (TextView) findViewById(R.id.type);
        finish = (ImageButton) findViewById(R.id.finish);
    }

    private void initDialog() {
        mbaseSimpleDialog = new MBaseSimpleDialog(this, "呼叫成功", "系统稍后将进行回拨，请注意来电", "", "我知道了");
        mbaseSimpleDialog.setOnMBaseSimpleDialogClickListener(this);
    }

    @Override
    protected void onMBaseBundleCreate(Bundle extras) {
        super.onMBaseBundleCreate(extras);
        name_string = extras.getString(NAME);
        number_string = extras.getString(NUM);
        subtitle_string = extras.getString(SUB);
        // Without a number there is nothing to call, so the screen closes. A null name or subtitle
        // just shows empty text.
        if (number_string == null || number_string.equals("")) {
            finish();
        } else {
            if (name_string == null) {
                title.setText("");
            } else {
                title.setText(name_string);
            }
            if (subtitle_string == null) {
                subtitle.setText("");
            } else {
                subtitle.setText(subtitle_string);
            }
            type.setText("正在呼叫");
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.call_act_layout);
        Common.getUserInfo(this);
        initView();
        initDialog();
        canCall = true;
        mRingBroadcastReceiver = new RingBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elsabex.zongzi.finishcall");
        // The receiver is registered here and unregistered in onDestroy, so these two calls must
        // stay paired.
        registerReceiver(mRingBroadcastReceiver, filter);
        Intent i = new Intent(this, MediaPlayService.class);
        startService(i);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                connectCall();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the 2 s sends nothing, and a request already sent gets no callback.
        canCall = false;
        cancelConnect(Common.URL_call);
        if (mbaseSimpleDialog != null) {
            if (mbaseSimpleDialog.isShowing()) {
                mbaseSimpleDialog.dismiss();
                mbaseSimpleDialog = null;
            }
        }
        unregisterReceiver(mRingBroadcastReceiver);
        Intent i = new Intent(this, MediaPlayService.class);
        stopService(i);
        super.onDestroy();
    }

    /**
     * Hang-up button handler: it cancels the pending or in-flight request and shows the cancelled
     * state, and finishActivity closes the screen two seconds later.
     */
    public void finishCallOnClick(View view) {
        canCall = false;
        cancelConnect(Common.URL_call);
        type.setText("取消通话");
        finishActivity();
    }

    private void finishActivity() {
        // Disables the hang-up button so repeated taps cannot schedule more delayed finishes
        // during the 2000 ms wait.
        finish.setEnabled(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                CallActivity.this.finish();
            }
        }, 2000);

    }

    private void connectCall() {
        if (canCall) {
            // Without a bound account number only a toast appears, and the screen stays open.
            if (Common.iMyPhoneNumber.length() == 0) {
                Toast.makeText(this, "请先绑定帐号，再进行此操作", Toast.LENGTH_SHORT).show();
            } else {
                String callee = Common.analysePhoneNumber(number_string);
                // For example, a callee of "010-1234 5678" becomes "01012345678" after dashes and
                // spaces are removed.
                callee = callee.replace("-", "");
                callee = callee.replace(" ", "");
                number_string = callee;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("agent_id", Common.agent_id);
                map.put("username", Common.iMyPhoneNumber);
                map.put("callee", callee);
                map.put("calltype", "1");
                map.put("key", Common.call_key);
                mbaseConnectPost(Common.URL_call, map, this);
            }
        }
    }

    @Override
    public void responseCallBack(String response, VolleyError error, String httpurl) {
        // A null response is treated as a network failure; the screen shows the message and closes
        // two seconds later.
        if (response == null) {
            type.setText("呼叫失败，请检查网络");
            finishActivity();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statusString = jsonObject.getString("status");// 0,1失败 成功
                String info = (String) jsonObject.get("info");
                // Status "1" is success, and any other value shows info and closes. A missing key,
                // or an info value that is not a string, throws and lands in the catch below.
                if ("1".equals(statusString)) {
                    // Arms AutoAnswerReceiver for the incoming callback ring; the screen stays
                    // open until that ring or the dialog button closes it.
                    Common.call_connect_success = true;
                    type.setText(info);
                    mbaseSimpleDialog.showMBaseSimpleDialog();

                    // Records a zero-duration outgoing entry for the callee in the system call
                    // log, adding a cached name only when a non-empty one was passed in.
                    ContentValues _ContentValues = new ContentValues();
                    _ContentValues.put(CallLog.Calls.NUMBER, number_string);
                    _ContentValues.put(CallLog.Calls.DATE, System.currentTimeMillis());
                    _ContentValues.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
                    _ContentValues.put(CallLog.Calls.DURATION, 0);
                    _ContentValues.put(CallLog.Calls.NEW, 1);
                    _ContentValues.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
                    _ContentValues.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");
                    if(name_string!=null&&name_string.length()>0){
                        _ContentValues.put(CallLog.Calls.CACHED_NAME, name_string);
                    }
                    getContentResolver().insert(CallLog.Calls.CONTENT_URI, _ContentValues);
                } else {
                    type.setText(info);
                    finishActivity();
                }

            } catch (Exception e) {
                type.setText("呼叫失败");
                finishActivity();
            }

        }
    }

    private class RingBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent by AutoAnswerReceiver when the callback starts ringing. It closes the screen
            // immediately, unlike the two-second delay after the hang-up button.
            if (intent.getAction().equals("com.elsabex.zongzi.finishcall")) {
                canCall = false;
                cancelConnect(Common.URL_call);
                type.setText("取消通话");
                CallActivity.this.finish();
            }

        }
    }

    /**
     * The left button is given empty text in initDialog, and nothing is done here.
     */
    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
        // The dialog's confirm button closes the screen at once and cancels any request still
        // pending.
        canCall = false;
        cancelConnect(Common.URL_call);
        type.setText("取消通话");
        CallActivity.this.finish();

    }
}
