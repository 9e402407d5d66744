/*
 * Logging that writes only in debug builds: it joins any number of values with spaces and writes
 * them at info level under a tag.
 */
package com.elsabex.util;

import android.util.Log;

import com.elsabex.zongzi.BuildConfig;

/*
 * 日志，只在DEBUG时输出
 */
public class MBaseLog {

    /**
     * @param tag   字符串作为tag，其他对象取类名
     * @param parts 日志内容，以空格连接
     */
    public static void println(Object tag, Object... parts) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        // A non-String tag uses its class's simple name, so passing this logs under the caller's
        // class name; a null tag throws NullPointerException.
        String tagString = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // A null part is appended as the text "null".
            sb.append(part);
        }
        Log.i(tagString, sb.toString());
    }
}
