/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse, which is not served.
 * Built with the app (stubs/umeng is a main source root).
 */
package com.umeng.update;

/**
 * The latest version as the server's api/version answers it.
 */
public class UpdateResponse {
    public int versionCode;
    public String version;      // version_name
    public String updateLog;    // update_log
    public String path;         // download address
}
