package com.fenrozo.babywatch2.eventbus;

public class PlayEvent {
}
