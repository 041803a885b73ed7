/*
 * Keeps shared static data (a device list, fixed id strings and online keys) and maps an icon
 * index to a drawable resource id.
 */
package cn.welnovel.lhzm.api.command;

import cn.welnovel.lhzm.bean.DevicelistInfo;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.ArrayList;

/**
 * 图标
 */

public class LightIcons {

    public static ArrayList<DevicelistInfo.DeviceInfo> deviceList = new ArrayList<>();

    public static String specialIdOne = "-10000";
    public static String specialIdTwo = "-10001";
    public static String specialIdThree = "-10002";
    public static String meshOnlineKey = "mesh_online";
    public static String gatewayOnlineKey = "gateway_online";

    /**
     * 生成图标键，rgb图标加 "_rgb" 后缀
     */
    public static String buildIconKey(String icon, boolean isRgb) {
        // An empty icon yields an empty key rather than a bare suffix; otherwise "lamp" with isRgb
        // gives "lamp_rgb".
        if(TextUtil.isEmpty(icon)){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(icon);
        if (isRgb) {
            stringBuilder.append("_rgb");
        }
        return stringBuilder.toString();
    }

    public static void setReserved(boolean reserved){

    }

    private static final int[] iconResIds = new int[]{
            R.drawable.fz, R.drawable.g0, R.drawable.fy,R.drawable.gp,
            R.drawable.fu, R.drawable.g6, R.drawable.g8,
            R.drawable.g3, R.drawable.ga, R.drawable.g1,R.drawable.g4,
            R.drawable.go,  R.drawable.g2, R.drawable.g9
    };

    public static final Integer[] emptyIds = {};

    public static int getIconResource(int value){
        // Valid indices are 0 to 13, one per entry of iconResIds; negatives and anything from 14
        // up fall back to R.drawable.fx.
        if (value >= iconResIds.length||value<0){
            return R.drawable.fx;
        }
        return iconResIds[value];
    }

    /**
     * Index into iconResIds; 12 resolves to R.drawable.g2.
     */
    public static int defaultIconIndex = 12;


}
