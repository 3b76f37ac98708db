/*
 * Plays one file through a new MediaPlayer built on each play call. finish is the single exit for
 * completion, stop and failure. It releases the player, clears the reference and posts the sticky
 * end event.
 */
package net.drareren.pandago.audio;

import android.media.MediaPlayer;

import java.io.File;

import net.drareren.pandago.model.navigation.BooleanValue;

/**
 * Plays one voice file without blocking. When playback ends (completed, stopped or failed) a
 * sticky BooleanValue(true) is posted, which the play buttons remove once they have reset.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {
    private final String path;
    /**
     * Null when nothing is playing, which is what isPlaying checks.
     */
    private MediaPlayer player;

    public AudioPlayer(String path) {
        this.path = path;
    }

    public AudioPlayer(File file) {
        this(file.getPath());
    }

    public void play() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source or a failed prepare still ends through finish, so the play buttons get
            // the end event and reset.
            finish();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    private void finish() {
        // The null check keeps the event to one per playback, for example when a completion
        // callback comes after stop has already released the player.
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        BooleanValue ended = new BooleanValue();
        ended.value = true;
        de.greenrobot.event.EventBus.getDefault().postSticky(ended);
    }
}
