/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener, which is not served.
 * Built with the app (stubs/umeng is a main source root).
 */
package com.umeng.update;

/**
 * Receives the result of UmengUpdateAgent.forceUpdate on the main thread:
 * 0 a newer version (updateInfo set), 1 no newer version, 3 time-out or failure (updateInfo null).
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
