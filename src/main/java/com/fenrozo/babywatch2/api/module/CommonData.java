/*
 * Holds the loose fields that different replies carry and exposes them only through getters. A
 * field missing from a given reply keeps Java's default when Gson fills the object, 0 for the int
 * fields and null for the strings. A caller therefore sees 0 or null rather than an error, and
 * should read only the fields its own reply sends.
 */
package com.fenrozo.babywatch2.api.module;

/** Data of the replies that carry a few loose fields; each call reads its own. */
public class CommonData {
    private int anycall;
    private String message;
    private String file_url;
    private String nickname;
    private String mobile;
    private String phone;
    private String avatar;
    private String country_code;
    private int volume;
    private int location_mode;
    private int fence_enable;

    public int getAnycall() {
        return anycall;
    }

    public String getMessage() {
        return message;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCountry_code() {
        return country_code;
    }

    public int getVolume() {
        return volume;
    }

    public int getLocation_mode() {
        return location_mode;
    }

    public int getFence_enable() {
        return fence_enable;
    }
}
