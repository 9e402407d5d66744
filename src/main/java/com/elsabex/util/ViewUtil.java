/*
 * Sets TextView text either plainly or with every occurrence of a keyword shown in a fixed
 * highlight colour.
 */
package com.elsabex.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/*
 * TextView 显示工具
 */
public class ViewUtil {
    /**
     * 高亮颜色
     */
    private static final int HIGHLIGHT_COLOR = Color.rgb(0x1E, 0x90, 0xFF);

    /**
     * 显示文字，关键字每一处都高亮
     */
    public static void showTextHighlight(TextView textView, String text, String keyword) {
        SpannableString span = new SpannableString(text);
        // A null or empty keyword leaves the text uncoloured. An empty keyword would otherwise
        // loop forever, because the search start would never advance.
        if (keyword != null && keyword.length() > 0) {
            // The search resumes after each match, so matches never overlap and are
            // case-sensitive. For example, "aa" in "aaaa" colours 0-2 and 2-4, but in "aaa" only
            // 0-2.
            int start = text.indexOf(keyword);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        textView.setText(span);
    }

    /**
     * 显示普通文字
     */
    public static void showTextNormal(TextView textView, String text) {
        textView.setText(text);
    }
}
