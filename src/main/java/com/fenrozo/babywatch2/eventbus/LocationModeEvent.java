package com.fenrozo.babywatch2.eventbus;

/**
 * getLocationMode posts one mutable event with getLocationMode set; setLocationMode posts plain
 * ones.
 */
public class LocationModeEvent extends BaseEvent {
    private boolean getLocationMode;

    public LocationModeEvent(boolean success, Object obj) {
        super(success, obj);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isGetLocationMode() {
        return getLocationMode;
    }

    public void setGetLocationMode(boolean getLocationMode) {
        this.getLocationMode = getLocationMode;
    }
}
