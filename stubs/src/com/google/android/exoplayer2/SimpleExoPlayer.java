// Stand-in for ExoPlayer 2.16 (not served): a player that decodes nothing. It keeps the state a real one reports: idle until
// prepared with a source, then ready; playing while ready and asked to play, its position moving with the clock;
// seeks, volume and listeners as given.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private AudioAttributes audioAttributes;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private long positionMs;
    private long playingSince;
    private boolean released;

    SimpleExoPlayer(Context context) {
    }

    @Override
    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        // handleAudioFocus is ignored, so no audio focus is requested, unlike ExoPlayer when it is
        // true.
        this.audioAttributes = audioAttributes;
    }

    @Override
    public int getMediaItemCount() {
        return mediaSource == null ? 0 : 1;
    }

    @Override
    public void prepare() {
        // Unlike ExoPlayer, which buffers in the background and reports later, this steps from
        // buffering to ready at once and calls the listeners before returning.
        if (released || mediaSource == null) return;
        changeState(playWhenReady, STATE_BUFFERING);
        changeState(playWhenReady, STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        playingSince = SystemClock.elapsedRealtime();
        changeState(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        playingSince = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        // The position grows with the clock without end, and the state never becomes ended, unlike
        // a real player at the end of its media.
        return isPlaying() ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    /** Nothing is decoded, so the length of the media is not known. */
    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void release() {
        released = true;
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void changeState(boolean playWhenReady, int state) {
        boolean wasPlaying = isPlaying();
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
            if (wasPlaying != isPlaying()) listener.onIsPlayingChanged(isPlaying());
        }
    }
}
