/*
 * Reacts to a ringing phone only while Common.call_connect_success is set, which CallActivity does
 * after a successful call request. It clears the flag so only the first matching ring is handled.
 * It starts the auto-answer service when Common.auto_answer is 1, stops MediaPlayService, and
 * broadcasts the finishcall action that CallActivity listens for.
 */
package com.elsabex.zongzi.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elsabex.Common;
import com.elsabex.zongzi.call.service.AutoAnswerIntentService;
import com.elsabex.zongzi.call.service.MediaPlayService;

public class AutoAnswerReceiver extends BroadcastReceiver {

    private String TAG = "AutoAnswerReceiver";

    @Override
    public void onReceive(Context context, Intent it) {
        TelephonyManager _tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = _tm.getCallState();
        // Requires a state extra to be present; then either that extra says ringing or the
        // telephony manager already reports a ringing call state.
        if (it.getStringExtra(TelephonyManager.EXTRA_STATE) != null
                && (it.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING) || callState == TelephonyManager.CALL_STATE_RINGING)
                && Common.call_connect_success) {
            Common.call_connect_success = false;
            if (Common.auto_answer == 1) {
                context.startService(new Intent(context, AutoAnswerIntentService.class));
            }
            context.stopService(new Intent(context, MediaPlayService.class));
            Intent intent = new Intent();
            intent.setAction("com.elsabex.zongzi.finishcall");
            context.sendBroadcast(intent);
        }

    }
}
