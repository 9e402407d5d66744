/*
 * Counts list elements and treats a null list as empty, so callers can skip the null check.
 */
package com.elsabex.util;

import java.util.List;

/*
 * List 工具
 */
public class ListUtils {

    /**
     * list为null时返回0
     */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
