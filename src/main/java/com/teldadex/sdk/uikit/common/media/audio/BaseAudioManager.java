package com.teldadex.sdk.uikit.common.media.audio;

import android.content.Context;
import android.media.AudioManager;

import com.ixtero.android.sdk.media.player.AudioPlayer;
import com.teldadex.sdk.uikit.common.media.model.MediaItem;

/**
 * Plays one media item at a time through the SDK's AudioPlayer on the stream the earphone mode
 * names (AudioManager.STREAM_*), from a start position; a new item stops the one playing. With
 * audio focus, other players pause while an item plays.
 */
public abstract class BaseAudioManager<T> {

    /**
     * Told when the item's playing ends: done, failed or stopped.
     */
    public interface AudioCallback {
        void onEndPlay(MediaItem item);
    }

    protected final AudioPlayer audioPlayer;
    protected MediaItem playingItem;
    protected AudioCallback audioCallback;
    private final AudioManager audioManager;
    private final boolean audioFocus;
    private int earPhoneMode = AudioManager.STREAM_MUSIC;

    protected BaseAudioManager(Context context, boolean audioFocus) {
        this.audioPlayer = new AudioPlayer(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioFocus = audioFocus;
    }

    public abstract void startPlayAudioDelay(long timeBase, T item, AudioCallback callback, int earPhoneMode);

    /**
     * Plays the item from timeBase milliseconds; false when it has no file. needCheckReceipt is the
     * caller's (a first play or a chained one) and changes nothing here.
     */
    protected boolean startPlayAudio(MediaItem item, AudioCallback callback, int earPhoneMode, boolean needCheckReceipt, long timeBase) {
        if (item.getPath() == null) {
            return false;
        }
        stopAudio();
        playingItem = item;
        this.earPhoneMode = earPhoneMode;
        audioPlayer.setDataSource(item.getPath());
        setOnPlayListener(item, callback);
        if (audioFocus) {
            audioManager.requestAudioFocus(null, earPhoneMode, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        audioPlayer.start(earPhoneMode);
        if (timeBase > 0) {
            audioPlayer.seekTo((int) timeBase);
        }
        return true;
    }

    protected void setOnPlayListener(MediaItem item, AudioCallback callback) {
        audioCallback = callback;
        PlayListener listener = new PlayListener(audioPlayer, item);
        listener.setAudioCallback(callback);
        audioPlayer.setOnPlayListener(listener);
    }

    public boolean isPlaying() {
        return playingItem != null && audioPlayer.isPlaying();
    }

    public void stopAudio() {
        if (playingItem != null) {
            audioPlayer.stop();
        }
    }

    public int getEarPhoneMode() {
        return earPhoneMode;
    }

    /**
     * The item is no longer the one playing.
     */
    protected void resetAudioController(MediaItem item) {
        if (playingItem != null && playingItem.isSameFile(item)) {
            playingItem = null;
        }
    }

    protected void onPlaybackEnd() {
        if (audioFocus) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * The player's events for one item; events after another item took the player are dropped.
     */
    public class PlayListener implements AudioPlayer.OnPlayListener {

        protected final AudioPlayer player;
        protected final MediaItem item;
        protected AudioCallback callback;

        public PlayListener(AudioPlayer player, MediaItem item) {
            this.player = player;
            this.item = item;
        }

        public void setAudioCallback(AudioCallback callback) {
            this.callback = callback;
        }

        protected boolean isPlayerValid() {
            return player == audioPlayer && playingItem != null && playingItem.isSameFile(item);
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPlaying(long curPosition) {
        }

        @Override
        public void onCompletion() {
            if (isPlayerValid()) {
                end();
            }
        }

        @Override
        public void onInterrupt() {
            if (isPlayerValid()) {
                end();
            }
        }

        @Override
        public void onError(String error) {
            if (isPlayerValid()) {
                end();
            }
        }

        private void end() {
            resetAudioController(item);
            if (callback != null) {
                callback.onEndPlay(item);
            }
            onPlaybackEnd();
        }
    }
}
