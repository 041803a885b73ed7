/*
 * Adds or shows, and hides, fragments inside a caller's FragmentTransaction. Nothing is committed
 * here, so the caller commits.
 */
package cn.welnovel.lhzm.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * fragment工具
 */
public class FragmentUtils {

    /**
     * isAdded reflects executed transactions, so call this once per fragment within one
     * uncommitted transaction. Unlike hideFragment, it requires a non-null fragment.
     */
    public static void showFragment(FragmentTransaction transaction, Fragment fragment,
                                    int layoutId) {
        if (!fragment.isAdded()) {
            transaction.add(layoutId, fragment);
            transaction.show(fragment);
        } else
            transaction.show(fragment);
    }

    /**
     * Null fragments and fragments that were never added are ignored.
     */
    public static void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment == null)
            return;
        if (fragment.isAdded())
            transaction.hide(fragment);
    }
}
