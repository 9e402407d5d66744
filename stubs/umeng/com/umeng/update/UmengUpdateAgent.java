/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent, which is not served.
 * Built with the app (stubs/umeng is a main source root). It asks the operator's server
 * (<server_url>api/version, see stubs/server) for the latest version and compares its version_code
 * with the app's own versionCode.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_TIMEOUT = 3;

    private static final int TIMEOUT_MS = 5000;

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Silent check: only a newer version shows the update dialog. */
    public static void update(final Context context) {
        check(context, false);
    }

    /** Checks now and reports the result to the listener set at the time of the answer. */
    public static void forceUpdate(final Context context) {
        check(context, true);
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        if (response == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void check(final Context context, final boolean force) {
        final String url = serverUrl(context) + "api/version";
        final int currentCode = currentVersionCode(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = fetch(url);
                    status = response.versionCode > currentCode ? STATUS_UPDATE : STATUS_NO_UPDATE;
                } catch (Exception e) {
                    response = null;
                    status = STATUS_TIMEOUT;
                }
                final int s = status;
                final UpdateResponse r = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (force) {
                            if (updateListener != null) {
                                updateListener.onUpdateReturned(s, r);
                            }
                        } else if (s == STATUS_UPDATE) {
                            showUpdateDialog(context, r);
                        }
                    }
                });
            }
        }, "UmengUpdateAgent").start();
    }

    private static UpdateResponse fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(new String(out.toByteArray(), "UTF-8"));
            if (!"1".equals(json.getString("status"))) {
                throw new Exception(json.optString("info"));
            }
            JSONObject data = json.getJSONObject("data");
            UpdateResponse response = new UpdateResponse();
            response.versionCode = data.getInt("version_code");
            response.version = data.getString("version_name");
            response.updateLog = data.getString("update_log");
            response.path = data.getString("path");
            return response;
        } finally {
            conn.disconnect();
        }
    }

    // The app's server address, looked up by name so this SDK stand-in does not import the app's R.
    private static String serverUrl(Context context) {
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    private static int currentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
