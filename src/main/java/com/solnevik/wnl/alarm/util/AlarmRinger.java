/*
 * Plays an alarm tone once on the notification stream and holds a full wake lock so the screen
 * turns on while it sounds. The tone ends after 15 seconds through RingTimeoutTask, or when a seek
 * completes. The player, wake lock and keyguard lock are static, so stop and lightOff work without
 * an instance and all callers share one playback. The volume helpers form a separate trio:
 * getLastVolume saves the notification volume, setMaxVolume raises it, and setLastVolume writes
 * back the saved level, which is 0 if nothing was saved.
 */
package com.solnevik.wnl.alarm.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import com.solnevik.common.AppContext;

import java.io.IOException;

public class AlarmRinger {
	/**
	 * Created lazily by getInstance without synchronization, so calls are expected from a single
	 * thread.
	 */
	public static AlarmRinger instance = null;
	public static MediaPlayer ringPlayer = null;
	private static PowerManager.WakeLock wakeLock;
	private static KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * An instance field, so the saved level survives between getLastVolume and setLastVolume only
	 * when both calls go through the same object.
	 */
	int savedVolume = 0;
	public static AlarmRinger getInstance() {
		if (instance == null) {
			instance = new AlarmRinger();
		}
		return instance;
	}
	
	/**
	 * 获取最初的铃声音量
	 * 
	 * @param conext
	 */
	public void getLastVolume(Context conext) {
		AudioManager audioManager = (AudioManager) conext
				.getSystemService(Context.AUDIO_SERVICE);
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
	}

	/**
	 * 设置手机铃声为最大
	 * 
	 * @param conext
	 */
	public  void setMaxVolume(Context conext) {
		AudioManager audioManager = (AudioManager) conext
				.getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		// FLAG_ALLOW_RINGER_MODES lets this volume change also change the ringer mode.
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, max,
                AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	/**
	 * 设置手机铃声为原来的值
	 * 
	 * @param conext
	 */
	public void setLastVolume(Context conext) {
		AudioManager audioManager = (AudioManager) conext
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedVolume,
                AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	public void ring(Context context) {
		// A second ring while the tone is still playing does nothing, so it neither restarts the
		// sound nor starts another timeout thread.
		if (null == ringPlayer || !ringPlayer.isPlaying()) {
			// The wake lock is taken before the tone is prepared, so it is held even when
			// preparation fails and the outer catch swallows the error.
			lightOn(context);
			try {
				 Uri alert = null;
		    	 String s = AppContext.getAppConfig().getAlarmRingtone();//闹钟铃声自定义
		    	 // A configured ringtone URI string wins; an empty or null setting falls back to
		    	 // the bundled raw resource.
		    	 if(!TextUtils.isEmpty(s)){
		    		  alert = Uri.parse(s);
		    	 }else{
		    		 alert = Uri.parse("android.resource://com.solnevik.wnl/raw/2131099648");
		    	 }
		    	 //铃声地址为空时取默认铃声
		    	 if (alert == null) {
		    		 alert = Uri.parse("android.resource://com.solnevik.wnl/raw/2131099648");
		    	}
		    	 // Releases the previous player before replacing it, so its native resources are
		    	 // freed.
		    	 if (null != ringPlayer) {
		    		 ringPlayer.release();
		    	 }
		    	 ringPlayer = new MediaPlayer();
		    	 try {
		    		 prepareRing(context, alert);
		    	 } catch (Exception ex) {
		    		 ex.printStackTrace();
		    		 // reset returns the player to the idle state, which setDataSource needs after
		    		 // a failed attempt. If the bundled fallback also fails, the exception reaches
		    		 // the outer catch and nothing plays.
		    		 ringPlayer.reset();
		    		 prepareRing(context, Uri.parse("android.resource://com.solnevik.wnl/raw/2131099648"));
		    	 }
		    	 ringPlayer.setScreenOnWhilePlaying(true);
		    	 ringPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
		    	 ringPlayer.start();
		    	// Starts a thread that calls stop after 15 seconds. Looping is off, so a shorter
		    	// tone simply ends earlier.
		    	new Thread(new RingTimeoutTask(this)).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Needs a new or reset player: the source, stream type and looping must be set before the
	 * blocking prepare.
	 */
	private static void prepareRing(Context context, Uri tone) throws IOException {
		ringPlayer.setDataSource(context, tone);
		ringPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		ringPlayer.setLooping(false);//不循环播放,15秒后停止
		ringPlayer.prepare();
	}

	/**
	 * 停止闹铃并释放唤醒锁
	 */
	public static void stop() {
		try {
			// The wake lock is released first, so the screen may turn off even if stopping the
			// player throws. The player is stopped but not released; the next ring releases it.
			lightOff();
			if (null != ringPlayer && ringPlayer.isPlaying()) {
				ringPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	public void lightOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP, "solneVik");
		// The lock is not reference counted, so one release undoes any number of acquires. Each
		// lightOn also replaces the static lock with a new one.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
	}
	public static void  lightOff() {
		try{
			if(wakeLock!=null)
				wakeLock.release();
		}catch(Throwable ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Disables the keyguard and keeps its lock in a static field, so lock can re-enable it later
	 * from any instance.
	 */
	public void unLock(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager
				.newKeyguardLock("solneVik");
		mKeyguardLock.disableKeyguard();
		keyguardLock = mKeyguardLock;
	}
	public void lock(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock mKeyguardLock = keyguardLock;
		// Without an earlier unLock there is nothing to re-enable, so the call does nothing.
		if (mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
		}
	}
}
