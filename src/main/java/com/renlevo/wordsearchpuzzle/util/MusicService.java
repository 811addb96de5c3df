/*
 * Android service that loops the raw music track: the first start command creates and starts one
 * player, later start commands leave it playing, and destroying the service stops and releases it.
 */
package com.renlevo.wordsearchpuzzle.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.renlevo.wordsearchpuzzle.R;

/**
 * Plays the app's track in a loop from the first start until the service is stopped.
 */
public class MusicService extends Service {
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is only started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.music);
            player.setLooping(true);
            player.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
