/*
 * Static string checks for form input. isEmail and isPhoneNumber first reject null or blank text
 * through isBlank, then match the whole string against the platform's Patterns expressions.
 */
package com.library.util;

import android.util.Patterns;

/**
 * Checks on input text: empty or blank, equal, e-mail address, phone number.
 */
public class PermissionUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Empty also after trimming white space.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null-safe: two nulls are equal, null and a text are not.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmail(String str) {
        // isBlank runs first because Pattern.matcher throws on null. The text is not trimmed, so
        // matches() must cover any surrounding spaces as well.
        return !isBlank(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return !isBlank(str) && Patterns.PHONE.matcher(str).matches();
    }
}
