/*
 * Base class for a media item, either an image or a recording (type 2). It holds playback state
 * for AudioPlayer and moves the item's files to and from remote storage through OssClient.
 * downLoad fetches the thumbnail, or the audio for a recording, into the ImageUtil cache with up
 * to three tries. If that fails, it falls back to downLoadBig, a single tracked download of the
 * full image whose progress reaches a DownloadListener2 on the main thread. updateToServer uploads
 * the file, or two scaled copies of an image, then casts this to Media to save it in
 * MediaDatabase.
 */
package com.solnevik.wnl.alarm.util;

import android.content.Context;
import android.util.Log;

import okhttp3.Response;
import com.solnevik.common.AppContext;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;

import java.io.File;
import java.io.IOException;

public abstract class MediaInfoSupplement {
	private boolean playEnable;//是否播放标记
	/**
	 * Position in player milliseconds; 0 means play from the start, and reset sets it to -1.
	 */
	private int curtPlayPosition;// 播放到的位置
	/**
	 * Stays -1 until AudioPlayer reads the duration from the player.
	 */
	private int duration;//时间
	private WavePath path;
	private int downloadRetryCount;
	private int uploadRetryCount;
	private  static String audioMimeType = "audio/mp3";
	private  static String imageMimeType = "image/jpg";
	/**
	 * Read on the main thread by the tasks that MediaDownloadCallback posts.
	 */
	DownloadListener2 downLoadListener;
	/**
	 * Stays null until downLoadBig creates it, and reset sets it back to null.
	 */
	public DownloadState downloadState;
	/**
	 * Written by FlagDownloadCallback during downloadFile and read by downloadWithRetry
	 * afterwards.
	 */
	boolean downloadSucceeded;
	private boolean uploading;
	public MediaInfoSupplement(){
		playEnable = false;
		curtPlayPosition = 0;
		duration = -1;
		downloadRetryCount = 0;
		uploadRetryCount = 0;
		downloadSucceeded = false;
		uploading = false;
	}

	public void setPlayEnable(boolean playEnable) {
		this.playEnable = playEnable;
	}
	public boolean isPlaying(){
		return playEnable;
	}
	public void setCurtPlayPosition(int curtPlayPosition) {
		this.curtPlayPosition = curtPlayPosition;
	}
	public int getCurtPlayPosition() {
		return curtPlayPosition;
	}
	

	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getDuration() {
		return duration;
	}
	public void setPath(WavePath path) {
		this.path = path;
	}
	public WavePath getPath() {
		if(path==null){
			// Created lazily, so the getter never returns null; reset drops it so the next call
			// builds a new waveform.
			path = new WavePath();
		}
		return path;
	}

	public abstract Integer getMediaType() ;
	public abstract String getFilePath();
	public abstract String getUrl();
	public abstract String getThumbnailUrl();
	public abstract Long getCreateTime();

	public boolean isRecorder(){
		// An item whose type is null counts as not a recording.
		return getMediaType()==null?false:getMediaType() == 2;
	}
	public  void reset(){
		playEnable = false;
		// Unlike the constructor, this sets the position to -1 rather than 0. AudioPlayer only
		// seeks for positions above 0, so both values play from the start.
		curtPlayPosition = -1;
		duration =-1;
		path = null;
		downloadState = null;
	}

	public long getCreateTimeOrOrder() {
		Long t = getCreateTime();
		if(t==null){
			// Falls back to the current clock in milliseconds, so an item without a creation time
			// can return a different value on each call.
			t = System.currentTimeMillis();
		}
		return t;
	}
	/**
	 * Fetches only a file that is not cached yet. If all three tries fail, any partial file is
	 * deleted and the full image is requested; downLoadBig refuses that for recordings.
	 */
	public void downLoad(Context context){
		downloadRetryCount = 0;
		OssClient client = OssClient.getInstance(context);
		String cacheDir = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
		// This null check uses the image directory even for recordings, whose path uses the
		// RADIO_TYPE directory.
		if ( cacheDir!= null){//下载模糊图
			String cachePath = cacheDir+"/"+getThumbnailUrl();//用来检测文件是否存在
			String remotePath = getThumbnailUrl();//远程文件路径
			String mine =  imageMimeType;
			if(isRecorder()){
				cachePath =ImageUtil.SNA(ImageUtil.RADIO_TYPE)+"/"+getUrl();
				mine =  audioMimeType;
				remotePath = getUrl();
			}
			File cacheFile = new File(cachePath);
			if (!cacheFile.exists()) {//如果文件不存在
				boolean isSuc = downloadWithRetry(remotePath, cachePath, client,mine);
				if(!isSuc){//如果模糊图下载失败，则直接下载原图
					File oldCacheFile = new File(cachePath);
					if(oldCacheFile.exists()){
						oldCacheFile.delete();
					}
					downLoadBig(context);
				}
			}
		}
		downloadRetryCount = 0;
	}

	public void updateToServer(final Context context) {
		// A null upload flag counts as not uploaded.
		if (getIsUpdate()!=null &&getIsUpdate()) {
			Log.i("MediaInfoSupplement", "   此条数据已经上传过，不需要再次上传");
		}else {
			uploadRetryCount = 0;
			OssClient client = OssClient.getInstance(context);
			String filePath = getFilePath();
			if (filePath == null || filePath.equals("")) {
				return;
			}else{
				// Removes every "file:/" occurrence so the rest of the string can be used as a
				// File path.
				if(filePath.startsWith("file:/")){
					filePath = filePath.replace("file:/", "");
				}
				File file= new File(filePath);
				if(!file.exists()){
					return;
				}
			}
			boolean compressSuc1 = false;
			boolean compressSuc2 = false;
			if(isRecorder()){
				String  mine =  audioMimeType;
				compressSuc1 = uploadWithRetry(getUrl(), new File(filePath), client,mine);
				// Recordings have no thumbnail, so the second upload counts as done.
				compressSuc2 = true;
			}else{
				String  mine =  imageMimeType;
				// The large and small copies come from ImageUtil.handlePic with 680, 800 and 140,
				// 140. When it returns null, the original file is uploaded in that copy's place.
				String localPathBigPic = ImageUtil.handlePic(filePath, getUrl(), 680, 800);//大图
				String localPathSmallPic = ImageUtil.handlePic(filePath, getThumbnailUrl(), 140, 140);//小图
				if (localPathBigPic == null) {
					localPathBigPic = filePath;

				}
				if (localPathSmallPic == null) {
					localPathSmallPic = filePath;
				}
				compressSuc1 = uploadWithRetry(getUrl(), new File(localPathBigPic), client,mine);
				compressSuc2 = uploadWithRetry(getThumbnailUrl(), new File(localPathSmallPic), client,mine);
			}

			// The item is saved either way, with the flag set only if both uploads succeeded. A
			// later call re-uploads any item whose flag is not true.
			if(compressSuc1&&compressSuc2){
				this.setIsUpdate(true);
			}else{
				this.setIsUpdate(false);
			}
			MediaDatabase.getInstance(AppContext.getAppContext()).insertMediaTable((Media)this);

			uploadRetryCount = 0;
		}
	}

	/**
	 * Up to 3 attempts through recursion; the counter resets to 0 on success or after the last
	 * failed attempt, so the next file starts fresh.
	 */
	private boolean uploadWithRetry(String url,File file,OssClient client,String type) {
		uploading = false;
		uploadRetryCount++;
		try {
			Response ossUploadResult = client.uploadFile(file, url,type);
			// Each response is closed whether or not it succeeded, and an IOException counts as a
			// failed attempt.
			if (ossUploadResult != null && ossUploadResult.isSuccessful()) {
				ossUploadResult.close();
				uploadRetryCount = 0;
				return true;
			}
			if (ossUploadResult != null) {
				ossUploadResult.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (uploadRetryCount < 3) {
			return uploadWithRetry(url, file, client,type);
		}
		uploadRetryCount = 0;
		return  false;
	}

	public boolean downLoadBig(Context context){
		downloadState = new DownloadState();
		// Items that are recordings or have no type get no full image. The new DownloadState is
		// still left in place with status 0.
		if(getMediaType()==null||getMediaType()==2){
			System.out.println("录音无大图");
			return false;
		}
		OssClient client = OssClient.getInstance(context);
		String cacheDir = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
		if (cacheDir != null) {//下载高清图
			String cachePath = cacheDir+"/"+getUrl();//用来检测文件是否存在
			String type =   imageMimeType;
			File cacheFile = new File(cachePath);
			// Returns false when the file is already cached or the image directory is null, so
			// false does not always mean the download failed.
			if (!cacheFile.exists()) {
				return downloadOnce(getUrl(), cachePath, client,type);
			}
		}
		return false;
	}
	public void setDownLoadListener(DownloadListener2 listener){
		downLoadListener = listener;
	}

	public void removeListener(){
		downLoadListener = null;
	}

	private boolean downloadOnce(String url, String destPath, OssClient client,String type){
		if(downloadState!=null){

			downloadState.status = 1;
		}
		// Passes true where downloadWithRetry passes false. The return value comes from
		// downloadFile, and the outcome also reaches the listener through MediaDownloadCallback.
		return	client.downloadFile(url, new MediaDownloadCallback(this, destPath), true,type);
	}

	/**
	 * Recursion makes up to three attempts while the counter starts at 0: attempts 1, 2 and 3 run
	 * until downloadSucceeded becomes true. The return value of the recursive call is not used;
	 * the result is read back from the shared field. downLoad resets the counter before and after.
	 */
	private boolean downloadWithRetry(String url, String destPath, OssClient client,String type){
		downloadRetryCount++;//重试次数

		downloadSucceeded = false;
		client.downloadFile(url, new FlagDownloadCallback(this, destPath), false,type);
		if (!downloadSucceeded && downloadRetryCount < 3) {
			downloadWithRetry(url, destPath, client,type);
		}
		return downloadSucceeded;
	}

	public interface DownloadListener2{
		public void onProgress(int progress, int max);
		public void onSuccess();
		public void onFailed();
	}

	public static class DownloadState{
		public int status;//1 ：正在下载，0：下载完成,不在下载 2:下载失败

		public DownloadState(){
			status = 0;
		}
	}

	 public abstract Boolean getIsUpdate();

	 public abstract void setIsUpdate(Boolean isUpdate);
	 
}
