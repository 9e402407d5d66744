package com.elsabex.zongzi.call.service;

import android.app.Instrumentation;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/**
 * Tries several ways to answer a ringing call, one after another, on the IntentService worker
 * thread.
 */
public class AutoAnswerIntentService extends IntentService {
	private String TAG = "onHandleIntent";
	public AutoAnswerIntentService() {
		super("AutoAnswerIntentService");
	}

	// 模拟在屏幕固定位置点击一次
	private void answer() throws Exception {
		Instrumentation inst = new Instrumentation();
		inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 40f, 230f, 0));
		inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40f, 230f, 0));
	}

	/**
	 * 通过反射获取ITelephony接听电话
	 * 
	 * @throws Exception
	 */
	private void answerPhoneAidl(Context context) throws Exception {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		// Reflects on the runtime class of the TelephonyManager instance, because getITelephony is
		// not public API.
		Class telephonyClass = Class.forName(tm.getClass().getName());

		Method getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony");

		// 取消私有方法的Java语言访问检查。
		getITelephonyMethod.setAccessible(true);
		ITelephony telService = (ITelephony) getITelephonyMethod
				.invoke(tm);

		// 接听电话
		telService.getClass().getMethod("silenceRinger").invoke(telService);
		telService.getClass().getMethod("answerRingingCall").invoke(telService);
	}

	/**
	 * 模拟插入耳机并按下耳机按键,然后拔出耳机
	 * 
	 * @throws Exception
	 */
	private void answerRingingCall(Context context) throws Exception {
		// Sends a headset-plugged broadcast, a hook key down, a hook key up, then
		// headset-unplugged, in that order, so the hook press arrives while a headset appears to
		// be present.
		try {
			Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			// 标识是否有插头插入0为unplugged
			intent.putExtra("state", 1);
			intent.putExtra("microphone", 1);
			intent.putExtra("name", "Headset");
			context.sendOrderedBroadcast(intent,
					"android.permission.CALL_PRIVILEGED");

			Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent buttonDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_HEADSETHOOK);
			buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, buttonDownEvent);
			context.sendOrderedBroadcast(buttonDown,
					"android.permission.CALL_PRIVILEGED");

			Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
			KeyEvent buttonUpEvent = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, buttonUpEvent);
			context.sendOrderedBroadcast(buttonUp,
					"android.permission.CALL_PRIVILEGED");

			Intent headSetUnPluggedintent = new Intent(
					Intent.ACTION_HEADSET_PLUG);
			headSetUnPluggedintent
					.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			// 0 for unplugged
			headSetUnPluggedintent.putExtra("state", 0);
			headSetUnPluggedintent.putExtra("name", "Headset");
			// 1 if headset has a microphone, 0 otherwise
			headSetUnPluggedintent.putExtra("microphone", 1);
			context.sendOrderedBroadcast(headSetUnPluggedintent,
					"android.permission.CALL_PRIVILEGED");

		} catch (Exception e1) {
			throw e1;
		}
	}

	/**
	 * 模拟按下并松开耳机按键
	 */
	private void answerPhoneHeadsethook(Context context) throws Exception {
		Intent buttonDown = new Intent(
				Intent.ACTION_MEDIA_BUTTON);
		buttonDown.putExtra(
				Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(buttonDown,
				"android.permission.CALL_PRIVILEGED");

		Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
		buttonUp.putExtra(
				Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(buttonUp,
				"android.permission.CALL_PRIVILEGED");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// Without a base context there is nothing to send broadcasts from, so the intent is
		// dropped.
		final Context context = getBaseContext();
        if (context == null) {
            return;
        }
		// 依次尝试各种接听方式,直到有一种不抛出异常
		try {
			answerPhoneAidl(context);
			log("answerPhoneAidl");
		} catch (Exception e1) {
			try {
				answerRingingCall(context);
				log("answerRingingCall");
			} catch (Exception e2) {

				try {
					answerPhoneHeadsethook(context);
					log("answerPhoneHeadsethook");
				} catch (Exception e3) {
					try {
						answer();
						log("answer");
					} catch (Exception e4) {
					}

				}
			}
		}
	}
	
	private void log(String message) {
		Log.i(TAG, message);
	}
}
