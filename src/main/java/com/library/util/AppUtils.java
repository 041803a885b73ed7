/*
 * Static helpers for region state, restoring the saved server base URL, finding the launcher
 * activity, naming a per-user image and building two preset countries.
 */
package com.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.library.config.RegionCodeHolder;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

/**
 * @describe app常用方法类
 */
public final class AppUtils {

    public static String blankText(boolean tag) {
        return tag ? "" : "";
    }

    public static boolean isRegionEmpty() {
        // Calls equals on regionCode, so the holder's field must not be null.
        return RegionCodeHolder.regionCode.equals("");
    }

    public static void restoreBaseUrl() {
        // An existing Http.newBaseUrl wins; otherwise the ConfigInfo saved in Hawk under
        // server_config_info supplies the app server URL, and if no entry is saved nothing
        // changes.
        if (!TextUtil.isEmpty(Http.newBaseUrl)) {
            return;
        }
        ServerCountryConfigInfo.ConfigInfo info = Hawk.get("server_config_info", null);
        if (info != null) {
            Http.setBaseUrl(info.getAppServerUrl());
        }
    }

    /**
     * 获取应用启动类
     */
    public static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // setPackage limits the MAIN/LAUNCHER lookup to this app, so another app's launcher is not
        // returned.
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        //没有默认匹配时，不带标志再查询一次
        resolveInfo = resolveInfo == null ? packageManager.resolveActivity(intent, 0) : resolveInfo;
        return resolveInfo.activityInfo.name;
    }

    public static String getSelectPageImageName() {
        // Prefixing the user code gives each user a separate file name.
        return Http.getUserCode() + "_selectPage.jpg";
    }

    public static ServerCountryConfigInfo.CountryInfo getChinaCountry() {
        // CountryInfo is an inner class, so this spare outer object exists only to host it.
        ServerCountryConfigInfo serverCountryConfigInfo = new ServerCountryConfigInfo();

        return serverCountryConfigInfo.new CountryInfo(35, "86", "", "zhongguo", "", "China", 1);
    }

    public static ServerCountryConfigInfo.CountryInfo getUsaCountry() {
        ServerCountryConfigInfo serverCountryConfigInfo = new ServerCountryConfigInfo();
        return serverCountryConfigInfo.new CountryInfo(28, "1",
                "", "",
                "", "United States of America", 2);
    }
}
