/*
 * Holds the server base address; its trailing slash keeps relative endpoint paths beneath it.
 */
package com.fenrozo.babywatch2.api;

public class Config {

    public static String USER_API_URL = "https://api.watchvendor.example/api/";
}
