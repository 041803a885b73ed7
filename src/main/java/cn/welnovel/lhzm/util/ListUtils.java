/*
 * Null-tolerant emptiness check for any collection, so callers skip a separate null test.
 */
package cn.welnovel.lhzm.util;

import java.util.Collection;

public class ListUtils {

    /**
     * True for a null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
