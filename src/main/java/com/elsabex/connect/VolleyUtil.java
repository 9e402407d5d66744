/*
 * Lazily creates one Volley RequestQueue for the whole process; the method is synchronized, so
 * concurrent first calls still build only one queue.
 */
package com.elsabex.connect;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/*
 * 全局唯一的Volley请求队列
 */
public class VolleyUtil {
    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // The application context is used so the long-lived queue does not hold on to the
            // first caller's activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
