package com.solnevik.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * A voice recording from the microphone into one file, on Android's MediaRecorder (AAC), that can
 * be paused and resumed. It is written next to the output file ("name.part") and becomes the
 * output file only on save(), so a recording that is stopped and not saved leaves no output.
 */
public class AudioRecorder {

    private MediaRecorder recorder;

    private File output;

    private boolean paused;

    /** The file of the next recording; an unsaved part of an earlier one is dropped. */
    public void setOutputFile(File file) {
        if (output != null && recorder == null) {
            part().delete();
        }
        output = file;
    }

    /** Starts a recording, or resumes the paused one. */
    public void startRecord() throws IOException {
        if (recorder != null) {
            if (paused) {
                recorder.resume();
                paused = false;
            }
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(part().getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        paused = false;
    }

    public void pause() {
        if (recorder != null && !paused) {
            recorder.pause();
            paused = true;
        }
    }

    /** Ends the recording; its part stays until save() or the next output file. */
    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after starting: nothing was recorded, the part is not a valid file.
                part().delete();
            }
            recorder.release();
            recorder = null;
            paused = false;
        }
    }

    /** Makes the stopped recording the output file; false when there is none. */
    public boolean save() {
        if (recorder != null || output == null || !part().exists()) {
            return false;
        }
        output.delete();
        return part().renameTo(output);
    }

    /** The loudest level since the last call, 0 when not recording. */
    public int getMaxAmplitude() {
        return recorder == null || paused ? 0 : recorder.getMaxAmplitude();
    }

    private File part() {
        return new File(output.getPath() + ".part");
    }
}
