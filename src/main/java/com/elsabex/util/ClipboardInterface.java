/*
 * Puts plain text on the system clipboard, replacing its current content.
 */
package com.elsabex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/*
 * 剪贴板
 */
public class ClipboardInterface {

    /**
     * 复制文字到剪贴板
     */
    public static void setText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is stored.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
