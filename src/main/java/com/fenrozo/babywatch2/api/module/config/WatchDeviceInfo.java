package com.fenrozo.babywatch2.api.module.config;

/** Reply of v1/watche/user/device; no field is read. */
public class WatchDeviceInfo {
}
