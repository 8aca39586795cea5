/*
 * Plays one audio clip at a time for Media items and keeps each item's play flag, position and
 * duration in step with the player. start either stops the item that is already playing or saves
 * the old item's position and plays the new one. While a clip plays, PlayerHandler gets message
 * 100 every 150 ms, copies the position into the item and refreshes the registered listeners.
 * pause, CompletionListener and stopRefresh end these ticks by removing message 100. Each started
 * Media is kept in playingRecords until clearPlayRecorder resets the type-2 items and empties the
 * set.
 */
package com.solnevik.wnl.alarm.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import com.solnevik.common.AppContext;
import com.solnevik.wnl.alarm.data.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioPlayer {
	public interface RefreshListener{
		public void onRefresh();
	}
	MediaPlayer player;
	Media current;
	private static AudioPlayer instance;
	List<RefreshListener> listeners;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * first calls getInstance.
	 */
	Handler handler = new PlayerHandler(this);
	/**
	 * Static; clearPlayRecorder locks on it, but start adds to it without that lock.
	 */
	private static final Set<Media> playingRecords = new HashSet<Media>();
	private AudioPlayer(){

	}

	/**
	 * Stops playback and drops all listeners first. Then only media type 2 items are reset; other
	 * items keep their state but leave the set.
	 */
	public void clearPlayRecorder(){
		this.stopRefresh();
		synchronized (playingRecords) {
			for(Media r:playingRecords){
				if(r!=null&& r.getMediaType()==2){
					r.reset();
				}
			}
			playingRecords.clear();
		}
	}

	public final static AudioPlayer getInstance(){
		if(instance ==null){
			instance = new AudioPlayer();
		}
		return  instance;
	}
	/**
	 * Null and duplicate listeners are ignored; the list is created on first use.
	 */
	public void setOnDateChangeListener(RefreshListener  listener){
		if(listeners ==null){
			listeners = new ArrayList<RefreshListener>();
		}
		if(listener!=null&&!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	public void removeListener(RefreshListener listener){
		if(listeners!=null&&listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	/**
	 * Listeners are notified even when no player existed.
	 */
	public void stopMusic() {
		// 停止播放
		if (player != null) {
			try {
				player.stop();
				player.release();
				player = null;
			} catch (Exception ex) {

			}
		}
		notifyListeners();
	}

	public void stopRefresh() {
		handler.removeMessages(100);
		this.stopMediaInfo();
		this.stopMusic();
		if(listeners!=null){
			listeners.clear();
		}
	}
	/**
	 * Saves the position where playback stopped, so a later start of the same item can seek back
	 * to it. When the player is not running, the position is cleared to 0.
	 */
	public void stopMediaInfo(){
		if (current != null) {
			if (player != null && player.isPlaying()) {
				current.setPlayEnable(false);
				current.setCurtPlayPosition(player.getCurrentPosition());
			} else {
				current.setPlayEnable(false);
				current.setCurtPlayPosition(0);
			}
		}
	}
	/**
	 * One MediaPlayer is reused; reset is needed before setDataSource because the player may still
	 * hold an earlier source.
	 */
	private void playCurrent(){
		if(player ==null){
			player = new MediaPlayer();
		}
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.reset();//把各项参数恢复到初始状态
		try{
			String dataSource = current.getFilePath();
			// Falls back to the RADIO_TYPE cache directory, where downLoad stores recordings under
			// their url. If neither file exists, the item is marked stopped and a toast is shown.
			if(dataSource==null||dataSource.equals("")||!new File(dataSource).exists()){
				dataSource = ImageUtil.SNA(ImageUtil.RADIO_TYPE)+"/"+current.getUrl();
			}
			if(dataSource==null||dataSource.equals("")||!new File(dataSource).exists()){
				current.setPlayEnable(false);
				notifyListeners();
				Toast.makeText(AppContext.getAppContext(), "语音文件已损坏或删除", Toast.LENGTH_LONG).show();
				return;
			}
			player.setDataSource(dataSource);
			player.prepare();//进行缓冲
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnBufferingUpdateListener(new BufferingListener(this));
			// Ticks are scheduled before start, so the first refresh comes within 150 ms. A saved
			// position above 0 is sought right after starting; for example, 4200 resumes at 4.2
			// seconds.
			scheduleProgressUpdate();
			player.start();//开始播放
			if(current.getCurtPlayPosition()>0){
				player.seekTo(current.getCurtPlayPosition());
			}
			// The duration is in milliseconds; getTime divides it by 1000.
			current.setDuration(player.getDuration());
			current.setPlayEnable(true);
			notifyListeners();
		}catch(Exception ex){
			ex.printStackTrace();
			handler.removeMessages(100);
			current.setPlayEnable(false);
			notifyListeners();
			Toast.makeText(AppContext.getAppContext(), "语音文件已损坏或删除", Toast.LENGTH_LONG).show();
		}
	}
	public void pause() {
		if (player != null) {
			player.pause();
		}
		handler.removeMessages(100);
		if (current != null) {
			current.setPlayEnable(false);
			notifyListeners();
		}
	}





	/**
	 * Removing first keeps at most one tick pending, so repeated calls do not multiply the refresh
	 * rate.
	 */
	final void  scheduleProgressUpdate(){
		handler.removeMessages(100);
		handler.sendEmptyMessageDelayed(100, 150);
	}
	/**
	 * Only resumes a player that still exists; after stopMusic the player is null and start must
	 * be used.
	 */
	public void resumePlay(){
		if(player!=null){
			this.scheduleProgressUpdate();
			player.start();
			if(current!=null)
				current.setPlayEnable(true);
		}
	}
	public void start(Media data,RefreshListener listener){
		// Starting the item that is already playing stops it: its position is saved and all
		// listeners are dropped.
		if (current != null && current.equals(data) && player != null && player.isPlaying()) {
			stopRefresh();//停止刷新
		} else {
			if (current != null) {
				current.setPlayEnable(false);
				if (player != null && player.isPlaying()) {
					current.setCurtPlayPosition(player.getCurrentPosition());
				}
			}
			this.stopMusic();
			current = data;
			playingRecords.add(current);
			// Only the listener passed here stays registered, so views of a previous item stop
			// getting refreshes.
			if(listeners!=null){
				listeners.clear();
			}
			this.setOnDateChangeListener(listener);
			playCurrent();
		}
	}
	final void notifyListeners(){
		if(listeners!=null){
			for(RefreshListener listener:listeners){
				if(listener!=null)
					listener.onRefresh();
			}
		}
	}
	/**
	 * 获得当前音频时长（秒），未播放时返回-1
	 */
	public int getTime() {
		if(player!=null) {
			// Truncates to whole seconds: 65800 ms gives 65.
			return player.getDuration()/1000;
		}else {
			return -1;
		}
	}

}
