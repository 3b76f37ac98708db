package net.drareren.pandago.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import net.drareren.pandago.model.navigation.IntValue;

/**
 * Records the microphone into one file on its own thread. The recording starts once
 * setRecording(true) is set and ends, with the file closed, on setRecording(false); stop(false)
 * ends it and throws the file away. A failure posts an IntValue: -1 the recorder could not start,
 * -2 an invalid operation.
 */
public class AudioRecorder implements Runnable {
    private final String path;
    private boolean recording;
    private boolean finished;
    private boolean keep = true;

    public AudioRecorder(String path) {
        this.path = path;
    }

    public synchronized void setRecording(boolean recording) {
        this.recording = recording;
        if (!recording) {
            finished = true;
        }
        notifyAll();
    }

    public void stop(boolean keep) {
        synchronized (this) {
            this.keep = keep;
        }
        setRecording(false);
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                while (!recording && !finished) {
                    wait();
                }
                if (finished) {
                    return;
                }
            }
            MediaRecorder recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(path);
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException e) {
                recorder.release();
                post(-2);
                return;
            } catch (IOException | RuntimeException e) {
                recorder.release();
                post(-1);
                return;
            }
            synchronized (this) {
                while (!finished) {
                    wait();
                }
            }
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived: nothing usable was written
                keep = false;
            }
            recorder.release();
            if (!keep) {
                new File(path).delete();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void post(int code) {
        de.greenrobot.event.EventBus.getDefault().post(new IntValue(code));
    }
}
