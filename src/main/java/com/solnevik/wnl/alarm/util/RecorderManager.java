/*
 * Drives one AudioRecorder and a RecorderView, writing each take to a new .mp3 file in the
 * RADIO_TYPE cache directory. The first startRecorder of a take creates the file and binds the
 * recorder to the view; later calls resume the same take after pauseRecorder. completeRecorder
 * saves the take and returns its path, while cancelRecorder deletes the file. Both clear
 * recordPath, so the next start makes a new file.
 */
package com.solnevik.wnl.alarm.util;

import com.solnevik.audio.AudioRecorder;
import com.solnevik.wnl.alarm.widget.RecorderView;

import java.io.File;

public class RecorderManager {
	/**
	 * Static and replaced on every getInstance call, so the singleton always draws into the last
	 * view passed in; destroyRecorderView clears it.
	 */
	private static RecorderView recorderView;
	private AudioRecorder recorder;
	private String recordPath = null;
	private static RecorderManager instance;

	private RecorderManager(RecorderView view) {
		recorderView = view;
		recorder = new AudioRecorder();
	}

	public static RecorderManager getInstance(RecorderView view) {
		recorderView = view;
		if (instance == null) {
			instance = new RecorderManager(view);
		}
		return instance;
	}

	/**
	 * Returns false when there is no cache directory or when any step throws.
	 */
	public boolean startRecorder() {
		try {
			if (recordPath == null) {
				recordPath = createRecordFile();
				if (recordPath == null) {
					return false;
				}
				recorder.setOutputFile(new File(recordPath));

				recorderView.setMediaRecorder(recorder);
				System.out.println("come in stop3");
				stopRecorder();
			}

			recorder.startRecord();
			recorderView.start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void destroyRecorderView() {
		recorderView = null;
	}

	public void pauseRecorder() {
		// 暂停
		if (recorderView != null) {
			recorderView.stop();
		}
		if (recorder != null) {
			recorder.pause();
		}

	}

	public void stopRecorder() {
		recorder.stopRecord();
		if (recorderView != null) {
			recorderView.stop();
		}
		System.out.println("come in stop");
	}

	/**
	 * Returns null if no take was started since the last complete or cancel.
	 */
	public String completeRecorder() {
		System.out.println("come in stop2");
		stopRecorder();
		recorder.save();
		String path = recordPath;
		recordPath = null;
		return path;
	}

	public String getRecorderPath() {
		return recordPath;
	}

	public void cancelRecorder() {
		// 取消
		System.out.println("come in stop1");
		stopRecorder();
		deleteRecordFile();
		recordPath = null;
	}

	private void deleteRecordFile() {
		if (recordPath != null) {
			File file = new File(recordPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private String createRecordFile() {
		String fileName = null;
		String cacheDir = ImageUtil.SNA(ImageUtil.RADIO_TYPE);
		if (cacheDir != null) {
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the current time in milliseconds plus .mp3, and the directory is
			// created if it is missing.
			File file = new File(dir, System.currentTimeMillis() + ".mp3");
			fileName = file.getAbsolutePath();
		}
		return fileName;
	}

}
