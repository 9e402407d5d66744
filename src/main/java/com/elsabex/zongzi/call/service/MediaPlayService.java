/*
 * Plays one looping sound for the life of this started service. onCreate creates and starts the
 * player, and onDestroy stops and releases it. onBind returns null, so the service can be started
 * but not bound.
 */
package com.elsabex.zongzi.call.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.elsabex.zongzi.R;

/**
 * 等待回拨时循环播放提示音。CallActivity 打开时启动，关闭时或 AutoAnswerReceiver 收到来电时停止。
 * Any failure of the sound is swallowed so the call screen keeps working.
 */
public class MediaPlayService extends Service {

	private MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// MediaPlayer.create returns null when the sound cannot be prepared, and in that case
			// nothing plays.
			mediaPlayer = MediaPlayer.create(this, R.raw.wait_tone);
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer = null;
		super.onDestroy();
	}
}
