/*
 * Reports whether the country saved in Hawk under country_info has abbreviation CN, ignoring case,
 * and returns false when none is saved.
 */
package cn.welnovel.lhzm.util;

import com.library.dto.ServerCountryConfigInfo;
import com.orhanobut.hawk.Hawk;

public class CountryUtil {

    /**
     * 判断当前国家是否为中国
     */
    public static boolean isChinaCountry(){
        ServerCountryConfigInfo.CountryInfo countryInfo = Hawk.get("country_info");
        if(countryInfo != null){
            return "CN".equalsIgnoreCase(countryInfo.getNameAbb());
        }
        return false;
    }
}
