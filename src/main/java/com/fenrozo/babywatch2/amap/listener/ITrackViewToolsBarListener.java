/*
 * Callback contract for two toolbar actions, each carrying an integer code.
 */
package com.fenrozo.babywatch2.amap.listener;

public interface ITrackViewToolsBarListener {
    void loadPopup(int code);

    void location(int code);
}
