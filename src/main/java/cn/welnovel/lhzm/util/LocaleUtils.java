/*
 * Resolves the app's language code by preferring a value saved under system_language in the
 * language preferences store, falling back to the device configuration's locale when that value is
 * empty. getLocale maps the code to a Locale constant, while isChinese and isJapanese test for a
 * single code. Each method repeats the lookup on every call, so a newly saved choice is seen on
 * the next call.
 */
package cn.welnovel.lhzm.util;

import android.content.res.Configuration;

import cn.welnovel.lhzm.base.MyApplication;

import com.blankj.utilcode.util.SPUtils;

import com.library.util.TextUtil;

import java.util.Locale;

public class LocaleUtils {

    public static Locale getLocale() {
        Configuration configuration = MyApplication.getInstance().getApplicationContext().getResources().getConfiguration();
        String language = SPUtils.getInstance("language").getString("system_language");
        if (TextUtil.isEmpty(language)) {
            language = configuration.locale.getLanguage();
        }

        // Only zh and ja get their own locales; en and any other code, such as fr, both end up as
        // Locale.ENGLISH.
        Locale locale;
        if (language.equals("zh")) {
            locale = Locale.CHINESE;
        } else if (language.equals("en")) {
            locale = Locale.ENGLISH;
        } else if (language.equals("ja")) {
            locale = Locale.JAPANESE;
        } else {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    public static boolean isChinese() {
        String language = SPUtils.getInstance("language").getString("system_language");
        if (TextUtil.isEmpty(language)) {
            Configuration configuration = MyApplication.getInstance().getApplicationContext().getResources().getConfiguration();
            language = configuration.locale.getLanguage();
        }

        if (language.equals("zh")) {
            return true;
        }
        return false;
    }

    /**
     * true -> 日语
     */
    public static boolean isJapanese() {
        String language = SPUtils.getInstance("language").getString("system_language");
        if (TextUtil.isEmpty(language)) {
            Configuration configuration = MyApplication.getInstance().getApplicationContext().getResources().getConfiguration();
            language = configuration.locale.getLanguage();
        }
        if (language.equals("ja")) {
            return true;
        }
        return false;
    }

}
