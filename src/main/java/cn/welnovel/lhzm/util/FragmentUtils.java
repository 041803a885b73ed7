package cn.welnovel.lhzm.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * fragment工具
 */
public class FragmentUtils {

    /**
     * Adds the fragment into layoutId only the first time, then shows it in both cases; the caller
     * commits the transaction.
     */
    public static void showFragment(FragmentTransaction transaction, Fragment fragment,
                                    int layoutId) {
        if (!fragment.isAdded()) {
            transaction.a(layoutId, fragment);
            transaction.e(fragment);
        } else
            transaction.e(fragment);
    }

    public static void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // A null fragment, or one that was never added, is ignored.
        if (fragment == null)
            return;
        if (fragment.isAdded())
            transaction.c(fragment);
    }
}
