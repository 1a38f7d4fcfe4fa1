package com.fenrozo.babywatch2.eventbus;

/** Tells the play bar whether the player now plays. */
public class SwitchPlayStateEvent {
    private final boolean playing;

    public SwitchPlayStateEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
