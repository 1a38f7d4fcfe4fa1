package com.fenrozo.babywatch2.api.module.mqtt;

/** Push telling that a watch's phone number changed; here watche_user_id comes as a string. */
public class UpdateWatchNumber {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String watche_user_id;

        public String getWatche_user_id() {
            return watche_user_id;
        }
    }
}
