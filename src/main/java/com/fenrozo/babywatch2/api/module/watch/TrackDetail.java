package com.fenrozo.babywatch2.api.module.watch;

/** Item of the track detail reply; no field is read. */
public class TrackDetail {
}
